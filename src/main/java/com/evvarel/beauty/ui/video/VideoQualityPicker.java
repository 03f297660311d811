/*
 * Controls an on-screen toggle between high and standard video quality, built from views that
 * already exist in the activity's layout. Callers set the current quality and the listeners, then
 * call show, which highlights the current choice. A tap on either button reports the new choice to
 * the quality listener, then hides the panel. Hiding calls the dismiss listener and then clears
 * both listeners, so the listeners must be set again before each show.
 */
package com.evvarel.beauty.ui.video;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.meiya.R;

public class VideoQualityPicker {
  private LinearLayout container;
  private TextView highButton, standardButton;

  private boolean showing = false;
  /**
   * Quality the panel highlights when shown. It changes only through the setter or through a tap
   * made while a quality listener is set.
   */
  private boolean highQuality = false;
  private QualityChangeListener qualityListener;
  private DismissListener dismissListener;

  public interface DismissListener {
    void onDismiss();
  }
  public interface QualityChangeListener {
    void onQualityChanged(boolean highQuality);
  }

  public VideoQualityPicker setHighQuality(boolean highQuality) {
    this.highQuality = highQuality;
    return this;
  }

  public VideoQualityPicker setQualityListener(QualityChangeListener qualityListener) {
    this.qualityListener = qualityListener;
    return this;
  }

  /**
   * Takes the three views from the activity's current content, so that layout must contain the
   * container and both buttons before this runs.
   */
  public VideoQualityPicker(Activity root) {
    this.container = (LinearLayout)root.findViewById(R.id.llVideoQuality);
    this.highButton = (TextView) root.findViewById(R.id.tvVideoHighQuality);
    this.standardButton = (TextView) root.findViewById(R.id.tvVideoStandardQuality);

    // add click listeners
    highButton.setOnClickListener(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // With no listener set, a tap leaves the stored quality unchanged and only hides the
        // panel.
        if (qualityListener != null) {
          highQuality = true;
          qualityListener.onQualityChanged(highQuality);
        }
        hide();
      }
    });
    standardButton.setOnClickListener(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (qualityListener != null) {
          highQuality = false;
          qualityListener.onQualityChanged(highQuality);
        }
        hide();
      }
    });
  }

  /**
   * The selected button gets the selector background and dark text, and the other button gets the
   * normal background and white text. For example, when highQuality is true, the high-quality
   * button is the one drawn as selected.
   */
  public void show() {
    if(highQuality){
      highButton.setBackgroundResource(R.drawable.my_tutorial_video_center_show_view_selector_bg);
      standardButton.setBackgroundResource(R.drawable.my_tutorial_video_center_show_view_normal_bg);
      highButton.setTextColor(Color.parseColor("#333333"));
      standardButton.setTextColor(Color.parseColor("#ffffff"));
    }else {
      highButton.setTextColor(Color.parseColor("#ffffff"));
      standardButton.setTextColor(Color.parseColor("#333333"));
      highButton.setBackgroundResource(R.drawable.my_tutorial_video_center_show_view_normal_bg);
      standardButton.setBackgroundResource(R.drawable.my_tutorial_video_center_show_view_selector_bg);
    }
    container.setVisibility(View.VISIBLE);
    showing = true;
  }

  public void hide() {
    showing = false;
    container.setVisibility(View.GONE);
    if (dismissListener != null) {
      dismissListener.onDismiss();
    }
    // Listeners are dropped after the dismiss callback has run, so a later tap or hide reaches
    // neither listener until they are set again.
    dismissListener = null;
    qualityListener = null;
  }

  public boolean isShowing() {
    return showing;
  }

  public VideoQualityPicker setDismissListener(DismissListener dismissListener) {
    this.dismissListener = dismissListener;
    return this;
  }
}
