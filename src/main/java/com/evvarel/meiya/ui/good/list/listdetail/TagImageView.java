/*
 * Shows a cover image under a layer of good tags that cannot be tapped. The image is sized to the
 * screen width at its own aspect ratio and loaded through Fresco. setImageData stores the image
 * and tag list and draws both at once. hasAddTag records that a draw happened until resetHasAddTag
 * clears it. clearCacheView and resetTagImageView return the view to an empty state.
 */
package com.evvarel.meiya.ui.good.list.listdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.model.GoodInfo;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;
import com.evvarel.meiya.view.tag.GoodInfoImageTagViewGroup;

import java.util.List;

/**
 *  带商品标签的大图
 */
public class TagImageView extends FrameLayout {
    private static final String TAG = "TagImageView";
    FrescoImageLoader mFrescoImageLoader;
    private Context mContext;


    public FrescoWrapContentImageView getImageView() {
        return ivCoverImage;
    }

    private FrescoWrapContentImageView ivCoverImage;

    private GoodInfoImageTagViewGroup imageTagViewGroup;

    private Image mImage;

    private List<GoodInfo> mGoodInfoList;
    public TagImageView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public TagImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * All three constructors call this, so the child views and loader exist before any setter
     * runs.
     */
    private void initView() {
        View.inflate(mContext, R.layout.view_meiya_tag_image, this);
        ivCoverImage = (FrescoWrapContentImageView)findViewById(R.id.ivCoverImage);
        imageTagViewGroup = (GoodInfoImageTagViewGroup)findViewById(R.id.imageTagViewGroup);
        imageTagViewGroup.setCanTouch(false);//标签不准点击

        mFrescoImageLoader = new FrescoImageLoader();
        hasAddTag = false;
    }

    public void toggleTagDisplay() {
        imageTagViewGroup.setVisibility(imageTagViewGroup.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
    }

    /**
     * This does exactly what setImageData does.
     */
    public void setImageDataWithMove(Image image, List<GoodInfo> goodInfoList){
        setImageData(image,goodInfoList);
    }


    public void setImageData(Image image, List<GoodInfo> goodInfoList){
        mImage = image;
        mGoodInfoList = goodInfoList;
        addImageTag();
    }

    private void addImageTag(){


        // A null image draws nothing and leaves hasAddTag unchanged.
        if(mImage != null && ivCoverImage != null && imageTagViewGroup != null){
            Logger2.info(TAG,"addImageTag");
            // For example, a 1080-wide screen and an 800x600 image give a height of 600*1080/800 =
            // 810. A zero dimension skips resizing, which avoids dividing by zero.
            if(mImage.width > 0 && mImage.height > 0){
                int width = ScreenUtils.getInstance().getScreenWidth();
                int height = mImage.height * width / mImage.width;
                ScreenUtils.setViewSize(ivCoverImage,width,height);
            }

            mFrescoImageLoader.display(mImage,ivCoverImage);
            imageTagViewGroup.addTagList(mGoodInfoList);
            imageTagViewGroup.startAnim();
            hasAddTag = true;
        }
    }

    boolean hasAddTag;
    public boolean hadAddTag(){
        return hasAddTag;
    }
    public void resetHasAddTag(){
        hasAddTag = false;
    }

    public void clearTag() {
        imageTagViewGroup.removeAllTag();
    }
    /**
     * This empties the list object that was passed to setImageData, so the caller's list is
     * emptied as well.
     */
    public void clearCacheView(){
        clearTag();
        mImage = null;
        if (mGoodInfoList != null) {
            mGoodInfoList.clear();
        }
        mGoodInfoList = null;
    }
    /**
     * Makes the tags visible again, undoing any earlier toggleTagDisplay.
     */
    public void resetTagImageView() {
        ivCoverImage.setImageResource(R.drawable.my_bg_transprent);
        imageTagViewGroup.setVisibility(VISIBLE);
    }
}
