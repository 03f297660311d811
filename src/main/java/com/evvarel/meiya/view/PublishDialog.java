/*
 * Builds a dialog showing how many more diaries and comments are needed before posting, with three
 * as the target for each. The four-argument constructor computes each shortfall, shows a count or
 * a done icon per item, and enables canPost only when both shortfalls are zero. know and canPost
 * share one click listener built from this dialog and the caller's listener.
 */
package com.evvarel.meiya.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarel.meiya.R;

import in.syvatia.widget.TzDialog;

public class PublishDialog extends TzDialog {
    public PublishDialog(Context context) {
        super(context);

        init();
    }

    public void init(){
        setContentView(R.layout.dialog_not_publish);
    }

    public PublishDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public PublishDialog(Context context, final int diariesCount, final int commentsCount, View.OnClickListener listener) {
        super(context);
        init();
        setCancelable(true);

        TextView know = (TextView) findViewById(R.id.know);
        final TextView canPost = (TextView) findViewById(R.id.canPost);
        final TextView countComplish = (TextView) findViewById(R.id.countComplish);
        final ImageView remindImage = (ImageView) findViewById(R.id.remind);
        final TextView countComment = (TextView) findViewById(R.id.countComment);
        final ImageView complishImage = (ImageView) findViewById(R.id.complish);

        // Shortfall is 3 minus the count, floored at 0: a count of 1 gives 2, and a count of 5
        // gives 0 rather than -2.
        final int mDiariesCount = 3 - diariesCount < 0 ? 0 : 3 - diariesCount;
        final int mCommentsCount = 3 - commentsCount < 0 ? 0 : 3 - commentsCount;

        countComment.setText("还差" + mDiariesCount + "篇");
        countComplish.setText("还差" + mCommentsCount + "篇");

        // A zero shortfall swaps in the done icon and hides the count text while keeping its
        // space.
        if (mDiariesCount == 0) {
            complishImage.setImageResource(R.drawable.ic_complish);
            countComment.setVisibility(View.INVISIBLE);
        } else {
            complishImage.setImageResource(R.drawable.ic_remind);
            countComment.setVisibility(View.VISIBLE);
        }

        if (mCommentsCount == 0) {
            remindImage.setImageResource(R.drawable.ic_complish);
            countComplish.setVisibility(View.INVISIBLE);
        } else {
            remindImage.setImageResource(R.drawable.ic_remind);
            remindImage.setVisibility(View.VISIBLE);
        }

        if (mDiariesCount != 0 || mCommentsCount != 0) {
            canPost.setEnabled(false);
        } else {
            canPost.setEnabled(true);
        }

        PublishDialogClickListener publishDialogClickListener = new PublishDialogClickListener(this, listener);

        know.setOnClickListener(publishDialogClickListener);

        canPost.setOnClickListener(publishDialogClickListener);
    }
}
