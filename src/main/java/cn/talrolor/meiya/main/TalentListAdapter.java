/*
 * Adapter listing Talent items, each row bound through a ButterKnife-injected
 * TalentListViewHolder. Follow clicks go to one OnClickFollowListenerDelegate per holder. The
 * delegate is attached to the follow button once and receives the adapter's extended listener when
 * the holder is created. bind then points it at the current talent and refreshes name, biography,
 * avatar, topics and follow state.
 */
package cn.talrolor.meiya.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.widget.FollowButton;
import cn.talrolor.meiya.aa.widget.OnClickFollowListenerDelegate;
import cn.talrolor.meiya.aa.widget.OnFollowButtonClickExtListener;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.Talent;
import cn.talrolor.meiya.image.loader.ImageLoadManager;

/**
 * talent adapter
 */
public class TalentListAdapter extends CommonAdapter<Talent> {

    /**
     * Handed to each new holder's delegate; replacing this field later does not reach holders
     * already created.
     */
    OnFollowButtonClickExtListener followListener;
    private int itemWidth;
    private int itemHeight;

    public TalentListAdapter(Context context, OnFollowButtonClickExtListener followListener) {
        super(context);
        this.followListener = followListener;

        itemWidth = this.context.getResources().getDimensionPixelSize(2131230822);
        itemHeight = this.context.getResources().getDimensionPixelSize(2131230821);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Talent talent = getItem(i);
        TalentListViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_talent_list, viewGroup, false);
            holder = new TalentListViewHolder(view);
            holder.setFollowListener(followListener);
            view.setTag(holder);
        } else {
            holder = (TalentListViewHolder) view.getTag();
        }

        holder.bind(talent);

        return view;
    }

    static class TalentListViewHolder {

        ImageView avatar;
        TextView feature;
        TextView summary;
        TextView name;
        FollowButton followButton; //关注按钮

        /**
         * One delegate per holder. It is wired to the button once, and its user id is updated on
         * every bind.
         */
        OnClickFollowListenerDelegate followDelegate = new OnClickFollowListenerDelegate();

        TalentListViewHolder(View view) {
            // Injection must come first: followButton is only set by ButterKnife.inject, so the
            // listener and delegate calls below need it.
            ButterKnife.inject(this, view);
            followButton.setOnClickListener(followDelegate);
            followDelegate.setFollowButton(followButton);
        }

        public void setFollowListener(OnFollowButtonClickExtListener listener) {
            followDelegate.setExtListener(listener);
        }

        /**
         * Setting the user id on each bind keeps a recycled row's follow clicks aimed at the
         * talent now shown rather than the previous one.
         */
        public void bind(Talent talent) {
            // The delegate's user id is set to talent.userId.
            followDelegate.setUserId(talent.userId); // item关注
            this.name.setText(talent.name);
            this.summary.setText(talent.biography);

            // The linked user's avatar URL wins whenever a user is present, even if that URL is
            // null; talent.avatarUrl is used only when there is no user.
            String avatarUrl = talent.user != null ? talent.user.avatarUrl : talent.avatarUrl;
            ImageLoadManager.getInstance().display(avatarUrl, avatar);

            updateTopics(talent);
            updateFollowState(talent);
        }

        private void updateFollowState(Talent talent) {
            // Without a user, the button is shown as unfollowed.
            if (talent.user != null) {
                // A present user decides the state through isFollowed, so rebinding a recycled row
                // always resets the button.
                if (talent.user.isFollowed()) {
                    followButton.setStateFollowed();
                } else {
                    followButton.setStateUnfollowed();
                }
            } else {
                followButton.setStateUnfollowed();
            }
        }

        /**
         * Topics are joined with a trailing space, for example "A B ". Null topics clear the
         * text.
         */
        private void updateTopics(Talent talent) {
            if (talent.topics != null) {
                int length = talent.topics.size();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < length; i++) {
                    builder.append(talent.topics.get(i).name).append(" ");
                }
                // An empty topic list gives an empty string, the same as null topics.
                feature.setText(builder.toString());
            } else {
                feature.setText("");
            }
        }
    }
}
