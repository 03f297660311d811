package com.evvarel.meiya.cmpts.rest.models;

import com.google.gson.annotations.SerializedName;

public enum LiveRoom$VideoStatus {
    @SerializedName(value = "0") CONVERTING,
    @SerializedName(value = "1") CONVERTED;
}
