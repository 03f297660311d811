/*
 * Supplies one GuideViewFragment per entry of GUIDE_IMG, paired by index with GUIDE_IMG_BOTTOM.
 * The entry at the last index is built as the last page. Both arrays start empty, so the count is
 * 0 until they hold ids, and onDestory() returns the count to 0.
 */
package com.evvarel.meiya.ui.welcome;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class GuideViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Parallel to GUIDE_IMG_BOTTOM, which must be at least as long or getItem throws.
     */
    private int[] GUIDE_IMG = new int[]{};
    private int [] GUIDE_IMG_BOTTOM = new int[]{};

    private   GuideViewFragment.OnButtonClickListener mClickListener;

    public GuideViewPagerAdapter(FragmentManager fm, GuideViewFragment.OnButtonClickListener _clickListener) {
        super(fm);
        mClickListener = _clickListener;
    }

    @Override
    public Fragment getItem(int position) {
        GuideViewFragment fragment = new GuideViewFragment();
       // Example: with three images, position 2 equals length - 1 and gets the button page.
       // newInstance is static, so the fragment made above is not the one returned.
       return   fragment.newInstance(GUIDE_IMG[position], GUIDE_IMG_BOTTOM[position], this.mClickListener, position == (GUIDE_IMG.length - 1));
    }


    @Override
    public int getCount() {
        // Returns 0 once onDestory() has nulled the array.
        return GUIDE_IMG != null ? GUIDE_IMG.length : 0;
    }

    public void onDestory() {
        if (GUIDE_IMG != null) {
            GUIDE_IMG = null;
        }
        if (GUIDE_IMG_BOTTOM != null) {
            GUIDE_IMG_BOTTOM = null;
        }
    }
}
