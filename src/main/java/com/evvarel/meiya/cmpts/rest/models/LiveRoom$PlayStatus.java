package com.evvarel.meiya.cmpts.rest.models;

import com.google.gson.annotations.SerializedName;

public enum LiveRoom$PlayStatus {
    @SerializedName(value = "0") PLAYBACK_STATUS_IGNORE,
    @SerializedName(value = "1") PLAYBACK_STATUS_PASS,
    @SerializedName(value = "2") PLAYBACK_STATUS_PENDING;
}
