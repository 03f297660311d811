// Stand-in for the Android framework's hidden interface com.android.internal.util.Predicate, which
// Fresco 1.3.0's image pipeline (cache clearing) implements; the android-all jar of the SDK the
// tests run on (35) no longer has it.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
