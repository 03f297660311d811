/*
 * Builds and caches one Gson with two special rules. Any value typed AbstractFeedModel goes
 * through a runtime type adapter that picks the subclass from the JSON field "class_name". An
 * AttachObject is read by loading the class named in its "typeName" and parsing "value" as that
 * class. getGson creates the instance lazily under the class lock, so all callers share the same
 * configuration.
 */
package com.evvarel.meiya.cmpts.json;

import cn.talrolor.meiya.aa.gson.RuntimeTypeAdapterFactory;

import com.evvarel.meiya.cmpts.rest.models.LiveRoom;
import com.evvarel.meiya.library.list.data.cache.AttachObject;
import com.evvarel.meiya.model.AbstractFeedModel;
import com.evvarel.meiya.model.Comment;
import com.evvarel.meiya.model.Copy;
import com.evvarel.meiya.model.Feature;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.model.Like;
import com.evvarel.meiya.model.Link;
import com.evvarel.meiya.model.Post;
import com.evvarel.meiya.model.RecommendationTopic;
import com.evvarel.meiya.model.Topic;
import com.evvarel.meiya.model.Trial;
import com.evvarel.meiya.model.Tutorial;
import com.evvarel.meiya.model.TutorialFeed;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.model.Vote;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * The one Gson of the meiya program: feed models are told apart by their "class_name", and the
 * values attached to cached lists come back as the class they were saved as.
 */
public final class GsonFactory {
    private static Gson sGson;

    private GsonFactory() {
    }

    /**
     * Synchronized so that two threads racing on the first call do not build two instances; later
     * calls return the cached one.
     */
    public static synchronized Gson getGson() {
        if (sGson == null) {
            sGson = new GsonBuilder()
                    .registerTypeAdapterFactory(createFeedModelFactory())
                    .registerTypeAdapter(AttachObject.class, new AttachObjectDeserializer())
                    .create();
        }
        return sGson;
    }

    static RuntimeTypeAdapterFactory<AbstractFeedModel> createFeedModelFactory() {
        // Each label maps to one subclass: {"class_name":"Good",...} is read as a Good. A new feed
        // model subclass needs its own line here before its label can be read.
        return RuntimeTypeAdapterFactory.of(AbstractFeedModel.class, "class_name")
                .registerSubtype(Post.class, "Post")
                .registerSubtype(Tutorial.class, "Tutorial")
                .registerSubtype(Good.class, "Good")
                .registerSubtype(Comment.class, "Comment")
                .registerSubtype(Like.class, "Like")
                .registerSubtype(User.class, "User")
                .registerSubtype(Copy.class, "Copy")
                .registerSubtype(Topic.class, "Topic")
                .registerSubtype(Trial.class, "Trial")
                .registerSubtype(Link.class, "Link")
                .registerSubtype(Feature.class, "Feature")
                .registerSubtype(Vote.class, "Vote")
                .registerSubtype(RecommendationTopic.class, "RecommendationTopic")
                .registerSubtype(TutorialFeed.class, "TutorialFeed")
                .registerSubtype(LiveRoom.class, "LiveRoom");
    }

    static final class AttachObjectDeserializer implements JsonDeserializer<AttachObject> {
        @Override
        public AttachObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // getAsJsonObject throws when the element is not a JSON object, for example a bare
            // string.
            JsonObject o = json.getAsJsonObject();
            AttachObject attach = new AttachObject();
            attach.typeName = o.has("typeName") ? o.get("typeName").getAsString() : null;
            JsonElement value = o.get("value");
            try {
                // With no typeName, the value is parsed as Object, so Gson yields plain maps,
                // lists, strings and doubles; {"value":{"a":1}} gives a map holding 1.0.
                Class<?> type = attach.typeName == null ? Object.class : Class.forName(attach.typeName);
                // A missing or JSON-null value leaves value null, while typeName is still kept.
                attach.value = value == null || value.isJsonNull() ? null : context.deserialize(value, type);
            } catch (ClassNotFoundException e) {
                // A name that does not resolve to a class is rethrown as JsonParseException, so
                // callers see one failure type.
                throw new JsonParseException("attach of unknown type " + attach.typeName, e);
            }
            return attach;
        }
    }
}
