/*
 * A pull-to-refresh frame layout that configures itself the same way in every constructor. It sets
 * the close timings, keeps the header open during a refresh, refreshes on release rather than
 * while pulling, and sets the trigger ratio and pull resistance. It then attaches a classic header
 * and a handler. The handler passes the library's can-refresh check and its refresh start to an
 * optional RefreshListener borrowed from MyPtrWithRecyclerView, which setOnRefreshListener can set
 * at any time.
 */
package com.evvarel.baselibrary.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MyPtrDefaultLayout extends PtrFrameLayout {

    private MyPtrWithRecyclerView.RefreshListener refreshListener;

    public MyPtrDefaultLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public MyPtrDefaultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public MyPtrDefaultLayout(Context context) {
        super(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        setDurationToClose(200);
        setDurationToCloseHeader(1000);
        setKeepHeaderWhenRefresh(true);
        setPullToRefresh(false);
        // A pull of 1.2 times the header height arms the refresh; a resistance of 1.7 makes the
        // content move less than the finger.
        setRatioOfHeaderHeightToRefresh(1.2f);
        setResistance(1.7f);

        addHeader(context);

        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // With no listener set, the gate stays open. Otherwise canRefresh can veto the
                // refresh, and the default handler's own check must also pass.
                boolean preCondition = (refreshListener != null) ? refreshListener.canRefresh() : true;
                return super.checkCanDoRefresh(frame, content, header) && preCondition;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    /**
     * Protected so subclasses can supply a different header. The header is also registered as a UI
     * handler so it receives pull and refresh state changes.
     */
    protected void addHeader(Context context) {
        MyPtrHeader header = new MyPtrHeader(context);
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    public void setOnRefreshListener(MyPtrWithRecyclerView.RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
