package com.evvarel.meiya.cmpts.comment;

import java.util.HashMap;
import java.util.Map;

/**
 * Comment drafts kept per commented object id while the app runs, and the default text a comment
 * line shows before anything was written.
 */
public class CommentStore {
    private static final CommentStore INSTANCE = new CommentStore();

    private static final Map<Long, String> sDrafts = new HashMap<>();

    public static CommentStore getInstance() {
        return INSTANCE;
    }

    public String getSavedComment(long id) {
        synchronized (sDrafts) {
            return sDrafts.get(id);
        }
    }

    public void saveComment(long id, String comment) {
        synchronized (sDrafts) {
            sDrafts.put(id, comment);
        }
    }

    public String getDefaultComment() {
        return CommentHintProvider.getInstance().getHint();
    }
}
