// Stand-in for the PLDroid player SDK's AVOptions (the SDK is not served by any registry):
// a plain map of named integer and string options handed to the player.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Object> values = new HashMap<String, Object>();

    public void setInteger(String key, int value) {
        values.put(key, value);
    }

    public int getInteger(String key, int defaultValue) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : defaultValue;
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }
}
