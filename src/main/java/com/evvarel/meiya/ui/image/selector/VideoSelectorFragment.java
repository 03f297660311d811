/*
 * Lists the device's videos in a grid so one can be picked, and hands the pick back through the
 * result callback. onViewCreated finds the grid and calls setupViews, which shows a "finding
 * videos" placeholder and hides the grid. It then loads the list in the background with
 * VideoListLoader and passes a successful result to VideoListCallback on the UI thread.
 * setGridViewAfterGetVideos fills the adapter, chooses between grid and empty view, and starts a
 * second background pass that loads thumbnails. returnResult packs the chosen video into an
 * Intent.
 */
package com.evvarel.meiya.ui.image.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.VideoInfo;
import com.evvarel.meiya.ui.base.BaseFragment;
import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.view.EmptyViewHelper;

import java.io.File;
import java.util.List;

public class VideoSelectorFragment extends BaseFragment {
  public static final int REQUEST_CODE_SELECT_VIDEO =104;
  /**
   * The two extra keys are written by returnResult: the first holds only the path string, the
   * second holds the whole VideoInfo.
   */
  public static final String ARG_SELECTED_VIDEO = "selected_videos";
  public static final String ARG_SELECTED_VIDEO_INFO = "selected_videos_info";
  Context mContext;

  GalleryManager mGalleryManager;
  VideoInfoAdapter mVideoInfoAdapter;

  GridView gvImages;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // mContext is first set here and setEmpty reads it, so setEmpty must not run before the view
    // has been created.
    mContext = getActivity();
    return inflater.inflate(R.layout.fragment_meiya_image_selector, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mGalleryManager = new GalleryManager(getActivity());

    // findViews has to run before setupViews, because setupViews hides gvImages and would hit a
    // null field otherwise.
    findViews();
    setupViews();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  public static void startAsActivityForResult(Fragment fragment, int reqCode) {
    // Passes null arguments, so the hosted fragment starts with no Bundle.
    SingleFragmentActivity.startActivityForResult(fragment, VideoSelectorFragment.class, null, reqCode);
  }

  private void setupViews() {
    getBaseTitleBar().setTitleText("所有视频");
    mVideoInfoAdapter = new VideoInfoAdapter(getActivity());
    // The placeholder stays on screen and the grid stays hidden until the load finishes.
    setEmpty(getActivity().getResources().getString(R.string.find_videos));
    gvImages.setVisibility(View.GONE);
    // onSuccessTask skips its continuation when the task faults or is cancelled, so a failed load
    // leaves the "finding videos" placeholder showing.
    getVideoList().onSuccessTask(new VideoListCallback(this), bolts.Task.UI_THREAD_EXECUTOR);


  }

  final void setGridViewAfterGetVideos(List<VideoInfo> videoList) {

    mVideoInfoAdapter.addItems(videoList);
    gvImages.setAdapter(mVideoInfoAdapter);
    mVideoInfoAdapter.setCustomOnItemClickListener(new VideoItemClickListener(this));

    // When the list is empty, the placeholder text changes to "no videos" and the grid stays
    // hidden. Otherwise the empty view is hidden and the grid is shown. Thumbnails are requested
    // in both cases.
    if (mVideoInfoAdapter.getCount() == 0) {
      setEmpty(getActivity().getResources().getString(R.string.no_videos));
      gvImages.setVisibility(View.GONE);
    } else {
      findViewById(R.id.empty).setVisibility(View.GONE);
      gvImages.setVisibility(View.VISIBLE);
    }
    setThumb();
  }


  private bolts.Task<List<VideoInfo>> getVideoList() {
    return bolts.Task.callInBackground(new VideoListLoader(this));
  }

  String getRealPath(String uriPath) {
    if (uriPath.startsWith("file://")) {
      return uriPath.substring(7);
    } else {
      return uriPath;
    }
  }

  void returnResult(VideoInfo videoInfo) {
    Intent intent = new Intent();
    intent.putExtra(ARG_SELECTED_VIDEO, videoInfo.path);
    intent.putExtra(ARG_SELECTED_VIDEO_INFO, videoInfo);
    invokeOnResultCallback(Activity.RESULT_OK, intent);
  }

  private void findViews() {
    gvImages = (GridView) findViewById(R.id.gvImages);
  }

  private void setEmpty(String emptyMessage) {
    View emptyView = findViewById(R.id.empty);
    // The empty view gets a transparent background, so it blends into the page behind it.
    emptyView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
    EmptyViewHelper h = new EmptyViewHelper();
    h.bind(emptyView);
    getActivity();
    h.show(false, "", emptyMessage);
  }

  private void setThumb() {
    // No executor is given to ThumbnailCallback here, unlike the video-list load, which names the
    // UI thread explicitly.
    bolts.Task.callInBackground(new ThumbnailLoader(this)).onSuccessTask(new ThumbnailCallback(this));
  }

  /**
   * Goes through every adapter item and asks MediaStore for a mini thumbnail by the video id, but
   * only where thumbPath is empty or points to a missing file. Items whose thumbnail file exists
   * are left alone. The MediaStore call blocks, so it belongs off the main thread.
   */
  final void getThumbBitmap() {

    List<VideoInfo> videoList = mVideoInfoAdapter.getAll();

    for (VideoInfo videoInfo : videoList) {

      if (StringUtils.isEmpty(videoInfo.thumbPath) || !(new File(videoInfo.thumbPath).exists())) {
        videoInfo.thumbBitmab = MediaStore.Video.Thumbnails.getThumbnail(getActivity().getContentResolver(), videoInfo.id, MediaStore.Video.Thumbnails.MINI_KIND, null);

      }

    }

  }

}
