/*
 * FeatureOverViews is a serializable list item for one overview entry of a feature, keyed by its
 * long id, with snake_case fields that match JSON keys by name.
 */
package com.evvarel.meiya.model;

import com.evvarel.meiya.library.list.base.WithKey;

import java.io.Serializable;

public class FeatureOverViews implements WithKey, Serializable {
    public long id;
    public long feature_id;
    public String title;
    public int priority;
    public long create_time;
    public long updated_time;
    public long deleted_time;
    public String cover_url;
    public long anchor_id;

    @Override
    public Object getKey() {
        return id;
    }
}
