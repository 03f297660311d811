package cn.talrolor.meiya.aa.widget.tag.views;

import android.widget.PopupWindow;

/**
 * When the delete offer closes, the tag is no longer marked.
 */
class TagDismissListener implements PopupWindow.OnDismissListener {
    private final TagView tag;

    TagDismissListener(TagView tag) {
        this.tag = tag;
    }

    @Override
    public void onDismiss() {
        tag.setSelected(false);
    }
}
