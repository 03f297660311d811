package com.evvarel.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evvarel.beauty.component.push.ali.AliPushManager;
import com.evvarel.beauty.component.push.getui.GeTuiIntentService;
import com.evvarel.beauty.component.push.getui.GeTuiManager;
import com.evvarel.beauty.data.AppSettings;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * The program's start: MyApplication.onCreate, then initSdks as the first screen calls it, with
 * the stand-ins in place; the push registrations reach the API replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Before
    public void start() throws Exception {
        TestApp.dropSingletons();
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void startsAndRegistersThisDeviceForPush() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        app.initSdks();
        app.initSdks();

        assertEquals("dev", AppSettings.getInstance().getChannel());
        // the Ali push stand-in registers at once, and DeviceManager sends its id to /v1/devices
        String ali = AliPushManager.getInstance().getDeviceId();
        Waits.until(() -> ApiServer.store().count("devices", "device_token", ali) > 0);
        // the GeTui stand-in hands its client id to the app's intent service, as the SDK does
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!GeTuiIntentService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(GeTuiIntentService.class, started).create().startCommand(0, 1);
        String geTui = GeTuiManager.getInstance().getDeviceId();
        assertNotNull(geTui);
        Waits.until(() -> ApiServer.store().count("devices", "device_token", geTui) > 0);
    }
}
