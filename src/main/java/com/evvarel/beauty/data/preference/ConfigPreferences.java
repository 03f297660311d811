package com.evvarel.beauty.data.preference;

import android.content.Context;

import com.evvarel.baselibrary.data.BasePrefs;
import com.evvarel.beauty.data.ServerConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * Settings kept under the "config" file: the static (image) host and DNS server from the online
 * configuration, the video auto-play switch and the search history.
 */
public class ConfigPreferences extends BasePrefs {

    public ConfigPreferences(Context context) {
        super(context, "config");
    }

    public String getStaticUrl() {
        return preferences.getString("static_url", ServerConfig.ServerUrls.getUploadUrl());
    }

    public void setStaticUrl(String staticUrl) {
        edit().putString("static_url", staticUrl);
        commit();
    }

    public String getDnsServer() {
        return preferences.getString("dns_server", "");
    }

    public void setDnsServer(String dnsServer) {
        edit().putString("dns_server", dnsServer);
        commit();
    }

    /**
     * Videos play by themselves on Wi-Fi unless the user turned it off.
     */
    public boolean isAutoPlayEnabled() {
        return preferences.getBoolean("auto_play_in_wifi", true);
    }

    public void setAutoPlayEnabled(boolean enabled) {
        edit().putBoolean("auto_play_in_wifi", enabled);
        commit();
    }

    public boolean isAutoPlayInWifi() {
        return isAutoPlayEnabled();
    }

    public Set<String> getSearchHistory() {
        return new HashSet<>(preferences.getStringSet("search_history", new HashSet<String>()));
    }

    public void saveSearchHistory(Set<String> history) {
        edit().putStringSet("search_history", history);
        commit();
    }
}
