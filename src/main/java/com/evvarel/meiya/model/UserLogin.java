package com.evvarel.meiya.model;

import android.text.TextUtils;

/**
 * Who a sign-in signed in: the account's name and phone, and whether the account was just made by
 * this sign-in (a sign-in service's first use).
 */
public class UserLogin {
    public String userName;
    public String phoneNumber;
    public boolean newLogin;

    public boolean isNewLogin() {
        return newLogin;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** The sign-in of token; the phone is the token's own for a phone sign-in (service 0), else the user's. */
    public static UserLogin of(Token token, boolean newLogin) {
        UserLogin login = new UserLogin();
        login.newLogin = newLogin;
        if (token == null) {
            return login;
        }
        User user = token.user;
        login.userName = user != null && !TextUtils.isEmpty(user.username) ? user.username : token.openName;
        if (token.serviceId != null && token.serviceId == 0) {
            login.phoneNumber = token.openId;
        } else if (user != null) {
            login.phoneNumber = user.phone;
        }
        return login;
    }
}
