package b.b.f.e;

import android.preference.PreferenceFragment;

/** Stand-in for the support library's preference fragment: the framework's. */
public abstract class g extends PreferenceFragment {
}
