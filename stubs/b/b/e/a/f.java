package b.b.e.a;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/** Stand-in for the support library's dialog fragment: hands on to the framework's. */
public abstract class f extends DialogFragment {
    /** The dialog to show. */
    public abstract Dialog X(Bundle savedInstanceState);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return X(savedInstanceState);
    }

    /** The activity the fragment is in. */
    public Activity h() {
        return getActivity();
    }

    /** Shows the dialog under the tag. */
    public void Y(m manager, String tag) {
        show(manager.a, tag);
    }
}
