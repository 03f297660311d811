/*
 * LabelImage is one selectable picture entry with path and URI strings and a check flag; a tag of
 * add marks it as the add-picture slot, and a null tag does not.
 */
package com.evvarel.meiya.model;

import java.io.Serializable;

public class LabelImage implements Serializable {

    public static final String TAG_IMAGE_ADD = "add";

    public String tag;

    public String path;

    public String uri;

    public String imgUri;

    public String Name;

    public boolean isCheck = false;

    public boolean isAddImage() {
        if (TAG_IMAGE_ADD.equals(tag)) {
            return true;
        } else {
            return false;
        }
    }
}
