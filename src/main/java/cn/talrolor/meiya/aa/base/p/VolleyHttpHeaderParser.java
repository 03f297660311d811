/*
 * Builds a Volley cache entry from the Date, Cache-Control, Expires and ETag headers. A
 * caller-given serverMaxAge in milliseconds can override the hard expiry and keep no-cache
 * replies. When dontUseClientCache is set, the soft TTL becomes the current time, so a cache hit
 * is still refreshed from the network.
 */
package cn.talrolor.meiya.aa.base.p;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.util.Date;
import java.util.Map;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

public class VolleyHttpHeaderParser {
    public static Cache.Entry parseCacheHeaders(NetworkResponse response, long serverMaxAge, boolean dontUseClientCache) {
        long now = System.currentTimeMillis();

        Map<String, String> headers = response.headers;

        long serverDate = 0;
        long serverExpires = 0;
        long softExpire = 0;
        long finalExpire = 0;
        long maxAge = 0;
        String serverEtag = null;
        String headerValue;

        headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = VolleyHttpHeaderParser.parseDateMillis(headerValue);
        }

        headerValue = headers.get("Cache-Control");
        boolean hasCacheControl = false;
        if (headerValue != null) {
            hasCacheControl = true;
            String[] tokens = headerValue.split(",");

            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i].trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    // no-cache or no-store prevents caching only when no positive forced age is
                    // given.
                    if (serverMaxAge <= 0) {
                        return null;
                    }
                } else if (token.startsWith("max-age=")) {
                    try {
                        // A malformed max-age value is ignored and leaves maxAge at 0.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (Exception e) {
                    }
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    // Revalidation directives reset maxAge even if a max-age token came earlier in
                    // the header.
                    maxAge = 0;
                }
            }
        }

        headerValue = headers.get("Expires");
        if (headerValue != null) {
            serverExpires = VolleyHttpHeaderParser.parseDateMillis(headerValue);
        }

        serverEtag = headers.get("ETag");

        // Cache-Control takes precedence over an Expires header, even if both exist and Expires is more restrictive.
        if (hasCacheControl) {
            // Header ages are in seconds: max-age=60 puts the expiry 60 000 ms from now. Without
            // Cache-Control, the Expires minus Date gap is used instead.
            softExpire = now + maxAge * 1000;
            finalExpire = softExpire;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            // Default semantic for Expire header in HTTP specification is softExpire.
            softExpire = now + (serverExpires - serverDate);
            finalExpire = softExpire;
        }

        if (serverMaxAge > 0) {
            // A positive serverMaxAge replaces finalExpire, and both the entry's ttl and its
            // normal softTtl come from finalExpire.
            finalExpire = now + serverMaxAge;
        }

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        // 软过期设为当前时间时，命中缓存后仍会刷新
        entry.softTtl = dontUseClientCache ? System.currentTimeMillis() : finalExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;
        return entry;
    }

    /**
     * An unparseable date gives 0; for Date this skips the Expires branch, which requires
     * serverDate > 0.
     */
    public static long parseDateMillis(String dateString) {
        long time = 0;
        try {
            Date date = DateUtils.parseDate(dateString);
            time = date.getTime();
        } catch (DateParseException ex) {
        }
        return time;
    }
}
