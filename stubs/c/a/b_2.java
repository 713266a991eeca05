package c.a;

import android.view.View;

/** Stand-in for Butter Knife's view lookups used by the generated bindings. */
public final class b_2 {
    /** The view with the id; throws, naming {@code who}, when it is missing. */
    public static View b(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
        }
        return view;
    }

    /** The view cast to {@code cls}; throws, naming {@code who}, when it is of another type. */
    public static <T> T a(View view, int id, String who, Class<T> cls) {
        if (!cls.isInstance(view)) {
            throw new IllegalStateException("View with ID " + id + " for " + who + " was of the wrong type.");
        }
        return cls.cast(view);
    }
}
