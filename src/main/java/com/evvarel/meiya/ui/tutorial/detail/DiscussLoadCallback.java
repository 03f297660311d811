package com.evvarel.meiya.ui.tutorial.detail;

/**
 * The discussion list's events: a refresh reloads the tutorial too, comments posted or deleted
 * change the header's count, and the empty picture follows whether any comment is left.
 */
class DiscussLoadCallback implements FlatDiscussListPresenter.Callback {
    private final TutorialDetailActivity activity;

    DiscussLoadCallback(TutorialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshTutorialDetail(true);
    }

    @Override
    public void onPostComment() {
        if (activity.mTutorialDetail != null) {
            activity.mHeaderPresenter.incrementCommentCount();
        }
    }

    @Override
    public void onDeletedComment() {
        if (activity.mTutorialDetail != null) {
            activity.mHeaderPresenter.decrementCommentCount();
        }
    }

    @Override
    public void onDataChanged(boolean hasComment) {
        activity.mHeaderPresenter.setDiscussEmptyVisible(!hasComment);
    }
}
