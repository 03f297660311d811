/*
 * Wraps a Trial for sharing and holds an optional callback. Each getter checks for a null trial
 * and gives 0 or "" in its place, so texts still build. getShareText joins the share content, the
 * trial URL and a fixed account note.
 */
package com.evvarel.beauty.component.share.model;

import com.evvarel.beauty.data.ServerConfig.ServerUrls;
import com.evvarel.beauty.data.model.Trial;

public class TrialShare {

    private ShareCallback callback;

    private Trial trial;

    public TrialShare(Trial trial) {
        this.trial = trial;
    }

    public long getTrialId(){
        return trial == null ? 0 : trial.id;
    }

    public String getTitle() {
        return trial == null ? "" : trial.title;
    }

    public String getShareContent() {
        return trial == null ? "" : trial.shareContent;
    }


    public String getUrl() {
        // With a null trial the path ends at "trials/" with no id.
        return ServerUrls.getWebUrl() + "trials/" + (trial == null ? "" : trial.id);
    }

    public String getImageUrl() {
        return trial == null ? "" : trial.shareImgUrl;
    }

    public String getShareText() {
        // The width-one specifiers fill in order, with the parts joined by a tab that has a space
        // on each side.
        return String.format("%1s \t %2s \t %3s", getShareContent(), getUrl(), "(学化妆，找 @示例账号)");
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public ShareCallback getCallback() {
        return callback;
    }

    /**
     * Callers store and fetch this through setCallback and getCallback, and nothing in this class
     * calls onShare.
     */
    public interface ShareCallback {
        public void onShare();
    }
}
