package com.evvarel.beauty.component.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps route formats such as "users/:extra_userId" to screens. Opening a path finds the format it
 * matches; the ":name" segments and the query parameters become the route's params. An activity
 * route starts its activity with the params as string extras; a handler route hands them to its
 * handler.
 */
public class MyRouter {

    public interface RouteHandler {
        void handle(RouteRequest request);

        Class<?> getTargetClass();
    }

    public static class RouteRequest {
        private final Map<String, String> params;
        private final Context context;

        RouteRequest(Map<String, String> params, Context context) {
            this.params = params;
            this.context = context;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public Context getContext() {
            return context;
        }
    }

    private static final MyRouter INSTANCE = new MyRouter();

    private final Map<String, Object> routes = new LinkedHashMap<>();
    private Context context;

    public static MyRouter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerRoute(String format, Class<? extends Activity> target) {
        routes.put(format, target);
    }

    public void registerRoute(String format, RouteHandler handler) {
        routes.put(format, handler);
    }

    public void navigate(String url) {
        navigate(url, null);
    }

    /**
     * Opens the route; with no context given, the application context is used and the activity
     * starts in a new task. Throws Router.RouteNotFoundException for a path no route matches.
     */
    public void navigate(String url, Context context) {
        Context ctx = context != null ? context : this.context;
        if (ctx == null) {
            throw new Router.ContextNotProvided("MyRouter.init(context) was not called");
        }
        String path = url;
        String query = null;
        int q = url.indexOf('?');
        if (q >= 0) {
            path = url.substring(0, q);
            query = url.substring(q + 1);
        }
        path = trimSlashes(path);
        for (Map.Entry<String, Object> route : routes.entrySet()) {
            Map<String, String> params = match(trimSlashes(route.getKey()), path);
            if (params == null) {
                continue;
            }
            if (query != null) {
                Uri uri = Uri.parse("route://route/?" + query);
                for (String name : uri.getQueryParameterNames()) {
                    params.put(name, uri.getQueryParameter(name));
                }
            }
            Object target = route.getValue();
            if (target instanceof RouteHandler) {
                ((RouteHandler) target).handle(new RouteRequest(params, ctx));
            } else {
                Intent intent = new Intent(ctx, (Class<?>) target);
                for (Map.Entry<String, String> param : params.entrySet()) {
                    intent.putExtra(param.getKey(), param.getValue());
                }
                if (!(ctx instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ctx.startActivity(intent);
            }
            return;
        }
        throw new Router.RouteNotFoundException("No route for " + url);
    }

    /**
     * Opens the url outside the app, in whatever handles it (a browser for web pages).
     */
    public void open(String url) {
        if (context == null) {
            throw new Router.ContextNotProvided("MyRouter.init(context) was not called");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String trimSlashes(String s) {
        int start = 0, end = s.length();
        while (start < end && s.charAt(start) == '/') {
            start++;
        }
        while (end > start && s.charAt(end - 1) == '/') {
            end--;
        }
        return s.substring(start, end);
    }

    /**
     * The params of path under format, or null when it does not match.
     */
    private static Map<String, String> match(String format, String path) {
        String[] formatParts = format.split("/");
        String[] pathParts = path.split("/");
        if (formatParts.length != pathParts.length) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < formatParts.length; i++) {
            if (formatParts[i].startsWith(":")) {
                params.put(formatParts[i].substring(1), Uri.decode(pathParts[i]));
            } else if (!formatParts[i].equals(pathParts[i])) {
                return null;
            }
        }
        return params;
    }
}
