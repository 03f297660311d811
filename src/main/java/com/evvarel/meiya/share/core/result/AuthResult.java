package com.evvarel.meiya.share.core.result;

/**
 * The value a share platform answers with.
 */
public class AuthResult extends Result {
    public AuthResult(Object value) {
        super(value);
    }
}
