/*
 * Keeps the two-state display of SimpleImageFollowButton but reports, like ImageFollowButton, that
 * an existing follow may be removed.
 */
package com.evvarel.meiya.ui.follow;

import android.content.Context;
import android.util.AttributeSet;

public class RemoveImageFollowButton extends SimpleImageFollowButton{
    public RemoveImageFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isAllowRemoveFollow() {
        return true;
    }
}
