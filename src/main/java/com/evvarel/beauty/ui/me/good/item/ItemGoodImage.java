/*
 * Draws one image in a Good's horizontal image strip. It loads the image URL through Fresco and
 * shows a default rectangle placeholder until the image arrives.
 */
package com.evvarel.beauty.ui.me.good.item;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class ItemGoodImage implements ItemViewDelegate<Image> {


    @BindView(R.id.iv_good)
    MyDefaultImageView mIvGood;
    /**
     * Created once in initView and reused for each image bound to this view.
     */
    private FrescoImageLoader imageLoader;

    @Override
    public int getLayoutId() {
        return R.layout.item_good_me_image;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        imageLoader=new FrescoImageLoader();
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void bindData(Image item, int position) {
        // The position is unused; only item.url decides what is loaded.
        imageLoader.displayWithPlaceholder(item.url,mIvGood,R.mipmap.ic_default_rectangle_good,null);
    }
}
