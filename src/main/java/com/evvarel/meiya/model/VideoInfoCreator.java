/*
 * Parcelable creator for VideoInfo: createFromParcel passes the Parcel to VideoInfo's Parcel
 * constructor, and newArray allocates an empty array of the requested length.
 */
package com.evvarel.meiya.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds VideoInfo objects from a Parcel.
 */
class VideoInfoCreator implements Parcelable.Creator<VideoInfo> {
    @Override
    public VideoInfo createFromParcel(Parcel source) {
        return new VideoInfo(source);
    }

    @Override
    public VideoInfo[] newArray(int size) {
        return new VideoInfo[size];
    }
}
