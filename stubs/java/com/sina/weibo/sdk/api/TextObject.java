// Stand-in for the Sina Weibo Android SDK (not served by any registry): sign-in is cancelled and
// shares go nowhere. Written from the callers.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
