/*
 * Decides whether the current user may perform an action before it is sent. A forbidden status
 * held by AccountManager fails at once with CODE_USER_FORBID. Otherwise the Alpha rule list is
 * fetched from the server, and the action is refused with CODE_NO_ALPHA when any rule's URL
 * pattern contains the path and its HTTP method contains the method. Checks are Observables that
 * emit true or an error, so callers chain the real request after them. Nothing in this class keeps
 * the fetched list.
 */
package com.evvarel.beauty.data;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.data.model.Alpha;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.meiya.R;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PermissionManager {

  private static PermissionManager instance;

  private PermissionManager() {
  }

  public static PermissionManager getInstance() {
    if (instance == null) {
      instance = new PermissionManager();
    }
    return instance;
  }


  private Observable<List<Alpha>> fetchAlphas() {
    return ApiClient.getInstance().getApi()
        .getAlphas()
        .compose(ResponseTransformers.<List<Alpha>>unwrapBody())
        .map(new Func1<List<Alpha>, List<Alpha>>() {
          @Override
          public List<Alpha> call(List<Alpha> alphas) {
            // The list passes through unchanged.
            return checkList(alphas);
          }

          public List<Alpha> checkList(List<Alpha> alphas){
            return alphas;
          }
        });
  }

  public void prefetchAlphas() {
    // Fires the request and ignores both the result and any error.
    fetchAlphas()
        .compose(RxUtils.<List<Alpha>>subscribeIoObserveMain())
        .subscribe(new ApiSubscriber<List<Alpha>>() {
          @Override
          public void onSuccess(List<Alpha> alphas) {
            // nothing todo
          }

          @Override
          public void onApiError(ApiException e) {
            // nothing todo
          }
        });
  }

  private Observable<Boolean> checkPermission(List<Alpha> alphas, String path, String httpMethod) {
    // A null or empty rule list allows every action.
    if (alphas == null || alphas.isEmpty()) {
      return Observable.just(true);
    }
    for (Alpha alpha : alphas) {
      // Matching is substring containment in the direction rule-contains-request. For example, a
      // pattern "v1/questions/{id}" with method "GET,POST" blocks path "v1/questions" with "POST",
      // and the first matching rule decides.
      if (alpha.urlPattern.contains(path) && alpha.httpMethod.contains(httpMethod)) {
        return Observable.error(new ApiException(ApiException.CODE_NO_ALPHA, "没有权限"));
      }
    }
    return Observable.just(true);
  }

  private Observable<Boolean> checkPermission(final String path, final String httpMethod) {
    // This status test runs when the Observable is built, not when it is subscribed, so a status
    // set in between is not seen.
    if(AccountManager.getInstance().getUserStatus() != null && AccountManager.getInstance().getUserStatus().userStatus == 1){
      return Observable.error(new ApiException(ApiException.CODE_USER_FORBID, MyApplication.getInstance().getString(R.string.account_forbidden)));
    }else {
      return fetchAlphas()
          .flatMap(new Func1<List<Alpha>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(List<Alpha> alphas) {
              return checkList(alphas);
            }

            public Observable<Boolean> checkList(List<Alpha> alphas){
              return checkPermission(alphas, path, httpMethod);
            }
          });
    }
  }

  public Observable<Boolean> checkCreateAnswer() {
    // The paths have no leading slash, so rule patterns must contain them in exactly this form.
    return checkPermission("v1/answers", "POST");
  }

  public Observable<Boolean> checkCreateQuestion() {
    return checkPermission("v1/questions", "POST");
  }

  public Observable<Boolean> checkAccountStatus() {
    // A local check only; no network request is made.
    if(AccountManager.getInstance().getUserStatus() != null && AccountManager.getInstance().getUserStatus().userStatus == 1){
      return Observable.error(new ApiException(ApiException.CODE_USER_FORBID, MyApplication.getInstance().getString(R.string.account_forbidden)));
    }else {
      return Observable.just(true);
    }
  }
}
