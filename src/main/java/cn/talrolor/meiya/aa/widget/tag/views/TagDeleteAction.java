package cn.talrolor.meiya.aa.widget.tag.views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Deletes the tag: takes it off its panel and tells its remove listener.
 */
class TagDeleteAction implements View.OnClickListener {
    private final TagView tag;

    TagDeleteAction(TagView tag) {
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        if (tag.getParent() instanceof ViewGroup) {
            ((ViewGroup) tag.getParent()).removeView(tag);
        }
        tag.notifyRemove();
    }
}
