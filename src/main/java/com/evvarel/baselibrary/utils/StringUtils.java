/*
 * Text helpers for copying to the clipboard and for trimming and cleaning strings.
 * trimCharSequence uses isWhitespace and works on a SpannableString so that spans are kept.
 */
package com.evvarel.baselibrary.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static void copyToClipboard(Context context, String string) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("lable", string);
        cmb.setPrimaryClip(clip);
    }

    public static String trimWhitespace(String string) {
        if (TextUtils.isEmpty(string)) {
            return string;
        }

        // Leading spaces and newlines are removed one at a time. Then every remaining newline is
        // dropped, while trailing spaces stay: " \na\nb " becomes "ab ".
        while (string.startsWith(" ") || string.startsWith("\n")) {
            if (string.startsWith(" ")) {
                string = string.replaceFirst(" ", "");
            } else {
                string = string.replaceFirst("\n", "");
            }
        }
        string = string.replace("\n", "");
        return string;
    }

    public static String stripHtml(String html) {
        // Removes everything from each < up to the next >, then trims; entities such as &amp; stay
        // as they are. A null input throws from matcher.
        Pattern p_html = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(html);
        html = m_html.replaceAll(""); // 过滤html标签

        return html.trim(); // 返回文本字符串
    }

    public static CharSequence trimCharSequence(CharSequence s) {
        SpannableString str = new SpannableString(s);
        int start = 0;
        int end = str.length();

        // Trim Start
        while (start < end && isWhitespace(str.charAt(start))) {
            start = start + 1;
        }

        // Trim End
        while (start < end && isWhitespace(str.charAt(end - 1))) {
            end = end - 1;
        }

        // Returns the SpannableString itself when nothing was trimmed; otherwise it returns a
        // subsequence that keeps the spans.
        if (start > 0 || end < str.length()) {
            return str.subSequence(start, end);
        }

        return str;
    }

    public static boolean isWhitespace(char c) {
        final String whiteSpace = String.valueOf(c);
        // 160 为不换行空格
        return whiteSpace.equals(" ")
                || whiteSpace.equals("\n")
                || whiteSpace.equals("\t")
                || TextUtils.isEmpty(whiteSpace.trim())
                || whiteSpace.hashCode() == 160;
    }
}
