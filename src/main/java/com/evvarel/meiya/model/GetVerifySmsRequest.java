/*
 * GetVerifySmsRequest carries a phone number, a type string and an int is_voice flag for an SMS
 * verification request.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetVerifySmsRequest implements Serializable {
    public String phone;
    public String type;
    @SerializedName("is_voice")
    public int isVoice;
}
