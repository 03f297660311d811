/*
 * Keeps this device's push registration in step with the server and keeps its state in a
 * DevicesPreference. A push token reaches register, which uploads it through
 * RegisterDeviceProcess. On success it records the token and the server's device id, and
 * isTokenUploaded checks later tokens against that record so an unchanged token is not sent again.
 * unregister sends the stored device id through UnregisterDeviceProcess and wipes the stored
 * values afterwards. The batch-tag methods record whether a push tag has already been assigned.
 */
package cn.talrolor.meiya.notifications;

import android.content.Context;
import android.text.TextUtils;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.notifications.m.RegisterDeviceResponse;
import cn.talrolor.meiya.notifications.p.RegisterDeviceProcess;
import cn.talrolor.meiya.notifications.p.UnregisterDeviceProcess;

public class DeviceManager
{
    private static DeviceManager instance;
    /**
     * Lazily builds one shared instance from the application object; later calls return that same
     * instance.
     */
    public static DeviceManager getInstance()
    {
        if(instance == null)
        {
            instance = new DeviceManager(APP.getInstance());
        }
        return instance;
    }

    protected Context context;


    DevicesPreference devicesPreference;

    RegisterDeviceProcess registerProcess;
    UnregisterDeviceProcess unregisterProcess;

    protected DeviceManager(Context applicationContext)
    {
        // Holding the application context, not whatever context was passed in, keeps this
        // long-lived object from retaining an Activity.
        context = applicationContext.getApplicationContext();
        devicesPreference = new DevicesPreference(context);

        registerProcess = new RegisterDeviceProcess();
        unregisterProcess = new UnregisterDeviceProcess();
    }

    public boolean isTokenUploaded(final String token)
    {
        String lastToken = devicesPreference.getLastUploadToken();
        // The stored value defaults to an empty string, so before any upload, or for a null token,
        // this returns false and an upload is attempted.
        return lastToken.equals(token);
    }

    public void register(final String token)
    {
        // An empty or null token is logged and dropped; no request is made.
        if (TextUtil.isEmptyOrNull(token))
        {
            Loger.verbose("Meiya", "DeviceManager.register: token is null.");
            return;
        }

        registerProcess.registerDevice(token, new BaseProcess.ResponseCallBack<RegisterDeviceResponse>()
        {
            @Override
            public void onResponse(HttpResponse<RegisterDeviceResponse> response)
            {
                Loger.debug("Meiya", "DeviceManager.register.onSuccess: register success.");

                // These writes are only staged on the editor until commit. A failed request writes
                // nothing, so the same token is uploaded again on the next registration.
                devicesPreference.setLastUploadToken(token);
                devicesPreference.setDeviceId(response.data.id);
                devicesPreference.commit();
            }

            @Override
            public void onException(HttpException exception)
            {
                Loger.error("Meiya", "DeviceManager.register.onException: ", exception);
            }
        });
    }

    public interface Callback
    {
        public void onResult(boolean result);
    }

    public void unregister(final Callback callback)
    {
        String deviceId = devicesPreference.getDeviceId();
        // Without a stored id there is nothing to unregister, so the callback gets false at once,
        // synchronously, and no request is sent.
        if (TextUtil.isEmptyOrNull(deviceId))
        {
            Loger.verbose("Meiya", "DeviceManager.unregister: device id is empty, not login.");
            if (callback != null)
            {
                callback.onResult(false);
            }
        }
        else
        {
            unregisterProcess.unregisterDevice(deviceId, new BaseProcess.ResponseCallBack<Object>()
            {
                @Override
                public void onResponse(HttpResponse<Object> response)
                {
                    Loger.debug("Meiya", "DeviceManager.unregister.onSuccess: unregister success.");
                    // Local state is cleared on success and on failure alike, so the next register
                    // starts with no token or id on record.
                    devicesPreference.clear();

                    if (callback != null)
                    {
                        callback.onResult(true);
                    }
                }

                @Override
                public void onException(HttpException exception)
                {
                    Loger.error("Meiya", "DeviceManager.unregister.onException: ", exception);
                    devicesPreference.clear();

                    if (callback != null)
                    {
                        callback.onResult(false);
                    }
                }
            });
        }
    }



    public DevicesPreference getPreference()
    {
        return devicesPreference;
    }

    public boolean hasBatchTag()
    {
        // An empty tag string counts as no tag.
        return !TextUtils.isEmpty(devicesPreference.getBatchTag());
    }

    public void markBatchTagSet(String tag)
    {
        Loger.debug("Meiya", "DeviceManager.markXGBatchTagSet: " + tag);
        // Committed at once, so later hasBatchTag calls report the tag and it is not assigned
        // again.
        devicesPreference.setBatchTag(tag);
        devicesPreference.commit();
    }

}
