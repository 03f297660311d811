/*
 * Fills a collapsible text view with a Good's content and its show-all click handling, keeping
 * expand state in a SparseArray shared with the caller. Only the Good's author can select the
 * text.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.util.SparseArray;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.list.listdetail.CollapsibleTextView;

public class ContentViewHodler {
    SparseArray<Integer> expandStates;

    public ContentViewHodler(View view, SparseArray<Integer> states) {
        ButterKnife.inject(this, view);
        this.expandStates = states;
    }

    @InjectView(R.id.collapsibleTextView)
    CollapsibleTextView collapsibleTextView;

    public final void bindContent(Good good) {
        updateTextSelectable(good);
        // Uses key 0 in the shared state map and passes false as the last flag, unlike the
        // positional variant.
        collapsibleTextView.setTvContent(good.content, expandStates, 0, good.isShowAllContent, false);
        //全文
        collapsibleTextView.setTvShowAllClickListener(new ShowAllClickListener(this, good));
    }

    /**
     * 按位置绑定内容及展开状态
     */
    public final void bindContent(Good good, int position) {
        updateTextSelectable(good);
        // Keyed by the list position, so rows sharing one expandStates map keep separate expanded
        // states.
        collapsibleTextView.setTvContent(good.content, expandStates, position, good.isShowAllContent,
                true);
        //全文
        collapsibleTextView.setTvShowAllClickListener(new ShowAllPositionClickListener(this, good,
                position));
    }

    private void updateTextSelectable(Good good) {
        // Selectable only when user_id is positive and equals the signed-in user's id. A Good with
        // user_id 0 is never selectable, and a null Good yields false.
        boolean isSelectable = good != null && good.user_id > 0 && good.user_id == UserManager.getInstance().getCurrentUserId();
        collapsibleTextView.setTextIsSelectable(isSelectable);
    }
}
