/*
 * Remembers the last login's user name, phone number, avatar and method, with loginType holding
 * one of the LOGIN_ constants; the class has no Gson annotations.
 */
package com.evvarel.meiya.model;

import java.io.Serializable;

public class UserLastLogin implements Serializable{

    public static final int LOGIN_PHONE = 0;
    public static final int LOGIN_WEIBO = 1;
    public static final int LOGIN_WEIXIN = 2;
    public String userName;
    public String phoneNumber;
    public String avatarUrl;

    public int loginType;
}
