/*
 * Lets the user enter a price and a currency and hands both back to the caller. Initial values
 * come from EXTRA_PRICE and EXTRA_CURRENCY in the launch intent. The currency choices come from a
 * string array resource and are listed by CurrencyAdapter, whose item click listeners get the
 * adapter and a position. The price field has a text watcher and an input filter, and the currency
 * field has a focus listener and a filter, each built with this activity. savePriceAndBack returns
 * both values with RESULT_OK, and checkPrice rejects an empty price with a toast.
 */
package com.evvarel.meiya.ui.good.edit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.base.BaseActivity;
import com.evvarel.baselibrary.utils.KeyboardUtils;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.utils.ToastUtils;

public class GoodPriceActivity extends BaseActivity {

    public static final String EXTRA_PRICE = "price";
    public static final String EXTRA_CURRENCY = "currency";

    EditText editPrice;
    EditText edCurrency;
    RecyclerView rvCurrency;

    /**
     * Currency names from the resource array; CurrencyAdapter uses the length as its item count
     * and each entry as a row label.
     */
    String[] mCurrency;

    private String mPrice;
    private String mStrCurrency;

    @Override
    public void onBaseCreate(Bundle bundle) {
        super.onBaseCreate(bundle);
        mPrice = this.getIntent().getStringExtra(EXTRA_PRICE);
        mStrCurrency = this.getIntent().getStringExtra(EXTRA_CURRENCY);
        setContentView(R.layout.activity_meiya_product_price);
        // Loaded before the adapter is attached, because getItemCount reads mCurrency.length and
        // would throw on null.
        mCurrency = this.getResources().getStringArray(R.array.currency);
        rvCurrency.setAdapter(new CurrencyAdapter(this));
    }

    @Override
    protected void initView() {
        getBaseTitleBar().setTitleText("价格");
        getBaseTitleBar().setRightText("完成");
        getBaseTitleBar().setOnClickTitleBarListener(new PriceTitleBarListener(this));
        setPageName("发布妆品-价格");
        editPrice = (EditText) findViewById(R.id.editPrice);
        edCurrency = (EditText) findViewById(R.id.edCurrency);
        rvCurrency = (RecyclerView) findViewById(R.id.rvCurrency);
        editPrice.addTextChangedListener(new PriceTextWatcher(this));
        // setFilters replaces the layout's filters, so PriceInputFilter alone decides what the
        // price field accepts.
        editPrice.setFilters(new InputFilter[]{new PriceInputFilter(this)});
        if (!StringUtils.isEmpty(mPrice)) {
            editPrice.setText(mPrice);
            // Uses the field's own text length, since setText passes through the filter above and
            // the shown text can be shorter than mPrice.
            editPrice.setSelection(editPrice.getText().length());
        }

        if (!StringUtils.isEmpty(mStrCurrency)) {
            edCurrency.setText(mStrCurrency);
        }
        edCurrency.setOnFocusChangeListener(new CurrencyFocusListener(this));
        edCurrency.setFilters(new InputFilter[]{new CurrencyInputFilter(this)});
        rvCurrency.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                KeyboardUtils.hideKeyboard(editPrice);
            }
        });
        // Focuses the price field at start, so typing goes to the price before the currency.
        editPrice.requestFocus();
    }

    final void savePriceAndBack() {
        Intent i = new Intent();
        i.putExtra(EXTRA_PRICE, editPrice.getText().toString());
        // An empty price gives an empty currency. Otherwise the typed currency is returned, or 人民币
        // when the currency field is empty. For example, price "99" with no currency returns "99"
        // and "人民币", and an empty price returns "" for both.
        i.putExtra(EXTRA_CURRENCY, TextUtils.isEmpty(editPrice.getText().toString())
                ? ""
                : (TextUtils.isEmpty(edCurrency.getText().toString()) ? "人民币" : edCurrency.getText().toString()));
        this.setResult(RESULT_OK, i);
        KeyboardUtils.hideKeyboard(editPrice);
        finish();
    }

    /**
     * The text is not trimmed, so only a truly empty field fails, with a short toast and false.
     */
    boolean checkPrice() {
        if (TextUtils.isEmpty(editPrice.getText().toString())) {
            ToastUtils.showShort("请输入价格");
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        super.onBackPressed();
    }

    class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.MyHolder> {

        final GoodPriceActivity activity;

        CurrencyAdapter(GoodPriceActivity activity) {
            this.activity = activity;
        }

        @Override
        public CurrencyAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(this, LayoutInflater.from(activity).inflate(R.layout.item_string_recycleview, parent, false));
        }

        @Override
        public void onBindViewHolder(CurrencyAdapter.MyHolder holder, int position) {
            // The position indexes straight into mCurrency, which stays the same after
            // onBaseCreate, so positions and labels stay in step.
            holder.tvContentName.setText(activity.mCurrency[position]);
            holder.itemView.setOnClickListener(new CurrencyItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return activity.mCurrency.length;
        }

        class MyHolder extends RecyclerView.ViewHolder {
            final CurrencyAdapter adapter;
            TextView tvContentName;

            public MyHolder(CurrencyAdapter adapter, View itemView) {
                super(itemView);
                this.adapter = adapter;
                tvContentName = (TextView) itemView.findViewById(R.id.tvContentName);
            }
        }
    }
}
