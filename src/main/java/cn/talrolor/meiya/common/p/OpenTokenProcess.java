package cn.talrolor.meiya.common.p;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.common.m.OpenToken;

import com.google.gson.reflect.TypeToken;

public class OpenTokenProcess extends BaseProcess {

    /**
     * Fetches an open token by POST with caching off. The result or the error goes straight to the
     * given callback.
     */
    public void fetchOpenToken(ResponseCallBack<OpenToken> callBack) {
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.openTokensUrl);
        builder.setBody(new Object());
        builder.setResponseType(new TypeToken<HttpResponse<OpenToken>>() {}.getType());
        builder.setCacheEnabled(false);
        HttpRequest request = builder.build();
        sendPost(request, callBack);
    }

}
