/*
 * Runs a real OkHttp call through LoggingInterceptor, set to body-level logging, against a JDK
 * HttpServer on a free port on 127.0.0.1. The server handler records the X-Token header it
 * received and answers with a fixed JSON body. The test then checks that the header arrived and
 * that the body the caller reads still parses to the original values.
 */
package com.evvarel.baselibrary.httplog;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The debug HTTP log interceptor adds the common headers and hands the app a body that still
 * parses to the same values after it has been printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggingInterceptorTest {
    @Test
    public void addsHeadersAndKeepsTheBody() throws Exception {
        AtomicReference<String> token = new AtomicReference<>();
        // Port 0 lets the system pick a free port; the request URL reads the chosen port back from
        // getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/goods", exchange -> {
            // The AtomicReference carries the header from the server's handler thread to the test
            // thread.
            token.set(exchange.getRequestHeaders().getFirst("X-Token"));
            // The body mixes values that printing must not change: an id beyond int range, a
            // decimal with a trailing zero, a string with a comma, escaped quotes and braces, and
            // an empty array.
            byte[] out = "{\"data\":{\"id\":12345678901,\"price\":1.50,\"name\":\"a, \\\"b\\\" {c}\",\"tags\":[]}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new LoggingInterceptor.Builder()
                            .setEnabled(true)
                            .setLevel(Level.BODY)
                            .addHeader("X-Token", "t-1")
                            .setRequestTag("Request")
                            .setResponseTag("Response")
                            .build())
                    .build();
            // execute() is synchronous and the handler records the header before it responds, so
            // token is already set when this returns.
            Response response = client.newCall(new Request.Builder()
                    .url("http://127.0.0.1:" + server.getAddress().getPort() + "/v1/goods").build()).execute();

            assertEquals("t-1", token.get());
            assertEquals("json", response.body().contentType().subtype());
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            // 12345678901 is beyond int range, so it must come back unchanged through getLong.
            assertEquals(12345678901L, data.getLong("id"));
            assertEquals(1.5, data.getDouble("price"), 0.0);
            assertEquals("a, \"b\" {c}", data.getString("name"));
            assertEquals(0, data.getJSONArray("tags").length());
        } finally {
            // stop(0) shuts the server down without a delay, and sits in finally so it runs even
            // when an assertion fails.
            server.stop(0);
        }
    }
}
