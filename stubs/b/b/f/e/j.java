package b.b.f.e;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

/** Stand-in for the support library's preference manager: hands on to the framework's. */
public class j {
    /** Name and mode of the preferences file. */
    public String f;
    public int g;
    public SharedPreferences c;

    public j(Context context) {
        f = b(context);
    }

    /** The default preferences' name. */
    public static String b(Context context) {
        return context.getPackageName() + "_preferences";
    }

    /** Inflates the preferences XML, writing each default value that is not stored yet. */
    public void e(Context context, int resId, PreferenceScreen screen) {
        PreferenceManager.setDefaultValues(context, f, g, resId, true);
    }
}
