package com.evvarel.htmlcompat;

public class NumberParser {
	
	/**
	 * Accepts an optional '-', then "0x", "0X" or '#' for hex, a leading '0' for octal, and
	 * decimal otherwise. Examples: "-0x1F" gives -31, "017" gives 15, "#FF" gives 255. Only null
	 * returns defaultValue. Empty input throws StringIndexOutOfBoundsException, and bad digits
	 * throw NumberFormatException.
	 */
	public final static int decodeInt(final CharSequence str, final int defaultValue) {
        int retVal = defaultValue;
        if (str != null) {
            final String string = str.toString();

            // assume the string is a base 10 number by default
            int radix = 10;
            final int length = string.length();

            int index = 0;
            int sign = 1;

            // check first char for special characeters
            {
                final char firstCharacter = string.charAt(index);

                // is it a '-' negative sign?
                if ('-' == firstCharacter) {
                    sign = -1;
                    ++index;
                }
            }

            if ('0' == string.charAt(index)) {
                // This case also covers "-0".
                if (index == length - 1) {
                    // 0 is simply 0 in any format
                    return 0;
                }

                // check whether hex or octal
                final char secondCharacter = string.charAt(index + 1);

                if ('x' == secondCharacter || 'X' == secondCharacter) {
                    radix = 16;
                    index += 2;
                } else {
                    radix = 8;
                    ++index;
                }
            } else if ('#' == string.charAt(index)) {
                radix = 16;
                ++index;
            }

            retVal = sign * Integer.parseInt(string.substring(index), radix);
        }

        return retVal;
    }
}
