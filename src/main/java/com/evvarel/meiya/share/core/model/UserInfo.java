/*
 * Platform-neutral login profile filled from a WeChat or Weibo user. Each setter stores the
 * platform object and copies its id, name, avatar URL and union id into the shared fields, so the
 * last setter called decides them. Getters lazily create an empty platform object instead of
 * returning null, leaving the shared fields untouched.
 */
package com.evvarel.meiya.share.core.model;

import com.evvarel.meiya.share.wechat.model.WechatUser;
import com.evvarel.meiya.share.weibo.model.WeiboUser;

import java.io.Serializable;

/**
 * 授权登录返回的用户信息
 */
public class UserInfo implements Serializable {

  public static final long serialVersionUID = 1L;

  public String id;

  public String name;

  public String headimgurl;

  public String unionid;

  public WechatUser wechatUser; // 微信用户信息

  public WeiboUser weiboUser; // 微博用户信息

  public WeiboUser getWeiboUser() {
    if (weiboUser == null) {
      weiboUser = new WeiboUser();
    }
    return weiboUser;
  }

  public WechatUser getWechatUser() {
    if (wechatUser == null) {
      wechatUser = new WechatUser();
    }
    return wechatUser;
  }

  public void setWeiboUser(WeiboUser weiboUser) {
    this.weiboUser = weiboUser;

    this.id = weiboUser.id;
    this.name = weiboUser.name;
    this.headimgurl = weiboUser.avatarUrl;
    this.unionid = "";
  }

  public void setWechatUser(WechatUser wechatUser) {
    this.wechatUser = wechatUser;

    this.id = wechatUser.openid;
    this.name = wechatUser.nickname;
    this.headimgurl = wechatUser.headimgurl;
    this.unionid = wechatUser.unionid;
  }
}
