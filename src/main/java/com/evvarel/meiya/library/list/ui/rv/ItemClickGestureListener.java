package com.evvarel.meiya.library.list.ui.rv;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports a single tap, which RecyclerItemClickListener turns into an item click.
 */
class ItemClickGestureListener extends GestureDetector.SimpleOnGestureListener {
    ItemClickGestureListener(RecyclerItemClickListener listener) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
