package b.b.f.a;

import android.app.ActionBar;

/** Stand-in for the window's own action bar: hands on to the framework's. */
public class b0 extends a {
    public final ActionBar bar;

    public b0(ActionBar bar) {
        this.bar = bar;
    }

    @Override
    public void m(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
