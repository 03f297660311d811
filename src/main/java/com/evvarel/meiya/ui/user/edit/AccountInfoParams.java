/*
 * Serializable set of profile fields passed to the edit screen, where mode chooses between create
 * and edit behaviour.
 */
package com.evvarel.meiya.ui.user.edit;

import java.io.Serializable;

public class AccountInfoParams implements Serializable {

    public static final int MODE_CREATE = 0;
    public static final int MODE_EDIT = 1;


    public int mode = MODE_CREATE;
    public String avatar_url;
    public String nick_name;
    public String birthday;
    /**
     * -1 marks an unresolved location; CreateUserParams replaces both ids only when the city and
     * the province are both found.
     */
    public long city_id = -1;
    public long province_id = -1;
    public String biography;
    public boolean isTalent = false;
    public String title;

    public boolean isCreateMode() {
        return mode == MODE_CREATE;
    }

    public boolean isEditMode() {
        return mode == MODE_EDIT;
    }
}
