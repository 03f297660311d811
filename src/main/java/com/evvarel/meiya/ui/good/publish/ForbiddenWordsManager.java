package com.evvarel.meiya.ui.good.publish;

import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.RestCallback;

import bolts.Continuation;
import bolts.Task;

/**
 * Asks the server whether a text holds a forbidden word of the given types (ApiService's
 * FORBIDDEN_WORD_TYPE_* codes). The task's result is true when the text holds one (the server
 * answers result false); a failed request fails the task.
 */
public class ForbiddenWordsManager {

    /** The post screen's name for checkForbiddenWords. */
    public Task<Boolean> check(int[] types, String content) {
        return checkForbiddenWords(types, content);
    }

    /** A text checked against forbidden words of every type. */
    public Task<Boolean> check(String content) {
        return checkForbiddenWords(new int[]{com.evvarel.meiya.cmpts.rest.ApiService.FORBIDDEN_WORD_TYPE_ALL}, content);
    }

    public Task<Boolean> checkForbiddenWords(int[] types, String content) {
        StringBuilder typeList = new StringBuilder();
        for (int type : types) {
            if (typeList.length() > 0) {
                typeList.append(",");
            }
            typeList.append(type);
        }
        RestCallback<ForbiddenWord> callback = new RestCallback<>();
        RestClient.getInstance().getApiService().checkForbiddenWords(typeList.toString(), content).enqueue(callback);
        return callback.getTask().onSuccess(new Continuation<ForbiddenWord, Boolean>() {
            @Override
            public Boolean then(Task<ForbiddenWord> task) throws Exception {
                ForbiddenWord word = task.getResult();
                return word != null && !word.result;
            }
        });
    }
}
