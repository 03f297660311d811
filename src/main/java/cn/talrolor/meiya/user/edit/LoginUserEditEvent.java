package cn.talrolor.meiya.user.edit;

/**
 * 用户资料编辑保存后发送此事件
 *
 */
public class LoginUserEditEvent {

}
