package com.evvarel.beauty.component;

import com.github.moduth.blockcanary.BlockCanaryContext;

/**
 * Adds nothing of its own; every member comes from BlockCanaryContext.
 */
public class ComponentBase extends BlockCanaryContext {

}
