/*
 * Builds a single shared Gson, once during class initialization, that resolves subtypes from a
 * class_name field. AbstractFeedModel values go through a runtime type adapter factory that maps
 * short class_name labels to subtypes. AttachObject values use a custom deserializer that loads
 * the fully qualified class named in class_name and decodes value as that class. Exclusion
 * strategies filter fields in both directions.
 */
package cn.talrolor.meiya.aa.gson;

import cn.talrolor.meiya.aa.base.DeserializationExclusionStrategy;
import cn.talrolor.meiya.aa.base.SerializationExclusionStrategy;
import cn.talrolor.meiya.common.m.AbstractFeedModel;
import cn.talrolor.meiya.common.m.Comment;
import cn.talrolor.meiya.common.m.Copy;
import cn.talrolor.meiya.common.m.Favorite;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.common.m.Like;
import cn.talrolor.meiya.common.m.Link;
import cn.talrolor.meiya.common.m.Post;
import cn.talrolor.meiya.common.m.SystemNotification;
import cn.talrolor.meiya.common.m.Topic;
import cn.talrolor.meiya.common.m.Trial;
import cn.talrolor.meiya.common.m.Tutorial;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.data.cache.AttachObject;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MeiyaGson {

    /**
     * Eager static instance; constructing it runs the instance initializer below, so the Gson
     * exists before getGson can be called and is never null.
     */
    private static final MeiyaGson instance=new MeiyaGson();
    private MeiyaGson(){}
    Gson gson;

    public static Gson getGson(){
        return instance.gson;
    }

    {
        gson = createGson();
    }

    protected Gson createGson(){
        GsonBuilder builder=new GsonBuilder();

        builder.registerTypeAdapterFactory(createRuntimeTypeFactory());

        // A JsonDeserializer only covers reading; writing an AttachObject falls back to Gson's
        // default reflective serialization.
        Type type = new TypeToken<AttachObject>(){}.getType();
        builder.registerTypeAdapter(type,createAttachObjectDeserializer());

        builder.addSerializationExclusionStrategy(new SerializationExclusionStrategy());
        builder.addDeserializationExclusionStrategy(new DeserializationExclusionStrategy());
        return builder.create();
    }

    private JsonDeserializer<AttachObject> createAttachObjectDeserializer() {
        return  new JsonDeserializer<AttachObject>(){

            @Override
            public AttachObject deserialize(final JsonElement json,final Type typeOfT,final JsonDeserializationContext context) throws JsonParseException {
                return deserializeAttachObject(json,typeOfT,context);
            }

            public AttachObject deserializeAttachObject(final JsonElement json,final Type typeOfT,final JsonDeserializationContext context) throws JsonParseException {
                try{
                    final AttachObject attachObject=new AttachObject();
                    final JsonObject jsonObject = json.getAsJsonObject();
                    // Example: {"class_name":"cn.talrolor.meiya.common.m.Post","value":{}} loads
                    // Post and decodes value into it; a short label such as "Post" would fail
                    // here, unlike in the feed factory.
                    final Class<?> typeClass = Class.forName(jsonObject.get("class_name").getAsString());
                    attachObject.value=context.deserialize(jsonObject.get("value"), typeClass);
                    return attachObject;
                }catch (final Exception e){
                    throw new JsonParseException("deserialize attach object failed",e);
                }
            }
        };
    }

    protected RuntimeTypeAdapterFactory<AbstractFeedModel> createRuntimeTypeFactory(){
        // Each label is the class_name value that selects its subtype; a new feed model subtype
        // needs its own registerSubtype line here.
        RuntimeTypeAdapterFactory<AbstractFeedModel> factory = RuntimeTypeAdapterFactory.of(AbstractFeedModel.class,"class_name")
                .registerSubtype(Post.class,"Post")
                .registerSubtype(Tutorial.class,"Tutorial")
                .registerSubtype(Good.class,"Good")
                .registerSubtype(Comment.class,"Comment")
                .registerSubtype(Favorite.class,"Favorite")
                .registerSubtype(Like.class,"Like")
                .registerSubtype(User.class,"User")
                .registerSubtype(Copy.class,"Copy")
                .registerSubtype(Topic.class,"Topic")
                .registerSubtype(SystemNotification.class,"SystemNotification")
                .registerSubtype(Trial.class,"Trial")
                .registerSubtype(Link.class,"Link");
        return factory;
    }

}
