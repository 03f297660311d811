/*
 * Registers subtypes of one base type under string labels. When Gson asks for an adapter of
 * exactly that base type, it builds one that picks each subtype's own adapter by label. Reading
 * takes the label from the field named typeFieldName in the JSON object. Writing puts that field
 * first and copies the subtype's fields after it. create reads the registered subtypes at the
 * moment it is called, so a subtype registered later reaches only adapters made afterwards.
 */
package cn.talrolor.meiya.aa.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads and writes a base type polymorphically: the JSON object carries the name of its subtype in
 * a field (typeFieldName), and each registered subtype is read and written with its own adapter.
 */
public class RuntimeTypeAdapterFactory<T> implements TypeAdapterFactory {
    private final Class<?> baseType;
    private final String typeFieldName;
    private final Map<String, Class<?>> labelToSubtype = new LinkedHashMap<String, Class<?>>();
    private final Map<Class<?>, String> subtypeToLabel = new HashMap<Class<?>, String>();

    private RuntimeTypeAdapterFactory(Class<?> baseType, String typeFieldName) {
        this.baseType = baseType;
        this.typeFieldName = typeFieldName;
    }

    public static <T> RuntimeTypeAdapterFactory<T> of(Class<T> baseType, String typeFieldName) {
        return new RuntimeTypeAdapterFactory<T>(baseType, typeFieldName);
    }

    public RuntimeTypeAdapterFactory<T> registerSubtype(Class<? extends T> type, String label) {
        // Each label names one subtype and each subtype has one label, so reading and writing can
        // map both ways; registering either one a second time throws.
        if (labelToSubtype.containsKey(label) || subtypeToLabel.containsKey(type)) {
            throw new IllegalArgumentException("types and labels must be unique");
        }
        labelToSubtype.put(label, type);
        subtypeToLabel.put(type, label);
        return this;
    }

    @Override
    public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> type) {
        // Only the exact base type is handled; a subtype or any other type gets null, so Gson
        // tries its other factories.
        if (type.getRawType() != baseType) {
            return null;
        }
        final Map<String, TypeAdapter<?>> labelToDelegate = new LinkedHashMap<String, TypeAdapter<?>>();
        final Map<Class<?>, TypeAdapter<?>> subtypeToDelegate = new LinkedHashMap<Class<?>, TypeAdapter<?>>();
        for (Map.Entry<String, Class<?>> entry : labelToSubtype.entrySet()) {
            // getDelegateAdapter skips this factory, so each subtype gets the adapter Gson would
            // use without it, not this polymorphic adapter again.
            TypeAdapter<?> delegate = gson.getDelegateAdapter(this, TypeToken.get(entry.getValue()));
            labelToDelegate.put(entry.getKey(), delegate);
            subtypeToDelegate.put(entry.getValue(), delegate);
        }
        return new TypeAdapter<R>() {
            @Override
            public R read(JsonReader in) throws IOException {
                JsonElement element = Streams.parse(in);
                if (element.isJsonNull()) {
                    return null;
                }
                // A missing or JSON-null label fails the read; an element that is not an object
                // throws from getAsJsonObject.
                JsonElement label = element.getAsJsonObject().get(typeFieldName);
                if (label == null || label.isJsonNull()) {
                    throw new JsonParseException("no field named " + typeFieldName + " in " + baseType.getSimpleName());
                }
                @SuppressWarnings("unchecked")
                TypeAdapter<R> delegate = (TypeAdapter<R>) labelToDelegate.get(label.getAsString());
                if (delegate == null) {
                    throw new JsonParseException("unknown subtype " + label.getAsString() + " of " + baseType.getSimpleName());
                }
                // The whole object, label field included, is handed to the subtype's adapter.
                return delegate.fromJsonTree(element);
            }

            @Override
            public void write(JsonWriter out, R value) throws IOException {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                // Looked up by the exact runtime class, so an instance of a subclass of a
                // registered subtype is not found and throws.
                Class<?> srcType = value.getClass();
                String label = subtypeToLabel.get(srcType);
                @SuppressWarnings("unchecked")
                TypeAdapter<R> delegate = (TypeAdapter<R>) subtypeToDelegate.get(srcType);
                if (delegate == null) {
                    throw new JsonParseException("subtype " + srcType.getName() + " is not registered");
                }
                JsonObject object = delegate.toJsonTree(value).getAsJsonObject();
                // A new object is built so the label comes first, and a field of the same name
                // from the subtype is dropped. For example, with typeFieldName "type" and label
                // "text", fields {id:1} are written as {type:"text", id:1}.
                JsonObject clone = new JsonObject();
                clone.add(typeFieldName, new JsonPrimitive(label));
                for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                    if (!e.getKey().equals(typeFieldName)) {
                        clone.add(e.getKey(), e.getValue());
                    }
                }
                Streams.write(clone, out);
            }
        }.nullSafe();
    }
}
