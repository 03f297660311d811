/*
 * Shows a list of products in a RecyclerView, each with an image and a display name, and opens the
 * goods detail screen when an item is tapped. setProducts replaces the adapter's own list and
 * refreshes everything. RecyclerView then calls onCreateViewHolder and onBindViewHolder, which
 * hand off to createProductHolder and bindProductHolder. Images load through the ImageLoader given
 * to the constructor.
 */
package com.evvarel.beauty.ui.video.item;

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
import com.evvarel.beauty.component.image.loader.ImageLoader;
import com.evvarel.beauty.data.model.Product;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.good.detail.GoodDetailActivity;
import com.evvarel.meiya.R;

import java.util.ArrayList;

public class ItemProductAdapter extends RecyclerView.Adapter {

    private final Context context;
    private ArrayList<Product> products;
    private ImageLoader imageLoader;

    public ItemProductAdapter(Context context, ImageLoader imgl) {
        this.context = context;
        products = new ArrayList<>();
        imageLoader = imgl;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list show
     * only after another call; the argument must not be null.
     */
    public void setProducts(ArrayList<Product> products) {
        this.products.clear();
        this.products.addAll(products);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductHolder(parent,viewType);
    }

    public ProductHolder createProductHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the item gets layout params from the RecyclerView while the
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_video_product, parent, false);
        return new ProductHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createProductHolder.
        bindProductHolder((ProductHolder) holder, position);
    }

    public void bindProductHolder(ProductHolder holder, int position) {
        final Product product = products.get(position);
        String imgUrl = product.getProductImgUrl();
        imageLoader.loadImage(imgUrl, holder.mIvProduct);
        holder.mTvProductTitle.setText(product.getShowName());
        // Each bind sets a new listener, replacing the one from the holder's previous position;
        // the final product makes a tap use the item bound here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A tap does nothing when pivot is null or goodId is zero or negative; goodId 42
                // opens the detail screen for 42.
                if (product.pivot != null) {
                    if (product.pivot.goodId > 0) {
                        GoodDetailActivity.start(product.pivot.goodId);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }


    static class ProductHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_product)
        MyDefaultImageView mIvProduct;
        @BindView(R.id.tv_product_title)
        MyTextView mTvProductTitle;

        /**
         * ButterKnife.bind fills mIvProduct and mTvProductTitle through the generated binding
         * class.
         */
        ProductHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
