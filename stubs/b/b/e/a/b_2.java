package b.b.e.a;

import android.app.Fragment;
import android.app.FragmentTransaction;

/** Stand-in for the support library's fragment transaction: hands on to the framework's. */
public class b_2 {
    public final FragmentTransaction a;

    public b_2(m manager) {
        a = manager.a.beginTransaction();
    }

    /** Op 2 replaces the container's fragment with this one; any other op adds it. */
    public void f(int containerId, Fragment fragment, String tag, int op) {
        if (op == 2) {
            a.replace(containerId, fragment, tag);
        } else {
            a.add(containerId, fragment, tag);
        }
    }

    /** Commits. */
    public int d() {
        return a.commit();
    }
}
