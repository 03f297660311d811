/*
 * Records the last account used to sign in. loginType holds one of the three LOGIN_ constants
 * below.
 */
package com.evvarel.beauty.data.model;

import java.io.Serializable;

public class UserLastLogin implements Serializable {

    public String avatarUrl;//用户头像信息
    public String userName;//用户昵称等信息
    /*
     * 登录类型，如0为手机号登录，1为微博登录，2为微信登录
     * */
    public int loginType;
    public String phoneNumber;

    public final static int LOGIN_PHONE = 0;
    public final static int LOGIN_WEIBO = 1;
    public final static int LOGIN_WEIXIN = 2;

}
