// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): holds the current encoder parameters.
package com.qiniu.pili.droid.streaming.av.video;

public class EncoderParamsHolder {
    private static final EncoderParamsHolder INSTANCE = new EncoderParamsHolder();
    private Object params;

    public static EncoderParamsHolder getInstance() {
        return INSTANCE;
    }

    public void setParams(Object params) {
        this.params = params;
    }

    public Object getParams() {
        return params;
    }
}
