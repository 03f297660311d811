/*
 * Shows a list of strings as a single-choice screen and hands the tapped index back to the caller.
 * Callers build the launch intent with createIntent or createIntentFromResources, readExtras
 * unpacks the same four extras, and initData passes them to a SpinnerAdapter on the list view.
 * Tapping a row finishes with RESULT_OK and the row's position under "selected", which
 * getSelectedIndex reads back. The bar's back button finishes with RESULT_CANCELED and no data.
 */
package cn.talrolor.meiya.spinner;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.widget.LinearListView;

import java.util.ArrayList;
import java.util.Arrays;

public class SpinnerActivity extends BaseActivity{
    /**
     * Builds the launch intent. The extra keys "title", "list", "selected" and "introduction" must
     * match the ones read in readExtras.
     */
    public static Intent createIntent(Activity requestActivity, String title, ArrayList<String> list,int selected, String introduction){
        Intent intent=new Intent();
        intent.setClass(requestActivity, SpinnerActivity.class);
        intent.putExtra("title",title);
        intent.putStringArrayListExtra("list",list);
        intent.putExtra("selected",selected);
        intent.putExtra("introduction",introduction);
        return intent;
    }
    /**
     * Resolves the title, the string-array entries and an optional introduction from resources.
     * Passing -1 as introductionId leaves the introduction as "", which initData treats as absent,
     * so it hides the introduction view.
     */
    public static Intent createIntentFromResources(Activity requestActivity, int titleId, int listId,int selected,int introductionId){
        Resources resources=requestActivity.getResources();
        String[] stringEntries=resources.getStringArray(listId);
        String title=requestActivity.getString(titleId);
        String introduction="";
        if(introductionId!=-1){
            introduction=requestActivity.getString(introductionId);
        }
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList, the type that
        // putStringArrayListExtra requires.
        ArrayList<String> list=new ArrayList<>(Arrays.asList(stringEntries));
        return createIntent(requestActivity, title, list,selected,introduction);
    }

    /**
     * Reads the "selected" extra that onItemClick puts into the result intent, or returns
     * resultIfNotFound when the key is missing.
     */
    public static int getSelectedIndex(Intent intent,int resultIfNotFound){
        return intent.getIntExtra("selected",resultIfNotFound);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinner);
    }

    String title;
    ArrayList<String> items;
    int selected;
    String introduction;

    LinearListView listView;
    TextView introductionView;
    SpinnerAdapter adapter;

    /**
     * Missing extras stay null except selected, which defaults to 0. When the caller gave no
     * selection, the first row shows the check mark.
     */
    void readExtras(){
        Intent intent=getIntent();
        title=intent.getStringExtra("title");
        items=intent.getStringArrayListExtra("list");
        selected=intent.getIntExtra("selected",0);
        introduction=intent.getStringExtra("introduction");

        if(items==null){
            //没有数据
            items=new ArrayList<>();
        }
    }

    @Override
    protected void initViews() {
        listView=(LinearListView)findViewById(R.id.spinner_list);
        introductionView=(TextView)findViewById(R.id.spinner_introduction_view);
    }

    @Override
    protected void initData() {
        // readExtras must run before anything below uses title, items or introduction. listView
        // and introductionView are assigned in initViews and must already be set here.
        readExtras();
        setTitleText(title);
        showDivideLineBelowActionBar();

        // Bar 返回按钮的事件
        findViewById(R.id.l_action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回时为 RESULT_CANCELED
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        adapter=new SpinnerAdapter(this);
        adapter.setSelectedPosition(selected);
        adapter.setItems(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // The result carries only the row's index and not its text, so the caller maps the
                // index back to the list it passed in.
                Intent data=new Intent();
                data.putExtra("selected",position);
                setResult(Activity.RESULT_OK,data);
                finish();
            }
        });

        if(TextUtils.isEmpty(introduction)){
            //没有说明文字，隐藏说明文字栏
            introductionView.setVisibility(View.GONE);
        }else{
            introductionView.setText(introduction);
        }
    }
}
