/*
 * Renders one recharge record as a row. initView caches the three text views of the inflated
 * layout, and bindData fills them with the payment type label, the formatted creation time and the
 * amount.
 */
package com.evvarel.beauty.ui.user.recharge;

import android.view.View;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.common.util.TimeUtils;
import com.evvarel.beauty.data.model.Recharge;
import com.evvarel.meiya.R;

public class RechargeItemHolder implements ItemViewDelegate<Recharge> {

    /**
     * Set by initView and dereferenced by bindData, so initView must run first for each holder.
     */
    MyTextView tipView, timeView, priceView;

    @Override
    public int getLayoutId() {
        return R.layout.item_recharge;
    }

    @Override
    public void initView(View view) {
        tipView = (MyTextView) view.findViewById(R.id.tv_recharge_tip);
        timeView = (MyTextView) view.findViewById(R.id.tv_recharge_time);
        priceView = (MyTextView) view.findViewById(R.id.tv_recharge_price);
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void bindData(Recharge recharge, int p) {

        tipView.setText(getPayTypeText(recharge.payType));
        timeView.setText(TimeUtils.formatDateTimeSeconds(recharge.createdTime));
        // Built by string concatenation, so the amount appears in its own default text form after
        // a plus sign.
        priceView.setText("+" + recharge.amount);
    }

    private String getPayTypeText(int payType) {
        // payType 2 and payType 3 each map to their own string resource; any other value,
        // including 0, falls back to the generic recharge label.
        if (payType == 2)
            return MyApplication.getInstance().getString(R.string.pay_by_wx);
        else if (payType == 3)
            return MyApplication.getInstance().getString(R.string.pay_by_zfb);
        else
            return MyApplication.getInstance().getString(R.string.recharge);
    }
}
