package com.evvarel.meiya.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The title bar that layouts hold under the id title_bar; base screens bind it and answer its taps.
 */
public class TitleBar extends BaseTitleBar {

    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
