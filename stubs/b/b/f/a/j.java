package b.b.f.a;

import android.app.Activity;

/** Stand-in for the support library's activity base: a framework Activity with its delegate. */
public class j extends Activity {
    private r delegate;

    /** The fragment manager. */
    public b.b.e.a.m g() {
        return new b.b.e.a.m(getFragmentManager());
    }

    /** The delegate, made on first use. */
    public r l() {
        if (delegate == null) {
            delegate = new r(this);
        }
        return delegate;
    }

    /** The action bar: the window's own, or the one installed in the delegate. */
    public a m() {
        r delegate = l();
        delegate.n();
        return delegate.g;
    }
}
