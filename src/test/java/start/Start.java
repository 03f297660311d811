package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README.md): starts a program under Robolectric with its own Application class
 * and its launcher, or any registered activity (start.activity) with string extras
 * (start.extras=key=value,key=value), with the API replacement running on this machine, and follows the
 * activities the screen opens by itself (a splash) for start.hops steps. The permissions the manifest
 * declares are granted first, as a person starting the program would allow them, and a screen other than
 * the launcher opens after the launcher has run.
 */
@RunWith(ProgramRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Program program = Program.current();
        Class.forName(program.application); // the program must be in the build
        String name = System.getProperty("start.activity", program.launcher);
        // A person allows the runtime permissions the program asks for: those the manifest declares.
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (permissions != null) shadowOf(app).grantPermissions(permissions);
        // The device's network is the host's (the host's WifiManager has no lease of its own).
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(HostNetwork.dhcpInfo());
        if (!name.equals(program.launcher)) {
            // A person reaches any other screen after the program's start: its launcher runs first (beauty's
            // sets up its image loader and other SDKs there) and is left; where it leads is not followed.
            Robolectric.buildActivity(Class.forName(program.launcher).asSubclass(Activity.class))
                    .setup().pause().stop().destroy();
            while (shadowOf(app).getNextStartedActivity() != null) ;
        }
        Intent intent = new Intent().setComponent(new ComponentName(app, name));
        String extras = System.getProperty("start.extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Duration wait = Duration.ofSeconds(5);
        Activity activity = Screen.open(intent, wait);
        int hops = Integer.getInteger("start.hops", 2);
        for (int i = 0; i < hops; i++) {
            Intent next = Screen.next(activity);
            if (next == null || next.getComponent() == null) break;
            activity = Screen.open(next, wait);
        }
    }
}
