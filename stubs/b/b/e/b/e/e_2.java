package b.b.e.b.e;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;

/** Stand-in for the support library's font loader: hands on to the framework. */
public class e_2 {
    /** The font resource's Typeface; the other arguments serve asynchronous loads, which this app makes none of. */
    public static Typeface a(Context context, int id, TypedValue value, int style, Object callback,
                             Handler handler, boolean fromLayout) {
        return context.getResources().getFont(id);
    }
}
