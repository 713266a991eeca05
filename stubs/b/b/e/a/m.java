package b.b.e.a;

import android.app.FragmentManager;

/** Stand-in for the support library's fragment manager: hands on to the framework's. */
public class m {
    public final FragmentManager a;

    public m(FragmentManager manager) {
        a = manager;
    }
}
