/*
 * Common contract for serializable models identified by a long id.
 */
package com.evvarel.beauty.data.model;

import java.io.Serializable;

public interface BaseModel extends Serializable {

    long getId();

}
