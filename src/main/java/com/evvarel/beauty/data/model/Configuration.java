/*
 * Gson-style configuration holding a bilingual slogan, the static URL, the H5 version, CDN hosts,
 * DNS servers and an optional start page. Both lists start empty and cdn_use_ip starts true until
 * data overrides them.
 */
package com.evvarel.beauty.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Configuration implements Serializable {

    public Slogan slogan;

    public String static_url;

    public long h5_version;

    public ArrayList<String> cdn_hosts = new ArrayList<>();

    public ArrayList<String> dns_servers = new ArrayList<>();

    public boolean cdn_use_ip = true;

    public StartActivityPage start_activity_page;

    public static class Slogan implements Serializable{

        public String zh_content;
        public String en_content;

    }

    public static class StartActivityPage implements Serializable {
        public String image_url;
        public String title;
        public String url;
        public int clickable_id;
        public String clickable_type;
        public int show_second;
    }

}
