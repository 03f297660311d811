package cn.talrolor.meiya.aa.widget.tag.views;

import android.view.View;

/**
 * Tells the panel's callback that the panel (not a tag on it) was tapped.
 */
class DragPanelClickListener implements View.OnClickListener {
    private final DragPanelView panel;

    DragPanelClickListener(DragPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.mListener != null) {
            panel.mListener.onPanelClick();
        }
    }
}
