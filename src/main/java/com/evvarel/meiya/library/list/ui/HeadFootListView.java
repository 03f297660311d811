/*
 * Lets a layout declare a list's header and footer as child views. addView sends a child with id
 * head to addHeaderView and one with id foot to addFooterView, and keeps references for getHead
 * and getFoot. removeFooterView only goes ahead when the adapter is a HeaderViewListAdapter.
 */
package com.evvarel.meiya.library.list.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.evvarel.meiya.library.list.R;

/**
 * todo 存在一个问题，无法重复调用addHead和addFoot，而之前的却不会删除
 */
public class HeadFootListView extends ObservableListView {
    public static final String TAG = "HeadFootView";
    private View mHead;
    private View mFoot;

    public HeadFootListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // headview和footview必须有id
        Log.d(TAG, "addView");
        // Children with any other id are neither added nor stored, because this override never
        // calls super.addView.
        if (child.getId() == R.id.head) {
            mHead = child;
            mHead.setLayoutParams(params);
            addHeaderView(mHead);
        }
        if (child.getId() == R.id.foot) {
            mFoot = child;
            mFoot.setLayoutParams(params);
            addFooterView(mFoot);
        }
    }

    public View getHead() {
        return mHead;
    }

    public View getFoot() {
        return mFoot;
    }

    @Override
    public boolean removeFooterView(View v) {
        // With any other adapter, or with none, the method returns false without calling the
        // ListView method.
        if (this.getAdapter() != null && this.getAdapter() instanceof HeaderViewListAdapter) {
            return super.removeFooterView(v);
        } else {
            return false;
        }
    }

}
