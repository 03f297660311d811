/*
 * Builds the picker's video list off the UI thread. One MediaStore query returns every video,
 * newest first by date added. For each row, a second query looks up a saved thumbnail path, which
 * stays null when none is found. A runtime failure ends the read and keeps the videos gathered so
 * far, and each cursor is closed in its finally block.
 */
package com.evvarel.meiya.ui.image.selector;

import android.database.Cursor;
import android.provider.MediaStore;

import com.evvarel.meiya.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads the device's videos, newest first: path, title, size, length and the path of a saved
 * thumbnail when the gallery has one.
 */
class VideoListLoader implements Callable<List<VideoInfo>> {
    private final VideoSelectorFragment mFragment;

    VideoListLoader(VideoSelectorFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public List<VideoInfo> call() {
        List<VideoInfo> videos = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Columns are read by index 0 to 5 below, so the order of this projection must not
            // change.
            cursor = mFragment.mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                            MediaStore.Video.Media.DURATION, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT},
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            // The resolver can return a null cursor, which yields an empty list.
            while (cursor != null && cursor.moveToNext()) {
                VideoInfo video = new VideoInfo();
                video.id = cursor.getInt(0);
                video.path = cursor.getString(1);
                video.title = cursor.getString(2);
                video.duration = cursor.getLong(3);
                video.width = cursor.getString(4);
                video.height = cursor.getString(5);
                // This is one extra query per video, run while the outer cursor is still open.
                video.thumbPath = thumbnailPath(video.id);
                videos.add(video);
            }
        } catch (RuntimeException e) {
            // no readable gallery: no videos
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videos;
    }

    /**
     * Returns the DATA column of the first thumbnail row whose VIDEO_ID matches. It returns null
     * when there is no row, no cursor, or the query throws.
     */
    private String thumbnailPath(int videoId) {
        Cursor cursor = null;
        try {
            cursor = mFragment.mContext.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + " = ?",
                    new String[]{String.valueOf(videoId)}, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
