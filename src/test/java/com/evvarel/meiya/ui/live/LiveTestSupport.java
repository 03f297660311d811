package com.evvarel.meiya.ui.live;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.cmpts.user.UserProcess;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.model.Token;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.ApiServer;

/** Rooms in the API replacement's store, and the seeded user signed in. */
final class LiveTestSupport {
    private LiveTestSupport() {
    }

    /** Signs in the seeded user 3 (13800000001); asLiveAdmin makes that user a live admin first. */
    static void signIn(boolean asLiveAdmin) throws Exception {
        if (asLiveAdmin) {
            ApiServer.store().get("users", 3).addProperty("type", 8);
        }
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

    /** A room of user 2 (Lily) with the given status (1 live, 2 paused, 3 stopped); returns its id. */
    static int room(int status) {
        JsonObject room = new JsonObject();
        room.addProperty("user_id", 2);
        room.addProperty("title", "Lily的直播");
        room.addProperty("status", status);
        room.addProperty("live_signal", 1);
        room.addProperty("live_play_url_rtmp", "rtmp://live.example/lily");
        room.addProperty("pause_image_url", "/files/seed/avatar2.png");
        room.addProperty("duration", 125);
        room.addProperty("view_count", 42);
        room.addProperty("video_status", 1);
        JsonArray videos = new JsonArray();
        JsonObject video = new JsonObject();
        video.addProperty("url", "http://video.example/lily.mp4");
        videos.add(video);
        room.add("videos", videos);
        return (int) ApiServer.store().insert("live_rooms", room).get("id").getAsLong();
    }

    /** The rooms' host, user 2 (Lily), signed in through the API on a device of her own: her session. */
    static String hostSession() throws Exception {
        JsonObject token = new JsonObject();
        token.addProperty("service_id", 0);
        token.addProperty("open_id", "13800000002");
        token.addProperty("access_token", "123456");
        token.addProperty("user_id", 2);
        ApiServer.store().insert("tokens", token);
        return call("GET", "/v1/tokens?open_id=13800000002&password=123456", null)
                .getAsJsonObject("data").get("meiya_token").getAsString();
    }

    /** One request to the API replacement with that session; its answer. */
    static JsonObject call(String method, String path, String session) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiServer.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (session != null) {
            connection.setRequestProperty("my-token", session);
        }
        try (InputStream in = connection.getInputStream()) {
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A comment in a room at a second of its video. */
    static void comment(int roomId, int offsetSeconds, String content) {
        JsonObject row = new JsonObject();
        row.addProperty("live_room_id", roomId);
        row.addProperty("user_id", 3);
        row.addProperty("offset_seconds", offsetSeconds);
        row.addProperty("content", content);
        ApiServer.store().insert("live_messages", row);
    }
}
