/*
 * Applies the loaded settings map, keyed by setting type, to the toggles through
 * refreshToggleViewsByPushConfigs. On failure the toggles keep their current state.
 */
package com.evvarel.meiya.ui.settings;

import bolts.Continuation;
import bolts.Task;
import com.evvarel.meiya.cmpts.settings.UserConfiguration;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.utils.ToastUtils;
import java.util.HashMap;

/**
 * The user's settings from the server set the switches; a failure is told and the switches stay.
 */
final class ToggleConfigLoadContinuation implements Continuation<HashMap<Integer, UserConfiguration>, Object> {
    private final SettingsFragment fragment;

    ToggleConfigLoadContinuation(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object then(Task<HashMap<Integer, UserConfiguration>> task) throws Exception {
        if (task.isFaulted()) {
            // Only HttpException failures are toasted, with the server's message appended; other
            // failures are dropped silently.
            if (task.getError() instanceof HttpException) {
                ToastUtils.showToast("获取配置信息失败, " + task.getError().getMessage());
            }
            return null;
        }
        // The update is skipped when the fragment is detached or the map is null.
        if (fragment.getActivity() != null && task.getResult() != null) {
            fragment.refreshToggleViewsByPushConfigs(task.getResult());
        }
        return null;
    }
}
