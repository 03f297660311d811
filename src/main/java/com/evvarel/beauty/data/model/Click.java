package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-deserialized click target naming an object by its id and type string.
 */
public class Click implements Serializable {


    @SerializedName("clickable_id")
    public long clickableId;

    @SerializedName("clickable_type")
    public String clickableType;

}
