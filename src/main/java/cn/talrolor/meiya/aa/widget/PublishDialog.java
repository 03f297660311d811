/*
 * Cancelable dialog that checks two counts against a target of 3. For each count it shows how many
 * are still missing and a correct or wrong icon, and it enables the publish button only when both
 * targets are met. One click listener is attached to both buttons, so it has to tell them apart by
 * view id.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarel.meiya.R;

import in.syvatia.widget.TzDialog;

public class PublishDialog extends TzDialog {

    /**
     * Must run before the findViewById calls in the constructor, because the views are looked up
     * in this layout.
     */
    public void initContentView() {
        setContentView(R.layout.dialog_publish);
    }

    public PublishDialog(Context context, int fams, int outgoingUnread, View.OnClickListener listener) {
        super(context);
        initContentView();
        setCancelable(true);
        TextView re = (TextView) findViewById(R.id.dialog_publish_retrial);
        TextView pu = (TextView) findViewById(R.id.dialog_publish_public);
        TextView followNumTips = (TextView) findViewById(R.id.dialog_publish_follow_num_tips);
        ImageView followResult = (ImageView) findViewById(R.id.dialog_publish_follow_result);
        TextView fansNumTips = (TextView) findViewById(R.id.dialog_publish_fans_num_tips);
        ImageView fansResult = (ImageView) findViewById(R.id.dialog_publish_fans_result);
        // Remaining count clamped at zero: fams 1 gives 2, fams 5 gives 0 instead of -2.
        int fansTag = 3 - fams >= 0 ? 3 - fams : 0;
        int followTag = 3 - outgoingUnread >= 0 ? 3 - outgoingUnread : 0;
        // The text reads roughly "still N short".
        fansNumTips.setText("还差" + fansTag + "篇");
        followNumTips.setText("还差" + followTag + "篇");
        if (fansTag == 0) {
            fansResult.setImageResource(R.drawable.pic_correct2);
            // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift
            // between the two states.
            fansNumTips.setVisibility(View.INVISIBLE);
        } else {
            fansResult.setImageResource(R.drawable.pic_wrong2);
            fansNumTips.setVisibility(View.VISIBLE);
        }
        if (followTag == 0) {
            followResult.setImageResource(R.drawable.pic_correct2);
            followNumTips.setVisibility(View.INVISIBLE);
        } else {
            followResult.setImageResource(R.drawable.pic_wrong2);
            followNumTips.setVisibility(View.VISIBLE);
        }
        // Publishing is allowed only when both remaining counts have reached zero.
        if (fansTag == 0 && followTag == 0) {
            pu.setEnabled(true);
        } else {
            pu.setEnabled(false);
        }
        re.setOnClickListener(listener);
        pu.setOnClickListener(listener);
    }
}
