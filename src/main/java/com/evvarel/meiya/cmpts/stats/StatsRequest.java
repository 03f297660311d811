package com.evvarel.meiya.cmpts.stats;

import java.io.Serializable;

public class StatsRequest implements Serializable {
    /**
     * 用户 id
     */
    public String my_id = "0";
    /**
     * 事件类型
     */
    public String type;
    /**
     * 事件
     */
    public String event;
    /**
     * 事件具体值,使用json array以表示一系列的值
     */
    public String value;
    /**
     * 作用的目标对象 id
     */
    public String object_id;
}
