/*
 * Runs after the server call that saves one toggle setting. On failure it flips the toggle back
 * and, for HTTP errors, toasts the server's message. On success it only logs the setting type.
 */
package com.evvarel.meiya.ui.settings;

import bolts.Continuation;
import bolts.Task;
import com.evvarel.beauty.ui.Base.widget.settings.SettingsListToggleItem;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.settings.UserConfiguration;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * The server's answer to a switch: when saving failed the switch goes back and the user is told
 * why.
 */
final class PushConfigUpdateContinuation implements Continuation<UserConfiguration, Object> {
    private final SettingsFragment fragment;
    private final SettingsListToggleItem view;
    private final boolean isOn;
    private final int type;

    PushConfigUpdateContinuation(SettingsFragment fragment, SettingsListToggleItem view, boolean isOn, int type) {
        this.fragment = fragment;
        this.view = view;
        this.isOn = isOn;
        this.type = type;
    }

    @Override
    public Object then(Task<UserConfiguration> task) throws Exception {
        if (task.isFaulted()) {
            Exception error = task.getError();
            // Only HttpException messages are shown; any other error reverts the toggle silently.
            if (error instanceof HttpException) {
                ToastUtils.showToast(error.getMessage());
            }
            // isOn is the state the user switched to, so !isOn restores the previous one. For
            // example, turning likes on and failing sets the toggle off again.
            view.setOn(!isOn);
        } else {
            Logger2.debug("SettingsFragment", "updatePushConfig: " + type + ", Success.");
        }
        return null;
    }
}
