/*
 * Resolves host names for OkHttp through the HttpDns service, returning its answer when it has one
 * and falling back to the system resolver otherwise. One shared instance is created lazily on the
 * first getInstance call and then reused, so the context given on later calls is ignored.
 */
package com.evvarel.beauty.data.net;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.evvarel.beauty.data.AppSettings;
import com.evvarel.beauty.data.env.Environment;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class HttpDnsResolver implements Dns {

    private HttpDnsService httpDnsService;
    private static HttpDnsResolver instance = null;

    private HttpDnsResolver(Context context) {
        // The account id is chosen from Environment.testMode when the instance is built, so
        // switching the mode later does not affect it.
        this.httpDnsService = HttpDns.getService(context, getAccountId(Environment.testMode));
        httpDnsService.setPreResolveAfterNetworkChanged(true);
        httpDnsService.setLogEnabled(AppSettings.getInstance().isDebug());
    }

    private String getAccountId(boolean testMode) {
        return testMode ? "YOUR_TEST_HTTPDNS_ACCOUNT_ID" : "YOUR_HTTPDNS_ACCOUNT_ID";
    }

    public static HttpDnsResolver getInstance(Context context) {
        if (instance == null) {
            instance = new HttpDnsResolver(context);
        }

        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> inetAddresses;

        String ipsStr = httpDnsService.getIpByHostAsync(hostname);

        if (ipsStr != null) {
            // The returned string is passed to getAllByName, which for a literal IP yields that
            // address without another lookup.
            inetAddresses = Arrays.asList(InetAddress.getAllByName(ipsStr));

            if (AppSettings.getInstance().isDebug()) {
                Log.e("OkHttpDns", "inetAddresses:" + inetAddresses);
            }
        } else {
            // HttpDns 未解析出结果时使用系统默认域名解析
            inetAddresses = Dns.SYSTEM.lookup(hostname);
        }

        return inetAddresses;
    }
}
