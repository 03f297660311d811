/*
 * Registers the device with the XG push service and hands the result to DeviceManager. register
 * starts registration, passing the given string only when it is non-empty. On success the callback
 * assigns a batch tag once, then uploads the returned token through DeviceManager unless it
 * matches the last one uploaded. Failures are only logged.
 */
package cn.talrolor.meiya.notifications;

import android.content.Context;
import android.text.TextUtils;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.aa.util.TextUtil;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class PushMessageManager
{
    private static PushMessageManager instance;

    public static PushMessageManager getInstance()
    {
        if (instance == null)
        {
            // DeviceManager's shared instance is created first if needed, so this manager and any
            // other caller use the same DevicesPreference.
            instance = new PushMessageManager(APP.getInstance(), DeviceManager.getInstance());
        }
        return instance;
    }

    protected Context context;

    DeviceManager deviceManager;

    protected PushMessageManager(Context applicationContext, DeviceManager deviceManager)
    {
        context = applicationContext.getApplicationContext();
        this.deviceManager = deviceManager;
    }

    public void register(String token)
    {
        if (TextUtil.isEmptyOrNull(token))
        {
            XGPushManager.registerPush(context, pushCallback);
        } else
        {
            XGPushManager.registerPush(context, token, pushCallback);
        }
    }

    XGIOperateCallback pushCallback = new XGIOperateCallback()
    {
        @Override
        public void onSuccess(Object data, int flag)
        {
            Loger.debug("Meiya",
                    "PushMessageManager.Register, onSuccess: " + data);

            // The service hands the token back as data; an empty or null token stops here, before
            // any tagging or upload.
            String token = (String) data;
            if (TextUtils.isEmpty(token))
            {
                Loger.verbose("Meiya",
                        "PushMessageManager.onSuccess: !!! token should not be null.");
                return;
            }

            if (!deviceManager.hasBatchTag())
            {
                // Spreads devices over 100 tags by the token's hash. Java's % keeps the sign, so
                // the remainder lies in -99..99 and Math.abs maps it into 0..99. A hash of -1234
                // gives -34, so the tag is "34", or "dev-34" when debug URLs are on.
                String tag = "" + Math.abs(token.hashCode() % 100);
                if (Global.Url.urlDebug)
                {
                    tag = "dev-" + tag;
                }
                XGPushManager.setTag(context, tag);
                // Once a tag is recorded, later successful registrations skip this block, even if
                // the token has changed.
                deviceManager.markBatchTagSet(tag);
            }

            if (deviceManager.isTokenUploaded(token))
            {
                Loger.verbose("Meiya",
                        "PushMessageManager.onSuccess: token is already uploaded.");
            } else
            {
                deviceManager.register(token);
            }
        }

        @Override
        public void onFail(Object data, int errCode, String msg)
        {
            Loger.debug("Meiya",
                    "PushMessageManager.onFail: errorCode: " + errCode
                            + ", msg: " + msg);
        }
    };

}
