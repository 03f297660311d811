// Stand-in for DanmakuFlameMaster's danmaku view (master.flame.danmaku, not served by Maven
// Central): a plain view that keeps the play state the app drives; it draws no comments.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.IDanmakuView;

public class DanmakuView extends View implements IDanmakuView {
    private boolean mStarted;
    private boolean mPaused;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void start() {
        mStarted = true;
        mPaused = false;
    }

    @Override
    public void pause() {
        mPaused = true;
    }

    @Override
    public void resume() {
        mPaused = false;
    }

    @Override
    public void stop() {
        mStarted = false;
        mPaused = false;
    }

    @Override
    public void clearDanmakusOnScreen() {
        invalidate();
    }
}
