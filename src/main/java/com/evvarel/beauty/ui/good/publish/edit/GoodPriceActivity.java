/*
 * Lets the user type a numeric price and choose or type a currency, then returns both to the
 * caller as result extras. init reads any earlier price and currency from the launching Intent and
 * fills the fields. It also wires the behaviour: a digits-only filter and an 8-character cap on
 * the price, a length filter on the currency, and a currency list that is visible only while the
 * currency field has focus. Tapping a list row and pressing the toolbar confirm both end in
 * savePriceAndBack, which sets RESULT_OK and finishes.
 */
package com.evvarel.beauty.ui.good.publish.edit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.utils.KeyboardUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.common.util.StringUtils;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.commons.ByteLengthFilter;
import com.evvarel.commons.ui.TextWatcherAdapter;
import com.evvarel.meiya.R;

public class GoodPriceActivity extends BaseBugTagActivity {
    /**
     * These keys are used both to receive the starting values and to return the edited ones, and
     * GoodTagEditActivity reads its result with these same constants.
     */
    public static final String EXTRA_PRICE = "price";
    public static final String EXTRA_CURRENCY = "currency";
    @BindView(R.id.myToolBar_good_price)
    MyToolBar myToolBarGoodPrice;

    @BindView(R.id.editPrice)
    EditText editPrice;
    @BindView(R.id.edCurrency)
    EditText edCurrency;
    @BindView(R.id.rvCurrency)
    RecyclerView rvCurrency;

    /**
     * Currency names from the R.array.currency resource. getItemCount and bindHolder index into
     * this array, so it must be loaded before the adapter is attached in init.
     */
    private String[] mCurrency;
    /**
     * Starting values from the Intent, which are null when the caller did not supply them.
     */
    private String mPrice;
    private String mStrCurrency;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_product_price;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mPrice = getIntent().getStringExtra(EXTRA_PRICE);
        mStrCurrency = getIntent().getStringExtra(EXTRA_CURRENCY);
        mCurrency = getResources().getStringArray(R.array.currency);

        rvCurrency.setAdapter(new CurrencyAdapter());

        myToolBarGoodPrice.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onClickConfirm(View view) {
                savePriceAndBack();
            }

            @Override
            protected void onClickBack(View view) {
                GoodPriceActivity.this.onBackPressed();
            }
        });

        editPrice.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Caps the price at 8 characters. For example, a paste that makes it 9 digits
                // shows a toast, keeps the first 8 and moves the cursor to the end. The setText
                // call re-enters this watcher, but the text is then 8 long, so the branch does not
                // fire again.
                if (s.toString().length() > 8) {
                    ToastUtils.showToast("\u4ef7\u683c\u592a\u8d35\u5566\uff0c\u6700\u591a\u652f\u6301\u5343\u4e07\u4ef7\u683c\u3002");
                    editPrice.setText(s.subSequence(0, 8));
                    editPrice.setSelection(editPrice.getText().length());
                }
            }
        });

        editPrice.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // An inserted chunk that StringUtils.isDigitsOnly rejects is replaced by
                        // an empty string, so none of it is inserted. A paste of "12a" adds
                        // nothing, not "12". Returning the source unchanged keeps the edit.
                        if (!StringUtils.isDigitsOnly(source.toString())) {
                            ToastUtils.showToast("\u683c\u5f0f\u9519\u8bef\uff0c\u4ec5\u652f\u6301\u6570\u5b57");
                            source = "";
                        }
                        return source;
                    }
                }
        });

        // Prefills the price only when it is non-empty and puts the cursor after it, so typing
        // appends.
        if (!TextUtils.isEmpty(mPrice)) {
            editPrice.setText(mPrice);
            editPrice.setSelection(editPrice.getText().length());
        }

        if (!TextUtils.isEmpty(mStrCurrency)) edCurrency.setText(mStrCurrency);

        // The list shows only while the currency field is focused. INVISIBLE keeps the list's
        // layout space when it is hidden.
        edCurrency.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    rvCurrency.setVisibility(View.VISIBLE);
                else
                    rvCurrency.setVisibility(View.INVISIBLE);
            }
        });

        // Limits the currency text with ByteLengthFilter at 20, and onTruncated shows a toast when
        // input is cut.
        edCurrency.setFilters(new InputFilter[]{
                new ByteLengthFilter(20) {
                    @Override
                    protected void onTruncated() {
                        ToastUtils.showToast("\u4e0d\u80fd\u8d85\u8fc710\u4e2a\u5b57");
                    }
                }
        });

        // Any scroll state change in the list, including the start of a drag, hides the soft
        // keyboard.
        rvCurrency.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                KeyboardUtils.hideKeyboard(editPrice);
            }
        });
        // Focus goes to the price last, so the screen opens on price entry.
        editPrice.requestFocus();
    }


    /**
     * Hides the keyboard, then lets the default handling finish without setting a result.
     * GoodTagEditActivity therefore ignores the return.
     */
    @Override
    public void onBackPressed() {
        hideKeyboard();
        super.onBackPressed();
    }

    /**
     * Returns the price text as typed, which may be empty. The currency is empty when the price is
     * empty; otherwise it is the currency field's text, or a fixed default string when that field
     * is blank. For example, "120" with a blank currency returns "120" and the default, while an
     * empty price with a filled currency returns both empty.
     */
    private void savePriceAndBack() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PRICE, editPrice.getText().toString());
        String strCurrency = TextUtils.isEmpty(editPrice.getText().toString()) ?
                "" : TextUtils.isEmpty(edCurrency.getText().toString()) ? "\u4eba\u6c11\u5e01" : edCurrency.getText().toString();
        intent.putExtra(EXTRA_CURRENCY, strCurrency);

        setResult(RESULT_OK, intent);
        KeyboardUtils.hideKeyboard(editPrice);
        finish();
    }

    /**
     * Shows a toast and returns false when the price text is empty, and returns true otherwise.
     */
    boolean checkPrice(){
        if (TextUtils.isEmpty(editPrice.getText().toString())){
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u4ef7\u683c");
            return false;
        }else {
            return true;
        }
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboardForActivity(this);
    }

    /************************************
     * *       货币单位     Adpter   ******
     ***********************************/
    class CurrencyAdapter extends RecyclerView.Adapter {


        /**
         * One row per entry of mCurrency.
         */
        @Override
        public int getItemCount() {
            return mCurrency.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return createHolder(parent, viewType);
        }

        /**
         * The cast holds because onCreateViewHolder always returns a CurrencyViewHolder from
         * createHolder.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            bindHolder((CurrencyViewHolder) holder, position);
        }

        public CurrencyViewHolder createHolder(ViewGroup parent, int viewType) {
            return new CurrencyViewHolder(LayoutInflater.from(GoodPriceActivity.this)
                    .inflate(R.layout.item_string_recycleview, parent, false));
        }

        /**
         * A row click copies its currency into edCurrency. If there is no price yet, focus moves
         * to the price field, which hides the list through the focus listener. Otherwise the price
         * and this currency are returned at once.
         */
        public void bindHolder(final CurrencyViewHolder holder, final int position) {

            holder.contentName.setText(mCurrency[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the analytics agent before handling it.
                    VdsAgent.onClick(this, v);
                    edCurrency.setText(mCurrency[position]);
                    if (TextUtils.isEmpty(editPrice.getText().toString())) {
                        editPrice.requestFocus();
                    } else {
                        savePriceAndBack();
                    }
                }
            });
        }

        /**
         * Keeps the row's text view so that binding does not look it up again.
         */
        class CurrencyViewHolder extends RecyclerView.ViewHolder {
            TextView contentName;

            public CurrencyViewHolder(View itemView) {
                super(itemView);
                contentName = (TextView) itemView.findViewById(R.id.tvContentName);

            }
        }
    }

}
