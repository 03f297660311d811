/*
 * Serializable pair of a password and an open_id, sent as request fields.
 */
package cn.talrolor.meiya.user.m;

import java.io.Serializable;

public class GetTokenRequest implements Serializable {

    public String password;
    public String open_id;
}
