/*
 * Base fragment that forwards its lifecycle to presenters, reports pause, resume and visibility
 * changes to the GrowingIO agent, and records resumed pages with PageRecorder. Dialog helpers
 * delegate to the hosting activity. progressShow, progressHide, getParentActivity and
 * getDialogHelper cast the host to BaseFragmentActivity without checking, while showProgressDialog
 * and hideProgressDialog do nothing for any other host. Results go to the FragmentResultCallback
 * set on the fragment, with failures sent as RESULT_FAILED plus an optional message extra.
 * Observers registered through the ObserverContainer methods are dropped on destroy and on low
 * memory.
 */
package com.evvarel.meiya.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.stats.PageStats;
import com.evvarel.meiya.library.list.base.ObservableInterface;
import com.evvarel.meiya.library.list.data.observable.ObservableContainerDelegate;
import com.evvarel.meiya.library.list.data.observable.ObserverContainer;
import com.evvarel.meiya.tinker.util.LeakWatcher;
import com.evvarel.meiya.cmpts.flags.AppConfig;
import com.evvarel.meiya.ui.base.presenter.PresenterContainer2;
import com.evvarel.meiya.ui.base.presenter.Presenter;
import com.evvarel.meiya.ui.webdialog.PageRecorder;
import com.evvarel.meiya.view.TitleBar;
import com.evvarel.meiya.view.dialog.MeiyaDialogHelper;

import in.syvatia.widget.ProgressWheel;

import java.util.Observer;

@Instrumented
public class BaseFragment extends Fragment implements ObserverContainer {

    /* Constants */
    public static final String KEY_FAIL_MSG = "fail_msg";
    /**
     * Differs from RESULT_OK (-1) and RESULT_CANCELED (0), so a callback can tell a failure apart
     * from both.
     */
    public static final int RESULT_FAILED = -2;
    public static final int RESULT_OK = Activity.RESULT_OK;
    public static final int RESULT_CANCELED = Activity.RESULT_CANCELED;

    /**
     * Set when setCurrentClass skips the first resume because ignoreFirstLoad returns true.
     */
    boolean hasLoaded;
    PresenterContainer2 mPresenterContainer = new PresenterContainer2();
    /**
     * Receiver for invokeOnResultCallback; while it is null, results are dropped.
     */
    FragmentResultCallback mResultCallback;
    ObserverContainer mObserverContainerDelegate;

    private TitleBar mTitleBar;

    public BaseFragment() {
        mObserverContainerDelegate = new ObservableContainerDelegate();
    }

    /**
     * Registers the presenter for later lifecycle callbacks and calls its onCreate at once with
     * the given saved state.
     */
    public void addPresenterOnCreate(Presenter presenter, Bundle savedInstanceState) {
        mPresenterContainer.add(presenter);
        presenter.onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar is looked up here because findViewById below only finds views once getView
        // returns the created view.
        initBaseTitleBar();
    }

    private void initBaseTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setOnClickTitleBarListener(new BaseFragmentTitleListener(this));
        }
    }

    public TitleBar getBaseTitleBar() {
        return mTitleBar != null ? mTitleBar : null;
    }


    /**
     * 显示全部Activity的dialog，当不需要更多自定义的时候
     */
    public void progressShow(String msg) {
        // Requires the host to be a BaseFragmentActivity; any other host, or a detached fragment,
        // makes this throw.
        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        activity.showProgressDialog(msg);
    }

    /**
     * 关闭全部Activity的dialog
     */
    public void progressHide() {
        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        activity.hideProgressDialog();
    }

    /**
     * Searches the given root rather than getView, so it also works while the fragment view is
     * still being built; a null root does nothing.
     */
    public void showProgress(View rootView, boolean isShow) {
        if (rootView != null) {
            ViewGroup progressLayout = (ViewGroup) rootView.findViewById(R.id.loadingLayout);
            ProgressWheel loadingProgressWheel = (ProgressWheel) rootView.findViewById(R.id.loadingProgressWheel);
            if (progressLayout != null) {
                progressLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
            if (loadingProgressWheel != null) {
                if (isShow) {
                    loadingProgressWheel.startIncrementLoop();
                } else {
                    loadingProgressWheel.stopIncrementLoop();
                }
            }
        }
    }


    public View findViewById(int resId) {
        // Null before a view has been created and after it is destroyed, so lookups return null
        // then.
        View v = getView();
        if (v != null) {
            return v.findViewById(resId);
        } else {
            return null;
        }
    }

    public void showProgressDialog(String message) {
        Activity activity = getActivity();
        // instanceof is false for null, so a detached fragment also does nothing here.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).showProgressDialog(message);
        }
    }

    public void hideProgressDialog() {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).hideProgressDialog();
            }
        }
    }

    @Override
    public void onPause() {
        // The agent is notified before super.onPause, and presenters are paused after the fragment
        // itself.
        VdsAgent.onFragmentPause(this);
        super.onPause();
        mPresenterContainer.onPause();
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        mPresenterContainer.onResume();
        // Runs after the presenters resume, so each resume may record this page with PageRecorder.
        setCurrentClass();
    }

    public void setCurrentClass() {
        // Example: with ignoreFirstLoad true, the first resume only sets hasLoaded and every later
        // resume records the page. With the default false, every resume records it.
        if (ignoreFirstLoad() && !hasLoaded) {
            // ignore the first load
            hasLoaded = true;
        } else {
            PageRecorder.getInstance().recordPage(getClass());
        }
    }

    /**
     * Subclasses return true to keep their first resume out of PageRecorder.
     */
    public boolean ignoreFirstLoad() {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // This runs on every stop; a host that is not a BaseFragmentActivity has no dialog to hide.
        hideProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deleteAllObservers();
        // Observers are dropped before the fragment is handed to the leak watcher, and presenters
        // are destroyed last.
        LeakWatcher.getInstance().leakCanaryWatch(this);
        mPresenterContainer.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops every observer registered so far, so updates stop reaching this fragment after low
        // memory.
        deleteAllObservers();
    }

    public void setResultCallback(FragmentResultCallback callback) {
        mResultCallback = callback;
    }

    public void invokeOnResultCallback(int resultCode, Intent data) {
        if (mResultCallback != null) {
            mResultCallback.onResult(resultCode, data);
        }
    }

    public void invokeOnResultCallbackOK(Intent data) {
        invokeOnResultCallback(RESULT_OK, data);
    }

    public void invokeOnResultCallbackFail(String msg) {
        // The Intent carries the message under KEY_FAIL_MSG only when msg is non-null.
        invokeOnResultCallback(RESULT_FAILED, singleEntry(KEY_FAIL_MSG, msg));
    }

    /**
     * Returns an empty Intent when data is null, so the callback still receives a non-null Intent.
     */
    public Intent singleEntry(String key, String data) {
        Intent intent = new Intent();
        if (data != null) {
            intent.putExtra(key, data);
        }
        return intent;
    }

    protected void runInBackground(Runnable runnable) {
        // Starts a new thread on each call; the runnable must not touch views directly.
        new Thread(runnable).start();
    }

    public void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        // Silently drops the runnable when the fragment is detached or the host is finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    @Override
    public void addObserver(ObservableInterface observable, Observer o) {
        mObserverContainerDelegate.addObserver(observable, o);
    }

    @Override
    public void deleteAllObservers() {
        mObserverContainerDelegate.deleteAllObservers();
    }

    @Override
    public void addUiObserver(ObservableInterface observable, Observer o) {
        mObserverContainerDelegate.addUiObserver(observable, o);
    }


    /* Stats */

    public void onPageStart() {
        // Page timing is keyed by the fragment class and runs only when AppConfig enables stats;
        // onPageEnd must pair with it.
        if (AppConfig.getInstance().isStatsEnabled()) {
            PageStats.getInstance().startPage(getClass());
        }
    }

    public void onPageEnd() {
        if (AppConfig.getInstance().isStatsEnabled()) {
            PageStats.getInstance().endPage(getClass());
        }
    }

    public static void checkAndInvokeOnPageStart(Fragment fragment) {
        // Null or any Fragment that is not a BaseFragment is ignored, so callers can pass whatever
        // fragment is current.
        if (fragment != null && BaseFragment.class.isInstance(fragment)) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            baseFragment.onPageStart();
        }
    }

    /* Dialog */
    public BaseFragmentActivity getParentActivity() {
        // Unchecked cast: throws for a host that is not a BaseFragmentActivity and returns null
        // when detached.
        return (BaseFragmentActivity)getActivity();
    }

    public MeiyaDialogHelper getDialogHelper() {
        // Depends on getParentActivity, so it fails when the fragment is detached or its host has
        // another type.
        return getParentActivity().getDialogHelper();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
