package com.evvarel.meiya.ui.good.publish;

import bolts.Task;
import bolts.TaskCompletionSource;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.good.publish.ForbiddenWordsManager;
import cn.talrolor.meiya.good.publish.m.ForbiddenWord;

/**
 * Asks the server whether a text about to be published holds forbidden words of the given types.
 * The task's result is true when the text passes; it fails when the check request fails.
 */
public class PostChecker {

    public Task<Boolean> check(int[] types, String content) {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        StringBuilder typeList = new StringBuilder();
        for (int type : types) {
            if (typeList.length() > 0) typeList.append(',');
            typeList.append(type);
        }
        ForbiddenWord word = new ForbiddenWord();
        word.content = content;
        word.types = typeList.toString();
        new ForbiddenWordsManager().checkWords(word, new BaseProcess.ResponseCallBack<ForbiddenWord>() {
            @Override
            public void onResponse(HttpResponse<ForbiddenWord> response) {
                source.trySetResult(response.data != null && response.data.result);
            }

            @Override
            public void onException(HttpException e) {
                source.trySetError(new Exception(e.message));
            }
        });
        return source.getTask();
    }
}
