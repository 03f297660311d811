/*
 * One option of a vote, linked to it by vote_id, with its own vote_num tally and optional images;
 * field names match the JSON keys directly.
 */
package cn.talrolor.meiya.common.m;

import java.io.Serializable;
import java.util.ArrayList;

public class VoteItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public long vote_id;
    public String content;
    public long created_time;
    public long deleted_time;
    public long updated_time;
    public int vote_num;
    public boolean isMax; // 最高票选项
    /**
     * Null when absent from the JSON, since no empty list is created.
     */
    public ArrayList<Image> images;
}
