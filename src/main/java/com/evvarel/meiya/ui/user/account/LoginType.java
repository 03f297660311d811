package com.evvarel.meiya.ui.user.account;

/**
 * The kinds of sign-in screen: NORMAL is signing in with phone and password.
 */
public enum LoginType {
    NORMAL
}
