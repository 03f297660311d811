/*
 * Stand-in for ButterKnife's runtime (no served jar has both the 6.x inject/reset/Injector/Finder API
 * and the 8.x bind/Unbinder API under this one class). It finds the generated classes that the
 * project holds (X$$ViewInjector for inject, X_ViewBinding for bind) and runs them.
 */
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.WeakHashMap;

public final class ButterKnife {
    private ButterKnife() {
    }

    /** 6.x generated code: binds the views of source to target's fields. */
    public interface Injector<T> {
        void inject(Finder finder, T target, Object source);

        void reset(T target);
    }

    /** Looks views up in an Activity, a Dialog or a View. */
    public enum Finder {
        VIEW, ACTIVITY, DIALOG;

        /**
         * The Finder constant plays no part in this lookup, which goes by the source's own type;
         * in ButterKnife 6 each constant has its own lookup, and VIEW, for one, casts the source
         * to View.
         */
        public View findOptionalView(Object source, int id) {
            if (source instanceof Activity) return ((Activity) source).findViewById(id);
            if (source instanceof Dialog) return ((Dialog) source).findViewById(id);
            return ((View) source).findViewById(id);
        }

        public View findRequiredView(Object source, int id, String who) {
            View view = findOptionalView(source, id);
            if (view == null) {
                throw new IllegalStateException("Required view with id '" + id + "' for " + who + " was not found.");
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            try {
                return (T) view;
            } catch (ClassCastException e) {
                throw new IllegalStateException("View '" + id + "' for " + who + " was of the wrong type.", e);
            }
        }
    }

    private static final Map<Class<?>, Injector<Object>> INJECTORS = new WeakHashMap<>();

    public static void inject(Activity target) {
        inject(target, target, Finder.ACTIVITY);
    }

    public static void inject(View target) {
        inject(target, target, Finder.VIEW);
    }

    public static void inject(Dialog target) {
        inject(target, target, Finder.DIALOG);
    }

    public static void inject(Object target, View source) {
        inject(target, source, Finder.VIEW);
    }

    public static void inject(Object target, Activity source) {
        inject(target, source, Finder.ACTIVITY);
    }

    public static void inject(Object target, Dialog source) {
        inject(target, source, Finder.DIALOG);
    }

    private static void inject(Object target, Object source, Finder finder) {
        Injector<Object> injector = findInjector(target.getClass());
        if (injector != null) injector.inject(finder, target, source);
    }

    public static void reset(Object target) {
        Injector<Object> injector = findInjector(target.getClass());
        if (injector != null) injector.reset(target);
    }

    @SuppressWarnings("unchecked")
    private static Injector<Object> findInjector(Class<?> cls) {
        if (INJECTORS.containsKey(cls)) return INJECTORS.get(cls);
        Injector<Object> injector = null;
        String name = cls.getName();
        if (!name.startsWith("android.") && !name.startsWith("java.")) {
            try {
                injector = (Injector<Object>) Class.forName(name + "$$ViewInjector").newInstance();
            } catch (ClassNotFoundException e) {
                injector = findInjector(cls.getSuperclass());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to inject views for " + name, e);
            }
        }
        INJECTORS.put(cls, injector);
        return injector;
    }

    /** 8.x: binds an Activity's views. */
    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    /** 8.x: binds a View's own children. */
    public static Unbinder bind(View target) {
        return bind(target, target);
    }

    public static Unbinder bind(Dialog target) {
        return bind(target, target.getWindow().getDecorView());
    }

    /** 8.x: binds target's fields to views of an Activity's window. */
    public static Unbinder bind(Object target, Activity source) {
        return bind(target, source.getWindow().getDecorView());
    }

    /** 8.x: runs target's X_ViewBinding(target, source), or that of its nearest bound superclass. */
    public static Unbinder bind(Object target, View source) {
        // The binding class is looked up again on every call, where ButterKnife 8 keeps the
        // constructor it found for each class in a map.
        for (Class<?> cls = target.getClass(); cls != null && !cls.getName().startsWith("android."); cls = cls.getSuperclass()) {
            Class<?> binding;
            try {
                binding = Class.forName(cls.getName() + "_ViewBinding");
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                Constructor<?> constructor = binding.getConstructor(cls, View.class);
                return (Unbinder) constructor.newInstance(target, source);
            } catch (ReflectiveOperationException e) {
                // An Error thrown by the binding's constructor comes out wrapped in a
                // RuntimeException here, where ButterKnife 8 rethrows it unchanged.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                throw new RuntimeException("Unable to bind views for " + cls.getName(), e);
            }
        }
        return Unbinder.EMPTY;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View view, int id) {
        return (T) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }
}
