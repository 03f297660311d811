/*
 * Keeps a DNS manager that resolves names through the one server stored in ConfigPreferences, and
 * can hand it to the default FileUploadManager. The constructor reads the stored server, builds
 * the manager, and passes it to uploads at once when DebugPrefs has isUseIp set. setDnsServer
 * stores the server and rebuilds the manager, but only applyDnsToUploads passes a manager to
 * uploads.
 */
package com.evvarel.beauty.component.dns;

import android.content.Context;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.FileUploadManager;
import com.evvarel.beauty.data.preference.ConfigPreferences;
import com.evvarel.beauty.data.preference.DebugPrefs;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.local.Resolver;

import java.io.IOException;
import java.net.InetAddress;

/**
 * App中DNS的控制
 */

public class DnsResolverHelper {

    private static DnsResolverHelper instance;
    private Context context;

    public static synchronized DnsResolverHelper getInstance(Context context){
        if (instance == null){
            // The application context is kept, so the singleton does not hold the caller's own
            // context.
            instance = new DnsResolverHelper(context.getApplicationContext());
        }

        return instance;
    }
    public static DnsResolverHelper getDefaultInstance(){
        return getInstance(MyApplication.getInstance());
    }


    private DnsManager dnsManager;
    private boolean dnsEnabled = false;
    private ConfigPreferences dnsStore;

    private String dnsServer;

    private DnsResolverHelper(Context context) {
        this.context = context;

        dnsStore = new ConfigPreferences(this.context);
        dnsServer = dnsStore.getDnsServer();

        initDnsQuietly();

        DebugPrefs debugPrefs = new DebugPrefs(this.context);
        if (debugPrefs.isUseIp()){
            applyDnsToUploads();
        }
    }


    /**
     * 静默初始化DNS
     */
    private void initDnsQuietly(){
        try {
            // If building fails, dnsManager keeps its earlier value, which is null on first
            // construction.
            initDnsManager();
        } catch (Exception e){
            Logger.errorWithThrowable("DNS", "initDnsManagerQuitely: ", e);
        }
    }

    private void initDnsManager() throws Exception {
        IResolver[] resolvers = new IResolver[1];
        resolvers[0] = new Resolver(InetAddress.getByName(dnsServer));

        dnsManager = new DnsManager(NetworkInfo.normal, resolvers);
    }


    public void applyDnsToUploads(){
        dnsEnabled = true;
        FileUploadManager.getDefaultInstance().reinitWithDns(dnsManager);
    }


    public void setDnsServer(String dnsServer) {
        // A null or unchanged server is ignored, so nothing is stored and nothing is rebuilt.
        if (dnsServer != null && !dnsServer.equals(this.dnsServer)){
            dnsStore.setDnsServer(dnsServer);
            this.dnsServer = dnsServer;

            initDnsQuietly();
        }
    }

    public String[] resolve(String host){
        String[] ips = null;
        // Returns null when no manager was built or when the query throws an IOException.
        if (dnsManager == null){
            return null;
        }
        try {
            ips = dnsManager.query(host);
        } catch (IOException e) {
        }

        return ips;
    }
}
