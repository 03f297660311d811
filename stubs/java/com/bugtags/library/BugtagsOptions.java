// Stand-in for the Bugtags SDK's start options and their builder.
package com.bugtags.library;

public class BugtagsOptions {
    final boolean startAsync;
    final BugtagsCallback startCallback;

    BugtagsOptions(Builder builder) {
        this.startAsync = builder.startAsync;
        this.startCallback = builder.startCallback;
    }

    public static class Builder {
        private boolean startAsync;
        private BugtagsCallback startCallback;

        public Builder startAsync(boolean startAsync) {
            this.startAsync = startAsync;
            return this;
        }

        public Builder startCallback(BugtagsCallback callback) {
            this.startCallback = callback;
            return this;
        }

        public BugtagsOptions build() {
            return new BugtagsOptions(this);
        }
    }
}
