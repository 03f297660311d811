package com.evvarel.beauty.data.stats;

import java.io.Serializable;

public class StatsRequest implements Serializable {
    /**
     * Defaults to "0", but StatsTracker.sendStats replaces it with the app data token before
     * posting.
     */
    public String my_id="0";//用户ID（无登录态请传0）	是	必须为字符串"0"
    public String event;//事件名	是
    public String object_id;//事件对象ID	否
    public String version;
    public String value;//	事件对应值	否
    public String type;//事件对应类型	否
}
