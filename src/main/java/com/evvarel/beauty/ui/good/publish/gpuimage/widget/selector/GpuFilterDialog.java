/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a slider, a filter name
 * label and cancel and confirm buttons, and passes each slider change to the
 * FilterProgressListener given at construction. onCreate sets up the window and looks up the
 * views, so showFilter calls show() before updateProgressAndName touches the slider. If
 * layoutHeight is positive, the panel is resized to that height and the spacer view is shown;
 * otherwise the spacer is hidden.
 */
package com.evvarel.beauty.ui.good.publish.gpuimage.widget.selector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvarel.beauty.ui.good.publish.gpuimage.widget.SeekBarIndicated;
import com.evvarel.meiya.R;

/**
 * gpu滤镜处理对话框
 */
public class GpuFilterDialog extends Dialog {
    /**
     * Bound in initViews from the inflated layout; these stay null until the dialog has been shown
     * once.
     */
    SeekBarIndicated seekBar;
    TextView filterName;
    ImageView cancelButton;
    ImageView checkButton;

    private Activity activity;
    private View contentView;
    private FilterProgressListener listener;

    /**
     * Panel height in pixels. Zero or negative keeps the layout's own height and hides the spacer.
     */
    int layoutHeight;

    public GpuFilterDialog(Activity context, FilterProgressListener listener, int layoutHeight) {
        super(context, R.style.ButtomTransparentDialog);
        this.activity = context;
        this.listener = listener;
        this.layoutHeight = layoutHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupWindow must run first: it inflates contentView, which initViews then searches.
        setupWindow();
        initViews();
    }

    private void setupWindow() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_gpu_filter, null);

        // The display width in pixels is used both for the window and as the content's minimum
        // width, so the panel spans the screen edge to edge.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Anchored bottom-left at offset 0,0; together with the full width, the dialog sits flush
        // along the bottom.
        wl.gravity = Gravity.LEFT | Gravity.BOTTOM;
        wl.x = 0; // 现实窗口所在位置的x坐标
        wl.y = 0; // 显示窗口所在位置的y坐标
        wl.width = width; // 设置窗口宽度
        contentView.setMinimumWidth(width); // 设置内容最小宽度

        getWindow().setAttributes(wl);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The later call is the one in effect, so a touch outside the dialog dismisses it, as does
        // the back key.
        setCanceledOnTouchOutside(false);
        this.setCancelable(true);
        setCanceledOnTouchOutside(true);

        setContentView(contentView);
    }

    private void initViews() {
        seekBar = (SeekBarIndicated) contentView.findViewById(R.id.siFilterProgress);
        filterName = (TextView) contentView.findViewById(R.id.tvFilterName);
        cancelButton = (ImageView) contentView.findViewById(R.id.ivCancel);
        checkButton = (ImageView) contentView.findViewById(R.id.ivChecked);
        View layoutEmpty = contentView.findViewById(R.id.vEmptyLayout);
        View layout = contentView.findViewById(R.id.layoutGpuDialog);

        // Example: layoutHeight 600 gives the panel a fixed height of 600 pixels at full display
        // width and reveals the empty spacer view.
        if (layoutHeight > 0) {
            int width = activity.getWindowManager().getDefaultDisplay().getWidth();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = layoutHeight;
            layoutParams.width = width;
            layout.setLayoutParams(layoutParams);
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is passed through so the listener can tell drags from programmatic
                // changes. With a null listener, the slider only changes what is drawn.
                if (listener != null)
                    listener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel puts the slider back to 100 before closing, while the check button closes
                // and keeps the chosen value.
                seekBar.setValue(100);
                dismiss();
            }
        });

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showFilter(String filter, int intensity) {
        // Shows the dialog first so that onCreate has bound the views, then sets the intensity and
        // the label.
        show();
        updateProgressAndName(filter, intensity);
    }

    public void updateProgressAndName(String filter, int intensity) {
        seekBar.setValue(intensity);
        setFilterName(filter);
    }

    public void setFilterName(String name) {
        // Guarded because filterName is only set once the dialog has been created.
        if (filterName != null) {
            filterName.setText(name);
        }
    }

    public interface FilterProgressListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    }
}
