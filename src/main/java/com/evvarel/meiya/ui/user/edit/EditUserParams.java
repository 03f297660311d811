/*
 * Edit-mode params holding the user id and the flags that make the edit screen focus on the
 * biography or show only the biography.
 */
package com.evvarel.meiya.ui.user.edit;

public class EditUserParams extends AccountInfoParams {

    public int userId;

    public boolean isEditIntroduction;

    public boolean isOnlyEditIntroduction = false; // 只有编辑个人简介

    public EditUserParams() {
        mode = AccountInfoParams.MODE_EDIT;
    }

}
