/*
 * Holds tid and cid, whose parameter names are T_ID and C_ID; both fields are transient, so
 * neither Java serialization nor Gson's default rules write them.
 */
package cn.talrolor.meiya.common.m;

import java.io.Serializable;

public class LearningDetailRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String T_ID = "tid";
    public static final String C_ID = "cid";

    public transient String tid;
    public transient String cid;
}
