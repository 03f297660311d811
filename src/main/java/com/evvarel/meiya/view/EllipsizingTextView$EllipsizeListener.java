package com.evvarel.meiya.view;

/**
 * Notified with the new ellipsized state.
 */
public interface EllipsizingTextView$EllipsizeListener {
        void ellipsizeStateChanged(boolean ellipsized);
    }
