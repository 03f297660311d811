/*
 * Sends a post's text to the forbidden-words endpoint and passes the parsed result, or the
 * failure, to the caller's callback.
 */
package cn.talrolor.meiya.good.publish;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.good.publish.m.ForbiddenWord;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ForbiddenWordsManager extends BaseProcess {

    /**
     * 检查敏感词
     */
    public void checkWords(ForbiddenWord forbiddenWord,ResponseCallBack<ForbiddenWord> responseCallBack) {
        // The anonymous TypeToken subclass keeps the generic type HttpResponse<ForbiddenWord> at
        // runtime, so the response body can be parsed into that type.
        Type type = new TypeToken<HttpResponse<ForbiddenWord>>(){}.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.forbiddenWordsUrl);

        builder.setCacheMode(HttpRequest.CacheMode.request_noCache);
        builder.setExtra(ForbiddenWordsManager.class);
        builder.setResponseTypeQuietly(type);
        builder.setBody(forbiddenWord);
        HttpRequest request = builder.build();
        sendGet(request, responseCallBack);


    }
}
