/*
 * Shows recharge amounts as selectable price labels and keeps a single one selected. When a new
 * list arrives, the first bind chooses a default item. It picks the first item if the balance
 * already covers productPrice. Otherwise it picks the first item whose price covers the shortfall,
 * or the last item. Taps move the selection, and getSelectedProduct reads it for the pay button.
 * selectedHolder tracks the label that is currently marked, so that a tap can unmark it.
 */
package com.evvarel.beauty.ui.user.balance;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.data.model.RechargeProduct;
import com.evvarel.meiya.R;

import java.util.List;

public class RechargeProductItemAdapter extends RecyclerView.Adapter<RechargeProductItemAdapter.RechargeProductViewHolder> {

    private List<RechargeProduct> products;
    private double productPrice;
    private double balance;
    private RechargeProductViewHolder selectedHolder;
    /**
     * -1 means no selection, and getSelectedProduct then returns null.
     */
    private int selectedPosition = -1;
    /**
     * setProducts sets this again, so the default is worked out once for each new list, on the
     * first bind after it arrives.
     */
    private boolean pendingInitialSelection = true;

    public RechargeProductItemAdapter(double productPrice) {
        this.productPrice = productPrice;
    }

    @Override
    public RechargeProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RechargeProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_product, parent, false));
    }

    @Override
    public void onBindViewHolder(final RechargeProductViewHolder holder, final int position) {
        RechargeProduct rechargeProduct = products.get(position);
        holder.tvRechargePrice.setText(MyApplication.getInstance().getString(R.string.price_rmb, String.valueOf(rechargeProduct.price)));
        holder.tvRechargePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (selectedHolder != null) {
                    selectedHolder.tvRechargePrice.setSelected(false);
                }
                selectedHolder = holder;
                // The position is captured at bind time and is kept until the holder is bound
                // again.
                selectedPosition = position;
                holder.tvRechargePrice.setSelected(true);
            }
        });
        // This runs on whichever bind comes first, so the default is in place before that holder's
        // mark is set below.
        resetSelection();
        // Recycled holders are reset here, so only the holder at selectedPosition shows as
        // selected.
        holder.tvRechargePrice.setSelected(selectedPosition == position);
        if (selectedPosition == position) {
            selectedHolder = holder;
        }
    }

    private void resetSelection() {
        if (pendingInitialSelection) {
            pendingInitialSelection = false;
            // From a plain launch productPrice is 0, so any balance of 0 or more selects the first
            // item.
            if (balance >= productPrice) {
                //余额足够，直接选第一个
                selectedPosition = 0;
            } else {
                // Example: price 100 and balance 30 give a need of 70. With products 50, 100, 200,
                // the last price 200 is above 70, so the loop picks index 1. With products 20, 50,
                // the last price 50 is at most 70, so index 1, the last item, is picked.
                double needRecharge = productPrice - balance;
                if (products.get(products.size() - 1).price <= needRecharge) {
                    //所有产品都小于所需充值金额，直接选最后一个
                    selectedPosition = products.size() - 1;
                } else {
                    //找到第一个不小于所需充值金额的
                    for (int i = 0; i < products.size(); i++) {
                        if (products.get(i).price >= needRecharge) {
                            selectedPosition = i;
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setProducts(List<RechargeProduct> products) {
        this.products = products;
        pendingInitialSelection = true;
        notifyDataSetChanged();
    }

    public RechargeProduct getSelectedProduct() {
        // Covers -1, and also a position left over from a longer list.
        if (selectedPosition < 0 || selectedPosition >= getItemCount()) {
            return null;
        }
        return products.get(selectedPosition);
    }

    public static class RechargeProductViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_recharge_price)
        MyTextView tvRechargePrice;

        public RechargeProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
