/*
 * Carries a video's title, paths, size, duration and thumbnail, including a Bitmap, between
 * Android components as a Parcelable.
 */
package com.evvarel.meiya.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo implements Parcelable {
    public String title;
    public String path;
    public String url;
    public String width;
    public String height;
    public long duration;
    public int id;
    public String thumb;
    public String thumbPath;
    public Bitmap thumbBitmab;

    /**
     * Android looks this public static field up by name when it rebuilds a VideoInfo from a
     * Parcel, so it has to stay.
     */
    public static final Creator<VideoInfo> CREATOR = new VideoInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a field here must be matched there, or every later read gets
     * the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.thumb);
        dest.writeString(this.path);
        dest.writeString(this.title);
        dest.writeLong(this.duration);
        dest.writeString(this.height);
        dest.writeString(this.width);
        dest.writeString(this.url);
        dest.writeString(this.thumbPath);
        // A null bitmap is written as null and read back as null.
        dest.writeParcelable(this.thumbBitmab, 0);
    }

    public VideoInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote.
     */
    protected VideoInfo(Parcel in) {
        this.id = in.readInt();
        this.thumb = in.readString();
        this.path = in.readString();
        this.title = in.readString();
        this.duration = in.readLong();
        this.height = in.readString();
        this.width = in.readString();
        this.url = in.readString();
        this.thumbPath = in.readString();
        this.thumbBitmab = in.readParcelable(Bitmap.class.getClassLoader());
    }
}
