/*
 * Edits a place as free text. The field is prefilled from the productPlace extra, a list of place
 * entries is fetched from the REST API, and the typed text is returned to the caller under the
 * same key. PlaceAdapter renders the places list, and searchPlace runs a PlaceSearcher query on
 * the current text.
 */
package com.evvarel.meiya.ui.good.cover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.common.m.CustomTopic;
import com.evvarel.meiya.utils.StringUtils;
import cn.talrolor.meiya.aa.util.ViewUtil;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.ui.good.publish.PlaceSearcher;

import java.util.ArrayList;
import java.util.List;

public class GoodPlaceActivity extends BaseActivity {

    EditText placeEdit;
    RecyclerView placeList;

    /**
     * Backs PlaceAdapter, which reads its size and entries directly, so the adapter shows whatever
     * this list holds.
     */
    List<CustomTopic> places = new ArrayList<>();
    private PlaceSearcher placeSearcher;
    private String initialPlace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so initViews can prefill the text field with it.
        initialPlace = getIntent().getStringExtra("productPlace");

        setContentView(R.layout.activity_meiya_product_place);

        loadPlaces();
    }

    private void loadPlaces() {
        RestClient.getInstance().getApi().getGoodLocation(new PlacesLoadCallback(this));
    }

    final class PlaceAdapter extends RecyclerView.Adapter {
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPlace((PlaceViewHolder) holder, position);
        }

        private PlaceViewHolder createItemView(ViewGroup parent) {
            View v = LayoutInflater.from(GoodPlaceActivity.this).inflate(R.layout.item_string_recycleview, parent, false);
            return new PlaceViewHolder(v);
        }

        private void bindPlace(PlaceViewHolder viewholder, int position) {
            viewholder.nameView.setText(places.get(position).topicName);

            // Each row's listener receives the adapter and the position it was bound at.
            viewholder.itemView.setOnClickListener(new PlaceItemClickListener(this, position));
        }

        @Override
        public final int getItemCount() {
            return places.size();
        }

        final class PlaceViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;

            public PlaceViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tvContentName);
            }

        }
    }

    @Override
    protected final void initViews() {
        getTitleBar().setTitleText("购买地点");

        getTitleBar().setRightText("完成");
        getTitleBar().setOnClickTitleBarListener(new PlaceTitleBarClickListener(this));
        placeEdit = (EditText) findViewById(R.id.editPlace);
        placeList = (RecyclerView) findViewById(R.id.rvPlace);

        placeEdit.setFilters(new InputFilter[]{new PlaceInputFilter(this)});
        if (!StringUtils.isEmpty(initialPlace)) {
            placeEdit.setText(initialPlace);
            // Puts the cursor after the prefilled text.
            placeEdit.setSelection(initialPlace.length());
        }
        placeSearcher = new PlaceSearcher();

        placeList.addOnScrollListener(new PlaceScrollListener(this));

    }

    @Override
    public void onBackPressed() {
        hideInput();
        super.onBackPressed();
    }

    final void searchPlace() {
        showLoading("请稍候...");
        // Shows a loading indicator first, then searches for the field's current text with the
        // array {0, 5}, and the result goes to PlaceSearchCallback.
        placeSearcher.search(new int[]{0, 5}, placeEdit.getText().toString()).a(new PlaceSearchCallback(this), bolts.g.b_3);
    }

    final void finishWithPlace() {
        Intent i = new Intent();
        i.putExtra("productPlace", placeEdit.getText().toString());
        // -1 equals Activity.RESULT_OK, which GoodInfoEditFragment checks before reading
        // productPlace for request 10016.
        setResult(-1, i);

        // Hides the soft keyboard attached to the field before the activity finishes.
        ViewUtil.hideKeyboard(placeEdit);

        finish();
    }


}
