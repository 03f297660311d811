// Stand-in for the Routable URL router (com.usepropeller.routable), which no registry serves:
// only the members the app calls. Written from the callers: routes like "posts/:id" map to an
// Activity (started with the parameters as String extras) or to a callback.
package com.usepropeller.routable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class Router {

    /** Runs for a matched route with its parameters. */
    public interface RouterCallback {
        void run(Map<String, String> parameters);
    }

    /** Thrown by open when no route matches the URL. */
    public static class RouteNotFoundException extends RuntimeException {
        public RouteNotFoundException(String message) {
            super(message);
        }
    }

    private static final Router shared = new Router();

    private final Map<String, Object> routes = new LinkedHashMap<String, Object>();
    private Context context;

    public static Router sharedRouter() {
        return shared;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void map(String format, Class<? extends Activity> activity) {
        routes.put(format, activity);
    }

    public void map(String format, RouterCallback callback) {
        routes.put(format, callback);
    }

    public void open(String url) {
        open(url, context);
    }

    /**
     * With no context, a route that maps to an Activity fails with a NullPointerException when its
     * Intent is built, while a callback route still runs; Routable instead checks the context at
     * the start of open and throws its ContextNotProvided before any route is matched.
     */
    public void open(String url, Context context) {
        String path = url;
        Map<String, String> params = new LinkedHashMap<String, String>();
        int q = url.indexOf('?');
        if (q >= 0) {
            path = url.substring(0, q);
            for (String pair : url.substring(q + 1).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : Uri.decode(pair.substring(eq + 1)));
            }
        }
        for (Map.Entry<String, Object> route : routes.entrySet()) {
            Map<String, String> matched = match(route.getKey(), path);
            if (matched == null) {
                continue;
            }
            matched.putAll(params);
            Object target = route.getValue();
            if (target instanceof RouterCallback) {
                ((RouterCallback) target).run(matched);
            } else {
                @SuppressWarnings("unchecked")
                Intent intent = new Intent(context, (Class<? extends Activity>) target);
                for (Map.Entry<String, String> e : matched.entrySet()) {
                    intent.putExtra(e.getKey(), e.getValue());
                }
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            return;
        }
        throw new RouteNotFoundException("No route for " + url);
    }

    /** Opens the URL in another app (a browser for http links). */
    public void openExternal(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Map<String, String> match(String format, String path) {
        String[] f = trim(format).split("/");
        String[] p = trim(path).split("/");
        if (f.length != p.length) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (int i = 0; i < f.length; i++) {
            if (f[i].startsWith(":")) {
                params.put(f[i].substring(1), p[i]);
            } else if (!f[i].equals(p[i])) {
                return null;
            }
        }
        return params;
    }

    private static String trim(String s) {
        while (s.startsWith("/")) {
            s = s.substring(1);
        }
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }
}
