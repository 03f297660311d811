/*
 * Base for screens that host fragments, repeating the title-bar, progress and dialog helpers of
 * BaseActivity without presenters, page names or the start-up memory check. After a layout is set,
 * it wires the back button and then calls initView and initData. It implements
 * FragmentResultCallback by setting the result and finishing, so a fragment reporting through it
 * ends this activity with that code. showFragmentAndAddToStack stacks fragments over the content
 * area, and analytics sessions follow onResume and onPause when the debug manager enables them.
 */
package cn.talrolor.meiya.aa.base;

import android.app.ProgressDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.data.observable.ObserverContainer;
import cn.talrolor.meiya.data.observable.ObserverContainerImpl;
import cn.talrolor.meiya.debug.DebugManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import in.syvatia.widget.R;

import java.util.Observer;

/**
 * 不继承自BaseActivity
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements FragmentResultCallback, ObserverContainer {

    // 等待弹窗
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The hooks run after inflation so their findViewById calls see the layout; only the int
        // overload runs them.
        super.setContentView(layoutResID);
        initTitleBar();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the session calls are made here; no per-page start or end is reported.
        if (DebugManager.getInstance((Context) this).isUmengEnabled()) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (DebugManager.getInstance((Context) this).isUmengEnabled()) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left on a destroyed
        // activity.
        hideProgressDialog();
        progress = null;
        super.onDestroy();
        deleteAllObservers();
    }

    private void initTitleBar() {
        ImageView backButton = (ImageView) findViewById(R.id.iv_title_back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back button calls onBackPressed, so a fragment back stack is popped
                    // before the activity finishes; BaseActivity calls finish instead.
                    onBackPressed();
                }
            });
        }
    }

    public void showBackBtn(boolean show) {
        ImageView backButton = (ImageView) findViewById(R.id.iv_title_back);
        if (backButton != null) {
            backButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showMenuBtn(boolean show) {

        View menuBtn = findViewById(R.id.fl_title_options_menu);
        if (menuBtn != null) {
            menuBtn.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setTitleText(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
    }

    public void setTitleText(int title) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
    }

    public void setTitleBarBg(int color) {
        View titleBarView = findViewById(R.id.fl_title);
        if (titleBarView != null) {
            // The argument is a color resource id resolved through resources.
            titleBarView.setBackgroundColor(getResources().getColor(color));
        }
    }

    public void setBackBtnBackground(int resId) {
        ImageView backButton = (ImageView) findViewById(R.id.iv_title_back);
        if (backButton != null) {
            backButton.setImageResource(resId);
        }
    }

    public void setTitleTextColor(int color) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (tvTitle != null) {
            // Here too the argument is a color resource id, while BaseActivity.setTitleTextColor
            // takes the color value itself.
            tvTitle.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * 显示进度
     */
    public void showProgress(boolean show) {
        // Only toggles the container; no progress wheel is started or stopped here.
        ViewGroup progressView = (ViewGroup) findViewById(R.id.fl_progress);

        if (progressView != null) {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    protected void initProgressDialog(Context context) {
        progress = new ProgressDialog(context);
        progress.setCanceledOnTouchOutside(false);
    }

    public void showProgressDialog(String message) {
        // The dialog is created lazily with this activity as context; null or empty messages
        // become the loading string.
        if (progress == null) {
            initProgressDialog(this);
        }
        if (TextUtil.isEmptyOrNull(message)) {
            message = APP.getInstance().getString(R.string.loading);
        }
        try {
            // A dialog that is already showing keeps its old message.
            if (progress != null && !progress.isShowing()) {
                progress.setMessage(message);
                progress.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgressDialog() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * 显示ActionBar下边的分割线
     */
    public void showDivideLineBelowActionBar() {
        View mDivideLine = findViewById(R.id.v_divideLineBelowActionBar);
        if (mDivideLine != null) {
            mDivideLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 子类初始化控件，并实现控件事件
     */
    protected void initView() {

    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    @Override
    public void onTrimMemory(int level) {

        // 程序在内存清理的时候执行
        switch (level) {
            // Only the critical running level clears the image memory cache; the other levels only
            // log.
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                Loger.error("trim_memory_running_critical");
                ImageLoader.getInstance().clearMemoryCache();
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                Loger.info("trim_memory_running_low");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                Loger.info("trim_memory_running_moderate");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                Loger.info("trim_memory_background");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                Loger.info("trim_memory_moderate");
                break;

        }
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        Loger.info("onLowMemory");
        // Every low-memory call clears the image memory cache.
        ImageLoader.getInstance().clearMemoryCache();
        super.onLowMemory();
    }

    @Override
    public void onBackPressed() {
        // Forwards to super, which pops the fragment back stack first when it has entries.
        super.onBackPressed();
    }

    //--- ObserverContainer

    ObserverContainer mObserverContainerDelegate = new ObserverContainerImpl();

    @Override
    public void addObserver(ObservableInterface observable, Observer observer) {
        // Registrations are held by the delegate until deleteAllObservers runs in onDestroy.
        mObserverContainerDelegate.addObserver(observable, observer);
    }

    @Override
    public void deleteAllObservers() {
        mObserverContainerDelegate.deleteAllObservers();
    }

    @Override
    public void addUiObserver(ObservableInterface observable, Observer observer) {
        mObserverContainerDelegate.addUiObserver(observable, observer);
    }

    //---

    @Override
    public void onResult(int resultCode, Intent data) {

        // Any code a fragment reports, RESULT_FAILED included, becomes this activity's result, and
        // the activity always finishes, even for RESULT_CANCELED.
        setResult(resultCode, data);
        finish();
    }

    public void invokeOnResult(int resultCode, Intent data) {

        onResult(resultCode, data);
    }

    protected Intent singleEntry(String k, String v) {

        Intent data = new Intent();
        // A null value gives an Intent with no extras.
        if (v != null) {
            data.putExtra(k, v);
        }
        return data;
    }

    protected void showFragmentAndAddToStack(Fragment fragment) {
        // Adds rather than replaces, so earlier fragments stay under the new one in the content
        // area. The unnamed back-stack entry lets back remove it with the reverse animations.
        // commitAllowingStateLoss does not throw after state is saved, but the change can be lost
        // if the activity is recreated.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right)
                .add(android.R.id.content, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
