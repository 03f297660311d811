/*
 * Turns a player error code into a Chinese message for display, matching each code exactly.
 */
package com.evvarel.meiyaplay;

public class PlayerErrorMessages {

    public static String getErrorMessage(int error) {
        String message;
        switch (error) {
            case -875574520:
                message = "播放资源不存在";
                break;
            case -2002:
                message = "读取数据超时";
                break;
            case -110:
                message = "连接超时";
                break;
            case -11:
                message = "与服务器连接断开";
                break;
            case -5:
                message = "网络异常";
                break;
            case -2:
                message = "无效的 URL";
                break;
            case -111:
                message = "服务器拒绝连接";
                break;
            // Any code without a case, including zero and every positive value, gets the generic
            // unknown-error message.
            default:
                message = "未知错误";
                break;
        }
        return message;
    }
}
