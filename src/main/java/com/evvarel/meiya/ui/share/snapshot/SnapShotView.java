/*
 * Draws a post's author, text, topics, like and comment counts, and every image with its tag
 * overlay into an off-screen layout, then writes the result out as a JPEG snapshot. setGood fills
 * the views and starts the Glide loads, recording how many loads to expect. Each finished load is
 * counted through sendHandleMsg, which posts to a main-looper handler. saveImage records the
 * target path and listener, and saveImage2File measures, draws and compresses the view. It calls
 * the listener only once the counted loads match the expected total, and it draws nothing until
 * setGood has supplied a post with an image list.
 */
package com.evvarel.meiya.ui.share.snapshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.evvarel.commons.view.ViewSizeUtil;
import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.log.jlog.util.LogUtils;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.model.GoodInfo;
import com.evvarel.meiya.ui.good.detail.TopicListLayout;
import com.evvarel.meiya.ui.image.loader.ImageUrlBuilder;
import com.evvarel.meiya.utils.DensityUtils;
import com.evvarel.commons.NetworkUtils;
import com.evvarel.meiya.utils.ToastUtils;
import com.evvarel.meiya.view.EmojiconTextView;
import com.evvarel.meiya.view.UserAvatarImageView;
import com.evvarel.meiya.view.UserNameTextView;
import com.evvarel.meiya.view.tag.GoodInfoImageTagViewGroup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SnapShotView extends LinearLayout {

    public static final String TAG = "SnapShotView";
    private EmojiconTextView tvContent;
    private UserNameTextView tvName;
    private TextView tvLike;
    private TextView tvComment;
    private TopicListLayout layoutTopics;
    private LinearLayout llImageList;
    UserAvatarImageView ivHeader;

    public SnapShotView(Context context) {
        super(context);
        // With this as the root, the layout is attached and the returned view is this SnapShotView
        // itself, so the params set on view below are its own.
        View view = View.inflate(getContext(), R.layout.view_snapshot_good, this);

        ivHeader = (UserAvatarImageView) findViewById(R.id.ivHeader);
        tvName = (UserNameTextView) findViewById(R.id.tvName);
        tvLike = (TextView) findViewById(R.id.tvLike);
        tvContent = (EmojiconTextView) findViewById(R.id.tvContent);
        llImageList = (LinearLayout) findViewById(R.id.llImageList);
        layoutTopics = (TopicListLayout) findViewById(R.id.layoutTopics);
        tvComment = (TextView) findViewById(R.id.tvComment);

        // The root, the content text and the topic list are held to the screen width, matching the
        // width saveImage2File later measures at.
        LayoutParams params = new LayoutParams(ViewSizeUtil.getInstance().getScreenWidth(), LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        tvContent.setMaxWidth(ViewSizeUtil.getInstance().getScreenWidth());
        layoutTopics.setLayoutParams(params);

        //重置一部分item的样式
        params.topMargin = DensityUtils.dp2px(getContext(), 20);
        llImageList.setLayoutParams(params);
    }


    Good mGood;
    private SnapShotListener mSnapShotListener;
    private String mPath;

    /**
     * Only records where the snapshot goes and whom to tell; no drawing or writing happens here,
     * which is left to saveImage2File.
     */
    public void saveImage(String path, SnapShotListener listener) {
        mSnapShotListener = listener;
        mPath = path;
    }

    /**
     * Builds a name from the current time in milliseconds, share_<millis>.jpg under MeiYa/temp in
     * external storage, and creates the folder before passing the absolute path on.
     */
    public void saveImage(SnapShotListener listener) {
        File extpath = Environment.getExternalStorageDirectory();
        String path = "share_" + System.currentTimeMillis() + ".jpg";
        File dest = new File(extpath, "MeiYa/temp/" + path);
        dest.getParentFile().mkdirs();
        saveImage(dest.getAbsolutePath(), listener);
    }

    /**
     * Hands this view to SaveImageCallable on the bolts background executor, so this call returns
     * at once.
     */
    public void saveImageInBackground() {
        //存放在后台线程
        Task.call(new SaveImageCallable(this), Task.BACKGROUND_EXECUTOR);
    }

    final void saveImage2File() {
        // The network warning is only a toast; the snapshot is still attempted.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.show("你的网络可能出现问题了哦");
        }
        // haveImg is true for any non-null image list, even an empty one; without it nothing is
        // drawn and the listener is never called.
        boolean haveImg = false;
        if (mGood != null && mGood.images != null) {
            haveImg = true;
        }
        if (haveImg) {
            //设定参数

            int screenWidth = ViewSizeUtil.getInstance().getScreenWidth();
            getLayoutParams();
            // Width is forced to the screen width and height is left unspecified, so the view
            // reports its full content height even when that exceeds the screen; layout then
            // places it at the origin so draw fills the whole bitmap.
            measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
            // ARGB_8888 uses four bytes per pixel, so a tall post makes a large bitmap; it is
            // recycled after compressing.
            Bitmap b = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            draw(c);

            int size = mGood.images.size();

            LogUtils.log(TAG, "draw image :" + getMeasuredWidth() + "," + getMeasuredHeight());
            LogUtils.log(TAG, "mPath :" + mPath);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(new File(mPath));
                // Quality starts at 70 and drops 10 for every 700 px of height above 1200, with
                // the fraction truncated; for a height of 2600, dif is 1400, de is 20 and quality
                // is 50.
                int quality = 70;
                if (getMeasuredHeight() > 1200) {
                    int dif = getMeasuredHeight() - 1200;
                    int de = (int) (dif / 700.0F * 10.0F);
                    quality = quality - de;
                }
                // Only results below 20 are raised, and they go to 25: a height of 5000 gives dif
                // 3800, de 54, quality 16, then 25. Values from 20 to 24 are kept as they are.
                if (quality < 20) {
                    quality = 25;
                }
                LogUtils.log(TAG, "height = " + getMeasuredHeight() + ",quality = " + quality);
                LogUtils.log(TAG, "size = " + size + ",mImgCount = " + mImgCount);

                b.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                //转换完成
                if (mTotalImgCount == mImgCount) {
                    if (mSnapShotListener != null) {
                        mSnapShotListener.onSuccess(mPath);
                        // The media scanner indexes the new file so gallery apps can see it; this
                        // runs only when a listener was set.
                        MediaScannerConnection.scanFile(getContext(), new String[]{mPath}, null, null);
                    }
                }
                b.recycle();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Marker placed in arg1 of every counting message; arg2 carries the running count.
     */
    final static public int HANDLER_MSG_ARG = 1;
    /**
     * mImgCount counts loads reported through sendHandleMsg, while mTotalImgCount holds the number
     * expected, set in setGood.
     */
    private int mImgCount;
    int mTotalImgCount;

    /**
     * Bound to the main looper, so counting messages are handled on the UI thread whichever thread
     * sends them.
     */
    Handler mHandler = new SnapShotHandler(this, Looper.getMainLooper());


    public final void setGood(Good good) {
        // A null post is ignored and leaves the previous post and counts in place.
        if (good == null) {
            return;
        }
        mGood = good;
        // Both counters reset for the new post. The avatar counts as one expected load and each
        // image as one more, so a user with 3 images gives a total of 4.
        mImgCount = 0;
        mTotalImgCount = 0;
        boolean haveImg = false;

        //统计有多少张图的点位内子控件
        if (mGood.user != null) {
            mTotalImgCount++;
        }
        if (mGood.images != null) {
            haveImg = true;
            mTotalImgCount += mGood.images.size();
        }
        if (mGood.user != null) {
            tvName.bindUser(mGood.user);
            displayAvatarWithListener(mGood.user.avatarUrl, ivHeader, new AvatarLoadListener(this));
        }
        layoutTopics.resetAndAddTopics(mGood.topics);
        // A zero count hides the label rather than showing 0.
        if (mGood.comment_count != 0) {
            tvComment.setText(mGood.comment_count + "个评论");
            tvComment.setVisibility(VISIBLE);
        } else {
            tvComment.setVisibility(GONE);
        }
        if (mGood.like_count != 0) {
            tvLike.setText(mGood.like_count + "个赞");
            tvLike.setVisibility(VISIBLE);
        } else {
            tvLike.setVisibility(GONE);
        }

        tvContent.setText(mGood.content);

        if (haveImg) {
            if (mGood.images != null && mGood.images.size() > 0) {
                // Image rows are built only while the list is empty, so calling setGood again
                // keeps the earlier rows and starts no new picture loads.
                if (llImageList.getChildCount() <= 0) {
                    for (int i = 0; i < mGood.images.size(); i++) {
                        FrameLayout imageRoot = new FrameLayout(llImageList.getContext());
                        GoodInfoImageTagViewGroup tags = new GoodInfoImageTagViewGroup(llImageList.getContext());
                        ImageView imageView = new ImageView(llImageList.getContext());

                        // Each row spans the screen width, and every row but the last gets a 10 dp
                        // bottom gap; the same params object is given to the frame, the picture
                        // and the tag layer.
                        LinearLayout.LayoutParams rootParams = new LayoutParams(ViewSizeUtil.getInstance().getScreenWidth(), LayoutParams.WRAP_CONTENT);
                        if (i < mGood.images.size() - 1) {
                            rootParams.bottomMargin = DensityUtils.dp2px(getContext(), 10);
                        }
                        imageRoot.setLayoutParams(rootParams);
                        tags.setLayoutParams(rootParams);
                        imageView.setLayoutParams(rootParams);

                        //禁用事件
                        tags.setCanTouch(false);

                        ViewSizeUtil.resizeView(imageRoot, ViewSizeUtil.getInstance());
                        ViewSizeUtil.resizeView(imageView, ViewSizeUtil.getInstance());
                        ViewSizeUtil.resizeView(tags, ViewSizeUtil.getInstance());

                        // The tag layer is added after the picture, so it draws on top of it.
                        imageRoot.addView(imageView);
                        imageRoot.addView(tags);
                        llImageList.addView(imageRoot);
                        // PictureLoadListener receives the row's tag layer, its index and the
                        // picture view, so the tags for image i can be placed for that row.
                        displayPictureWithListener(mGood.images.get(i).url, imageView,
                                new PictureLoadListener(this, tags, i, imageView));
                    }
                }
            }
        }
    }

    /**
     * Sizes the tag layer for image i, rescales that image's tag coordinates to the shown size,
     * adds the tags, then counts the image as done through sendHandleMsg. A zero width or height
     * falls back to ViewSizeUtil.defaultSize, so the scaling never multiplies by zero.
     */
    final void addNewTag(GoodInfoImageTagViewGroup tags, int i, int width, int height) {
        LogUtils.log(TAG, "addNewTag: index = " + i);
        LogUtils.log(TAG, "addNewTag: imgWidth = " + width);
        LogUtils.log(TAG, "addNewTag: newHeight = " + height);
        if (width == 0) {
            width = ViewSizeUtil.defaultSize;
        }
        if (height == 0) {
            height = ViewSizeUtil.defaultSize;
        }
        ViewSizeUtil.setHeight(tags, height);
        setGoodLocation(i, width, height);
        tags.addTagList(getGoodInfoList(i));
        sendHandleMsg();
    }


    /**
     * Collects the tags whose image_index matches; an index with no tags gives an empty list.
     */
    private List<GoodInfo> getGoodInfoList(int index) {
        List<GoodInfo> tagInfos = new ArrayList<>();

        for (GoodInfo info : mGood.good_infos) {
            if (info.image_index == index) {
                tagInfos.add(info);
            }
        }

        return tagInfos;
    }

    /**
     * Maps each tag of image i from the original image size held in mGood.images to the shown
     * size: it divides by the original dimension, then multiplies by the shown one. The result is
     * written back into the GoodInfo objects, so running this twice for the same index scales them
     * again.
     */
    private void setGoodLocation(int i, int imgWidth, int newHeight) {
        for (GoodInfo info : mGood.good_infos) {
            if (info.image_index == i) {
                info.brandCoordinate.x = info.brandCoordinate.x / mGood.images.get(i).width * imgWidth;
                info.brandCoordinate.y = info.brandCoordinate.y / mGood.images.get(i).height * newHeight;
                // Only the upper edge is clamped, to the shown width and height; nothing here
                // raises a coordinate below zero.
                if (info.brandCoordinate.x > imgWidth) {
                    info.brandCoordinate.x = imgWidth;
                }
                if (info.brandCoordinate.y > newHeight) {
                    info.brandCoordinate.y = newHeight;
                }
            }
        }
    }

    /**
     * Each call counts one finished load and posts the new total to mHandler; saveImage2File
     * compares mImgCount with mTotalImgCount to decide whether to notify.
     */
    public void sendHandleMsg() {
        mImgCount++;
        Message message = new Message();
        message.arg1 = HANDLER_MSG_ARG;
        message.arg2 = mImgCount;
        mHandler.sendMessage(message);
    }

    //同样的加载器
    public void displayPictureWithListener(String img, ImageView picture,
                                           RequestListener<String, GlideDrawable> listener) {
        String realImageUrl;
        realImageUrl = new ImageUrlBuilder().build(img, picture);

        Glide.with(getContext())
                .load(realImageUrl)
                .dontAnimate()
                .placeholder(R.drawable.my_image_place_holder_picture)
                .error(R.drawable.my_image_place_holder_picture)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(listener)
                .into(picture);
    }

    /**
     * Loads the same way as the picture loader but crops the avatar to a circle, drawing bitmaps
     * from the app-wide Glide bitmap pool for reuse.
     */
    public void displayAvatarWithListener(String img, ImageView picture,
                                          RequestListener<String, GlideDrawable> listener) {
        String realImageUrl;
        realImageUrl = new ImageUrlBuilder().build(img, picture);

        BitmapPool bitmapPool = Glide.get(APP.getInstance()).getBitmapPool();

        Glide.with(getContext())
                .load(realImageUrl)
                .bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(bitmapPool))
                .placeholder(R.drawable.my_image_place_holder_avatar)
                .error(R.drawable.my_image_place_holder_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(listener)
                .into(picture);
    }


}
