/*
 * Base fragment whose helpers look up title, menu, progress and divider views inside the
 * fragment's own root view and skip any the layout lacks. It owns a progress dialog made in
 * onCreate and hidden in onStop, and it can also ask a host BaseFragmentActivity to show that
 * activity's dialog. Results go to a FragmentResultCallback with activity-style codes, and a
 * failure carries its message as an Intent extra. Observer registrations are delegated and removed
 * in onDestroy, when the application object is also told the fragment is gone.
 */
package cn.talrolor.meiya.aa.base;

import android.app.ProgressDialog;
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
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.data.observable.ObserverContainer;
import cn.talrolor.meiya.data.observable.ObserverContainerImpl;
import cn.talrolor.meiya.stats.UmengPageStatsManager;

import in.syvatia.widget.ProgressWheel;
import in.syvatia.widget.R;

import java.util.Observer;

public class BaseFragment extends Fragment implements ObserverContainer {
    /**
     * 等待弹窗
     */
    protected ProgressDialog progress;

    public void onCreate(Bundle savedInstanceState) {
        // The dialog is built with the host activity as context before super.onCreate, so
        // progressShow can use it from then on.
        initProgressDialog(getActivity());
        super.onCreate(savedInstanceState);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only once the view exists, because initTitleBar finds the back button through
        // getView().
        initTitleBar();
    }

    private void initTitleBar() {
        ImageView backButton = (ImageView) findViewById(R.id.iv_title_back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back goes through the activity's onBackPressed, so a fragment on the back
                    // stack is popped instead of the activity finishing.
                    getActivity().onBackPressed();
                }
            });
        }
    }

    protected void initProgressDialog(Context context) {
        progress = new ProgressDialog(context);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCanceledOnTouchOutside(false);
    }

    public void progressShow(String sMessage) {
        if (TextUtil.isEmptyOrNull(sMessage)) {
            sMessage = getActivity().getString(R.string.loading);
        }
        try {
            // While the dialog is showing, a new message is not applied.
            if (progress != null && !progress.isShowing()) {
                progress.setMessage(sMessage);
                progress.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void progressHide() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }


    /**
     * 显示/隐藏正在加载
     */
    public void showProgress(View container, boolean isShow) {

        // The container is passed in instead of using getView(). This lets the method work on a
        // view before getView() returns it, such as inside onCreateView.
        if (container != null) {
            ViewGroup progressView = (ViewGroup) container.findViewById(R.id.fl_progress);
            ProgressWheel wheel = (ProgressWheel) container.findViewById(R.id.pw_progress);

            if (progressView != null) {
                progressView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
            if (wheel != null) {
                if (isShow) {
                    wheel.startIncrementLoop();
                } else {
                    wheel.stopIncrementLoop();
                }
            }
        }
    }


    /**
     * 显示右上角按钮
     */
    public void showMenuBtn(boolean show) {

        View menuBtn = findViewById(R.id.fl_title_options_menu);
        if (menuBtn != null) {
            // INVISIBLE keeps the button's space in the title bar.
            menuBtn.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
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


    public View findViewById(int resId) {
        // Returns null before the view is created or after it is destroyed, so every helper built
        // on it does nothing at those times.
        View view = getView();
        return view != null ? view.findViewById(resId) : null;
    }

    public void showProgressDialog(String msg) {
        FragmentActivity activity = getActivity();
        // Shows the host activity's dialog rather than this fragment's own; with any other host
        // nothing is shown.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).showProgressDialog(msg);
        }
    }

    public void hideProgressDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).hideProgressDialog();
        }
    }


    /**
     * 设置标题文本
     */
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


    public void onStop() {
        super.onStop();
        // The fragment's own dialog is hidden each time the fragment stops.
        progressHide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the dialog and removes all observers, then tells the application object about this
        // fragment.
        progress = null;
        deleteAllObservers();
        APP.getInstance().onFragmentDestroyed(this);
    }


    public static final String KEY_FAIL_MSG = "fail_msg";


    /**
     * These equal Activity.RESULT_OK and RESULT_CANCELED, so the codes can go to setResult
     * unchanged; RESULT_FAILED (-2) is an extra code for failures.
     */
    public static final int RESULT_OK = -1;

    public static final int RESULT_CANCELED = 0;

    public static final int RESULT_FAILED = -2;


    /**
     * Results are dropped while this is null. A BaseFragmentActivity implements the callback by
     * setting the result and finishing.
     */
    FragmentResultCallback mResultCallback;

    public void setResultCallback(FragmentResultCallback resultCallback) {
        mResultCallback = resultCallback;
    }

    protected void invokeOnResultCallback(int resultCode, Intent data) {

        if (mResultCallback != null) {
            mResultCallback.onResult(resultCode, data);
        }
    }

    protected void invokeOnResultCallbackOK(Intent data) {

        invokeOnResultCallback(RESULT_OK, data);
    }

    protected void invokeOnResultCallbackFail(String errorMsg) {

        // The message goes into the Intent under KEY_FAIL_MSG; a null message gives an Intent with
        // no extras.
        invokeOnResultCallback(RESULT_FAILED, singleEntry(KEY_FAIL_MSG, errorMsg));
    }

    protected Intent singleEntry(String k, String v) {

        Intent data = new Intent();
        if (v != null) {
            data.putExtra(k, v);
        }
        return data;
    }

    protected void runInBackground(Runnable runnable) {
        // Starts a new plain thread on every call, with no pooling or way to cancel it.
        new Thread(runnable).start();
    }

    protected void runOnUiThread(Runnable runnable) {

        // Needs the fragment to be attached, since getActivity() returns null otherwise.
        getActivity().runOnUiThread(runnable);
    }

    //--- ObserverContainer

    ObserverContainer mObserverContainerDelegate = new ObserverContainerImpl();

    @Override
    public void addObserver(ObservableInterface observable, Observer observer) {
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


    public void onPageStart() {
        // Reports the subclass's simple class name as the page; onPageEnd ends the same name.
        UmengPageStatsManager.getInstance().switchPage(this.getClass().getSimpleName());
    }

    public void onPageEnd() {
        UmengPageStatsManager.getInstance().endPage(this.getClass().getSimpleName());
    }

    /**
     * 是 BaseFragment 则调用它的 onPageStart
     */
    public static void checkAndInvokeOnPageStart(Fragment fragment) {
        // Null fragments and fragments that are not BaseFragment are ignored.
        if (fragment != null && BaseFragment.class.isInstance(fragment)) {
            BaseFragment bf = (BaseFragment) fragment;
            bf.onPageStart();
        }
    }
}
