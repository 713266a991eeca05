package b.b.e.b;

import android.content.Context;

/** Stand-in for the support library's Loader: its context and the listener that takes its results. */
public class c_2<D> {
    public final Context context;
    public a<D> b_4;

    public c_2(Context context) {
        this.context = context;
    }

    /** Takes a loader's results. */
    public interface a<D> {
    }
}
