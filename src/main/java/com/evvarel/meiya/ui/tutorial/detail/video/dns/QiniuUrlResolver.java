package com.evvarel.meiya.ui.tutorial.detail.video.dns;

import android.net.Uri;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import bolts.Task;

/**
 * Turns a video address into the addresses to try: the address itself, then one per IP address
 * its host resolves to (the host replaced by the IP, so a failing DNS answer can be stepped
 * around). A host that does not resolve leaves the address alone.
 */
public final class QiniuUrlResolver {
    private static final QiniuUrlResolver INSTANCE = new QiniuUrlResolver();

    private QiniuUrlResolver() {
    }

    public static QiniuUrlResolver get() {
        return INSTANCE;
    }

    public Task<List<QiniuUrl>> resolve(final String url) {
        return Task.callInBackground(new Callable<List<QiniuUrl>>() {
            @Override
            public List<QiniuUrl> call() {
                List<QiniuUrl> urls = new ArrayList<>();
                if (url == null || url.isEmpty()) {
                    return urls;
                }
                urls.add(QiniuUrl.ofOrigin(url));
                String host = Uri.parse(url).getHost();
                if (host == null) {
                    return urls;
                }
                try {
                    for (InetAddress address : InetAddress.getAllByName(host)) {
                        String ip = address.getHostAddress();
                        if (ip.equals(host)) {
                            continue;
                        }
                        QiniuUrl converted = QiniuUrl.ofConverted(url, url.replaceFirst(java.util.regex.Pattern.quote(host), ip));
                        converted.host = host;
                        converted.ip = ip;
                        urls.add(converted);
                    }
                } catch (Exception e) {
                    // unresolvable host: only the address itself is tried
                }
                return urls;
            }
        });
    }
}
