/*
 * Static nickname checks on allowed characters and weighted length, used by AccountInfoPresenter
 * before a submit.
 */
package com.evvarel.beauty.ui.user;

public class NicknameValidator {

    public static boolean isValidNicknameChars(String nickname) {
        //数字、字母、下划线、汉字
        return nickname.matches("^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$");
    }

    /**
     * 中文昵称2-10字,英文昵称4-20字
     */
    public static boolean isValidNicknameLength(String nickname) {
        try {
            char[] chars = nickname.toCharArray();
            int charLength = 0;
            for (int i = 0; i < chars.length; i++) {
                // Casting through byte leaves only chars 0–127 unchanged, so ASCII counts 1 and
                // every other char counts 2. For example, "张三" counts 4 and passes, while "abc"
                // counts 3 and fails. A null nickname is caught and returns false.
                if ((char) (byte) chars[i] != chars[i])
                    charLength += 2;
                else
                    charLength += 1;
            }
            return charLength <= 20 && charLength >= 4;
        } catch (Exception ex) {
            return false;
        }
    }
}
