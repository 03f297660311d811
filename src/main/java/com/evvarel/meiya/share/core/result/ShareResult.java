package com.evvarel.meiya.share.core.result;

/**
 * The value a share platform answers with.
 */
public class ShareResult extends Result {
    public ShareResult(Object value) {
        super(value);
    }
}
