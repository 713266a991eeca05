package b.b.f.a;

/** Stand-in for the support library's action bar. */
public abstract class a {
    /** Called on the old action bar when another one replaces it. */
    public void h() {
    }

    /** Shows or hides the Up arrow. */
    public void m(boolean showHomeAsUp) {
    }
}
