package cn.talrolor.meiya.user.account;

/** 退出的事件 */
public class LogoutEvent {}
