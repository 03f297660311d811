/*
 * Holds the fields needed to share a question and derives its links and share text. setQuestion
 * fills them from a Question: title, id, first image, user, owner flag, counts and a status flag,
 * with ownership found by comparing the question's user id to the logged-in account. The plain
 * setters can also fill fields one at a time. getUrl and getShareText use the configured web URL,
 * while getWebUrl picks one of two fixed mobile hosts by the debug flag.
 */
package com.evvarel.beauty.component.share.model;

import android.text.TextUtils;

import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.ServerConfig.ServerUrls;
import com.evvarel.beauty.data.model.Question;

public class QuestionShare{
    private String title;
    private String imageUrl;
    private long userId;
    private boolean owner;
    private boolean hasStatus;
    private boolean hasAnswers;
    private long followCount;
    private long questionId;
    /**
     * Kept as a string because it comes from Question.getAnswerCount and is only joined into text.
     */
    private String answerCount;
    private Question question;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnswerSummary() {
        // If neither setAnswerCount nor setQuestion has run, string joining prints "null" before
        // the fixed text.
        return this.answerCount + "个达人为你解答";
    }

    public String getUrl() {
        return ServerUrls.getWebUrl() + "questions/" + questionId;
    }

    public String getWebUrl() {
        // Debug mode selects the test host and otherwise the production host, and the question id
        // goes after the hash route.
        String host = ServerUrls.debugMode ? "https://m.pro.sample-test.example/wechat?#/question/":"https://m.pro.sample.example/wechat?#/question/";
        return host + questionId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareImage() {
        // A null or empty image becomes the "without_share_image" marker.
        return TextUtils.isEmpty(imageUrl) ? "without_share_image" : imageUrl;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public boolean hasStatus() {
        return this.hasStatus;
    }

    public void setHasStatus(boolean hasStatus) {
        this.hasStatus = hasStatus;
    }

    public boolean hasAnswers() {
        return this.hasAnswers;
    }

    public void setHasAnswers(boolean hasAnswers) {
        this.hasAnswers = hasAnswers;
    }

    public void setFollowCount(long followCount) {
        this.followCount = followCount;
    }

    public void setAnswerCount(String answerCount) {
        this.answerCount = answerCount;
    }

    /**
     * Derived flags: owner when the account's user id equals question.userId, hasAnswers when
     * answerCount is above zero (0 gives false, 3 gives true), and hasStatus when status differs
     * from STATUS_QUESTION_NORMAL. The question must be non-null, because its fields are read
     * directly.
     */
    public void setQuestion(Question question){
        this.question = question;

        boolean isOwner = (AccountManager.getInstance().getUserId() ==  question.userId);
        boolean hasAnswers = question.answerCount > 0;
        boolean hasStatus = question.status != Question.STATUS_QUESTION_NORMAL;
        setTitle(question.title);
        setQuestionId(question.id);
        setImageUrl(question.getFirstImageUrl());
        setUserId(question.userId);
        setOwner(isOwner);
        setHasStatus(hasStatus);
        setHasAnswers(hasAnswers);
        setFollowCount(question.followCount);
        setAnswerCount(question.getAnswerCount());
    }

    public String getShareText(){
        // Reads the title field, so the title part stays unset until setTitle or setQuestion runs.
        return String.format("这个问题有意思「%1s」%2s", title, getUrl());
    }

}
