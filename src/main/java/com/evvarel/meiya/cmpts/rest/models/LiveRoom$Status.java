package com.evvarel.meiya.cmpts.rest.models;

import com.google.gson.annotations.SerializedName;

public enum LiveRoom$Status {
    @SerializedName(value = "0") FORECASTING,
    @SerializedName(value = "1") LIVING,
    @SerializedName(value = "2") PAUSED,
    @SerializedName(value = "3") STOPPED,
    UNKNOWN;
}
