package b.b.f.a;

import android.app.ActionBar;
import android.app.Activity;
import android.view.MenuInflater;
import android.view.Window;

/** Stand-in for the support library's activity delegate: the host, its window and its action bar. */
public class r {
    public final Object d_4;
    public final Window c;
    public final Window.Callback e;
    public a g;
    public MenuInflater h;

    public r(Activity activity) {
        d_4 = activity;
        c = activity.getWindow();
        e = c.getCallback();
    }

    /** Takes the window's own action bar, when the theme gives one and none is set yet. */
    public void n() {
        if (g == null) {
            ActionBar bar = ((Activity) d_4).getActionBar();
            if (bar != null) {
                g = new b0(bar);
            }
        }
    }

    /** Rebuilds the options menu: on the toolbar when it is the action bar, else the window's. */
    public void f() {
        if (g instanceof y) {
            ((y) g).f();
        } else {
            ((Activity) d_4).invalidateOptionsMenu();
        }
    }
}
