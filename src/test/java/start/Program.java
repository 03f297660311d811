package start;

/**
 * The programs of the tree: each one's Application class and launcher activity. talrolor's classes run inside
 * the meiya program (its application sets up what they need), so talrolor has no start of its own.
 */
public enum Program {
    beauty("com.evvarel.beauty.MyApplication", "com.evvarel.beauty.ui.WelcomeActivity"),
    meiya("com.evvarel.meiya.SampleApplication", "com.evvarel.meiya.ui.welcome.LauncherActivity");

    public final String application;
    public final String launcher;

    Program(String application, String launcher) {
        this.application = application;
        this.launcher = launcher;
    }

    public static Program current() {
        return valueOf(System.getProperty("start.program", "beauty"));
    }
}
