package b.b.e.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Stand-in for the support library's context helpers: hand on to the framework. */
public class b_2 {
    /** The colour resource's value. */
    public static int a(Context context, int id) {
        return context.getColor(id);
    }

    /** The drawable resource. */
    public static Drawable b(Context context, int id) {
        return context.getDrawable(id);
    }
}
