// Stand-in for the JsBridge library's answer type (com.github.lzyzsd.jsbridge), which no registry
// serves: sends data back to the page that called. Written from the callers.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
