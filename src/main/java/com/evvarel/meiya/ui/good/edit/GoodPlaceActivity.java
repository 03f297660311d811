/*
 * Lets the user type a purchase place for a good, starting from any value passed in the launch
 * intent, and hands the typed text back to the caller. On creation it reads the EXTRA_PLACE extra,
 * sets the layout and asks the REST API service for good locations, with the response going to a
 * callback that holds this activity. The place field is limited by PlaceLengthFilter, and the
 * title bar clicks go to a listener that also holds this activity. checkForbiddenWords runs an
 * asynchronous word check that continues on the UI thread. backWithResult returns the text under
 * EXTRA_PLACE with RESULT_OK.
 */
package com.evvarel.meiya.ui.good.edit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.model.CustomTopic;
import com.evvarel.meiya.ui.base.BaseActivity;
import com.evvarel.meiya.ui.good.publish.ForbiddenWordsManager;
import com.evvarel.baselibrary.utils.KeyboardUtils;
import com.evvarel.meiya.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodPlaceActivity extends BaseActivity {

    /**
     * The same key is used to read the initial place from the launch intent and to write the
     * result, so the caller reads back under the key it sent.
     */
    public static final String EXTRA_PLACE = "productPlace";

    EditText editPlace;
    RecyclerView rvPlace;

    /**
     * Backing list for GoodPlaceAdapter, which reads its size and each topicName directly, so
     * changes belong on the UI thread followed by an adapter notify.
     */
    List<CustomTopic> mCustomTopics = new ArrayList<>();

    private String mPlace;

    private ForbiddenWordsManager mForbiddenWordsManager;

    @Override
    public void onBaseCreate(Bundle bundle) {
        super.onBaseCreate(bundle);
        // Null when the caller sent no place, in which case initView leaves the field empty.
        mPlace = this.getIntent().getStringExtra(EXTRA_PLACE);
        setContentView(R.layout.activity_meiya_product_place);
        getPlaceData();
    }

    private void getPlaceData() {
        RestClient.getInstance().getApiService().getGoodLocation().enqueue(new GoodLocationCallback(this));
    }


    @Override
    protected void initView() {
        getBaseTitleBar().setTitleText("购买地点");
        getBaseTitleBar().setRightText("完成");
        getBaseTitleBar().setOnClickTitleBarListener(new PlaceTitleBarListener(this));
        setPageName("发布妆品-购买地点");
        editPlace = (EditText) findViewById(R.id.editPlace);
        rvPlace = (RecyclerView) findViewById(R.id.rvPlace);
        // setFilters replaces any filters from the layout, so PlaceLengthFilter alone limits what
        // can be typed.
        editPlace.setFilters(new InputFilter[]{new PlaceLengthFilter(this)});
        if (!StringUtils.isEmpty(mPlace)) {
            editPlace.setText(mPlace);
            // Puts the cursor after the prefilled text, e.g. after the fourth character for a
            // four-character place.
            editPlace.setSelection(mPlace.length());
        }
        mForbiddenWordsManager = new ForbiddenWordsManager();
        // Any change of scroll state, including the start of a drag, closes the soft keyboard
        // opened for editPlace.
        rvPlace.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                KeyboardUtils.hideKeyboard(editPlace);
            }
        });

    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        super.onBackPressed();
    }

    final void checkForbiddenWords() {
        showProgressDialog("请稍候...");
        // The typed text is sent with the int array {0, 5} as given. Bolts runs
        // ForbiddenWordsCallback on the UI thread executor, so that callback may touch views and
        // the progress dialog shown above.
        mForbiddenWordsManager.checkForbiddenWords(new int[]{0, 5}, editPlace.getText().toString())
                .continueWith(new ForbiddenWordsCallback(this), bolts.Task.UI_THREAD_EXECUTOR);
    }

    final void backWithResult() {
        Intent i = new Intent();
        // The text is returned as typed, so an empty field returns an empty string rather than
        // null.
        i.putExtra(EXTRA_PLACE, editPlace.getText().toString());
        this.setResult(RESULT_OK, i);
        // Hides the keyboard before finishing so it does not stay open over the calling screen.
        KeyboardUtils.hideKeyboard(editPlace);
        finish();
    }

    /**
     * Adapter for the place list: item count and labels come from the activity's mCustomTopics.
     */
    class GoodPlaceAdapter extends RecyclerView.Adapter<GoodPlaceAdapter.MyHolder> {

        final GoodPlaceActivity activity;

        GoodPlaceAdapter(GoodPlaceActivity activity) {
            this.activity = activity;
        }

        @Override
        public GoodPlaceAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(this, LayoutInflater.from(activity).inflate(R.layout.item_string_recycleview, parent, false));
        }

        @Override
        public void onBindViewHolder(GoodPlaceAdapter.MyHolder holder, int position) {
            holder.tvContentName.setText(activity.mCustomTopics.get(position).topicName);
            // A new listener is built on each bind, so a recycled row always carries the position
            // it was last bound to.
            holder.itemView.setOnClickListener(new PlaceItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return activity.mCustomTopics.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            final GoodPlaceAdapter adapter;
            TextView tvContentName;

            public MyHolder(GoodPlaceAdapter adapter, View itemView) {
                super(itemView);
                this.adapter = adapter;
                tvContentName = (TextView) itemView.findViewById(R.id.tvContentName);
            }
        }
    }


}
