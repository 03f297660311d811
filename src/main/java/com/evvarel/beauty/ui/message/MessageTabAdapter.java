/*
 * Supplies the two message pages to the pager and keeps references to the live fragments, so the
 * activity can ask either one to refresh. getItem creates each fragment at most once per adapter.
 * instantiateItem records whichever fragment is actually attached. refreshNotify and refreshLike
 * call autoRefresh on those references when they are set.
 */
package com.evvarel.beauty.ui.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.evvarel.beauty.ui.Base.LazyLoadFragment;
import com.evvarel.beauty.ui.message.likeAndFavorite.LikeAndFavoriteFragment;
import com.evvarel.beauty.ui.message.notify.NotifyFragment;

public class MessageTabAdapter extends FragmentPagerAdapter {

    public static final int TAB_COUNT = 2;
    public static final int TAB_NOTIFY = 0;         //消息通知
    public static final int TAB_LIKE_FAVORITE = 1;  //赞与收藏

    private NotifyFragment mNotifyFragment;
    private LikeAndFavoriteFragment mLikeAndFavoriteFragment;

    public MessageTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than the two tab constants return null; getCount limits requests to 0
        // and 1.
        LazyLoadFragment fragment = null;
        switch (position) {
            case TAB_NOTIFY:
                if (mNotifyFragment == null) {
                    mNotifyFragment = new NotifyFragment();
                }
                fragment = mNotifyFragment;
                break;
            case TAB_LIKE_FAVORITE:
                if (mLikeAndFavoriteFragment == null) {
                    mLikeAndFavoriteFragment = new LikeAndFavoriteFragment();
                }
                fragment = mLikeAndFavoriteFragment;
                break;

            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter returns a fragment already held by the FragmentManager for this
        // position without calling getItem, for example after the activity is recreated. The
        // fields are therefore updated here to point at that instance.
        Object item = super.instantiateItem(container, position);
        if (item instanceof NotifyFragment) {
            mNotifyFragment = (NotifyFragment) item;
        } else if (item instanceof LikeAndFavoriteFragment) {
            mLikeAndFavoriteFragment = (LikeAndFavoriteFragment) item;
        }
        return item;
    }

    /**
     * 刷新通知tab
     */
    public void refreshNotify() {
        // Does nothing before the notification page has been instantiated; refreshLike below
        // behaves the same for its page.
        if (mNotifyFragment != null)
            mNotifyFragment.autoRefresh();
    }

    /**
     * 刷新赞与收藏tab
     */
    public void refreshLike() {
        if (mLikeAndFavoriteFragment != null)
            mLikeAndFavoriteFragment.autoRefresh();
    }
}
