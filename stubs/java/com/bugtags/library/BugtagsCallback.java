// Stand-in for the Bugtags SDK's start callback.
package com.bugtags.library;

public interface BugtagsCallback {
    void run();
}
