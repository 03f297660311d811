/*
 * Parcelable description of a video, passed between Android components with its remote and local
 * paths, size, duration and an optional in-memory thumbnail bitmap. writeToParcel and the Parcel
 * constructor write and read the same ten fields in the same order, starting with id. CREATOR is
 * the hook the framework uses to rebuild instances from a parcel.
 */
package cn.talrolor.meiya.common.parcelable;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo implements Parcelable {
    public String thumb;

    public String title;

    public String path;

    public long duration;

    public String height;

    public String width;

    public int id;

    public String url;

    public String thumbPath;//视频缩略图本地路径

    public Bitmap thumbBitmab;//视频缩略图

    public VideoInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side, or adding a field
     * to only one of them, shifts every later value.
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
        // The bitmap travels as a full Parcelable; a null bitmap comes back as null.
        this.thumbBitmab = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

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
        dest.writeParcelable(this.thumbBitmab, 0);
    }

    /**
     * Required by the Parcelable contract; newArray lets the framework build typed arrays when
     * unparceling lists.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel source) {
            return new VideoInfo(source);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
