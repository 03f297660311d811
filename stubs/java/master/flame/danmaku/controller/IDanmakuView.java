// Stand-in for DanmakuFlameMaster's danmaku view interface (master.flame.danmaku, not served by
// Maven Central): only the members this app calls, written from the callers.
package master.flame.danmaku.controller;

public interface IDanmakuView {
    void start();

    void pause();

    void resume();

    void stop();

    void clearDanmakusOnScreen();
}
