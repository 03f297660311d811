package com.evvarel.baselibrary.data.net.sign;

import okhttp3.Request;

/**
 * A request that can be rebuilt with its signature added.
 */
public interface Signable {
    Request buildSignedRequest() throws Exception;
}
