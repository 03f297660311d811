/*
 * Builds share texts, links and image choices for one answer from the wrapped Answer, the server
 * URL settings and the logged-in account. setAnswer must run before any getter except
 * getQuestionTitle, which returns "" while no answer is set, because the others read answer fields
 * directly. getSummary feeds both getAuthorLine and getWeiboText, and getImageUrl feeds
 * getShareImage.
 */
package com.evvarel.beauty.component.share.model;

import android.text.TextUtils;

import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.ServerConfig.ServerUrls;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.Detail;

public class AnswerShare {

    private Answer answer;

    /**
     * Returned by getImageUrl when the answer has no details list.
     */
    private String defaultImage = "";

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    public Answer getAnswer() {
        return answer;
    }

    public String getQuestionTitle() {
        return answer != null ? answer.getQuestionTitle() : "";
    }

    public String getAuthorLine() {
        String summary = getSummary();
        return answer.getUserName() + ":  " + (summary != null ? summary : "");
    }

    public String getAnswerUrl() {
        return ServerUrls.getWebUrl() + "answers/" + answer.id;
    }

    public String getImageUrl() {
        return answer.details != null ? Detail.getDetailImageUrl(answer.details) : defaultImage;
    }

    public String getShareImage() {
        // A null or empty image URL becomes the "without_share_image" marker, so callers get a
        // non-empty value.
        return TextUtils.isEmpty(getImageUrl()) ? "without_share_image" : getImageUrl();
    }

    public long getAnswerId() {
        return answer.id;
    }

    public String getSummary() {
        String content = Detail.getDetailListContent(answer.details);
        // Keeps only the first 50 chars of the joined detail content: 120 chars become 50, 30 stay
        // as they are, and null passes through unchanged, which is why callers check for it.
        if(content != null && content.length() > 50) {
            content = content.substring(0, 50);
        }

        return content;
    }

    public boolean isOwnAnswer() {
        return AccountManager.getInstance().getUserId() == answer.userId;
    }

    public String getShareTitle() {
        return getQuestionTitle() + "  " + answer.getUserName() + "  为你解答";
    }

    public String getZoneTitle() {
        return getQuestionTitle() + "  " + answer.getUserName() + "  为你解答";
    }

    public String getWeiboText() {
        // %1s, %2s and %3s set a minimum width of one, not argument indexes, so the three
        // arguments fill in order.
        return String.format("「%1s」回答很赞，良心推荐给微博的妹纸们: %2s ...点击阅读 → → %3s",
                getQuestionTitle(), getSummary() != null ? getSummary() : "", getAnswerUrl());
    }
}
