// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): a muxer kind.
package com.qiniu.pili.droid.streaming.av.muxer;

public class VideoOnlyMuxer extends Muxer {
}
