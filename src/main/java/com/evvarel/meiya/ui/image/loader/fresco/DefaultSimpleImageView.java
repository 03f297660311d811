/*
 * A Fresco SimpleDraweeView whose constructors pass straight through. setImageResource is rerouted
 * so that a resource id is loaded by Fresco through a URI instead of set as a drawable directly.
 */
package com.evvarel.meiya.ui.image.loader.fresco;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evvarel.meiya.APP;

public class DefaultSimpleImageView extends SimpleDraweeView {

    public DefaultSimpleImageView(Context context, com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public DefaultSimpleImageView(Context context) {
        super(context);
    }

    public DefaultSimpleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultSimpleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DefaultSimpleImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public void setImageResource(int resId) {
        setImageURI(Uri.parse("res://" + APP.getInstance().getPackageName() + "/" + resId));
    }
}
