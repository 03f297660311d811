/*
 * Serializable form data carried in the intent extra; the mode flag selects create or edit, and
 * subclasses add a login token or a user id.
 */
package cn.talrolor.meiya.user.edit;

import java.io.Serializable;

public class AccountInfoParams implements Serializable {

    public static final int MODE_CREATE = 0;
    public static final int MODE_EDIT = 1;

    public String title;
    public int mode = MODE_CREATE;
    /**
     * Stays -1 until CreateUserParams matches a location.
     */
    public long city_id = -1;
    public long province_id = -1;
    public String nick_name;
    public String avatar_url;
    public String birthday;

    public AccountInfoParams() {
    }

    public boolean isCreateMode() {
        return mode == MODE_CREATE;
    }

    public boolean isEditMode() {
        return mode == MODE_EDIT;
    }


}
