/*
 * Shared helpers for the post tests. signIn fetches a token through the app's own token request,
 * stores it in the user manager and loads the account. comment inserts a comment row straight into
 * the local API server's store, without going through the app. Tests call signIn before opening
 * screens that need an account, and call comment before opening a screen so the seeded rows arrive
 * with its first load.
 */
package com.evvarel.meiya.ui.post;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.cmpts.user.UserProcess;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.model.Token;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.ApiServer;

/** The seeded user 3 signed in, and comments on the seeded post 1 in the API replacement's store. */
public final class PostTestSupport {
    private PostTestSupport() {
    }

    public static void signIn() throws Exception {
        // Holds either the token or the exception, so the wait below ends on success or on
        // failure.
        final AtomicReference<Object> result = new AtomicReference<>();
        UserProcess.fetchToken("13800000001", "123456", new ResponseCallBack<Token>() {
            @Override
            public void onSuccess(HttpResponse<Token> response) {
                result.set(response.data);
            }

            @Override
            public void onException(HttpException e) {
                result.set(e);
            }
        });
        MeiyaTestSupport.await(() -> result.get() != null);
        UserManager.getInstance().saveToken((Token) result.get());
        UserManager.getInstance().loadAccount();
    }

    /** A comment of the user on post 1 (parentId 0 for a floor); returns its id. */
    public static int comment(int userId, int parentId, String content) {
        // The row names post 1 as a Post commentable. parent_id 0 makes it a floor; any other
        // value makes it a reply to the comment with that id.
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("commentable_type", "Post");
        row.addProperty("commentable_id", 1);
        row.addProperty("parent_id", parentId);
        row.addProperty("content", content);
        // A fixed created_time, so every comment seeded here carries the same value.
        row.addProperty("created_time", 1500020000);
        // The store assigns the id and returns it as a long, which is narrowed to int.
        return (int) ApiServer.store().insert("comments", row).get("id").getAsLong();
    }
}
