package cn.talrolor.meiya.common.m;

import cn.talrolor.meiya.data.base.WithKey;

import java.io.Serializable;

/**
 * This model is for Feature List
 */

public class FeatureOverViews implements WithKey, Serializable {
    public long id;
    public String title;
    public String cover_url;
    public long feature_id;
    public long anchor_id;
    public int priority;
    public long create_time;
    public long updated_time;
    public long deleted_time;


    @Override
    public Object getKey() {
        // The key is the id boxed as a Long.
        return id;
    }
}
