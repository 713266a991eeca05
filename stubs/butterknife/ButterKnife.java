package butterknife;

import android.view.View;

import java.lang.reflect.Constructor;

/** Stand-in for Butter Knife's runtime: finds the generated binding of a class. */
public final class ButterKnife {
    /** The {@code <Class>_ViewBinding(Class, View)} constructor, or null when there is none. */
    public static Constructor<?> a(Class<?> cls) {
        try {
            return Class.forName(cls.getName() + "_ViewBinding", true, cls.getClassLoader())
                    .getConstructor(cls, View.class);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Unable to find binding constructor for " + cls.getName(), e);
        }
    }
}
