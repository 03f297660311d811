package com.evvarel.beauty.data.net;

import com.evvarel.beauty.data.model.FeedModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * The one Gson the app reads and writes its JSON with (API bodies, the stored token, cached files).
 * A FeedModel field holds whichever model the server sent; its JSON names the model's class in
 * "class_name" (Good, Tutorial, Answer...), and the value is read as that model of data.model.
 */
public class GsonProvider {
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(FeedModel.class, new FeedModelAdapter())
            .create();

    public static Gson get() {
        return GSON;
    }

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getInstance() {
        return GSON;
    }

    private static class FeedModelAdapter implements JsonDeserializer<FeedModel>, JsonSerializer<FeedModel> {
        @Override
        public FeedModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (!json.isJsonObject() || !json.getAsJsonObject().has("class_name")) {
                return null;
            }
            String name = json.getAsJsonObject().get("class_name").getAsString();
            Class<?> type;
            try {
                type = Class.forName(FeedModel.class.getPackage().getName() + "." + name);
            } catch (ClassNotFoundException e) {
                return null;
            }
            return FeedModel.class.isAssignableFrom(type) ? (FeedModel) context.deserialize(json, type) : null;
        }

        @Override
        public JsonElement serialize(FeedModel src, Type typeOfSrc, JsonSerializationContext context) {
            JsonElement json = context.serialize(src, src.getClass());
            if (json.isJsonObject()) {
                ((JsonObject) json).addProperty("class_name", src.getClass().getSimpleName());
            }
            return json;
        }
    }
}
