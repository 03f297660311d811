/*
 * Shows one product image at screen width with a read-only overlay of product tags. setData or
 * updateData stores the image and tag list. addImageTags then sizes the image view, loads the
 * image through a Fresco-based loader, fills the tag group and sets the loaded flag that isLoaded
 * and resetLoaded expose. recycle and resetView clear the data and the shown image.
 */
package com.evvarel.beauty.ui.good.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.GoodInfo;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.Base.widget.tag.GoodInfoImageTagViewGroup;
import com.evvarel.commons.layout.Dimens;
import com.evvarel.meiya.R;

import java.util.List;

public class TagImageView extends FrameLayout {
    private MyDefaultImageView imageView;
    private GoodInfoImageTagViewGroup tagViewGroup;
    FrescoImageLoader imageBinder;
    boolean loaded;

    public MyDefaultImageView getImageView() {
        return imageView;
    }


    public TagImageView(Context context) {
        super(context);
        // Stored before initViews, which inflates the layout with this field.
        this.context=context;
        initViews();
    }

    public TagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews();
    }

    public TagImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initViews();
    }

    private void initViews(){
        inflate(context, R.layout.view_tag_image,this);
        imageView = (MyDefaultImageView) findViewById(R.id.ivCoverImage);
        tagViewGroup = (GoodInfoImageTagViewGroup) findViewById(R.id.imageTagViewGroup);
        // The tags only display here; touches on them are switched off.
        tagViewGroup.setCanTouch(false);
        imageBinder = new FrescoImageLoader();
        loaded = false;
    }

    public void toggleTagVisibility(){
        // Switches between VISIBLE and INVISIBLE, so hidden tags keep their layout space; a GONE
        // group becomes VISIBLE.
        tagViewGroup.setVisibility(tagViewGroup.getVisibility()==View.VISIBLE? View.INVISIBLE: View.VISIBLE);
    }

    private Image image;

    public void setData(Image image,List<GoodInfo> goodInfos){
        updateData(image,goodInfos);
    }

    private List<GoodInfo> goodInfos;

    public void updateData(Image image, List<GoodInfo> goodInfos){
        this.image = image;
        this.goodInfos = goodInfos;
        addImageTags();
    }


    private Context context;

    /**
     * Does nothing without an image and the inflated views. Height keeps the aspect ratio at
     * screen width: 750 by 1000 on a 1080 px screen gives 1000 * 1080 / 750 = 1440 px. If either
     * side is not positive, the size is unchanged.
     */
    private void addImageTags(){
        if (image != null && imageView != null && tagViewGroup != null){
            Logger.debug("TagImageView","addImageTag");

            if(image.width > 0 && image.height > 0) {
                int width = Dimens.width().toPixels();
                int height = image.height * width / image.width;
                Dimens.setSize(imageView, width, height);
            }
            imageBinder.displayImageAuto(image,imageView);

            tagViewGroup.addGoodInfos(goodInfos);
            tagViewGroup.refreshTags();

            loaded = true;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void resetLoaded() {
        loaded = false;
    }

    public void hideTags(){
        tagViewGroup.hideTags();
    }

    public void showTags(){
        tagViewGroup.showTags();
    }

    /**
     * Clears the list passed to setData in place, so the caller's list is emptied too.
     */
    public void recycle(){
        showTags();
        image = null;
        if (goodInfos != null){
            goodInfos.clear();
        }
        goodInfos = null;
    }

    public void resetView(){
        imageView.setImageResource(R.color.transparent);
        tagViewGroup.setVisibility(VISIBLE);
    }
}
