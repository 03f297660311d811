/*
 * Singleton that holds the login Token in memory, backed by a private app file named "user" that
 * stores it as Gson JSON. getToken loads the file lazily the first time. setToken writes the file
 * or deletes it before updating the cached token, so storage and memory end up holding the same
 * value.
 */
package com.evvarel.beauty.data.preference;

import android.content.Context;
import android.text.TextUtils;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.io.FileUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.data.net.GsonProvider;

public class TokenStore {

    private static TokenStore instance;

    Token token;

    protected Context context;

    private TokenStore(Context context) {
        this.context = context;
    }

    public static TokenStore getInstance(Context context) {
        if (instance == null) {
            instance = new TokenStore(context.getApplicationContext());
        }
        return instance;
    }


    public static TokenStore getInstance() {
        return getInstance(MyApplication.getInstance());
    }

    Token readToken() {
        String tokenJson = FileUtils.readFile(context, "user");
        // Empty file content gives null, which leaves a logged-out state.
        return TextUtils.isEmpty(tokenJson) ? null : GsonProvider.get().fromJson(tokenJson, Token.class);
    }

    public Token getToken() {
        // Double-checked lazy load: only the first call reads the file, and later calls return the
        // cached value. If the file held nothing, the result stays null and the file is read again
        // on the next call.
        if (token == null) {
            synchronized (this) {
                if (token == null) {
                    token = readToken();
                }
            }
        }
        return token;
    }

    void writeToken(Token token) {
        // Passing null logs the user out by deleting the "user" file rather than writing "null"
        // into it.
        if (token == null) {
            Logger.debug("TokenFile", "writeTokenToFile: delete user");
            context.deleteFile("user");
        } else {
            String tokenJson = GsonProvider.get().toJson(token);
            Logger.debug("TokenFile", "writeTokenToFile: write user");
            FileUtils.writeFile(context, "user", tokenJson);
        }
    }

    public void setToken(Token token) {
        // The file is written first and the cached token updated after.
        writeToken(token);
        this.token = token;
    }

}
