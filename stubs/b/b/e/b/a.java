package b.b.e.b;

import android.content.Context;

/** Stand-in for the support library's AsyncTaskLoader: loads on a background thread, then hands the result to c(D). */
public abstract class a<D> extends c_2<D> {
    public a(Context context) {
        super(context);
    }

    /** Loads the data; runs on a background thread. */
    public abstract D loadInBackground();

    /** Delivers the result. */
    public abstract void c(D data);

    /** Starts a load. */
    public void forceLoad() {
        new Thread(() -> c(loadInBackground())).start();
    }
}
