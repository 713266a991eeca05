package b.a.a.a;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the architecture library's task executor: posts work to the main thread. */
public class a {
    private static final a instance = new a();

    /** The delegate that does the posting. */
    public final a a = this;

    public static a c() {
        return instance;
    }

    /** Posts the runnable to the main thread. */
    public void b(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
