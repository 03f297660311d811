// Stand-in for the apps' API servers: one parsed HTTP request of the replacement server.
package apiserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.Headers;

import java.util.Map;

/** Method, path, query, headers and body of one request, and which answer shape it wants. */
final class Req {
    String method;
    String path;
    /** The scheme, host and port the client used, for URLs in the answers. */
    String base;
    Map<String, String> query;
    Headers headers;
    JsonElement body;
    Map<String, Multipart.Part> parts;
    /** Beauty's shape: bare JSON, X-Pagination, error status. */
    boolean bare;

    String header(String name) {
        return headers == null ? null : headers.getFirst(name);
    }
}
