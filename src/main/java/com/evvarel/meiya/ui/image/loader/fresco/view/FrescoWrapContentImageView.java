/*
 * A DefaultSimpleImageView subclass. Every constructor finishes by calling initHierarchy, either
 * directly or through the context-only constructor, so any setup placed there runs for each way
 * the view is created.
 */
package com.evvarel.meiya.ui.image.loader.fresco.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.evvarel.meiya.ui.image.loader.fresco.DefaultSimpleImageView;

public class FrescoWrapContentImageView extends DefaultSimpleImageView {

    /**
     * Delegates to the context-only constructor, so the hierarchy argument never reaches the
     * superclass.
     */
    public FrescoWrapContentImageView(Context context, GenericDraweeHierarchy hierarchy) {
        this(context);
    }

    public FrescoWrapContentImageView(Context context) {
        super(context);
        initHierarchy();
    }

    public FrescoWrapContentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHierarchy();
    }

    public FrescoWrapContentImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHierarchy();
    }

    public FrescoWrapContentImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initHierarchy();
    }

    private void initHierarchy() {
    }
}
