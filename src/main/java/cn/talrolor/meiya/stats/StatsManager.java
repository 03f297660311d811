/*
 * Sends notification statistics tagged with a per-install token. getAppDataToken returns the token
 * saved in StatsPreference, or fetches it through StatsProcess and saves it. sendNotificationStats
 * chains the stats POST after the token lookup and uses the token as my_id. Both return Bolts
 * tasks, and printResult can be attached to log how a task ended. One shared instance, built on
 * the application context, owns the preference and the process.
 */
package cn.talrolor.meiya.stats;

import android.content.Context;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.base.m.HttpException;

import com.evvarel.logger.Logger;

public class StatsManager {
    public static final Logger logger = APP.loggerFactory.getLogger("StatsManager");
    private static StatsManager instance;
    protected Context context;

    private StatsManager(Context context) {
        this.context = context;
        preference = new StatsPreference(this.context);
    }

    StatsPreference preference;

    /**
     * Keeps the application context, so the singleton does not hold on to an activity.
     */
    public static StatsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatsManager(context.getApplicationContext());
        }
        return instance;
    }

    public static StatsManager getInstance() {
        return getInstance(APP.getInstance());
    }

    StatsProcess process = new StatsProcess();

    /**
     * Because of onSuccessTask, a failed or cancelled token lookup skips the POST, and the
     * returned task ends with that same failure.
     */
    public Task<Object> sendNotificationStats(final String objectId) {
        return getAppDataToken().onSuccessTask(new Continuation<String, Task<Object>>() {
            @Override
            public Task<Object> then(Task<String> task) throws Exception {
                logger.debug("sendNotificationStats: " + objectId);
                String myId = task.getResult();
                StatsRequest request = new StatsRequest();
                request.object_id = objectId;
                request.my_id = myId;
                return process.sendStatsAsync(request);
            }
        });
    }

    /**
     * Attaches logging only. The continuation's task is not returned, so the caller cannot wait on
     * the logging step. A fault prints its stack trace and then logs the HttpException code and
     * message.
     */
    public void printResult(Task<Object> task) {
        task.continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                if (task.isFaulted()) {
                    task.getError().printStackTrace();
                    HttpException e = (HttpException) task.getError();
                    logger.error("printResult: " + e.code + "#" + e.message);
                } else {
                    logger.debug("printResult: SUCCESS");
                }
                return null;
            }
        });
    }

    public Task<String> getAppDataToken() {
        // An empty stored value means no token yet. Any non-empty token is reused without a
        // request.
        if (!TextUtils.isEmpty(preference.getAppDataToken())) {
            return Task.forResult(preference.getAppDataToken());
        } else {
            return process.requestAppDataAsync().onSuccessTask(new Continuation<AppDataResponse, Task<String>>() {
                @Override
                public Task<String> then(Task<AppDataResponse> task) throws Exception {
                    logger.debug("getAppDataToken: token received");
                    // Checked again because another request, started while the token was empty,
                    // may have stored one first. The first stored token wins, and both callers get
                    // that token.
                    if (TextUtils.isEmpty(preference.getAppDataToken())) {
                        preference.setAppDataToken(task.getResult().token);
                    }
                    return Task.forResult(preference.getAppDataToken());
                }
            });
        }
    }
}
