package start;

import android.net.DhcpInfo;

import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The host's network as the device's Wi-Fi lease: the host's WifiManager has none, and a screen that
 * reads the device's addresses (meiya's DiagnosisActivity) reads them here.
 */
public final class HostNetwork {
    private HostNetwork() {
    }

    /** The first IPv4 address of the host's interfaces that are up (loopback last), lowest byte first. */
    public static DhcpInfo dhcpInfo() throws SocketException {
        DhcpInfo info = new DhcpInfo();
        InterfaceAddress loopback = null;
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (!nif.isUp()) continue;
            for (InterfaceAddress address : nif.getInterfaceAddresses()) {
                if (!(address.getAddress() instanceof Inet4Address)) continue;
                if (nif.isLoopback()) {
                    loopback = address;
                } else {
                    return fill(info, address);
                }
            }
        }
        return loopback != null ? fill(info, loopback) : info;
    }

    private static DhcpInfo fill(DhcpInfo info, InterfaceAddress address) {
        byte[] ip = address.getAddress().getAddress();
        info.ipAddress = (ip[0] & 0xFF) | (ip[1] & 0xFF) << 8 | (ip[2] & 0xFF) << 16 | (ip[3] & 0xFF) << 24;
        int mask = address.getNetworkPrefixLength() == 0 ? 0 : -1 << (32 - address.getNetworkPrefixLength());
        info.netmask = Integer.reverseBytes(mask);
        return info;
    }
}
