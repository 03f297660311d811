/*
 * Checks the diagnosis screen's text blocks after giving the emulated Wi-Fi manager the host's
 * DHCP info, so the network block has a real address to print. The info is set before the activity
 * is built, and the texts are read straight after setup without waiting, so the screen fills them
 * while it is being set up.
 */
package com.evvarel.meiya.ui.debug;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.HostNetwork;

/** The diagnosis screen shows the program's version, the device's storage and memory and its network. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class DiagnosisActivityTest {
    @Test
    public void showsVersionStorageAndMemory() throws Exception {
        // the device's network is the host's, as the start sets it (the screen reads the Wi-Fi's addresses)
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Taken from the host by HostNetwork; it must reach the shadow before buildActivity, or
        // the screen reads an empty Wi-Fi state.
        DhcpInfo host = HostNetwork.dhcpInfo();
        shadowOf(wifi).setDhcpInfo(host);
        DiagnosisActivity activity = Robolectric.buildActivity(DiagnosisActivity.class).setup().get();

        String info = ((TextView) activity.findViewById(R.id.tvAppInfo)).getText().toString();
        // The version appears with its build number, in the exact format the screen prints.
        assertTrue(info, info.contains("App版本:4.1.2.1131"));
        assertTrue(info, info.contains("手机内部存储使用:"));
        assertTrue(((TextView) activity.findViewById(R.id.tvMemory)).getText().toString().contains("分配内存:"));
        String network = ((TextView) activity.findViewById(R.id.tvNetWork)).getText().toString();
        // The expected address goes through the activity's own intToIp, so the test checks which
        // address is shown without repeating how the integer is converted.
        assertTrue(network, network.contains("ip地址" + activity.intToIp(host.ipAddress)));
    }
}
