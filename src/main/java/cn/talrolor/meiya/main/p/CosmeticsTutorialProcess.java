/*
 * Fetches tutorial categories and reports the outcome on the default EventBus instead of through a
 * callback. The caller's type value travels in the SuccessEvent or FailEvent, so a subscriber can
 * tell which request an event answers. These nested event classes are separate types from the
 * same-named ones in LearningDetailProcess, so subscribers must listen for these exact classes.
 */
package cn.talrolor.meiya.main.p;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.common.m.TutorialsCategory;
import cn.talrolor.meiya.common.m.TutorialsCategoryRequest;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

public class CosmeticsTutorialProcess extends BaseProcess {
    EventBus eventBus = EventBus.getDefault();

    public void loadTutorialsCategories(TutorialsCategoryRequest requestData, final int type) {
        Type responseType = new TypeToken<HttpResponse<List<TutorialsCategory>>>() {
        }.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.tutorialCategoriesUrl);
        builder.setBody(requestData);
        builder.setResponseType(responseType);
        builder.setExtra(CosmeticsTutorialProcess.class);
        // Both loading from cache and caching the response are turned on for this request.
        builder.setLoadFromCache(true);
        builder.setCacheEnabled(true);
        HttpRequest request = builder.build();
        sendGet(request, new ResponseCallBack<List<TutorialsCategory>>() {

            @Override
            public void onResponse(HttpResponse<List<TutorialsCategory>> responseMsg) {
                Loger.info("getTutorialsCategories response ");
                // The event is built after the response arrives, carrying the type captured when
                // the request was made.
                SuccessEvent<List<TutorialsCategory>> success = new SuccessEvent<>(type);
                success.data = responseMsg.data;
                eventBus.post(success);
            }

            @Override
            public void onException(HttpException httpException) {
                Loger.verbose("CosmeticsStepProcess", httpException.toString());
                FailEvent fail = new FailEvent(type, httpException.message);
                eventBus.post(fail);
            }
        });
    }

    /**
     * type starts at -1 but the constructor always replaces it; data is filled after construction
     * with the response's data.
     */
    public static class SuccessEvent<T> {
        public int type = -1;
        public T data;

        public SuccessEvent(int type) {
            this.type = type;
        }
    }

    /**
     * Carries the exception's message along with the same type the caller passed in.
     */
    public static class FailEvent {
        public int type = -1;
        public String message;

        public FailEvent(int type, String message) {
            this.message = message;
            this.type = type;
        }
    }
}
