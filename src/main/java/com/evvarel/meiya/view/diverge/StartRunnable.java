package com.evvarel.meiya.view.diverge;

/**
 * Sends one heart up from the layout's diverge view.
 */
class StartRunnable implements Runnable {
    private final LikeAnimDivergeLayout layout;

    StartRunnable(LikeAnimDivergeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.advLikeDivergeView != null) {
            layout.advLikeDivergeView.addHeart();
        }
    }
}
