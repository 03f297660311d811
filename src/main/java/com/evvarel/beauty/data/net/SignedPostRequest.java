/*
 * Signs a request whose body is a JSON object. The body is parsed, and its flattened fields are
 * signed together with the query parameters and headers. The digest is then added to the JSON as a
 * signature field, and the body is rewritten with the original method and content type. The URL is
 * left unchanged.
 */
package com.evvarel.beauty.data.net;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedPostRequest extends SignedRequest {
    public SignedPostRequest(Request request) {
        super(request);
    }

    @Override
    public Request buildSignedRequest() throws Exception {
        // This must run first: computeSignature and collectJsonParams read json, which stays null
        // until this call parses the body.
        collectJsonBody();
        String digest = computeSignature();
        json.put("signature", digest);
        String body = json.toString();
        RequestBody requestBody = request.body();
        return request.newBuilder().
                method(request.method(), RequestBody.create(requestBody.contentType(), body)).
                build();
    }

    private void collectJsonBody() throws IOException, JSONException {
        RequestBody body = request.body();
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        String content = buffer.readUtf8();
        json = new JSONObject(content);
    }

    JSONObject json;

    @Override
    protected String computeSignature() throws Exception {
        collectQueryParams();
        collectHeaders();
        collectJsonParams();
        return params.sign("<SIGN_KEY>").digest();
    }

    /**
     * 收集 json 参数到签名中
     */
    protected void collectJsonParams() throws Exception {
        params.putAll(params.flatten(json));
    }
}
