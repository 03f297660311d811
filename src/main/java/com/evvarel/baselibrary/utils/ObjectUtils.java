package com.evvarel.baselibrary.utils;

public class ObjectUtils {

    /**
     * Checks that the specified object reference is not {@code null}. This method is designed
     * primarily for doing parameter validation in methods and constructors, as demonstrated below:
     * <blockquote><pre>
     * public Foo(Bar bar) {
     *     this.bar = requireNonNull(bar);
     * }
     * </pre></blockquote>
     * @param <T>       the type of the reference.
     * @param obj       the object reference to check for nullity.
     *
     * @return {@code obj} if not {@code null}
     *
     * @throws NullPointerException if {@code obj} is {@code null}.
     */
    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
