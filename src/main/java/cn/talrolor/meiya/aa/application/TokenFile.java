/*
 * Keeps the login Token as JSON in the private file "user" and holds an in-memory copy. getToken
 * reads the file only while the copy is null, so an absent token means a read on every call until
 * saveToken stores one. saveToken writes or deletes the file before it replaces the copy.
 */
package cn.talrolor.meiya.aa.application;

import android.content.Context;
import android.text.TextUtils;

import cn.talrolor.meiya.aa.gson.MeiyaGson;
import cn.talrolor.meiya.aa.util.FileUtil;
import cn.talrolor.meiya.common.m.Token;

import com.evvarel.logger.Logger;

public class TokenFile {
    public static final Logger logger = APP.loggerFactory.getLogger("TokenFile");

    /**
     * 静态单类
     */
    private static TokenFile instance = null;

    /**
     * 上下文
     */
    protected Context context;

    Token cachedToken;

    private TokenFile(Context context) {
        this.context = context;
    }

    public static TokenFile getInstance(Context context) {
        if (instance == null) {
            instance = new TokenFile(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns null for empty or null content; malformed JSON makes Gson throw, and that exception
     * reaches the caller.
     */
    Token readTokenFromFile() {
        String content = FileUtil.readPrivateFile(context, "user");
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        logger.debug("readTokenFromFile");
        return MeiyaGson.getGson().fromJson(content, Token.class);
    }

    /**
     * Returns the cached object itself, so a caller that edits its fields changes the cache
     * without writing the file; AccountManager calls saveToken after such edits.
     */
    public Token getToken() {
        if (cachedToken == null) {
            cachedToken = readTokenFromFile();
        }
        return cachedToken;
    }


    void writeTokenToFile(Token token) {
        if (token == null) {
            logger.debug("writeTokenToFile: delete user");
            context.deleteFile("user");
        } else {
            String content = MeiyaGson.getGson().toJson(token);
            logger.debug("writeTokenToFile");
            FileUtil.writePrivateFile(context, "user", content);
        }
    }

    /**
     * Saving null deletes the file and clears the cache, so the next getToken reads again and gets
     * null.
     */
    public void saveToken(Token t) {
        writeTokenToFile(t);
        cachedToken = t;
    }
}
