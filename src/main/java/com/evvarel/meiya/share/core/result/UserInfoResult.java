/*
 * Result carrying a UserInfo; getUserInfo casts value back, so value must stay a UserInfo.
 */
package com.evvarel.meiya.share.core.result;

import com.evvarel.meiya.share.core.model.UserInfo;

/**
 * 授权登录返回的data
 */
public class UserInfoResult extends Result {

  public UserInfoResult(UserInfo value) {
    super(value);
  }

  public UserInfo getUserInfo() {
    return (UserInfo) this.value;
  }
}
