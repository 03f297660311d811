/*
 * Lets the user type or pick a product place. The text box starts with any place passed in under
 * EXTRA_PLACE and is limited by a CallbackLengthFilter of 20. Location topics fetched from the API
 * fill a list, and tapping a row copies its name into the box and returns at once. The toolbar's
 * right button returns the typed text, running a forbidden-word check first when the text is
 * non-empty. Every exit with a result goes through backWithResult, and all requests share one
 * CompositeSubscription that is cleared in onDestroy.
 */
package com.evvarel.beauty.ui.good.publish.edit;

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

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.utils.KeyboardUtils;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.common.util.CallbackLengthFilter;
import com.evvarel.beauty.data.ForbiddenWordChecker;
import com.evvarel.beauty.data.model.CustomTopic;
import com.evvarel.beauty.data.model.ForbiddenWord;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.meiya.R;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class GoodPlaceActivity extends BaseBugTagActivity {

    /**
     * Starts empty and is replaced by the loaded list; PlaceAdapter reads it by position.
     */
    private List<CustomTopic> mCustomTopics = new ArrayList<>();
    private String mPlace;
    private CompositeSubscription mSubscription;

    /**
     * One key serves both the incoming place and the returned one.
     */
    public static final String EXTRA_PLACE = "productPlace";

    @BindView(R.id.myToolBar_good_place)
    MyToolBar myToolBarGoodPlace;
    @BindView(R.id.editPlace)
    EditText editPlace;
    @BindView(R.id.rvPlace)
    RecyclerView rvPlace;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_product_place;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mPlace = getIntent().getStringExtra(EXTRA_PLACE);

        // Must exist before getPlaceData or checkForbiddenWords add requests to it.
        mSubscription = new CompositeSubscription();

        myToolBarGoodPlace.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onBackClick(View v) {
                onBackPressed();
            }

            @Override
            protected void onRightClick(View v) {
                // Empty text skips the check, so an empty place is still returned with RESULT_OK.
                if (!TextUtils.isEmpty(editPlace.getText().toString())) {
                    checkForbiddenWords();
                } else {
                    backWithResult();
                }


            }
        });

        // The filter's onEmptyResult hook shows the over-limit toast.
        editPlace.setFilters(new InputFilter[]{new CallbackLengthFilter(20) {
            @Override
            protected void onEmptyResult() {
                ToastUtils.showToast("文字超出，最多支持20个中文和数字。");
            }
        }});

        if (!TextUtils.isEmpty(mPlace)) {
            editPlace.setText(mPlace);
            // Puts the cursor at the end of the preset text.
            editPlace.setSelection(mPlace.length());
        }

        rvPlace.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change in scroll state hides the keyboard while the list is browsed.
                KeyboardUtils.hideKeyboard(editPlace);
            }
        });

        getPlaceData();
    }

    private void getPlaceData() {
        mSubscription.add(ApiClient.getInstance().getApi()
                .getLocationTopics()
                .compose(ResponseTransformers.<List<CustomTopic>>unwrapBody())
                .compose(RxUtils.<List<CustomTopic>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<List<CustomTopic>>() {
                    @Override
                    public void onSuccess(List<CustomTopic> customTopics) {
                        // The adapter is set only after data arrives. On an API error the list
                        // stays without an adapter, but typing still works.
                        mCustomTopics = customTopics;
                        rvPlace.setAdapter(new PlaceAdapter());
                    }

                    @Override
                    public void onApiError(ApiException e) {
                    }
                })
        );
    }

    private void checkForbiddenWords() {
        showProgressDialog("请稍候...");
        // Checks the current text of the box. Only a success returns a result; an API error shows
        // a toast and leaves the screen open.
        mSubscription.add(new ForbiddenWordChecker()
                .checkTextFlat(editPlace.getText().toString())
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<ForbiddenWord>() {

                    @Override
                    public void onSuccess(ForbiddenWord forbiddenWord) {
                        hideProgressDialog();
                        backWithResult();

                    }

                    @Override
                    public void onApiError(ApiException e) {
                        hideProgressDialog();
                        ToastUtils.showToast(e.getMessage());
                    }
                })
        );
    }

    /**
     * Reads the box at call time, so the caller gets whichever text is there: typed, preset, or
     * copied from a tapped row.
     */
    private void backWithResult() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PLACE, editPlace.getText().toString());
        setResult(RESULT_OK, intent);
        KeyboardUtils.hideKeyboard(editPlace);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the activity closes. No result is set on this path.
        hideKeyboard();
        super.onBackPressed();
    }

    class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceViewHolder> {

        public PlaceAdapter() {
        }

        @Override
        public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlaceViewHolder(LayoutInflater.from(GoodPlaceActivity.this).inflate(R.layout.item_string_recycleview, parent, false));
        }

        @Override
        public void onBindViewHolder(PlaceViewHolder holder, final int position) {

            // Each row shows the topicName of the topic at its position.
            holder.nameView.setText(mCustomTopics.get(position).topicName);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Writes the name into the box first, because backWithResult reads the box;
                    // the length filter also applies to this setText.
                    editPlace.setText(mCustomTopics.get(position).topicName);
                    backWithResult();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mCustomTopics.size();
        }

        class PlaceViewHolder extends RecyclerView.ViewHolder {

            TextView nameView;

            public PlaceViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tvContentName);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their callbacks no longer reach the destroyed activity's
        // views.
        mSubscription.clear();
    }

    protected void hideKeyboard() {
        KeyboardUtils.hideKeyboardForActivity(this);
    }
}
