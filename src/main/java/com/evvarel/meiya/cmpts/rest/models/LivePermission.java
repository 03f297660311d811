package com.evvarel.meiya.cmpts.rest.models;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the user may broadcast, and the room already live if any (roomId 0: none).
 */
public class LivePermission {
    @SerializedName("room_id")
    public int roomId;
}
