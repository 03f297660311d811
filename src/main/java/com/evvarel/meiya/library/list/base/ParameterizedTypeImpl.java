/*
 * Describes a generic type, such as a list of a model class, as a
 * java.lang.reflect.ParameterizedType assembled at run time. It holds an owner type, a raw class
 * and type arguments, and compares them by value.
 */
package com.evvarel.meiya.library.list.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * A ParameterizedType built at run time, e.g. CacheData&lt;Good&gt;, for Gson.
 */
public class ParameterizedTypeImpl implements ParameterizedType {
    private final Type ownerType;
    private final Class<?> rawType;
    private final Type[] typeArguments;

    public ParameterizedTypeImpl(Type ownerType, Class<?> rawType, Type... typeArguments) {
        this.ownerType = ownerType;
        this.rawType = rawType;
        // A null vararg becomes an empty array. Cloning keeps later changes to the caller's array
        // out of this type, and the getter clones again for the same reason.
        this.typeArguments = typeArguments == null ? new Type[0] : typeArguments.clone();
    }

    @Override
    public Type[] getActualTypeArguments() {
        return typeArguments.clone();
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        return ownerType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParameterizedType)) {
            return false;
        }
        ParameterizedType that = (ParameterizedType) o;
        // Matches any ParameterizedType implementation with the same raw type, owner (both may be
        // null) and arguments, not only instances of this class.
        return rawType.equals(that.getRawType())
                && (ownerType == null ? that.getOwnerType() == null : ownerType.equals(that.getOwnerType()))
                && Arrays.equals(typeArguments, that.getActualTypeArguments());
    }

    @Override
    public int hashCode() {
        // XOR of the three parts' hashes, with a null owner counting as 0, so values equal here
        // also hash alike.
        return Arrays.hashCode(typeArguments) ^ rawType.hashCode() ^ (ownerType == null ? 0 : ownerType.hashCode());
    }
}
