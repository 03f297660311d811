/*
 * Account-editing parameters that set the inherited mode to 1 and add introduction-edit flags and
 * a user id.
 */
package com.evvarel.beauty.data.model;

import com.evvarel.beauty.ui.user.AccountInfoParams;

public class EditUserParams extends AccountInfoParams{

    public EditUserParams() {
        mode = 1;
    }

    public boolean isEditIntroduction;


    public boolean isOnlyEditIntroduction = false;

    public int userId;
}
