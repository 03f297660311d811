// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): the streaming profile: qualities, buffer profile, stream and status settings, kept as given.
package com.qiniu.pili.droid.streaming;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Setters only store their values and the two profile getters derive bitrates by plain
 * multiplication: audio quality times 2400 and video quality times 40 times 1024, so the defaults
 * 20 and 10 give 48000 and 409600. isQualityStable answers true and isQualityLocked false for any
 * quality, and the rank list stays empty unless a caller fills it.
 */
public class StreamingProfile {
    public enum ENCODING_ORIENTATION { LAND, PORT }

    public static class SendingBufferProfile {
        public final float lowThreshold;
        public final float highThreshold;
        public final float durationLimit;
        public final long lowThresholdTimeout;

        public SendingBufferProfile(float lowThreshold, float highThreshold, float durationLimit, long lowThresholdTimeout) {
            this.lowThreshold = lowThreshold;
            this.highThreshold = highThreshold;
            this.durationLimit = durationLimit;
            this.lowThresholdTimeout = lowThresholdTimeout;
        }
    }

    public static class StreamStatusConfig {
        public final int intervalSeconds;

        public StreamStatusConfig(int intervalSeconds) {
            this.intervalSeconds = intervalSeconds;
        }
    }

    public static class StreamStatus {
        public int audioFps;
        public int videoFps;
        public long totalAVBitrate;
    }

    /**
     * The publishing address, from the server's push configuration.
     */
    public static class Stream {
        private final JSONObject json;

        public Stream(JSONObject json) {
            this.json = json;
        }

        public JSONObject toJSONObject() {
            return json;
        }
    }

    public static class EncodingSize {
        public final int level;
        public final int width;
        public final int height;

        public EncodingSize(int level, int width, int height) {
            this.level = level;
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class VideoProfile {
        public int reqFps = 20;
        public int reqBitrate;

        public VideoProfile(int reqBitrate) {
            this.reqBitrate = reqBitrate;
        }
    }

    public static class AudioProfile {
        public int reqSampleRate = 44100;
        public int reqBitrate;

        public AudioProfile(int reqBitrate) {
            this.reqBitrate = reqBitrate;
        }
    }

    private int videoQuality = 10;
    private int audioQuality = 20;
    private int encodingSizeLevel = 1;
    private SendingBufferProfile sendingBufferProfile;
    private StreamStatusConfig streamStatusConfig;
    private Stream stream;
    private ENCODING_ORIENTATION encodingOrientation;
    private final List<Integer> videoQualityRank = new ArrayList<Integer>();

    public StreamingProfile setVideoQuality(int quality) {
        videoQuality = quality;
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        audioQuality = quality;
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        encodingSizeLevel = level;
        return this;
    }

    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) {
        sendingBufferProfile = profile;
        return this;
    }

    public StreamingProfile setStreamStatusConfig(StreamStatusConfig config) {
        streamStatusConfig = config;
        return this;
    }

    public StreamingProfile setStream(Stream stream) {
        this.stream = stream;
        return this;
    }

    public Stream getStream() {
        return stream;
    }

    public int[] getSupportVideoQualities() {
        return new int[]{10, 11, 12, 13, 14, 15, 20, 21, 22, 23, 24, 25, 30, 31, 32, 33, 34, 35};
    }

    public ENCODING_ORIENTATION getEncodingOrientation() {
        return encodingOrientation;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        encodingOrientation = orientation;
        return this;
    }

    public AudioProfile getAudioProfile() {
        return new AudioProfile(audioQuality * 2400);
    }

    public VideoProfile getVideoProfile() {
        return new VideoProfile(videoQuality * 40 * 1024);
    }

    public Object getEncoderParams() {
        return getVideoProfile();
    }

    public int getCurrentVideoQuality() {
        return videoQuality;
    }

    public boolean isQualityStable(int quality) {
        return true;
    }

    public boolean isQualityLocked(int quality) {
        return false;
    }

    public List<Integer> getVideoQualityRank() {
        return videoQualityRank;
    }
}
