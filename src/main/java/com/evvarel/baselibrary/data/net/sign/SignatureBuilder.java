/*
 * Gathers parameters and headers into one sorted map and hashes it with SignParams.md5Of, so for
 * the same pairs and secret it gives the same signature as SignParams. The parse helpers turn a
 * JSON object into the maps or "name=value" strings that the setters take.
 */
package com.evvarel.baselibrary.data.net.sign;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds a request signature: the parameters and headers sorted by name, joined as "name=value"
 * with "&", followed by the secret, then MD5 in lower-case hex.
 */
public class SignatureBuilder {
    /**
     * Parameters and headers share this map, so when a header and a parameter have the same name,
     * only the one set last is kept.
     */
    private final TreeMap<String, String> values = new TreeMap<>();
    private String secret = "";

    public Map<String, String> toParams(JSONObject json) throws JSONException {
        Map<String, String> map = new TreeMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Only the top level is read; a nested object or array becomes its JSON text.
                map.put(key, String.valueOf(json.get(key)));
            }
        }
        return map;
    }

    public Map<String, String> parseParams(JSONObject json) {
        try {
            return toParams(json);
        } catch (JSONException e) {
            // A failed read gives an empty map, so the signature then covers only the other values
            // and the secret.
            return new TreeMap<>();
        }
    }

    /**
     * Each header as "name=value".
     */
    public List<String> parseHeaders(JSONObject json) {
        List<String> headers = new ArrayList<>();
        for (Map.Entry<String, String> e : parseParams(json).entrySet()) {
            headers.add(e.getKey() + "=" + e.getValue());
        }
        return headers;
    }

    public SignatureBuilder setParams(Map<String, String> params) {
        values.putAll(params);
        return this;
    }

    public SignatureBuilder setHeaders(Map<String, String> headers) {
        values.putAll(headers);
        return this;
    }

    public SignatureBuilder setHeaders(List<String> headers) {
        for (String header : headers) {
            int eq = header.indexOf('=');
            // Splits at the first '=', so "k=a=b" gives k with the value "a=b". A string with no
            // '=', or one that starts with '=', is skipped.
            if (eq > 0) {
                values.put(header.substring(0, eq), header.substring(eq + 1));
            }
        }
        return this;
    }

    public SignatureBuilder setSecret(String secret) {
        this.secret = secret == null ? "" : secret;
        return this;
    }

    public String build() {
        return SignParams.md5Of(values, secret);
    }

    /**
     * Values are not cleared after hashing, so a later call also covers everything set before it.
     */
    public String sign() {
        return build();
    }
}
