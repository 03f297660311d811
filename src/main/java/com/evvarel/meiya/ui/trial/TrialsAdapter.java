/*
 * Adapts a list of Comment items to rows built and bound by TrialCommentHolder, reusing each row's
 * holder through the view tag and attaching click listeners on every bind.
 */
package com.evvarel.meiya.ui.trial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.model.Comment;
import com.evvarel.meiya.model.Trial;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;

public class TrialsAdapter extends SafeCommonAdapter<Comment> {


    Trial mTrial;

    public static final String TIME_TAG = "timeTag";

    /**
     * Suffix of the per-trial preference key under which TrialsActivity stores its share flag,
     * e.g. "42trials_share".
     */
    public static final String TRIALS_SHARE = "trials_share";

    private FrescoImageLoader mFrescoImageLoader;
    Context mContext;

    public TrialsAdapter(Context context) {
        super(context);
        mContext = context;
        mFrescoImageLoader = new FrescoImageLoader();
    }

    @Override
    public int getCount() {

        return super.getCount();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id changes when items are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TrialCommentHolder holder;
        // A new row keeps its holder in the view tag; a recycled row gets it back from there, so
        // each row view is built only once.
        if (convertView == null) {
            holder = new TrialCommentHolder(mContext);
            convertView = holder.createView();
            convertView.setTag(holder);
        } else {
            holder = (TrialCommentHolder) convertView.getTag();
        }

        Comment item = getItem(position);
        holder.bind(item, mFrescoImageLoader);
        // Listeners are set again on every bind because a recycled row still carries those tied to
        // the comment it showed before.
        setupEventsForCommentViewHolder(holder, item, position);

        return convertView;
    }

    private void setupEventsForCommentViewHolder(TrialCommentHolder holder, Comment comment, int position) {
        holder.contentView.setOnClickListener(new LogoutCallback(this, comment));
        holder.moreView.setOnClickListener(new ListLoadCallback(this));
        holder.imageGrid.setOnItemClickListener(new RepublishClickListener(this, comment));
    }

    public void setTrial(Trial trial) {
        mTrial = trial;
    }
}
