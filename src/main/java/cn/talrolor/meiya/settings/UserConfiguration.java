/*
 * One server-side setting: its id, which push type it controls and its value.
 */
package cn.talrolor.meiya.settings;

import java.io.Serializable;

/**
 * 此处保存用户所与服务器配置有关的配置
 */
public class UserConfiguration implements Serializable{
    public static final int TYPE_PUSH_COMMENT = 0;
    public static final int TYPE_PUSH_NEW_FANS = 1;
    public static final int TYPE_PUSH_SYSTEM = 2;
    public static final int TYPE_PUSH_NEW_LIKE = 3;

    public static final int VALUE_OFF = 0;
    public static final int VALUE_ON = 1;
    public int id;
    public int type;
    public int value;

    /**
     * Only VALUE_ON counts as on; VALUE_OFF or any other number reads as off.
     */
    public boolean isOn() {
        return value == VALUE_ON;
    }
}
