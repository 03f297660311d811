package com.evvarel.beauty.component;

import com.b.a.a.b;

/**
 * Adds nothing of its own; every member comes from b.
 */
public class ComponentBase extends b {

}
