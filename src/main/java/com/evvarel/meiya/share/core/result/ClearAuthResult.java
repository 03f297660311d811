package com.evvarel.meiya.share.core.result;

/**
 * The value a share platform answers with.
 */
public class ClearAuthResult extends Result {
    public ClearAuthResult(Object value) {
        super(value);
    }
}
