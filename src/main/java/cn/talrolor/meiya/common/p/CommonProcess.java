/*
 * Holds startup loading and shared static state. loadStartupData sends two independent GET
 * requests. One fills AlphaControl.alphas, a list of URL pattern and HTTP method pairs that
 * isAllowed blocks, and the other sets the static file host Global.Url.qiniuHost. Their exceptions
 * are ignored, so until the alphas answer arrives every request is allowed. setBaseValue and
 * getCurrentServerTime estimate server time from a stored server timestamp plus the seconds
 * elapsed locally.
 */
package cn.talrolor.meiya.common.p;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.common.m.Alpha;
import cn.talrolor.meiya.common.m.Configuration;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CommonProcess {
    /**
     * Both values start at 0, which getCurrentServerTime reads as no base set and answers with 0.
     */
    protected static int baseValue = 0;
    protected static int startTime = 0;

    public static void loadStartupData() {
        loadAlphas();
        // 静态资源地址: qiniuHost
        loadConfiguration();

    }

    protected static void loadAlphas() {
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.alphasUrl);
        // An empty body and caching off, so each startup fetch asks the server again.
        builder.setBody(new Object());
        builder.setResponseType(new TypeToken<HttpResponse<List<Alpha>>>() {}.getType());
        builder.setCacheEnabled(false);
        HttpRequest request = builder.build();
        BaseProcess.ResponseCallBack callback = (new BaseProcess.ResponseCallBack<List<Alpha>>() {
            @Override
            public void onResponse(HttpResponse<List<Alpha>> response) {
                AlphaControl.alphas = response.data;
            }
            @Override
            public void onException(HttpException e) {
            }
        });
        CommonRequestProcess process = new CommonRequestProcess();
        process.sendGet(request, callback);
    }

    protected static void loadConfiguration() {
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.configurationsUrl);
        builder.setBody(new Object());
        builder.setResponseType(new TypeToken<HttpResponse<Configuration>>() {}.getType());
        builder.setCacheEnabled(false);
        HttpRequest request = builder.build();
        BaseProcess.ResponseCallBack callback = (new BaseProcess.ResponseCallBack<Configuration>() {
            @Override
            public void onResponse(HttpResponse<Configuration> response) {
                // Image URLs built later from qiniuHost, in FileUploadProcess and
                // CommenSendHandle, use this value.
                Global.Url.qiniuHost = response.data.static_url;
            }
            @Override
            public void onException(HttpException e) {
            }
        });
        CommonRequestProcess process = new CommonRequestProcess();
        process.sendGet(request, callback);
    }


    public static class AlphaControl {
        public static List<Alpha> alphas;

        public static boolean isAllowed(String urlPattern, String httpMethod) {
            // A null or empty list allows every request.
            if (alphas == null || alphas.isEmpty()) return true;

            for (Alpha alpha : alphas) {
                // A match needs the same pattern string and the same method string, compared
                // exactly with equals. For example, "/posts" with "POST" blocks only that pair.
                if (alpha.urlPattern.equals(urlPattern) && alpha.httpMethod.equals
                        (httpMethod))
                    return false;
            }

            return true;
        }
    }
    /**
     * 设置基准时间
     */
    public static void setBaseValue(int ts) {
        baseValue = ts;
        // Records the local epoch seconds at the moment the base is set.
        startTime = Long.valueOf(System.currentTimeMillis() / 1000).intValue();
    }

    /**
     * @return ts : 当前服务器时间戳
     */
    public static int getCurrentServerTime() {
        if (startTime != 0 && baseValue != 0) {
            int time = Long.valueOf(System.currentTimeMillis() / 1000).intValue();
            // Example: base 1000 set at local second 500; at local second 530 this returns 30 +
            // 1000 = 1030. A base of 0 keeps the result at 0.
            return (time - startTime) + baseValue;
        } else {
            return 0;
        }
    }
}
