package b.b.f.c.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Stand-in for the support library's resource helper: hands on to the framework. */
public class a {
    /** The drawable resource. */
    public static Drawable b(Context context, int id) {
        return context.getDrawable(id);
    }
}
