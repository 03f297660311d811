/*
 * Shows products in a RecyclerView, each row with an image loaded by FrescoImageLoader and the
 * product's display name. Tapping a row opens GoodDetailActivity and records a stats event, but
 * only when the product's pivot exists and has a positive goodId. The adapter keeps the list it
 * was given, not a copy, so whoever changes that list must notify the adapter.
 */
package com.evvarel.beauty.ui.tutorial.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Product;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.good.detail.GoodDetailActivity;
import com.evvarel.meiya.R;

import java.util.ArrayList;

public class ItemProductAdapter extends RecyclerView.Adapter<ItemProductAdapter.ProductHolder> {

    private final Context context;
    private ArrayList<Product> products;
    private FrescoImageLoader imageLoader;

    public ItemProductAdapter(Context context, FrescoImageLoader imageLoader, ArrayList<Product> products) {
        this.context = context;
        this.products = products;
        this.imageLoader = imageLoader;
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but attachToRoot false, so the RecyclerView attaches the row
        // and the parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_product, parent, false);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, final int position) {
        // The product is final so the click listener uses this row's product even after the holder
        // is reused.
        final Product product = products.get(position);
        final String productImgUrl = product.getProductImgUrl();
        imageLoader.display(productImgUrl, holder.mIvProduct);
        holder.mTvProductTitle.setText(product.getShowName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Passes the click to the VdsAgent SDK before the adapter's own handling.
                VdsAgent.onClick(this, v);
                // Rows without a pivot or with goodId 0 or less ignore taps.
                if (product.pivot != null && product.pivot.goodId > 0) {
                    GoodDetailActivity.start(product.pivot.goodId);
                    StatsTracker.getInstance().trackTutorialReferenceProduct(product.pivot.goodId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so changes to it appear on the next notify.
        return products.size();
    }


    static class ProductHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_product)
        MyDefaultImageView mIvProduct;
        @BindView(R.id.tv_product_title)
        MyTextView mTvProductTitle;

        ProductHolder(View view) {
            super(view);
            // Fills mIvProduct and mTvProductTitle from the row view through the matching
            // ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }

}
