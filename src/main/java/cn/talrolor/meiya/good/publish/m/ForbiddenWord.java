/*
 * Request and reply of a forbidden-word check: content and comma-separated types go out, and
 * result comes back.
 */
package cn.talrolor.meiya.good.publish.m;

import java.io.Serializable;

public class ForbiddenWord implements Serializable {
    /**
     * 用户输入的内容
     */
    public String content;

    /**
     * 检测的类型集合，逗号分隔
     */
    public String types;

    // 检测完成后得到的结果，布尔值，true-非违禁词，false-违禁词需要提示用户
    public boolean result;
}
