/*
 * Holds the three user views and the "more" text of a talent row, and fills the user views from a
 * list of recommended users; the adapter builds one per inflated row and reuses it through the
 * view tag.
 */
package cn.talrolor.meiya.main.home;

import android.view.View;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.widget.OnFollowButtonClickExtListener;
import cn.talrolor.meiya.aa.widget.UserItemView;
import cn.talrolor.meiya.common.m.User;

import java.util.ArrayList;

/**
 * 推荐达人
 */
public class RecommendUserViewHolder {
    UserItemView firstUser;
    UserItemView secondUser;
    UserItemView thirdUser;
    TextView talentsMore;


    public RecommendUserViewHolder(View view) {
        firstUser = (UserItemView) view.findViewById(R.id.talent_item_first_user);
        secondUser = (UserItemView) view.findViewById(R.id.talent_item_second_user);
        thirdUser = (UserItemView) view.findViewById(R.id.talent_item_third_user);
        talentsMore = (TextView) view.findViewById(R.id.tv_more_hot_talent);
    }


    public void bindUsers(ArrayList<User> talentUsers, OnFollowButtonClickExtListener listener) {
        // Only a list of exactly three users is bound; a null or differently sized list leaves the
        // views showing what they held before.
        if (talentUsers != null && talentUsers.size() == 3) {
            firstUser.bindUser(talentUsers.get(0), listener);
            secondUser.bindUser(talentUsers.get(1), listener);
            thirdUser.bindUser(talentUsers.get(2), listener);
        }
    }
}
