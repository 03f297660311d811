/*
 * Signs an OkHttp request. Every query parameter and header is collected into a SignParams and
 * signed with a fixed key. The digest is appended as a signature query parameter on a copy of the
 * request. Subclasses reuse the collectors and override computeSignature to add more inputs.
 */
package com.evvarel.beauty.data.net;

import android.net.Uri;

import com.evvarel.baselibrary.data.net.sign.SignParams;
import com.evvarel.baselibrary.data.net.sign.Signable;

import java.util.Set;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * 添加签名的请求
 */
public class SignedRequest implements Signable {
    /**
     * Created once in the constructor and never cleared, so collected entries remain from one call
     * to the next.
     */
    protected SignParams params;
    protected Request request;
    protected Uri uri;

    public SignedRequest(Request request) {
        params = new SignParams();
        this.request = request;
        uri = Uri.parse(this.request.url().toString());
    }

    @Override
    public Request buildSignedRequest() throws Exception {
        String digest = computeSignature();
        // The digest is computed before signature is appended, so the signature is never one of
        // its own inputs.
        Uri realUri = uri.buildUpon().appendQueryParameter("signature", digest).build();
        return request.newBuilder().url(realUri.toString()).build();
    }

    protected String computeSignature() throws Exception {
        collectQueryParams();
        collectHeaders();

        return params.sign("<SIGN_KEY>").digest();
    }

    /**
     * 收集 Header 中的内容
     */
    protected void collectHeaders() {
        Headers headers = request.headers();
        for (int i = 0; i < headers.size(); i++) {
            params.put(headers.name(i), headers.value(i));
        }
    }

    /**
     * 收集 query 参数
     */
    protected void collectQueryParams() {
        Set<String> names = uri.getQueryParameterNames();
        for (String name : names) {
            // getQueryParameter gives only the first value of a repeated name, and the Object cast
            // selects that overload of put.
            params.put(name, (Object) uri.getQueryParameter(name));
        }
    }
}
