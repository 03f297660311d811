// Stand-in for the Umeng update SDK's UpdateResponse (com.umeng.update, not served by any registry):
// the fields the app reads from an update answer.
package com.umeng.update;

public class UpdateResponse {
    public boolean hasUpdate;
    public String updateLog;
    public String version;
    public String target_size;
    public String path;
}
