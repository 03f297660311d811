package com.evvarel.meiya.model;

import java.io.Serializable;

public class LiveComment implements Serializable {
    /**
     * Position on the video stream in seconds, separate from created_time.
     */
    public int offset_seconds; //视频流上时间戳（秒）
    public int id;
    public int user_id; //评论者ID
    public String content; //评论内容	content
    public int live_room_id; //直播间ID
    public int created_time; //创建时间
    public int updated_time; //修改时间
    public int deleted_time; //删除时间
    public User user; //创建者信息
    /**
     * Kind of message (0 to 3) as the server sends it; 3 is a live admin's message, also shown as
     * a danmu.
     */
    public int type;
}
