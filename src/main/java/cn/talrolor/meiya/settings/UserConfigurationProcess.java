/*
 * Wraps the user configuration endpoints: it reads the whole list with a GET, updates one entry by
 * id with a PUT, or sets one entry by type with a POST, and none of these requests uses the cache.
 * Each callback method has a Task twin that creates a completion source, hands it to a callback
 * delegate and returns its task. Callers can therefore choose between plain callbacks and bolts
 * tasks.
 */
package cn.talrolor.meiya.settings;

import bolts.Task;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.ResponceCallbackDelegateToTask;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.UrlUtil;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserConfigurationProcess extends BaseProcess {
    public UserConfigurationProcess() {
        super();
    }

    public Task<List<UserConfiguration>> fetchConfigurationsTask() {
        // The task is returned at once and completes only through the delegate callback passed on
        // the next line.
        Task.TaskCompletionSource tcs = Task.create();
        fetchConfigurations(new ResponceCallbackDelegateToTask<List<UserConfiguration>>(tcs));
        return tcs.getTask();
    }

    public Task<UserConfiguration> setValueByIdTask(int userConfigurationId, int value) {
        Task.TaskCompletionSource tcs = Task.create();
        setValueById(userConfigurationId, value,
                new ResponceCallbackDelegateToTask<UserConfiguration>(tcs));
        return tcs.getTask();
    }

    public Task<UserConfiguration> setValueByTypeTask(int type, int value) {
        Task.TaskCompletionSource tcs = Task.create();
        setValueByType(type, value,
                new ResponceCallbackDelegateToTask<UserConfiguration>(tcs));
        return tcs.getTask();
    }

    /**
     * 获取系统设置
     *
     * @param back
     */

    public void fetchConfigurations(ResponseCallBack<List<UserConfiguration>> back) {
        // The anonymous TypeToken subclass keeps the full generic type, so the response can be
        // parsed as an HttpResponse wrapping a List of UserConfiguration rather than a raw list.
        Type t = new TypeToken<HttpResponse<List<UserConfiguration>>>() {
        }.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.userConfigurationsUrl);
        builder.setResponseType(t);
        builder.setCacheMode(HttpRequest.CacheMode.request_noCache);
        sendGet(builder.build(), back);
    }


    /**
     * 根据id设置设置
     *
     * @param userConfigurationId
     * @param value
     * @param back
     */
    public void setValueById(int userConfigurationId, int value, ResponseCallBack<UserConfiguration> back) {
        Type t = new TypeToken<HttpResponse<UserConfiguration>>() {
        }.getType();
        // The id is turned into text and put in place of the "id" placeholder of the single-entry
        // URL. For example, id 7 and value 1 give a PUT to that URL with 7 substituted, and a body
        // map whose value entry is 1.
        HttpRequest.Builder builder = new HttpRequest.Builder(UrlUtil.replacePlaceholder(Global.Url.userConfigurationUrl, "id", userConfigurationId + ""));
        Map<String, Integer> data = new HashMap<String, Integer>();
        data.put("value", value);
        builder.setRequestBody(data);
        builder.setResponseType(t);
        builder.setCacheMode(HttpRequest.CacheMode.request_noCache);
        sendPut(builder.build(), back);
    }


    /**
     * 根据type设置设置
     *
     * @param type
     * @param value
     * @param back
     */
    public void setValueByType(int type, int value, ResponseCallBack<UserConfiguration> back) {
        Type t = new TypeToken<HttpResponse<UserConfiguration>>() {
        }.getType();
        // Unlike the id variant, this posts to the collection URL and names the entry by its type
        // inside a UserConfiguration body, not in the path.
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.userConfigurationsUrl);
        UserConfiguration data = new UserConfiguration();
        data.value = value;
        data.type = type;
        builder.setRequestBody(data);
        builder.setResponseType(t);
        builder.setCacheMode(HttpRequest.CacheMode.request_noCache);
        sendPost(builder.build(), back);
    }
}
