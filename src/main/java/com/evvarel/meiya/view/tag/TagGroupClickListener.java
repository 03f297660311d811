/*
 * Callbacks a tag group reports: taps, long-presses, type changes and edit requests.
 */
package com.evvarel.meiya.view.tag;

public interface TagGroupClickListener {

    void onClick(float fixX, float fixY);

    void onTagLongClick(int position);

    void onTypeChange(int type, int position);

    void onTagEdit(int position);
}
