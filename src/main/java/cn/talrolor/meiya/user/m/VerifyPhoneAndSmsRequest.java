/*
 * Serializable request pairing a phone number with a code string.
 */
package cn.talrolor.meiya.user.m;

import java.io.Serializable;

public class VerifyPhoneAndSmsRequest implements Serializable {
    public String phone;
    public String code;
}
