/*
 * Opens the image browser at the tapped grid position, over a copy of the comment's images.
 */
package com.evvarel.meiya.ui.trial;

import android.view.View;
import android.widget.AdapterView;

import com.evvarel.meiya.model.Comment;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.ui.image.browser.ImageBrowseActivity;

import java.util.ArrayList;

/**
 * Tapping one of a trial comment's pictures opens the comment's pictures at that one.
 */
class RepublishClickListener implements AdapterView.OnItemClickListener {
    private final TrialsAdapter mAdapter;
    private final Comment mComment;

    RepublishClickListener(TrialsAdapter adapter, Comment comment) {
        mAdapter = adapter;
        mComment = comment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a null or empty image list the tap does nothing. The list is copied into a new
        // ArrayList before it is passed on, and position is the start index into that copy.
        if (mComment.images != null && !mComment.images.isEmpty()) {
            ImageBrowseActivity.startByImages(mAdapter.mContext, new ArrayList<Image>(mComment.images), position);
        }
    }
}
