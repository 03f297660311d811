/*
 * Opens the comment screen for one commentable item: start packs the item type, item id, current
 * comment count and publisher user id into Intent extras, and init copies those extras into the
 * arguments of a CommentFragment placed in the layout container. The fragment does the loading,
 * posting and deleting.
 */
package com.evvarel.beauty.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvarel.baselibrary.utils.FragmentUtils;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.meiya.R;

public class CommentActivity extends BaseBugTagActivity {

    /**
     * 评论主体类型
     */
    public static final String COMMENT_TABLE_TYPE = "commentable_type";

    /**
     * 评论主体id
     */
    public static final String COMMENT_TABLE_ID = "commentable_id";

    /**
     * 评论数
     */
    public static final String COMMENT_TABLE_NUMBER = "comment_number";

    /**
     * 被评论用户id
     */
    public static final String PUBLISH_USER_ID = "publish_user_id";

    /**
     * Callers must use this entry point or supply the same four extras; any long extra left out
     * reaches the fragment as 0, and a missing type reaches it as null.
     */
    public static void start(Context context, String commentableType, long commentableId, long commentNum, long publishUserId) {

        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra(COMMENT_TABLE_TYPE, commentableType);
        intent.putExtra(COMMENT_TABLE_ID, commentableId);
        intent.putExtra(COMMENT_TABLE_NUMBER, commentNum);
        intent.putExtra(PUBLISH_USER_ID, publishUserId);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_comment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        CommentFragment commentFragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CommentActivity.COMMENT_TABLE_TYPE, getIntent().getStringExtra(CommentActivity.COMMENT_TABLE_TYPE));
        bundle.putLong(CommentActivity.COMMENT_TABLE_ID, getIntent().getLongExtra(CommentActivity.COMMENT_TABLE_ID, 0));
        bundle.putLong(CommentActivity.COMMENT_TABLE_NUMBER, getIntent().getLongExtra(CommentActivity.COMMENT_TABLE_NUMBER, 0));
        bundle.putLong(CommentActivity.PUBLISH_USER_ID, getIntent().getLongExtra(CommentActivity.PUBLISH_USER_ID, 0));
        commentFragment.setArguments(bundle);
        // Only added on first creation, because after recreation the fragment manager restores the
        // existing fragment; adding again would stack a second copy, so the one built above is
        // simply dropped in that case.
        if (savedInstanceState == null) {
            FragmentUtils.addFragment(getSupportFragmentManager(), commentFragment, R.id.ll_comment_container);
        }
    }
}
