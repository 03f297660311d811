/*
 * Turns a Wi-Fi ScanResult into a serializable list entry. loadResult copies SSID, BSSID,
 * capabilities and signal level, then derives the security class, WPS availability and, for PSK
 * networks only, the WPA/WPA2 variant, all by substring tests on the capabilities string. The
 * static getSecurity overloads classify a saved WifiConfiguration by its key-management bits, and
 * a ScanResult or an AccessPoint by the same capabilities rules. The no-argument constructor
 * leaves every string field null.
 */
package cn.talrolor.meiya.aa.base.m;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;

import cn.talrolor.meiya.aa.util.Loger;

import java.io.Serializable;

/**
 * 用于listView的scanResult
 */
public class AccessPoint implements Serializable {
    private static final long serialVersionUID = 1L;
    private final static String TAG = "AccessPoint";
    /**
     * None 安全验证方式
     */
    public static final int SECURITY_NONE = 0;
    /**
     * WEP 安全验证方式
     */
    public static final int SECURITY_WEP = 1;
    /**
     * PSK 安全验证方式
     */
    public static final int SECURITY_PSK = 2;
    /**
     * EAP 安全验证方式
     */
    public static final int SECURITY_EAP = 3;
    enum PskType {
        UNKNOWN,
        WPA,
        WPA2,
        WPA_WPA2
    }

    public String SSID;
    public String BSSID;
    public String capabilities;
    public String frequency;
    public String level;
    public String timestamp;
    public int password;
    public int wifiType;

    public PskType pskType = PskType.UNKNOWN;
    public int security;
    public int networkId;
    public boolean wpsAvailable;
    public ScanResult mScanResult;

    public AccessPoint() {
    };

    public AccessPoint(ScanResult result) {
        loadResult(result);//加载扫描结果
    }

    private void loadResult(final ScanResult result) {
        SSID = result.SSID;
        BSSID = result.BSSID;
        capabilities = result.capabilities;
        security = getSecurity(result);//获取安全方式，不指定时默认为不验证
        // For example "[WPA2-PSK-CCMP][WPS][ESS]" gives PSK with wpsAvailable true, while an EAP
        // network never reports WPS even when the token is present.
        wpsAvailable = security != SECURITY_EAP && result.capabilities.contains("WPS");
        pskType = security == SECURITY_PSK ? getPskType(result) : PskType.UNKNOWN;//获取PSK类型
        networkId = -1;
        // The int scan level goes to mRssi; the String level field is left unset.
        mRssi = result.level;//获取信号强度
        mScanResult = result;
    }

    public int mRssi;

    /**
     * The WEP start value is always overwritten. WPA_PSK wins over the EAP bits, WPA_EAP or
     * IEEE8021X gives EAP, and otherwise a non-null first WEP key decides between WEP and NONE.
     */
    public static int getSecurity(WifiConfiguration config) {
        int security = SECURITY_WEP;
        if (config.allowedKeyManagement.get(KeyMgmt.WPA_PSK)) {
            security = SECURITY_PSK;//WPA_PSK验证方式
        } else if (config.allowedKeyManagement.get(KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(KeyMgmt.IEEE8021X)) {
            security = SECURITY_EAP;//WPA_EAPV验证方式
        } else {
            security = (config.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_NONE;
        }
        return security;
    }

    /**
     * Test order decides mixed strings: WEP first, then PSK, then EAP. So "[WPA2-EAP-CCMP]" gives
     * EAP and "[ESS]" gives NONE, while a null capabilities string throws NullPointerException.
     */
    public static int getSecurity(ScanResult result) {
        if (result.capabilities.contains("WEP")){
            return SECURITY_WEP;
        }else {
            if (result.capabilities.contains("PSK")) {
                return SECURITY_PSK;
            } else {
                if (result.capabilities.contains("EAP")) {
                    return SECURITY_EAP;
                }
                return SECURITY_NONE;
            }
        }
    }
    
    /**
     * Same rules applied to the stored capabilities, so it throws for a default-constructed
     * instance whose capabilities is still null.
     */
    public static int getSecurity(AccessPoint result) {
        if (result.capabilities.contains("WEP")){
            return SECURITY_WEP;
        }else {
            if (result.capabilities.contains("PSK")) {
                return SECURITY_PSK;
            } else {
                if (result.capabilities.contains("EAP")) {
                    return SECURITY_EAP;
                }
                return SECURITY_NONE;
            }
        }
    }

    /**
     * "WPA2-PSK" does not contain "WPA-PSK", so the two tests are independent.
     * "[WPA-PSK-TKIP][WPA2-PSK-CCMP]" gives WPA_WPA2, and a string with neither token is logged
     * and reported as UNKNOWN.
     */
    public static PskType getPskType(ScanResult result) {
        boolean wpa = result.capabilities.contains("WPA-PSK");//是否支持WPA-PSK验证方式
        boolean wpa2 = result.capabilities.contains("WPA2-PSK");//是否支持WPA2-PSK验证方式
        if (wpa2 && wpa) {//两种验证方式都支持
            return PskType.WPA_WPA2;
        } else if (wpa2) {//仅支持WPA2-PSK验证方式
            return PskType.WPA2;
        } else if (wpa) {//仅支持WPA-PSK验证方式
            return PskType.WPA;
        } else {
            Loger.d(TAG, "Received abnormal flag string >> " + result.capabilities);
            return PskType.UNKNOWN;
        }
    }
}
