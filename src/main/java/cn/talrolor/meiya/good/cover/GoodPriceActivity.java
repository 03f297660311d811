/*
 * Lets the user edit a price that arrives as the "price" extra and returns the digits under the
 * same key with RESULT_OK. An input filter drops any inserted text that TextUtil.isDigits rejects.
 * A text watcher cuts the text to 8 characters and shows the hint view only while the field has
 * text. Confirming requires a non-empty field; back finishes without a result.
 */
package cn.talrolor.meiya.good.cover;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.base.SimpleTextWatcher;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;

public class GoodPriceActivity extends BaseActivity {

    private EditText priceEdit;
    private TextView priceHint;
    private String productPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productPrice = getIntent().getStringExtra("price");
        setContentView(R.layout.activity_good_price);
    }

    @Override
    protected void initViews(){
        setTitleText("价格");
        priceEdit = (EditText)findViewById(R.id.get_price);
        priceHint = (TextView)findViewById(R.id.price_hint);
        Button confirmButton = (Button) findViewById(R.id.add_good_place);
        ImageView backButton = (ImageView) findViewById(R.id.back);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes with the price only when the field is not empty; otherwise
                // isPriceEntered has already shown a toast.
                if(isPriceEntered()){
                    Intent result = new Intent();
                    result.putExtra("price", priceEdit.getText().toString());
                    setResult(RESULT_OK, result);
                    ViewUtil.hideSoftInput(priceEdit);
                    GoodPriceActivity.this.finish();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        priceEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A paste can get past the filter when it is all digits, so length is checked
                // after the change: for example, "123456789" becomes "12345678". The setText call
                // fires this watcher again with 8 characters, which ends the cycle.
                if(s.toString().length() > 8){
                    ToastUtil.showToastNow("价格太贵啦，最多支持千万价格。");
                    priceEdit.setText(s.subSequence(0, 8));
                }
                // The hint view is hidden for an empty field and shown as soon as any digit is
                // present.
                if(TextUtils.isEmpty(s)){
                    priceHint.setVisibility(View.GONE);
                }else{
                    priceHint.setVisibility(View.VISIBLE);
                }
            }
        });
        // An InputFilter that returns "" discards the entire inserted chunk, so pasting "12a"
        // inserts nothing, not "12". Returning source keeps the chunk unchanged.
        priceEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //只允许数字输入
                if(!TextUtil.isDigits(source.toString())){
                    ToastUtil.showToastNow("格式错误，仅支持数字");
                    return "";
                }
                return source;
            }
        }});
        // The watcher and the filter are installed before this setText, so a prefilled price also
        // passes through both: a non-digit value is rejected with a toast, and a long one is cut
        // to 8 characters.
        if(!TextUtil.isEmptyOrNull(productPrice)){
            priceEdit.setText(productPrice);
            priceEdit.setSelection(priceEdit.getText().length());
        }
    }

    /**
     * Package-private check used by the confirm button; it shows the toast itself, so callers only
     * act on true.
     */
    boolean isPriceEntered(){
        if(TextUtils.isEmpty(priceEdit.getText().toString())){
            ToastUtil.showToastNow("请输入价格");
            return false;
        }else {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        super.onBackPressed();
    }

}
