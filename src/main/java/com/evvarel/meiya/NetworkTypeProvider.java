package com.evvarel.meiya;

import com.evvarel.commons.NetworkUtils;
import com.evvarel.meiya.cmpts.RefreshableValue;
import com.evvarel.meiya.tinker.util.ApplicationHolder;

/**
 * The current network type (wifi, 4g...), as NetworkUtils names it.
 */
class NetworkTypeProvider implements RefreshableValue.RefreshRunnable<String> {
    @Override
    public String refresh() {
        return ApplicationHolder.context() == null ? null
                : NetworkUtils.getNetworkType(ApplicationHolder.context());
    }
}
