// Stand-in for the GeTui push SDK's PushManager (no push service can be had here). Gives this install
// a client id made on the device and, as the SDK does, hands it to the app's intent service.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String clientId;
    private Class<?> serviceClass;
    private Class<?> intentServiceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> serviceClass) {
        this.serviceClass = serviceClass;
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        context.startService(new Intent(context, serviceClass));
    }

    public synchronized void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
        if (clientId != null) {
            context.startService(new Intent(context, intentServiceClass).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }

    public synchronized String getClientid(Context context) {
        return clientId;
    }
}
