/*
 * One user setting record: a type code taken from the TYPE_ constants and an integer value where 1
 * means on and 0 off.
 */
package com.evvarel.meiya.cmpts.settings;

import java.io.Serializable;

public class UserConfiguration implements Serializable {

    /**评论推送*/
    public static final int TYPE_PUSH_COMMENT = 0;
    /**新增粉丝*/
    public static final int TYPE_PUSH_NEW_FANS = 1;
    /**系统推送*/
    public static final int TYPE_PUSH_SYSTEM = 2;
    /**新增赞过*/
    public static final int TYPE_PUSH_NEW_LIKE = 3;
    /**签到提醒*/
    public static final int TYPE_SIGNIN_REMINDER = 4;
    /**弹幕开启*/
    public static final int TYPE_DANMU_ENABLE = 5;

    public static final int VALUE_OFF = 0;
    public static final int VALUE_ON = 1;
    //配置id
    public int id;
    //配置信息的类型 0：消息推送（评论推送）；1：新的粉丝；2：系统推送；3：新增赞过
    public int type;
    //配置信息的值 0：关； 1：开
    public int value;

    /**是否开启*/
    public boolean isOn(){
        // Only the exact value 1 counts as on; 0 and any other number read as off.
        return value == VALUE_ON;
    }
}
