package com.evvarel.meiya.share.core.result;

/**
 * The value a share platform answers with.
 */
public class LoginResult extends Result {
    public LoginResult(Object value) {
        super(value);
    }
}
