package com.evvarel.meiya.ui.good.list.listdetail;

/**
 * Folds a long text after the layout pass: the content shows the short number of lines (6, the
 * view's SHORT_MAXLINES) and, when tips are on, the "show all" button appears.
 */
class ExpandTextRunnable implements Runnable {
    private static final int SHORT_MAXLINES = 6;

    private final CollapsibleTextView mAccess;
    private final CollapsibleTextView mView;

    ExpandTextRunnable(CollapsibleTextView access, CollapsibleTextView view) {
        mAccess = access;
        mView = view;
    }

    @Override
    public void run() {
        mAccess.getTvContent(mView).setMaxLines(SHORT_MAXLINES);
        if (mView.isShowTextTip) {
            mAccess.getTvShowAll(mView).setText(mView.strSpread);
            mAccess.getTvShowAll(mView).setVisibility(android.view.View.VISIBLE);
        }
    }
}
