/*
 * Drives a panel inside TutorialDetailActivity that lets the user pick standard or high video
 * quality. Callers set the current choice, a selection callback and a dismiss listener through
 * chainable setters, then call show, which paints the two options to mark the current one and
 * makes the panel visible. Clicks on each option go to a listener object that receives this
 * instance. dismiss hides the panel, notifies the dismiss listener and then clears both callbacks,
 * so they must be set again before the next show.
 */
package com.evvarel.meiya.ui.tutorial.detail.video;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.tutorial.detail.TutorialDetailActivity;

public final class VideoQualitySelectorCenter {

    private LinearLayout container;

    private TextView standardQualityView;
    private TextView highQualityView;

    private VideoQualitySelectDismissListener dismissListener;

    /**
     * Package-visible, unlike the dismiss listener, and set to null by dismiss.
     */
    VideoQualitySelectCallback selectCallback;

    private boolean showing = false;

    /**
     * Changing this while the panel is visible does not repaint it; show must run again.
     */
    boolean highQualitySelected = false;

    /**
     * 获取实例,需要传入一个TutorialDetailActivity进行平面绘制
     * @param activity 当前使用的TutorialDetailActivity
     */
    public VideoQualitySelectorCenter(TutorialDetailActivity activity){

        // All three views must exist in the activity's layout; a missing option id fails at the
        // setOnClickListener calls below and a missing container fails in show.
        container = (LinearLayout) activity.findViewById(R.id.llVideoQuality);

        highQualityView = (TextView) activity.findViewById(R.id.tvVideoHighQuality);
        standardQualityView = (TextView) activity.findViewById(R.id.tvVideoStandardQuality);

        highQualityView.setOnClickListener(new HighQualityClickListener(this));
        standardQualityView.setOnClickListener(new StandardQualityClickListener(this));
    }

    /**
     * 当前是否选中"高清"
     * @param highQualitySelected
     * @return
     */
    public final VideoQualitySelectorCenter setHighQualitySelected(boolean highQualitySelected){

        // Only records the value; the option colours change on the next show.
        this.highQualitySelected = highQualitySelected;

        return this;
    }

    /**
     * 设置点击的callback
     * @param callback
     * @return 自身，方便连续调用
     */
    public final VideoQualitySelectorCenter setSelectCallback(VideoQualitySelectCallback callback){

        this.selectCallback = callback;

        return this;
    }

    /**
     * 设置取消选择的Listener
     * @param dismissListener
     * @return
     */
    public final VideoQualitySelectorCenter setDismissListener(VideoQualitySelectDismissListener dismissListener){

        this.dismissListener = dismissListener;

        return this;
    }

    /** The presenter's name for setHighQualitySelected. */
    public final VideoQualitySelectorCenter setHighQuality(boolean highQuality){
        return setHighQualitySelected(highQuality);
    }

    /** The presenter's name for setSelectCallback. */
    public final VideoQualitySelectorCenter setOnQualityChangeListener(VideoQualitySelectCallback callback){
        return setSelectCallback(callback);
    }

    /** The presenter's name for setDismissListener. */
    public final VideoQualitySelectorCenter setOnDismissListener(VideoQualitySelectDismissListener dismissListener){
        return setDismissListener(dismissListener);
    }

    /**
     * 平面绘制显示当前对象
     * 需要与{@link #setHighQualitySelected(boolean)} 等方法结合使用，以展示正确的界面
     */
    public final void show(){

        // The selected option gets the selector background and dark text, the other one the normal
        // background and white text; both branches set all four properties, so a reused panel
        // never keeps the look of the previous choice.
        if (highQualitySelected){

            highQualityView.setBackgroundResource(R.drawable.my_tutorial_video_center_show_view_selector_bg);
            standardQualityView.setBackgroundResource(R.drawable.my_tutorial_video_center_show_view_normal_bg);
            highQualityView.setTextColor(Color.parseColor("#333333"));
            standardQualityView.setTextColor(Color.parseColor("#ffffff"));

        }else{

            highQualityView.setTextColor(Color.parseColor("#ffffff"));
            standardQualityView.setTextColor(Color.parseColor("#333333"));

            highQualityView.setBackgroundResource(R.drawable.my_tutorial_video_center_show_view_normal_bg);
            standardQualityView.setBackgroundResource(R.drawable.my_tutorial_video_center_show_view_selector_bg);
        }

        container.setVisibility(View.VISIBLE);

        showing = true;
    }

    /**
     * 取消显示当前对象
     */
    public final void dismiss(){

        // Trace: after show, dismiss sets showing false, hides the container, calls the listener
        // once and nulls both callbacks, so a second dismiss calls no listener.
        showing = false;

        container.setVisibility(View.GONE);

        if (dismissListener != null){
            dismissListener.onDismiss();
        }

        // Clearing after the call means the listener just notified is not called again by a later
        // dismiss, and selectCallback stays null until set again.
        dismissListener = null;
        selectCallback = null;
    }

    /**
     * 当前对象是否正在显示
     * @return true: 是， false: 否
     */
    public final boolean isShowing(){
        return showing;
    }

    /**
     * {@link VideoQualitySelectorCenter} 的高低质量选择回调接口
     */
    public interface VideoQualitySelectCallback {

        /**
         * 选中查询条件（即播放高清还是低清)
         * @param highQuality 是否选中高清
         */
        void onQualitySelected(boolean highQuality);

    }

    /**
     * {@link VideoQualitySelectorCenter} 的取消选择回调接口
     */
    public interface VideoQualitySelectDismissListener {

        /**
         * {@link VideoQualitySelectorCenter} 取消显示
         */
        void onDismiss();

    }
}
