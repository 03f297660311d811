/*
 * Footer text that switches among four preset messages, one per State, through the show methods.
 * The constructor builds the mapping, and setStateTextList can replace it.
 */
package com.evvarel.meiya.library.list.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 专为ListView的底部控件而生
 */
public class ListFooterTextView extends MultiStateTextView {
    private String defaultTextNone = "";
    private String defaultTextLoading = "加载中...";
    private String defaultTextComplete = "";
    private String defaultTextError = "网络错误，请重试";

    public ListFooterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStateTextList(defaultTextNone, defaultTextLoading, defaultTextComplete, defaultTextError);
    }

    public void setStateTextList(String none,
                                 String loading,
                                 String complete,
                                 String error) {

        // Clearing first leaves only the four State keys in the map. A null argument keeps that
        // state's default, so setStateTextList(null, "Loading", null, null) changes only the
        // loading text.
        mStateToText.clear();
        none = none == null ? defaultTextNone : none;
        loading = loading == null ? defaultTextLoading : loading;
        complete = complete == null ? defaultTextComplete : complete;
        error = error == null ? defaultTextError : error;

        when(State.NONE, none)
                .when(State.LOADING_MORE, loading)
                .when(State.COMPLETE, complete)
                .when(State.ERROR, error);
    }

    public void showNone() {
        setTextByState(State.NONE);
    }

    public void showLoadingMore() {
        setTextByState(State.LOADING_MORE);
    }

    public void showComplete() {
        setTextByState(State.COMPLETE);
    }

    public void showError() {
        setTextByState(State.ERROR);
    }

    /**
     * Keys for the inherited state-to-text map; each show method looks up one of them.
     */
    public enum State {
        NONE, LOADING_MORE, COMPLETE, ERROR
    }
}
