package cn.talrolor.meiya.posts.v;

import android.content.Context;

import com.evvarel.meiya.library.list.ui.MyPtrHeader;

/**
 * The pull-to-refresh header of the comment detail list.
 */
class CommentRefreshHeader extends MyPtrHeader {
    CommentRefreshHeader(Context context) {
        super(context);
    }
}
