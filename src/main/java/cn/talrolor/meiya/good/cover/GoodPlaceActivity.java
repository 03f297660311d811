/*
 * Lets the user edit a purchase place that arrives as the "productPlace" extra and hands it back
 * under the same key with RESULT_OK. The extra is read before setContentView, and initViews
 * prefills the field from it, caps the input with a 20-unit filter and wires the buttons.
 * Confirming with non-empty text sends the text to ForbiddenWordsManager.checkWords. The activity
 * finishes with the text when the check passes or when the request itself fails. A failed check
 * only shows a toast and leaves the screen open for editing.
 */
package cn.talrolor.meiya.good.cover;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.TooMuchTextInputFilter;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.util.SensitiveWordsHelper;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.good.publish.ForbiddenWordsManager;
import cn.talrolor.meiya.good.publish.m.ForbiddenWord;

public class GoodPlaceActivity extends BaseActivity implements View.OnClickListener{

    private Button confirmButton;
    private EditText placeEdit;
    private ImageView backButton;
    private String productPlace;

    private SensitiveWordsHelper sensitiveWordsHelper;
    /**
     * Created in initViews and used only by checkForbiddenWords, so the server check runs only
     * after initViews has run.
     */
    private ForbiddenWordsManager forbiddenWordsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productPlace = getIntent().getStringExtra("productPlace");
        setContentView(R.layout.activity_good_place);
    }

    @Override
    protected void initViews(){
        setTitleText("购买地点");
        confirmButton = (Button)findViewById(R.id.add_good_place);
        placeEdit = (EditText)findViewById(R.id.get_product_place);
        backButton = (ImageView)findViewById(R.id.back);
        confirmButton.setOnClickListener(this);
        sensitiveWordsHelper = SensitiveWordsHelper.getInstance(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // setFilters replaces the field's whole filter array with this single length filter, whose
        // callback toasts once input reaches the limit of 20.
        placeEdit.setFilters(new InputFilter[]{
                new TooMuchTextInputFilter(20){
                    @Override
                    protected void onInputLimitReached() {
                        ToastUtil.showToastNow("文字超出，最多支持20个中文和数字。");
                    }
                }
        });
        if(!TextUtil.isEmptyOrNull(productPlace)){
            placeEdit.setText(productPlace);
            // Moves the cursor to the end of the prefilled text so typing appends to it.
            placeEdit.setSelection(productPlace.length());
        }
        forbiddenWordsManager = new ForbiddenWordsManager();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_good_place:
                // Only non-empty text goes on to the asynchronous server check; empty text shows a
                // toast and the screen stays open.
                if(!TextUtil.isEmptyOrNull(placeEdit.getText().toString())){
                    checkForbiddenWords();
                }else {
                    ToastUtil.showToastNow("请输入地址信息");
                    return;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the default back handling, which finishes without calling
        // setResult, so the caller receives Android's default cancelled result.
        hideSoftKeyboard();
        super.onBackPressed();
    }

    private void checkForbiddenWords(){
        forbiddenWordsManager.checkWords(buildForbiddenWord(), new BaseProcess.ResponseCallBack<ForbiddenWord>() {
            @Override
            public void onResponse(HttpResponse<ForbiddenWord> response) {
                // A true result means the content passed, so the text is returned; on false the
                // user must edit and confirm again.
                if(response.data.result){
                    returnResult();
                }else{
                    ToastUtil.showToastNow("包含违禁信息请修改后提交");
                }
            }

            @Override
            public void onException(HttpException error) {
                // A request failure shows its message but still returns the text, so a network
                // error never blocks saving the place.
                ToastUtil.showToastNow(error.message);
                returnResult();
            }
        });
    }

    private ForbiddenWord buildForbiddenWord(){
        ForbiddenWord forbiddenWord = new ForbiddenWord();
        forbiddenWord.content = placeEdit.getText().toString();
        // The type list sent for a place is the literal "0,5"; the brand screen sends "0,4" for
        // the same kind of check.
        forbiddenWord.types = "0,5";
        return forbiddenWord;
    }

    private void returnResult(){
        Intent result = new Intent();
        result.putExtra("productPlace", placeEdit.getText().toString());
        setResult(RESULT_OK, result);
        // Hides the soft keyboard from the field before finish so it does not stay up over the
        // calling screen.
        ViewUtil.hideSoftInput(placeEdit);
        finish();
    }

}
