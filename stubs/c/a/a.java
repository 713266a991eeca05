package c.a;

import android.view.View;

/**
 * Stand-in for Butter Knife's debouncing click listener: after one click, further clicks are
 * ignored until the main thread has run once more.
 */
public abstract class a implements View.OnClickListener {
    public boolean enabled = true;

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.post(() -> enabled = true);
            a(v);
        }
    }

    public abstract void a(View v);
}
