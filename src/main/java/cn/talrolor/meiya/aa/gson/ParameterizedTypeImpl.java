/*
 * Carries an owner type, a raw type and type arguments and returns them through the
 * ParameterizedType calls, so a generic type such as ArrayList<Model> can be built at run time and
 * given to Gson.
 */
package cn.talrolor.meiya.aa.gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * A generic type made at run time, e.g. ArrayList&lt;Model&gt;, for Gson to read cached lists.
 */
public class ParameterizedTypeImpl implements ParameterizedType {
    private final Type ownerType;
    private final Type rawType;
    private final Type[] typeArguments;

    public ParameterizedTypeImpl(Type ownerType, Type rawType, Type... typeArguments) {
        this.ownerType = ownerType;
        this.rawType = rawType;
        // Copied so that later writes to the caller's array, or to a varargs array, can't change
        // this type.
        this.typeArguments = typeArguments.clone();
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
        ParameterizedType p = (ParameterizedType) o;
        // Equal to any ParameterizedType with the same raw type, the same arguments in the same
        // order and an equal owner; a null owner matches only a null owner.
        return rawType.equals(p.getRawType()) && Arrays.equals(typeArguments, p.getActualTypeArguments())
                && (ownerType == null ? p.getOwnerType() == null : ownerType.equals(p.getOwnerType()));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(typeArguments) ^ rawType.hashCode() ^ (ownerType == null ? 0 : ownerType.hashCode());
    }
}
