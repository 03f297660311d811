// Stand-in for Bugtags' OkHttp 2 instrumentation (crash reporting, not served by any registry):
// builds and calls the request unchanged, recording nothing.
package io.bugtags.agent.instrumentation.okhttp2;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

public final class OkHttp2Instrumentation {
    private OkHttp2Instrumentation() {
    }

    public static Request build(Request.Builder builder) {
        return builder.build();
    }

    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }
}
