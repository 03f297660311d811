/*
 * Collects name/value strings in a sorted map and hashes them with a secret. flatten turns a JSON
 * object into such pairs first. md5Of is also the hash step of SignatureBuilder.
 */
package com.evvarel.baselibrary.data.net.sign;

import com.evvarel.baselibrary.utils.HashUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The values that enter a request's signature, kept sorted by name. sign(secret).digest() gives
 * the signature: "name=value" pairs joined with "&", then the secret, as MD5 in lower-case hex.
 */
public class SignParams {
    /**
     * String order is case-sensitive, so "B" sorts before "a"; a repeated name keeps its last
     * value.
     */
    private final TreeMap<String, String> values = new TreeMap<>();
    private String secret = "";

    public SignParams put(String name, String value) {
        // A null value is stored as "", which gives the pair "name=" in the signed text.
        values.put(name, value == null ? "" : value);
        return this;
    }

    public SignParams put(String name, Object value) {
        return put(name, value == null ? null : String.valueOf(value));
    }

    public SignParams putAll(Map<String, String> map) {
        for (Map.Entry<String, String> e : map.entrySet()) {
            put(e.getKey(), e.getValue());
        }
        return this;
    }

    /**
     * A JSON object as name/value pairs; a nested object's members are named "outer.inner", and
     * arrays are kept as their JSON text.
     */
    public Map<String, String> flatten(JSONObject json) {
        // The pairs go into this new map, not into the values to be signed; putAll adds them
        // there.
        Map<String, String> map = new TreeMap<>();
        flatten("", json, map);
        return map;
    }

    private void flatten(String prefix, JSONObject json, Map<String, String> out) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            String name = prefix + key;
            if (value instanceof JSONObject) {
                flatten(name + ".", (JSONObject) value, out);
            } else if (value == null || value == JSONObject.NULL) {
                out.put(name, "");
            } else if (value instanceof JSONArray) {
                out.put(name, value.toString());
            } else {
                out.put(name, String.valueOf(value));
            }
        }
    }

    public SignParams sign(String secret) {
        this.secret = secret == null ? "" : secret;
        return this;
    }

    public String digest() {
        return md5Of(values, secret);
    }

    static String md5Of(TreeMap<String, String> values, String secret) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            // The separator goes only between pairs, and the secret follows the last value with no
            // separator. Values a=1 and b=x with secret s hash "a=1&b=xs"; with no values only the
            // secret is hashed. Values are not encoded.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append(secret);
        return HashUtils.hash(sb.toString());
    }
}
