package com.evvarel.meiya.cmpts.stats;

import java.io.Serializable;

/**
 * Stats 应用 Token 信息
 */
public class AppToken implements Serializable {
    /**
     * token
     */
    public String token;

    /**
     * 应用在 stats 中的 id
     */
    public int id;
}
