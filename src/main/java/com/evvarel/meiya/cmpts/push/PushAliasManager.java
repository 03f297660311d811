package com.evvarel.meiya.cmpts.push;

import com.evvarel.meiya.tinker.util.ApplicationHolder;
import com.tencent.android.tpush.XGPushManager;

/**
 * Binds the signed-in user's id as this device's push alias (account) at the push service.
 */
public final class PushAliasManager {
    private static final PushAliasManager INSTANCE = new PushAliasManager();

    public static PushAliasManager getInstance() {
        return INSTANCE;
    }

    public void bindAlias(String userId) {
        if (ApplicationHolder.context() != null && userId != null && !"0".equals(userId)) {
            XGPushManager.registerPush(ApplicationHolder.context(), userId, null);
        }
    }
}
