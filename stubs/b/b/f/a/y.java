package b.b.f.a;

import android.view.Menu;
import android.view.Window;
import android.widget.Toolbar;

/**
 * Stand-in for the support library's toolbar action bar: the Toolbar shows the title and the
 * options menu that the window callback builds, and hands item clicks back to it.
 */
public class y extends a {
    public final Toolbar toolbar;
    /** The window callback to install. */
    public final Window.Callback c;

    public y(Toolbar toolbar, CharSequence title, Window.Callback callback) {
        this.toolbar = toolbar;
        c = callback;
        toolbar.setTitle(title);
        toolbar.setOnMenuItemClickListener(item -> callback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item));
    }

    /** Builds the toolbar's menu again through the callback. */
    public void f() {
        Menu menu = toolbar.getMenu();
        menu.clear();
        if (c.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)) {
            c.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        }
    }
}
