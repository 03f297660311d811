/*
 * Presents a feed list with one row of three recommended users mixed in, working out each position
 * on request instead of storing a merged list. get and size read only mFeeds and mUsers, so the
 * ArrayList contents this class inherits play no part in them, and callers swap the two sources
 * through the setters. With fewer than three users there is no talent row; with twelve or more
 * feeds the row sits at position 10, otherwise it is the last row.
 */
package cn.talrolor.meiya.main.home;

import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.common.m.User;

import java.util.ArrayList;

public class HomeList extends ArrayList<Object> {

    public static final int TALENT_INSERT_POSITION = 10;
    ArrayList<Feed> mFeeds = new ArrayList<>();
    ArrayList<User> mUsers = new ArrayList<>();

    /**
     * A null argument is ignored, so the previous list stays in place; the same holds for
     * setRecommendUsers.
     */
    public void setFeeds(ArrayList<Feed> feeds) {
        if (feeds != null) {
            this.mFeeds = feeds;
        }
    }

    public void setRecommendUsers(ArrayList<User> recommendUsers) {
        if (recommendUsers != null) {
            this.mUsers = recommendUsers;
        }
    }

    @Override
    public Object get(int index) {
        if (isNoTalents()) {//不够达人推荐的数量（三个）
            return mFeeds.get(index);
        } else if (isFeedEnough()) {//够达人推荐+feed数量 大于等于12
            // Example with 12 feeds and 3 users: size is 13, index 10 gives the talent row, index
            // 11 gives feed 10 and index 12 gives feed 11.
            if (index == TALENT_INSERT_POSITION) {
                return createTalents();
            } else if (index < TALENT_INSERT_POSITION) {
                return mFeeds.get(index);
            } else {
                return mFeeds.get(index - 1);
            }
        } else {
            // Example with 5 feeds and 3 users: size is 6, and index 5 gives the talent row.
            if (index == size() - 1)//不够一页的
                return createTalents();
            else {
                return mFeeds.get(index);
            }
        }
    }

    /**
     * Builds a new list of the first three users on each call; get reaches it only once
     * isNoTalents has ruled out fewer than three.
     */
    private Object createTalents() {
        ArrayList<User> talentUsers = new ArrayList<>();
        talentUsers.add(mUsers.get(0));
        talentUsers.add(mUsers.get(1));
        talentUsers.add(mUsers.get(2));
        return talentUsers;
    }

    @Override
    public int size() {
        if (isNoTalents()) {//不够达人推荐的数量（三个）
            return mFeeds.size();
        }
        return mFeeds.size() + 1;
    }

    boolean isNoTalents() {
        return mUsers.size() < 3;
    }

    boolean isFeedEnough() {
        return mFeeds.size() > 11;
    }
}
