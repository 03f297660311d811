// Stand-in for the Bugtags "insta" debug plugin (a debug web inspector on the given port); it
// opens nothing here.
package io.bugtags.insta;

public class BugtagsInsta {
    private final int port;

    public BugtagsInsta(int port) {
        this.port = port;
    }
}
