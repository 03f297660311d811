/*
 * Keeps the signed-in account for the app. The access token string and user id are persisted in
 * AppPrefs, while the full Token object, including its User, lives in TokenStore. saveToken writes
 * both stores together, so isLoggedIn, which reads only the prefs, agrees with it. updateToken and
 * updateUser read the stored token, patch it and write it back, and do nothing when no token is
 * stored. The user status is held only in this object's memory.
 */
package com.evvarel.beauty.data;

import android.content.Context;
import android.text.TextUtils;

import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.data.model.Recipients;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.model.UserStatus;
import com.evvarel.beauty.data.preference.AppPrefs;
import com.evvarel.beauty.data.preference.TokenStore;

public class AccountManager {

  private static AccountManager instance;
  private AppPrefs prefs = AppPrefs.getDefault();
  private TokenStore tokenCache = TokenStore.getInstance();
  private UserStatus userStatus;

  private AccountManager(Context context) {
  }

  public static AccountManager getInstance(Context context) {
    if (instance == null) {
      instance = new AccountManager(context.getApplicationContext());
    }
    return instance;
  }

  public static AccountManager getInstance() {
    return getInstance(MyApplication.getInstance());
  }

  public long getUserId() {
    // An empty or whitespace-only stored id yields 0, which isLoggedIn treats as signed out; a
    // stored "42" becomes 42L.
    return TextUtils.isEmpty(prefs.getUserId().trim()) ? 0 : Long.valueOf(prefs.getUserId());
  }

  public String getMeiyaToken() {
    return prefs.getMeiyaToken();
  }

  public void saveToken(Token token) {
    tokenCache.setToken(token);
    // A null token clears both the token string and the user id to empty, so isLoggedIn returns
    // false afterwards.
    prefs.setMeiyaToken(token == null ? "" : token.meiyaToken);
    prefs.setUserId(token == null ? "" : token.userId);
  }

  public void updateToken(Token token) {
    Token storedToken = getStoredToken();
    // Fields are copied onto the stored token instead of replacing it, so its user and token
    // string keep their current values.
    if (storedToken == null || token == null) return;
    storedToken.id = token.id;
    storedToken.expiresTime = token.expiresTime;//token 过期时间
    storedToken.openId = token.openId;
    storedToken.serviceId = token.serviceId;
    storedToken.userId = token.userId;//用户ID
    saveToken(storedToken);
  }

  public void updateUser(User user) {
    Token storedToken = getStoredToken();
    if (storedToken != null) {
      storedToken.user = user;
      // Only the token cache is written here; the prefs keep the same token string and id.
      tokenCache.setToken(storedToken);
    }
  }

  public boolean isLoggedIn() {
    return !TextUtils.isEmpty(getMeiyaToken()) && getUserId() != 0;
  }

  public void setUserStatus(UserStatus userStatus) {
    this.userStatus = userStatus;
  }

  public UserStatus getUserStatus() {
    return userStatus;
  }

  public boolean isForbidden() {
    // A status value of 1 makes this true; with no status set it is false.
    return userStatus != null && userStatus.userStatus == 1;
  }


  public Token getStoredToken() {
    return tokenCache.getToken();
  }

  public User getUser() {
    Token token = getStoredToken();
    return token == null ? null : token.user;
  }

  public boolean hasRecipients() {
    User user = getUser();
    return user != null && !(user.recipients == null || user.recipients.isEmpty());
  }

  public Recipients getFirstRecipient() {
    // Null when there is no user or the list is null or empty, otherwise the first entry.
    return hasRecipients() ? getUser().recipients.get(0) : null;
  }
}
