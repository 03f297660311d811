/*
 * Serializable emoji entry that pairs a resource id with its text. It also has constants
 * TYPE_EMOJI and TYPE_DELETE and an int Type field.
 */
package cn.talrolor.meiya.common.m;

import java.io.Serializable;

/***
 * 表情类
 *
 *
 */
public class Emoji implements Serializable {
    public static final int TYPE_EMOJI = 1;
    public static final int TYPE_DELETE = 2;
    private static final long serialVersionUID = 1L;
    public int    resId;
    public String text;
    public String name;
    public int Type;

    /**
     * Both constructors store the string in text, not in name. They leave name null and Type 0,
     * and differ only in argument order.
     */
    public Emoji(String name, int resId) {
        this.resId = resId;
        this.text = name;
    }

    public Emoji(int resId, String name) {
        this.resId = resId;
        this.text = name;
    }

}
