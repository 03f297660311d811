package com.evvarel.meiya.library.list.base;

/**
 * Names of the server's answers to an action (a request that returns no list or model).
 */
public final class Api {
    private Api() {
    }

    /** The answer to an action that succeeded: the server's code and message, and its data if any. */
    public static class ApiAction {
        public final int code;
        public final String message;
        public final Object data;

        public ApiAction(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }
}
