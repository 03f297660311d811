// Stand-in for the Ali HTTPDNS SDK's service. It never has an answer, so callers fall back to the
// system resolver.
package com.alibaba.sdk.android.httpdns;

public class HttpDnsService {
    public void setPreResolveAfterNetworkChanged(boolean enabled) {
    }

    public void setLogEnabled(boolean enabled) {
    }

    public String getIpByHostAsync(String host) {
        return null;
    }
}
