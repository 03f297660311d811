// Stand-in for the JsBridge library's handler type (com.github.lzyzsd.jsbridge), which no registry
// serves (get.sh FAIL for com.github.lzyzsd:jsbridge:1.0.4 jar and aar): a page's call by name, with
// its data and a function to answer. Written from the callers.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
