/*
 * LearningDetailRequest holds two ids as transient strings, which Java serialization and Gson skip
 * by default, with constants naming their keys.
 */
package com.evvarel.meiya.model;

import java.io.Serializable;

public class LearningDetailRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 栏目ID */
    public transient String cid;

    /** 教程ID */
    public transient String tid;

    public static final String C_ID = "cid";

    public static final String T_ID = "tid";
}
