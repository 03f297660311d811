/*
 * Body of the stats POST. Shown callers fill only my_id and object_id, and my_id stays "0" unless
 * it is set.
 */
package cn.talrolor.meiya.stats;

import java.io.Serializable;

public class StatsRequest implements Serializable {
    public String my_id = "0";
    public String object_id;
    public String event;

    public String value;

    public String type;
}
