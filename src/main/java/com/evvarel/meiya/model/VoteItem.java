/*
 * Holds one vote option: its content, images, vote count and timestamps, plus an isMax flag.
 */
package com.evvarel.meiya.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VoteItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public long id;
    public long vote_id;
    public String content;
    public long updated_time;
    public long deleted_time;
    public long created_time;
    public int vote_num;
    public boolean isMax;
    public ArrayList<Image> images;
}
