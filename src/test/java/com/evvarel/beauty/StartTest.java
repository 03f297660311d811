package com.evvarel.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.evvarel.beauty.component.push.getui.GeTuiManager;
import com.evvarel.beauty.data.AppSettings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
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

    @Test
    public void startsAndRegistersThisDeviceForPush() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        app.initSdks();
        app.initSdks();

        assertEquals("dev", AppSettings.getInstance().getChannel());
        assertNotNull(GeTuiManager.getInstance().getDeviceId());
        // the Ali push stand-in registers at once; DeviceManager sends its id to /v1/devices
        Waits.until(() -> ApiServer.store().count("devices") > 0);
    }
}
