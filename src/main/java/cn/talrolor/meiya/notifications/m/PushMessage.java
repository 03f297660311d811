/*
 * Holds the fields of one push payload and checks them: a message counts as valid only when
 * push_type is "message" or "goto" and both title and content are non-empty. The goto and
 * clickable fields play no part in the check.
 */
package cn.talrolor.meiya.notifications.m;

import android.text.TextUtils;

import java.io.Serializable;

public class PushMessage implements Serializable {

	public static final String PUSH_TYPE_MESSAGE = "message";
	public static final String PUSH_TYPE_GOTO = "goto";

	//协议参数
	public String push_type;
	public String goto_type;
	public String goto_value;
	public String title;
	public String content;
	public String clickable_type;
	public String clickable_id;

	/**
	 * Example: push_type "goto" with title "Hi" and content "" fails, because content is empty.
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(push_type) &&
				(isMessageNotification() || isGotoNotification())
				&& !TextUtils.isEmpty(title)
				&& !TextUtils.isEmpty(content);
	}

	public boolean isMessageNotification() {
		return PUSH_TYPE_MESSAGE.equals(push_type);
	}

	public boolean isGotoNotification() {
		return PUSH_TYPE_GOTO.equals(push_type);
	}

	@Override
	public String toString() {
		return "PushMessage [push_type=" + push_type + ", goto_type=" + goto_type + ", goto_value=" + goto_value + ", title=" + title + ", content=" + content + ", clickable_type=" + clickable_type + ", clickable_id=" + clickable_id + "]";
	}

}
