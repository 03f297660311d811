/*
 * Serializable request holding a phone number and a type string, both unset by default.
 */
package cn.talrolor.meiya.user.m;

import java.io.Serializable;

public class GetVerifySmsRequest implements Serializable {
    public String phone;
    public String type;
}
