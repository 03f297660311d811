/*
 * Edit params switched to create mode, so the screen treats them as account creation.
 */
package com.evvarel.meiya.ui.user.edit;

public class PerfectUserParam extends EditUserParams {
    public PerfectUserParam() {
        mode = AccountInfoParams.MODE_CREATE;
    }
}
