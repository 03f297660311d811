/*
 * Serializable push payload, carried from the parsed push JSON into the notification intents.
 * isValid accepts only a message or goto push type with non-empty title and content.
 */
package com.evvarel.beauty.component.push;

import android.text.TextUtils;

import java.io.Serializable;

public class PushMessage implements Serializable {

    public static final String PUSH_TYPE_MESSAGE = "message";
    public static final String PUSH_TYPE_GOTO = "goto";

    /**
     * -1 means no id. The constructor never sets it, and the receiver skips marking such messages
     * read.
     */
    public long id = -1L;

    public String push_type;
    public String goto_type;
    public String goto_value;

    public String title;
    public String content;

    public String clickable_type;
    public String clickable_id;

    public PushMessage() {
    }

    public PushMessage(String push_type, String goto_type, String goto_value, String title, String content, String clickable_type, String clickable_id) {
        this.push_type = push_type;
        this.goto_type = goto_type;
        this.goto_value = goto_value;
        this.title = title;
        this.content = content;
        this.clickable_type = clickable_type;
        this.clickable_id = clickable_id;
    }

    public boolean isValid() {
        // The type checks already imply the empty check. For example, push_type "goto" with title
        // "Hi" and empty content is invalid.
        return !TextUtils.isEmpty(push_type) && (isMessageNotification() || isGotoNotification()) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content);
    }

    public boolean isMessageNotification() {
        return PUSH_TYPE_MESSAGE.equals(push_type);
    }

    public boolean isGotoNotification() {
        return PUSH_TYPE_GOTO.equals(push_type);
    }

    @Override
    public String toString() {
        // The id is left out of this text.
        return "PushMessage [push_type=" + push_type + ", goto_type=" + goto_type + ", goto_value=" + goto_value
                + ", title=" + title + ", content=" + content + ", clickable_type=" + clickable_type + ", clickable_id="
                + clickable_id + "]";
    }
}
