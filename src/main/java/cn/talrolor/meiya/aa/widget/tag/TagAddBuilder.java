/*
 * Collects tag names with positions on an image, then places one draggable tag view for each on a
 * panel, scaling image coordinates to the panel's size. Locations pointing left use x and y. All
 * others use x1 and y1 and are created snapped. If the panel has no width yet, placement waits for
 * a layout pass.
 */
package cn.talrolor.meiya.aa.widget.tag;

import android.util.Pair;
import android.view.ViewTreeObserver;

import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.aa.widget.tag.views.DragPanelView;
import cn.talrolor.meiya.aa.widget.tag.views.TagView;
import cn.talrolor.meiya.common.m.GoodInfo;
import cn.talrolor.meiya.common.m.Image;

import java.util.ArrayList;

public class TagAddBuilder {
    DragPanelView panel;
    Image image;

    public TagAddBuilder(DragPanelView panel, Image image) {
        this.panel = panel;
        this.image = image;
    }

    ArrayList<Pair<String, GoodInfo.Location>> entries = new ArrayList<>();

    public TagAddBuilder addTag(String name, GoodInfo.Location location) {
        entries.add(new Pair<String, GoodInfo.Location>(name, location));
        return this;
    }

    public void build(final boolean enabled) {
        if (panel.getWidth() == 0) {
            // panel not laid out yet, wait for its size
            ViewUtil.addLayoutListener(panel, new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    placeTags(enabled);
                }
            });
        } else {
            placeTags(enabled);
        }
    }

    /**
     * Reads the panel's size on every call, so it depends on the panel having been laid out.
     */
    void placeTags(boolean enabled) {
        int width = panel.getWidth();
        int height = panel.getHeight();

        for (Pair<String, GoodInfo.Location> entry : entries) {
            GoodInfo.Location location = entry.second;
            String name = entry.first;
            if (location.isDirectionLeft()) {
                // Each coordinate becomes a fraction of the image size, multiplied by the panel
                // size and truncated to an int.
                int x = (int) (location.x / image.width * width);
                int y = (int) (location.y / image.height * height);
                TagView view = TagView.create(
                        panel.getContext(), name,
                        x, y);
                panel.addDraggable(view);
                // This is set after the tag is added, so each tag's dragging follows the enabled
                // flag passed to build.
                view.getDragAttacher().setEnabled(enabled);
            } else {
                int x = (int) (location.x1 / image.width * width);
                int y = (int) (location.y1 / image.height * height);
                TagView view = TagView.createSnapped(
                        panel.getContext(), name,
                        x, y, true);
                panel.addDraggable(view);
                view.getDragAttacher().setEnabled(enabled);
            }
        }
    }
}
