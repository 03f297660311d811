package cn.talrolor.meiya.aa.util;

/**
 * Turns Java escapes in text (\\uXXXX, \\n, \\t, \\", \\\\ ...) back into the characters they
 * stand for, so that logged JSON is readable.
 */
public class StringEscapeUtils {
    public static String unescapeJava(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            if (c != '\\' || i + 1 >= str.length()) {
                out.append(c);
                i++;
                continue;
            }
            char n = str.charAt(i + 1);
            i += 2;
            switch (n) {
                case 'n': out.append('\n'); break;
                case 't': out.append('\t'); break;
                case 'r': out.append('\r'); break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                case 'u':
                    if (i + 4 <= str.length()) {
                        try {
                            out.append((char) Integer.parseInt(str.substring(i, i + 4), 16));
                            i += 4;
                            break;
                        } catch (NumberFormatException e) {
                            // not an escape: keep the text as it is
                        }
                    }
                    out.append("\\u");
                    break;
                default: out.append(n);
            }
        }
        return out.toString();
    }
}
