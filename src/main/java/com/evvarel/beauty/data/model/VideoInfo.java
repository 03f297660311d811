package com.evvarel.beauty.data.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video on the device picked for upload from a web page: its media store id and file, its
 * thumbnail (a file or a bitmap), and the URLs the video and thumbnail get once uploaded.
 * The bitmap travels in the parcel but not in the JSON sent to the page.
 */
public class VideoInfo implements Parcelable {
    public int id;
    public String title;
    public String path;
    public long duration;
    public String width;
    public String height;
    public String thumbPath;
    public transient Bitmap thumbBitmap;
    public String thumbUrl;
    public String videoUrl;

    public VideoInfo() {
    }

    protected VideoInfo(Parcel in) {
        id = in.readInt();
        title = in.readString();
        path = in.readString();
        duration = in.readLong();
        width = in.readString();
        height = in.readString();
        thumbPath = in.readString();
        thumbBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        thumbUrl = in.readString();
        videoUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeString(width);
        dest.writeString(height);
        dest.writeString(thumbPath);
        dest.writeParcelable(thumbBitmap, flags);
        dest.writeString(thumbUrl);
        dest.writeString(videoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
