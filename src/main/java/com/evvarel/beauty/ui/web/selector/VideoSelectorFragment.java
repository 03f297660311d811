/*
 * Screen that lists the device's videos in a grid and returns the one the user taps to its caller.
 * init creates the gallery manager before setupViews, which shows a searching hint, loads the
 * videos and fills the adapter on the UI thread. Once the grid is set, a second background pass
 * fetches MediaStore thumbnails for videos lacking a thumbnail file and then refreshes the grid. A
 * tap checks that the video file exists and hands back its path and VideoInfo through the result
 * callback.
 */
package com.evvarel.beauty.ui.web.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.ui.BaseFragment;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.data.model.VideoInfo;
import com.evvarel.beauty.ui.Base.SingleFragmentActivity;
import com.evvarel.beauty.ui.pickphoto.selector.GalleryManager;
import com.evvarel.meiya.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

public class VideoSelectorFragment extends BaseFragment {
    /**
     * Extra keys for the picked video's path and its VideoInfo in the result intent.
     */
    public static final String ARG_SELECTED_VIDEO = "selected_videos";
    public static final String ARG_SELECTED_VIDEO_INFO = "selected_videos_info";
    public static final int REQUEST_CODE_SELECT_VIDEO = 104;
    @BindView(R.id.tool_bar_selector)
    MyToolBar mToolBarSelector;
    @BindView(R.id.gv_camera_selector)
    GridView mGvCameraSelector;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    VideoInfoAdapter mVideoInfoAdapter;
    GalleryManager mGalleryManager;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_image_selector;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Must exist before setupViews, whose loading code calls it.
        mGalleryManager = new GalleryManager(getActivity());
        setupViews();
    }


    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
    }

    /**
     * Opens this fragment in a SingleFragmentActivity with no arguments; the result returns to the
     * given fragment under requestCode.
     */
    public static void startAsActivityForResult(Fragment fragment, int requestCode) {
        SingleFragmentActivity.startActivityForResult(fragment, VideoSelectorFragment.class, null, requestCode);
    }

    private void setupViews() {
        mToolBarSelector.setTitleText("所有视频");

        mVideoInfoAdapter = new VideoInfoAdapter(getActivity());
        // Shows the searching hint while the list loads, with the grid hidden.
        setEmpty(getActivity().getResources().getString(R.string.find_videos));
        mGvCameraSelector.setVisibility(View.GONE);
        // The continuation runs on the UI thread once the background query ends, loads the list
        // through the gallery manager and builds the grid from it.
        getVideoList().continueWith(new Continuation<List<VideoInfo>, Task<Object>>() {
            public Task<Object> then(Task<List<VideoInfo>> task) throws Exception {
                List<VideoInfo> videoInfoList = mGalleryManager.loadVideos();
                setGridViewAfterGetVideos(videoInfoList);

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void setGridViewAfterGetVideos(List<VideoInfo> videoInfoList) {
        mVideoInfoAdapter.addAll(videoInfoList);
        mGvCameraSelector.setAdapter(mVideoInfoAdapter);
        mVideoInfoAdapter.setOnItemClickListener(new VideoInfoAdapter.OnVideoClickListener() {
            @Override
            public void onItemClick(int position) {
                VideoInfo video = mVideoInfoAdapter.getItem(position);
                String path = video.path;
                String realPath = getRealPath(path);
                Logger.debug("VideoSelectorFragment", position + " -- > " + realPath);
                File file = new File(realPath);
                // A video whose file is gone only shows a toast; no result is returned.
                if (!file.exists()) {
                    ToastUtils.showToast("文件不存在");
                    return;
                }
                returnResult(video);
            }
        });
        // An empty list swaps the searching hint for a no-videos message; otherwise the empty view
        // is hidden and the grid shown.
        if (mVideoInfoAdapter.getCount() == 0) {
            setEmpty(getActivity().getResources().getString(R.string.no_videos));
            mGvCameraSelector.setVisibility(View.GONE);
        } else {
            mLlEmpty.setVisibility(View.GONE);
            mGvCameraSelector.setVisibility(View.VISIBLE);
        }
        // Thumbnails are fetched only after the adapter holds the items, since getThumbBitmap
        // reads them from it.
        setThumb();
    }

    private Task<List<VideoInfo>> getVideoList() {
        return Task.callInBackground(new Callable() {
            @Override
            public Object call() throws Exception {
                return queryVideos();
            }

            public List<VideoInfo> queryVideos() throws Exception {
                return mGalleryManager.loadVideos();
            }
        });
    }

    String getRealPath(String path) {
        if (path.startsWith("file://")) {
            path = path.substring(7);
        }
        return path;
    }

    void returnResult(VideoInfo video) {
        Intent i = new Intent();
        i.putExtra(ARG_SELECTED_VIDEO, video.path);
        i.putExtra(ARG_SELECTED_VIDEO_INFO, video);
        invokeOnResultCallback(Activity.RESULT_OK, i);
    }

    private void setEmpty(String title) {
        // Transparent background and no picture; the title text goes into the subtitle slot while
        // the title is left empty.
        mLlEmpty.setBackgroundColor(getResources().getColor(R.color.transparent));
        EmptyViewHelper emptyViewHelper = new EmptyViewHelper();
        emptyViewHelper.bind(mLlEmpty);
        emptyViewHelper.show(getActivity(), false, "", title);
    }

    private void setThumb() {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                getThumbBitmap();
                return null;
            }
        }).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                // Runs on the UI thread so the grid redraws tiles with the bitmaps set in the
                // background.
                mVideoInfoAdapter.notifyDataSetChanged();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void getThumbBitmap() {
        List<VideoInfo> thumbs = mVideoInfoAdapter.getItems();
        for (VideoInfo videoInfo : thumbs) {
            // Only videos with no usable thumbnail file get a MediaStore mini thumbnail, looked up
            // by the video's id; the others keep using thumbPath in the adapter.
            if (TextUtils.isEmpty(videoInfo.thumbPath) || !new File(videoInfo.thumbPath).exists()) {
                videoInfo.thumbBitmap =
                        MediaStore.Video.Thumbnails.getThumbnail(
                                getActivity().getContentResolver(), videoInfo.id,
                                MediaStore.Video.Thumbnails.MINI_KIND, null);

            }
        }
    }
}
