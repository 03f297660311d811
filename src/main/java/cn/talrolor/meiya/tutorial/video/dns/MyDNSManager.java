/*
 * Resolves host names through a process-wide DnsManager built with one fixed resolver, and turns a
 * URL into a list of alternative URLs that each address one resolved IP directly. getQiniuUrls
 * passes the URL to resolveUrlIps, which extracts the host. resolveIps runs the query on a
 * ThreadPoolManagerImpl worker and completes a bolts Task. A continuation then builds QiniuUrl
 * entries, with the unchanged original always first. If building the DnsManager failed at
 * construction, every resolve returns a failed Task instead of throwing.
 */
package cn.talrolor.meiya.tutorial.video.dns;

import android.content.Context;

import bolts.Continuation;
import bolts.Task;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.base.p.ThreadPoolManagerImpl;

import com.evvarel.logger.Logger;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.local.Resolver;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyDNSManager {
    public static final Logger logger = APP.loggerFactory.getLogger("MyDNSManager");
    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static MyDNSManager instance;
    /**
     * Stays null when initDnsManager threw; resolveIps checks this before each query.
     */
    DnsManager dnsManager;
    protected Context context;

    /**
     * Any init failure is logged and swallowed, so the instance still exists and later calls
     * report failure through their Tasks.
     */
    private MyDNSManager(Context context) {
        this.context = context;

        try {
            initDnsManager();
        } catch (Exception e) {
            logger.errorWithThrowable("MyDNSManager: ", e);
        }
    }

    void initDnsManager() throws Exception {
        IResolver[] resolvers = new IResolver[1];
        // Exactly one resolver, at a fixed literal address; getByName on an IP literal parses it
        // without a lookup.
        resolvers[0] = new Resolver(InetAddress.getByName("114.114.115.115"));

        dnsManager = new DnsManager(NetworkInfo.normal, resolvers);
    }


    public static MyDNSManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored rather than the caller's, so a passed Activity is
            // not held by the singleton.
            instance = new MyDNSManager(context.getApplicationContext());
        }
        return instance;
    }

    public static MyDNSManager getDefaultInstance() {
        return getInstance(APP.getAppContext());
    }


    /**
     * The returned Task completes on a pool thread, either with the IPs found or with an error
     * when the query threw IOException, returned null or returned no addresses.
     */
    public Task<List<String>> resolveIps(final String domain) {
        if (dnsManager == null) {
            logger.warn("resolveIpByDomain: DNSManager is null, return source url.");
            return Task.forError(new Exception("DNS manager is null."));
        }

        final Task.TaskCompletionSource taskSource = Task.create();

        ThreadPoolManagerImpl.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String[] lst;
                try {
                    lst = dnsManager.query(domain);
                } catch (java.io.IOException e) {
                    lst = null;
                }

                // Null also covers the IOException path, so both failures yield the same "query
                // failed." error.
                if (lst == null || lst.length == 0) {
                    taskSource.setError(new Exception("query failed."));
                    return;
                }

                for (String ip : lst) {
                    logger.debug("resolveIpByDomain: " + domain + ", " + ip);
                }

                // Arrays.asList gives a fixed-size list backed by the query's array.
                taskSource.setResult(Arrays.asList(lst));
            }
        });

        return taskSource.getTask();
    }

    /**
     * A malformed URL fails at once without reaching the pool; otherwise only the host is
     * resolved, and the port and path are ignored.
     */
    public Task<List<String>> resolveUrlIps(String urlString) {
        URL url;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            return Task.forError(e);
        }

        return resolveIps(url.getHost());
    }

    public Task<List<QiniuUrl>> getQiniuUrls(final String originUrl) {
        // onSuccessTask runs the continuation only after a successful resolve; a failed resolve
        // passes its error on unchanged.
        return resolveUrlIps(originUrl).onSuccessTask(new Continuation() {
            @Override
            public Object then(Task task) throws Exception {
                return buildQiniuUrls(task);
            }

            public Task<List<QiniuUrl>> buildQiniuUrls(Task<List<String>> task) throws Exception {
                URL url;
                try {
                    // The URL is parsed again here to get its protocol and host.
                    url = new URL(originUrl);
                } catch (MalformedURLException e) {
                    return Task.forError(e);
                }

                List<String> list = task.getResult();

                // Sized for the origin entry plus one entry per IP.
                List<QiniuUrl> urls = new ArrayList<QiniuUrl>(list.size() + 1);
                // 添加原始链接
                urls.add(QiniuUrl.createOrigin(originUrl));
                for (String ip : list) {
                    // 转换链接
                    String newUrl = originUrl.replace(url.getProtocol() + "://", url.getProtocol() + "://" + ip + "/");

                    // The original host is kept beside the IP, because the rewritten URL no longer
                    // carries it as its authority.
                    urls.add(QiniuUrl.createConverted(originUrl, newUrl, ip, url.getHost()));
                }

                return Task.forResult(urls);
            }
        });
    }
}
