/*
 * Center dialog that shows either a channel purchase or a recharge product and reports which
 * payment option the user taps. The caller sets one of setChannel or setRechargeProduct. bindView
 * wires the clicks, then renders whichever mode is set; if both or neither are set, nothing is
 * rendered. Channel mode compares the current balance with the price to decide the balance
 * button's label and whether tapping it pays or asks to recharge. Taps go to a
 * PayItemClickListener, which may be absent.
 */
package com.evvarel.beauty.common.pay;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.view.dialog.BaseCenterDialog;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.model.RechargeProduct;
import com.evvarel.meiya.R;

public class PayDialog extends BaseCenterDialog{
    ImageView ivPayDialogClose;
    TextView tvPayDialogBalance;
    TextView tvPayDialogProductName;
    TextView tvPayDialogProductPrice;
    TextView tvPayDialogTip;
    TextView tvPayDialogTitle;
    TextView tvPayDialogWx;
    TextView tvPayDialogZfb;

    private RechargeProduct mRechargeProduct;
    private Channel mChannel;
    private double mCurrentBalance;
    /**
     * True once bindView has bound the views. Before that, setChannel only stores its values
     * because the text views are still null.
     */
    private boolean isCreate = false;
    private PayItemClickListener mItemClickListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_pay;
    }

    @Override
    protected void bindView(View view) {
        tvPayDialogTitle = ((TextView) view.findViewById(R.id.tv_payDialog_title));
        ivPayDialogClose = ((ImageView) view.findViewById(R.id.iv_payDialog_close));
        tvPayDialogProductName = ((TextView) view.findViewById(R.id.tv_payDialog_productName));
        tvPayDialogProductPrice = ((TextView) view.findViewById(R.id.tv_payDialog_productPrice));
        tvPayDialogTip = ((TextView) view.findViewById(R.id.tv_payDialog_tip));
        tvPayDialogBalance = ((TextView) view.findViewById(R.id.tv_payDialog_balance));
        tvPayDialogWx = ((TextView) view.findViewById(R.id.tv_payDialog_wx));
        tvPayDialogZfb = ((TextView) view.findViewById(R.id.tv_payDialog_zfb));
        ivPayDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PayDialog.this.dismiss();
            }
        });
        tvPayDialogBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mItemClickListener != null){
                    // Reports true only in channel mode with enough balance. The short-circuit
                    // order keeps isBalanceEnough, which reads mChannel, from running in recharge
                    // mode. For example, balance 5.0 and price 8.0 gives false.
                    mItemClickListener.onBalanceClick(isChannel() && isBalanceEnough());
                }
                // The dialog stays open when a channel cannot be paid from the balance, leaving
                // the recharge step to the listener; otherwise it closes.
                if (!isChannel() || isBalanceEnough()) {
                    PayDialog.this.dismiss();
                }
            }
        });
        tvPayDialogWx.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mItemClickListener != null){
                    mItemClickListener.onWechatClick();
                }
                PayDialog.this.dismiss();
            }
        });
        tvPayDialogZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mItemClickListener != null){
                    mItemClickListener.onAlipayClick();
                }
                PayDialog.this.dismiss();
            }
        });

        // Set before rendering so later setChannel calls redraw directly.
        isCreate = true;
        if (isRechargeProduct()){
            showRechargeProduct(mRechargeProduct);
        } else if (isChannel()){
            showChannel(mChannel, mCurrentBalance);
        }
    }

    private boolean isChannel() {
        // Mutually exclusive with isRechargeProduct; when both objects are set, neither mode
        // applies.
        return mChannel != null && mRechargeProduct == null;
    }

    private boolean isRechargeProduct() {
        return mRechargeProduct != null && mChannel == null;
    }

    private boolean isBalanceEnough() {
        // Requires mChannel to be non-null, which callers ensure by checking isChannel first.
        return mCurrentBalance >= mChannel.price;
    }

    /**
     * A null channel is ignored and leaves the earlier values in place.
     */
    public void setChannel(Channel channel, double currentBalance){
        if (channel != null){
            mChannel = channel;
            mCurrentBalance = currentBalance;
            if (isCreate)showChannel(mChannel, mCurrentBalance);
        }
    }

    private void showChannel(Channel channel, double currentBalance) {
        tvPayDialogTitle.setText(getString(R.string.buy));
        tvPayDialogProductName.setText(getString(R.string.pay_product_name,channel.title));
        tvPayDialogProductPrice.setText(getString(R.string.price_rmb,String.valueOf(channel.price)));
        tvPayDialogTip.setText(getString(R.string.current_balance,String.valueOf(currentBalance)));
        // A balance below the price turns the tip pink and relabels the balance button as a
        // recharge action; a balance equal to the price counts as enough.
        if (currentBalance < channel.price){
            tvPayDialogTip.setTextColor(getResources().getColor(R.color.colorPink));
            tvPayDialogBalance.setText(getString(R.string.recharge_balance));
        } else {
            tvPayDialogTip.setTextColor(getResources().getColor(R.color.colorGray));
            tvPayDialogBalance.setText(getString(R.string.pay_by_balance));
        }

        // A free channel keeps only the balance button, relabelled as a confirm, and hides the
        // other two payment options.
        if (channel.isFree()) {
            tvPayDialogBalance.setText(getString(R.string.buy_confirm));
            tvPayDialogWx.setVisibility(View.GONE);
            tvPayDialogZfb.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the product and never redraws, unlike setChannel, so it must be called before
     * the views are bound for the product to appear.
     */
    public void setRechargeProduct(RechargeProduct rechargeProduct){
        if (rechargeProduct != null ){
            mRechargeProduct = rechargeProduct;
        }
    }

    private void showRechargeProduct(RechargeProduct rechargeProduct) {
        tvPayDialogTitle.setText(getString(R.string.recharge));
        tvPayDialogProductName.setVisibility(View.GONE);
        tvPayDialogProductPrice.setText(getString(R.string.price_rmb,String.valueOf(rechargeProduct.price)));
        tvPayDialogProductPrice.setGravity(Gravity.CENTER);
        tvPayDialogTip.setText(getString(R.string.pay_tip));
        tvPayDialogTip.setGravity(Gravity.CENTER);
        // Recharge mode leaves only the two external payment buttons.
        tvPayDialogBalance.setVisibility(View.GONE);
    }

    public void setOnItemClickListener(PayItemClickListener itemClickListener){
        mItemClickListener = itemClickListener;
    }

    public interface PayItemClickListener{
        void onWechatClick();
        void onBalanceClick(boolean payByBalance);
        void onAlipayClick();
    }
}
