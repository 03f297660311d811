/*
 * Shows the user's balance with a two-column grid of recharge amounts, and pays for the chosen
 * amount through a pay dialog. init reads the launch extras and builds the views and the adapter.
 * It then creates a BalancePresenter, which hands itself back through setPresenter and starts
 * loading at once. Results come back through showBalance and showRechargeProducts. Payment goes
 * through PayPresenter, which gets the activity results forwarded from onActivityResult and
 * reports back through payFinish. When the screen is opened with startForResult and a payment
 * succeeds, it returns BALANCE_RESULT_CODE to the caller and closes.
 */
package com.evvarel.beauty.ui.user.balance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.view.View;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrDefaultLayout;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.baselibrary.view.recycleview.GridSpacingItemDecoration;
import com.evvarel.baselibrary.view.recycleview.MyRecyclerView;
import com.evvarel.beauty.common.pay.PayContract;
import com.evvarel.beauty.common.pay.PayDialog;
import com.evvarel.beauty.common.pay.PayPresenter;
import com.evvarel.beauty.data.model.RechargeProduct;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.me.feedback.FeedbackActivity;
import com.evvarel.beauty.ui.user.recharge.RechargeActivity;
import com.evvarel.meiya.R;

import java.util.List;

public class BalanceActivity extends BaseBugTagActivity implements PayContract.PayView, BalanceContract.View {

    /**
     * Both extras are set only by startForResult. A plain launch leaves the flag false and the
     * price at 0.00, so a successful payment does not close the screen.
     */
    public static final String EXTRA_START_FOR_REESULT = "start_for_result";
    public static final String EXTRA_PRODUCT_PRICE = "product_price";
    /**
     * Callers match the request code in their onActivityResult. The result code is set only by
     * payFinish after a successful payment.
     */
    public static final int BALANCE_REQUEST_CODE = 88;
    public static final int BALANCE_RESULT_CODE = 66;
    @BindView(R.id.myToolBar_balance)
    MyToolBar myToolBarBalance;
    @BindView(R.id.tv_balance)
    MyTextView tvBalance;
    @BindView(R.id.tv_balance_ios)
    MyTextView tvBalanceIos;
    @BindView(R.id.myRecyclerView_balance)
    MyRecyclerView myRecyclerViewBalance;
    @BindView(R.id.tv_balance_help)
    MyTextView tvBalanceHelp;
    @BindView(R.id.myPtrDefaultLayout_balance)
    MyPtrDefaultLayout myPtrDefaultLayoutBalance;
    @BindView(R.id.tv_recharge_btn)
    MyTextView tvRechargeBtn;
    private BalanceContract.Presenter mPresenter;
    /**
     * True only when the screen was opened through startForResult; payFinish reads it to decide
     * whether to return a result.
     */
    private boolean mIsStartForResult = false;
    private PayPresenter mPayPresenter;
    /**
     * The amount the caller needs covered. The adapter compares it with the balance to choose the
     * default recharge item.
     */
    private double mProductPrice;
    private RechargeProductItemAdapter mAdapter;

    /**
     * 展示充值页面
     */
    public static void startForResult(Activity activity, double productPrice) {
        final Intent intent = new Intent(activity, BalanceActivity.class);
        intent.putExtra(EXTRA_START_FOR_REESULT, true);
        intent.putExtra(EXTRA_PRODUCT_PRICE, productPrice);
        activity.startActivityForResult(intent, BALANCE_REQUEST_CODE);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_balance;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The extras must be read before initRecyclerView, because the adapter is built with
        // mProductPrice.
        mIsStartForResult = getIntent().getBooleanExtra(EXTRA_START_FOR_REESULT,false);
        mProductPrice = getIntent().getDoubleExtra(EXTRA_PRODUCT_PRICE, 0.00);
        initView();
        initRecyclerView();
        // The presenter is not stored here. Its constructor calls setPresenter, which assigns
        // mPresenter and calls onStart, so loading starts on this line. The adapter must already
        // exist, because the results are passed to it.
        new BalancePresenter(this);
        mPayPresenter=new PayPresenter(this);

    }

    private void initView() {
        // The right button opens RechargeActivity. It stays hidden until showBalance reports an
        // androidRechargeCount above zero.
        myToolBarBalance.hideRightButton();
        myToolBarBalance.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onLeftClick(View view) {
                finish();
            }

            @Override
            protected void onRightClick(View view) {
                Intent intent=new Intent(BalanceActivity.this, RechargeActivity.class);
                startActivity(intent);
            }
        });
        // A pull reloads the user status and then the products. The presenter ends the spinner
        // through refreshComplete on success and on error.
        myPtrDefaultLayoutBalance.setOnRefreshListener(new MyPtrWithRecyclerView.RefreshListener() {
            @Override
            protected void onRefresh() {
                mPresenter.refresh();
            }
        });
        tvBalanceHelp.setText(Html.fromHtml(getString(R.string.recharge_help)));
        tvBalanceHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                FeedbackActivity.start(BalanceActivity.this);
            }
        });
        tvRechargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Nothing happens before the product list has arrived or while no item is
                // selected.
                if(mAdapter!=null && mAdapter.getSelectedProduct()!=null) {
                    showPayDialog(mAdapter.getSelectedProduct());
                }
            }
        });
    }


    private void initRecyclerView() {
        // Two columns; the spacing decoration below is given the same span count, 2.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        myRecyclerViewBalance.setLayoutManager(manager);
        myRecyclerViewBalance.setHasFixedSize(true);
        myRecyclerViewBalance.setNestedScrollingEnabled(false);
        myRecyclerViewBalance.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.divide_recharge_product_item_height), 2));
        mAdapter = new RechargeProductItemAdapter(mProductPrice);
        myRecyclerViewBalance.setAdapter(mAdapter);
    }

    @Override
    public void setPresenter(BalanceContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.onStart();
    }

    @Override
    protected String getUmengPageName() {
        return "我的余额";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending requests and its user status listener, so that no
        // callback reaches this destroyed view.
        mPresenter.onStop();
    }

    @Override
    public void refreshComplete() {
        myPtrDefaultLayoutBalance.refreshComplete();
    }

    @Override
    public void showBalance(double balance, double iosBalance, int androidRechargeCount) {
        // The main balance always shows two decimals, so 12.5 shows as "12.50". The iOS tip uses
        // String.valueOf, so 3.0 shows as "3.0", and the tip is hidden when iosBalance is 0 or
        // less.
        tvBalance.setText(getString(R.string.price_rmb,String.format("%.2f",balance)));
        tvBalanceIos.setVisibility(iosBalance > 0 ? View.VISIBLE : View.GONE);
        tvBalanceIos.setText(getString(R.string.balance_ios_tip, String.valueOf(iosBalance)));
        if (androidRechargeCount > 0) {
            myToolBarBalance.showRightButton();
        } else {
            myToolBarBalance.hideRightButton();
        }
        // setBalance only stores the value. The adapter uses it when it binds the next product
        // list, which is why the presenter asks for products only after the status has loaded.
        mAdapter.setBalance(balance);
    }

    @Override
    public void showRechargeProducts(List<RechargeProduct> products) {
        mAdapter.setProducts(products);

    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * The dialog's balance option does nothing on this screen. Only the two other options call
     * payRecharge, each with the product and its own channel number.
     */
    public void showPayDialog(final RechargeProduct product) {
        PayDialog dialog = new PayDialog();
        dialog.setRechargeProduct(product);
        dialog.setOnItemClickListener(new PayDialog.PayItemClickListener() {
            @Override
            public void onWechatClick() {
                mPayPresenter.payRecharge(product, 2);
            }

            @Override
            public void onBalanceClick(boolean isFull) {
                //无需处理
            }

            @Override
            public void onAlipayClick() {
                mPayPresenter.payRecharge(product, 3);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that PayPresenter can handle the results of the payment flows it started
        // from this activity.
        mPayPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void payFinish(boolean success) {
        // A failed payment, or a screen opened with a plain launch, stays open.
        if (success && mIsStartForResult) {
            setResult(BALANCE_RESULT_CODE,new Intent());
            finish();
        }
    }

    /**
     * Left empty, so no loading indicator is shown during payment.
     */
    @Override
    public void showLoadingDialog(boolean isShow) {

    }
}
