package com.evvarel.meiya.cmpts.comment;

/**
 * The hint the detail screens show in their comment entry line.
 */
public final class CommentHintProvider {
    private static final CommentHintProvider INSTANCE = new CommentHintProvider();

    private CommentHintProvider() {
    }

    public static CommentHintProvider getInstance() {
        return INSTANCE;
    }

    public String getHint() {
        return "请输入讨论内容";
    }
}
