/*
 * Callers add body parameters (toMap turns a JSONObject into strings) and headers into one sorted
 * map, set a secret, then call build. Parameters pile up in the builder, so each signature needs a
 * new builder.
 */
package cn.talrolor.meiya.aa.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds a request signature: the body parameters and the headers, sorted by name and joined as
 * "name=value" with "&", followed by the secret, then MD5 in lower-case hex.
 */
public class SignatureBuilder {
    private final TreeMap<String, String> params = new TreeMap<String, String>();
    private String secret = "";

    public Map<String, String> toMap(JSONObject json) throws JSONException {
        Map<String, String> map = new TreeMap<String, String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Nested objects and arrays become their JSON text, and numbers and booleans become
            // their plain string form.
            map.put(key, json.get(key).toString());
        }
        return map;
    }

    public SignatureBuilder putObjectParams(Map<String, String> map) {
        params.putAll(map);
        return this;
    }

    public SignatureBuilder putHeaderParams(Map<String, String> headers) {
        // Headers share the map with body parameters, so a header with the same name as a body
        // parameter replaces its value.
        params.putAll(headers);
        return this;
    }

    public SignatureBuilder setSecret(String secret) {
        this.secret = secret == null ? "" : secret;
        return this;
    }

    public String build() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        // The secret follows the last value with no separator, as in a=1&b=2 followed by the
        // secret; with no parameters, only the secret is hashed.
        sb.append(secret);
        return MD5Util.md5(sb.toString());
    }
}
