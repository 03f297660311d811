/*
 * Turns a video URL into playback candidates. It takes the URL's host, resolves it to IP addresses
 * through the shared DNS helper, and produces the original URL plus one rewritten URL per IP. A
 * single instance is kept for the process, holding the application context and the helper. Any
 * failure along the way, including a malformed URL or an empty DNS answer, yields a list holding
 * only the original URL.
 */
package com.evvarel.beauty.ui.video.dns;

import android.content.Context;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.dns.DnsResolverHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VideoUrlGenerator {

  private static VideoUrlGenerator instance;
  protected Context context;
  DnsResolverHelper dnsResolverHelper;

  private VideoUrlGenerator(Context applicationContext) {
    this.context = applicationContext;
    this.dnsResolverHelper = DnsResolverHelper.getDefaultInstance();
  }

  /**
   * Created on first use and reused after that. Later calls ignore the context they are given.
   */
  public static VideoUrlGenerator getInstance(Context applicationContext) {
    if (instance == null) {
      instance = new VideoUrlGenerator(applicationContext.getApplicationContext());
    }
    return instance;
  }

  public static VideoUrlGenerator getInstance() {
    return getInstance(MyApplication.getInstance());
  }

  public Observable<List<String>> resolveIps(String host) {
    // observeOn moves the blocking resolve call onto the IO scheduler before it runs.
    return Observable.just(host).observeOn(Schedulers.io()).flatMap(new Func1<String, Observable<List<String>>>() {
          @Override
          public Observable<List<String>> call(String domain) {
            return queryIps(domain);
          }

      public Observable<List<String>> queryIps(String domain) {
        String[] ips = VideoUrlGenerator.this.dnsResolverHelper.resolve(domain);
        // A null or empty answer becomes an error, which buildCandidates turns into the
        // origin-only fallback.
        if (ips != null && ips.length != 0) {
          int len = ips.length;

          for(int i = 0; i < len; ++i) {
            Logger.debug("VideoUrlGenerator", "resolveIpByDomain: " + domain + ", " + ips[i]);
          }

          return Observable.just(Arrays.asList(ips));
        } else {
          return Observable.error(new Exception("query failed."));
        }
      }
        });
  }

  /**
   * Parsing happens inside flatMap, so a malformed URL arrives as an error signal rather than a
   * thrown exception.
   */
  public Observable<List<String>> resolveHost(String url) {
    return Observable.just(url).flatMap(new Func1<String, Observable<List<String>>>() {
      @Override
      public Observable<List<String>> call(String url) {
        return resolveFromUrl(url);
      }

      public Observable<List<String>> resolveFromUrl(String url) {
        try {
          URL formalUrl = new URL(url);

          return resolveIps(formalUrl.getHost());
        } catch (MalformedURLException e) {
          return Observable.error(e);
        }
      }
    });
  }

  public Observable<List<QiniuUrl>> buildCandidates(final String originUrl) {
    return resolveHost(originUrl).observeOn(Schedulers.io()).flatMap(new Func1<List<String>, Observable<List<QiniuUrl>>>() {
          @Override
          public Observable<List<QiniuUrl>> call(List<String> ips) {
            return toQiniuUrls(ips);
          }

      public Observable<List<QiniuUrl>> toQiniuUrls(List<String> ips) {
        URL formalUrl;
        try {
          formalUrl = new URL(originUrl);
        } catch (MalformedURLException e) {
          return Observable.error(e);
        }

        // The original URL always comes first, followed by the IPs in the order the resolver
        // returned them.
        List<QiniuUrl> urls = new ArrayList<>(ips.size() + 1);

        urls.add(QiniuUrl.newOriginUrl(originUrl));
        Iterator iterator = ips.iterator();

        while(iterator.hasNext()) {
          String ip = (String)iterator.next();
          urls.add(QiniuUrl.newConvertedUrl(originUrl, originUrl.replace(formalUrl.getProtocol() +
              "://", formalUrl.getProtocol() + "://" + ip + "/"), ip, formalUrl.getHost()));
        }

        return Observable.just(urls);
      }
        }).onErrorReturn(new Func1<Throwable, List<QiniuUrl>>() {
          @Override
          public List<QiniuUrl> call(Throwable throwable) {
            return fallbackToOrigin(throwable);
          }

      public List<QiniuUrl> fallbackToOrigin(Throwable throwable) {
        return ListUtils.singletonList(QiniuUrl.newOriginUrl(originUrl));
      }
        });
  }
}
