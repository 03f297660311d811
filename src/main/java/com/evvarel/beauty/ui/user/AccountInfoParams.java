/*
 * Serializable bag of profile fields passed through an Intent to the account info screen; mode
 * picks registration or editing, and city_id and province_id stay -1 until a location is resolved.
 */
package com.evvarel.beauty.ui.user;

import java.io.Serializable;

public class AccountInfoParams implements Serializable{

    public static final int MODE_CREATE = 0;
    public static final int MODE_EDIT = 1;


    public String nick_name;
    public String avatar_url;
    public String biography;
    public String title;
    public String birthday;
    public long city_id = -1;
    public long province_id = -1;

    //mode 默认为0 表示注册，1为编辑个人信息
    public int mode = MODE_CREATE;

    public boolean isCreateMode(){
        return mode == MODE_CREATE;
    }

    public boolean isEditMode(){
        return mode == MODE_EDIT;
    }

}
