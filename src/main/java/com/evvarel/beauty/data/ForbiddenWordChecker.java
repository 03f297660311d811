/*
 * Asks the server whether a piece of text contains forbidden words. The type codes are
 * concatenated into one string and sent with the content, so {0, 1} becomes "01". checkText and
 * checkTextAllTypes emit the unwrapped reply as it is. checkTextFlat and checkAndFilter instead
 * turn a rejected check into an ApiException error carrying a message for the user.
 */
package com.evvarel.beauty.data;

import android.text.TextUtils;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.data.model.ForbiddenWord;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ResponseTransformers;

import rx.Observable;
import rx.functions.Func1;

public class ForbiddenWordChecker {

  public Observable<ForbiddenWord> checkText(String text) {
    return requestCheck(new int[]{0}, text);
  }

  public Observable<ForbiddenWord> checkTextAllTypes(String text) {
    return requestCheck(new int[]{0, 1}, text);
  }

  public Observable<ForbiddenWord> checkTextFlat(String text) {
    return checkAndFilter(new int[]{0}, text);
  }

  public Observable<ForbiddenWord> requestCheck(int[] types, String content) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < types.length; i++) {
      // The digits are joined with no separator, and an empty array yields an empty types string.
      builder = builder.append(types[i]);
    }
    ForbiddenWord.ForbiddenWordRequest wordRequest = new ForbiddenWord.ForbiddenWordRequest();
    wordRequest.types = builder.toString();
    wordRequest.content = content;
    return ApiClient.getInstance().getApi()
        .createForbiddenWord(wordRequest)
        .compose(ResponseTransformers.<ForbiddenWord>unwrapBody());
  }

  public Observable<ForbiddenWord> checkAndFilter(int[] types, String content) {
    return requestCheck(types, content).flatMap(new Func1<ForbiddenWord, Observable<ForbiddenWord>>() {
      @Override
      public Observable<ForbiddenWord> call(ForbiddenWord forbiddenWord) {
        Observable<ForbiddenWord> result = null;
        // A false isResult means the text was rejected; the message quotes the offending word when
        // the server names one and uses a generic prompt otherwise.
        if (!forbiddenWord.isResult()) {
          String message;
          if (TextUtils.isEmpty(forbiddenWord.getWord())) {
            message = "内容含有违禁信息,请修改后再提交哦";
          } else {
            message = "内容含有违禁信息:\"" + forbiddenWord.getWord() + "\"，请修改后再提交哦。";
          }
          result = Observable.error(new ApiException(message));
        } else {
          // An accepted check passes the reply on unchanged, so subscribers only see a value for
          // clean text.
          result = RxUtils.just(forbiddenWord);
        }
        return result;
      }
    });
  }
}
