package start;

/** The three programs of the tree: each one's Application class and launcher activity. */
public enum Program {
    beauty("com.evvarel.beauty.MyApplication", "com.evvarel.beauty.ui.WelcomeActivity"),
    meiya("com.evvarel.meiya.SampleApplication", "com.evvarel.meiya.ui.welcome.LauncherActivity"),
    talrolor("cn.talrolor.meiya.aa.application.APP", "cn.talrolor.meiya.main.v.WelcomeActivity");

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
