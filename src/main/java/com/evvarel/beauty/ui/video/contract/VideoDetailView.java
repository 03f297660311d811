package com.evvarel.beauty.ui.video.contract;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.beauty.data.model.Tutorial;

/**
 * The channel video detail screen as its presenter and player state controller drive it.
 */
public interface VideoDetailView extends BaseView<VideoDetailPresenter> {

    void showVideoDetail(Tutorial tutorial);

    void showUnKnowView();

    void showPreparingView();

    void showBufferingView();

    void showPlayingView();

    void showPausedView();

    void showPausedWhenComplete();

    void showPausedWithData();

    void showCannotPlayDialog(String code);

    void setVideoURL(String url);

    void seekTo(long msec);

    void startPlay();

    void pausePlay();

    void showShareDialog(Tutorial tutorial);
}
