package cn.talrolor.meiya.user.account;

/** 登录失败的事件 */
public class LoginFailedEvent {
}
