/*
 * Selectable picture entry with a tag, name, local path and remote uri; isAddImage checks for the
 * tag add.
 */
package cn.talrolor.meiya.common.m;

import java.io.Serializable;

/**
 * 水印--照片
 */
public class LabelImage implements Serializable {
    // 标签
    public String tag;
    public String Name;
    public String imgUri;
    public static final String TAG_IMAGE_ADD = "add";
    // 是否选中
    public boolean isCheck = false;
    //本地文件地址
    public String path;
    //网络文件地址
    public String uri;

    /**
     * Calling equals on the constant makes a null tag return false instead of throwing.
     */
    public boolean isAddImage() {
        return TAG_IMAGE_ADD.equals(tag);
    }
}
