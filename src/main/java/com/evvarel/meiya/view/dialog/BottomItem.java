package com.evvarel.meiya.view.dialog;

import android.view.View;

/**
 * One row of a bottom dialog: its text and colour, background, and what a tap does.
 */
public class BottomItem {
    public String text;
    public int textColor;
    public int backgroundResId;
    public boolean highlighted;
    public boolean last;
    public boolean showDivider = true;
    public View.OnClickListener listener;
    public View.OnClickListener clickListener;
}
