/*
 * Shows a diagnostic screen that fills four text views once, at creation, and then starts ping
 * checks. The views get device and storage details, memory figures, the contents of a local H5
 * package map, and Wi-Fi DHCP addresses. ButterKnife must inject the views before any diagnose
 * method runs, since each method writes straight into its view. Each ping runs on its own new
 * thread through a PingTask that receives this activity. pingResult and mHandler are fields kept
 * on the activity.
 */
package com.evvarel.meiya.ui.debug;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.AppConfig;
import com.evvarel.meiya.cmpts.config.DebugConfig;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.settings.SettingsPreference;
import com.evvarel.meiya.library.list.base.TextFileReader;
import com.evvarel.meiya.ui.base.BaseActivity;
import com.evvarel.baselibrary.utils.AppUtils;
import com.evvarel.commons.NetworkUtils;
import com.evvarel.meiya.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public class DiagnosisActivity extends BaseActivity {
    private final String TAG = DiagnosisActivity.class.getSimpleName();


    @InjectView(R.id.tvAppInfo)
    TextView tvAppInfo;
    @InjectView(R.id.tvMemory)
    TextView tvMemory;
    @InjectView(R.id.tvWebResource)
    TextView tvWebResource;
    @InjectView(R.id.tvNetWork)
    TextView tvNetWork;
    @InjectView(R.id.tvPingIP)
    TextView tvPingIP;
    private SettingsPreference mSettingsPreference;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_diagnose);
        // Injection must follow setContentView, because the views are looked up in the layout just
        // set. It must also precede the diagnose calls below, which write to those views.
        ButterKnife.inject(this);
        mSettingsPreference = new SettingsPreference(getBaseContext());
        diagnoseAppInfo();
        diagnoseMemoryInfo();
        diagnoseWebResource();
        diagnoseDNS();
        //强制Ping
        diagnosePing("static.service.example");
        // One fixed host is pinged first, then a single API host chosen by
        // AppConfig.isChinaServer, then each extra host from SettingsPreference, each on a
        // separate thread.
        if (AppConfig.isChinaServer) {
            diagnosePing("api.service-cn.example");
        } else {
            diagnosePing("api.service.example");
        }
        for (String host : SettingsPreference.getExtraHosts()) {
            diagnosePing(host);
        }
    }

    /**
     * Gathers version, OS, device, storage, network and SIM details into one newline-separated
     * string and sets it on tvAppInfo.
     */
    public void diagnoseAppInfo() {
        StringBuffer msgInfo = new StringBuffer();
        msgInfo.append("App版本:").append(getAppVersion()).append("\n");
        msgInfo.append("系统操作系统:").append(android.os.Build.VERSION.RELEASE).append("\n");
        msgInfo.append("设备名称").append(android.os.Build.MANUFACTURER + "-"
                + android.os.Build.MODEL).append("\n");
        msgInfo.append("是否有存储卡:").append(StorageUtils.hasExternalStorage() + "").append("\n");

        long externalAvailable = StorageUtils.externalAvailableBytes();
        long externalTotal = StorageUtils.externalTotalBytes();

        double externalUsedPercent = 0;
        // Multiplying by 1.0 forces floating-point division: 30 used of 120 gives 25.0, where long
        // division would give 0. A total of 0 leaves the value at 0 instead of dividing by zero.
        if (externalTotal != 0) {
            //使用百分比
            externalUsedPercent = ((externalTotal - externalAvailable) / (externalTotal * 1.0)) * 100;
        }
        msgInfo.append("手机空间使用(内存卡):").append(externalUsedPercent + "%").append("\n");

        long phoneAvailable = StorageUtils.internalAvailableBytes();
        long phoneTotal = StorageUtils.internalTotalBytes();

        // Same calculation and zero guard as the external figure, applied to internal storage.
        double phoneUsedPercent = 0;
        if (phoneTotal != 0) {
            //使用百分比
            phoneUsedPercent = ((phoneTotal - phoneAvailable) / (phoneTotal * 1.0)) * 100;
        }
        msgInfo.append("手机内部存储使用:").append(phoneUsedPercent + "%").append("\n");

        msgInfo.append("当前网络:").append(NetworkUtils.getNetworkType(this)).append("\n");
        msgInfo.append("运营商:").append(NetworkUtils.getNetworkOperator(this)).append("\n");

        msgInfo.append("处理器:").append(Build.CPU_ABI).append("\n");
        msgInfo.append("TAGS:").append(Build.TAGS).append("\n");

        msgInfo.append("制造商:").append(Build.MANUFACTURER).append("\n");
        msgInfo.append("屏幕:").append(Build.DISPLAY).append("\n");
        msgInfo.append("品牌:").append(Build.BRAND).append("\n");
        msgInfo.append("设备基板名称:").append(Build.BOARD).append("\n");
        msgInfo.append("唯一标识:").append(Build.FINGERPRINT).append("\n");

        // The TelephonyManager comes from the application instance. getSimState yields an int
        // constant, so the SIM state is printed as a number.
        TelephonyManager tm = (TelephonyManager) APP.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        msgInfo.append("Sim 卡状态:").append(tm.getSimState()).append("\n");
        msgInfo.append("手机所属国家").append(tm.getNetworkCountryIso()).append("\n");
        msgInfo.append("Sim 国家:").append(tm.getSimCountryIso()).append("\n");
        tvAppInfo.setText(msgInfo);
    }

    /**
     * 获取当前App版本信息
     */
    private String getAppVersion() {
        return AppUtils.getVersionName(APP.getInstance());
    }

    /**
     * Diagnosis启动方法
     */
    public static void start(Activity context) {
        // Launches the screen with a plain explicit intent and no extras.
        Intent intent = new Intent(context, DiagnosisActivity.class);
        context.startActivity(intent);
    }

    /**
     * 获取内存信息
     */
    private String diagnoseMemoryInfo() {
        // getMemoryClass gives the per-app heap limit in megabytes. availMem is in bytes, and >>
        // 10 divides by 1024, so 2097152 bytes shows as 2048K. The text goes to tvMemory and is
        // also returned.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        //获取应用分配内存 M
        int heapSize = activityManager.getMemoryClass();
        // The same figures are logged only when DebugConfig enables logging.
        if (DebugConfig.getInstance().isLogEnabled()) {
            Logger2.logInfo("getClassMemoryInfo", "分配内存:" + heapSize + "M");
            Logger2.logInfo("getClassMemoryInfo", "系统剩余内存:" + (mi.availMem >> 10) + "K");
        }
        StringBuffer sb = new StringBuffer();
        sb.append("\n[内存信息]\n");
        sb.append("分配内存:");
        sb.append(heapSize + "M,");
        sb.append("系统剩余内存:");
        sb.append((mi.availMem >> 10) + "K.");
        tvMemory.setText(sb);
        return sb.toString();
    }

    /**
     * 诊断检测网页资源
     */
    private void diagnoseWebResource() {
        // Stays empty if the map file is absent or reading throws, so the view then shows just the
        // heading.
        String mH5FileContents = "";
        File jsonFile = new File(getApplicationContext().getFilesDir(), "h5/H5PackageMap.json");
        if (jsonFile.exists()) {
            try {
                mH5FileContents = TextFileReader.readFile(jsonFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        tvWebResource.setText("[H5页面信息]\n" + mH5FileContents);
    }

    /**
     * 诊断DNS
     */
    private void diagnoseDNS() {
        WifiManager wifimanager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // Addresses come only from Wi-Fi DHCP and connection info. The serverAddress line shows
        // the IP reported by WifiInfo.
        DhcpInfo d = wifimanager.getDhcpInfo();
        WifiInfo wifiinfo = wifimanager.getConnectionInfo();
        StringBuilder buffer = new StringBuilder();
        buffer.append("[网络信息]");
        buffer.append("\nip地址" + intToIp(d.ipAddress));
        buffer.append("\n子网掩码" + intToIp(d.netmask));
        buffer.append("\n网关" + intToIp(d.gateway));
        buffer.append("\nserverAddress" + intToIp(wifiinfo.getIpAddress()));
        buffer.append("\ndns1:" + intToIp(d.dns1));
        buffer.append("\ndns2:" + intToIp(d.dns2));
        buffer.append("\nMacAddress" + wifiinfo.getMacAddress());
        tvNetWork.setText(buffer);
    }

    /**
     * DhcpInfo and WifiInfo hold IPv4 addresses with the first octet in the lowest byte, so bytes
     * are read from low to high: 0x0101A8C0 gives 192.168.1.1. The & 0xFF masks drop the sign bits
     * that >> copies in when the top byte is 128 or more.
     */
    public String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    StringBuilder pingResult = new StringBuilder();

    Handler mHandler = new DiagnosisHandler(this);

    /**
     * Each call starts a new thread that runs a PingTask for the given host.
     */
    public void diagnosePing(String str) {
        new Thread(new PingTask(this, str)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
