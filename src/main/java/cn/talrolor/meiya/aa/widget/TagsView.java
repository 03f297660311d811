/*
 * Frame layout that adds its own square image view as its first child, so children added later,
 * such as those from XML, count as tags. Tapping the image switches each tag between visible and
 * gone.
 */
package cn.talrolor.meiya.aa.widget;

import com.evvarel.meiya.view.SqureImageView;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class TagsView extends FrameLayout {

    private int imageSize;
    private Context context;
    private SqureImageView imageView;

    public TagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Runs during the constructor, so the image is added before any child from XML and stays
        // at index 0.
        initImageView(context, attrs);
    }

    private void initImageView(Context context, AttributeSet attrs) {
        imageView = new SqureImageView(context);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleChildrenVisibility();
            }
        });
        addView(imageView);
        imageSize = 750;
    }

    private void toggleChildrenVisibility() {
        // Starts at 1 to skip the image at index 0.
        for (int i = 1; i < getChildCount(); i++) {
            // Anything not VISIBLE, including INVISIBLE, becomes VISIBLE on the next tap.
            if (getChildAt(i).getVisibility() == View.VISIBLE) {
                getChildAt(i).setVisibility(View.GONE);
            } else getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    public SqureImageView getImageView() {
        return imageView;
    }

    /**
     * get the tag numbers
     */
    public int getTagsCount() {
        // Child count minus the image, never below zero.
        return getChildCount() - 1 >= 0 ? getChildCount() - 1 : 0;
    }
}
