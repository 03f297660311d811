package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the verification SMS request: the phone, the flow type ("0" register, "1" reset, "2"
 * bind) and whether the code is read out by a voice call (1) instead of sent as text (0).
 */
public class GetVerifySmsModel implements Serializable {
    private String phone;
    private String type;
    @SerializedName("is_voice")
    private int isVoice;

    public String getPhone() {
        return phone;
    }

    public boolean getIsVoice() {
        return isVoice == 1;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIsVoice(int isVoice) {
        this.isVoice = isVoice;
    }
}
