package cn.talrolor.meiya.user.account;

/** 登录成功的事件 */
public class LoginSuccessEvent {
}
