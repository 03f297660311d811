package cn.talrolor.meiya.aa.widget.tag.views;

import android.view.View;

/**
 * Holding a tag marks it and offers to delete it.
 */
class TagLongClickListener implements View.OnLongClickListener {
    private final TagView tag;

    TagLongClickListener(TagView tag) {
        this.tag = tag;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!tag.clickEnabled) {
            return false;
        }
        tag.setSelected(true);
        tag.showDeletePopup();
        return true;
    }
}
