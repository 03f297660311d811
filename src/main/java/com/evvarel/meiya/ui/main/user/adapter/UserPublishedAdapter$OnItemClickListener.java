package com.evvarel.meiya.ui.main.user.adapter;

/**
 * Callback type the adapter keeps through setOnItemClickListener, given a position.
 */
interface UserPublishedAdapter$OnItemClickListener {
    void onClick(int position);
}
