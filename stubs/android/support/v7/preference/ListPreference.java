package android.support.v7.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/** Stand-in for the support library's ListPreference: picks one of its entries in a dialog. */
public class ListPreference extends Preference {
    /** The entries shown, and the values stored for them. */
    public CharSequence[] Q;
    public CharSequence[] values;
    public String value;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.preferenceStyle, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries, android.R.attr.entryValues});
        Q = a.getTextArray(0);
        values = a.getTextArray(1);
        a.recycle();
    }

    /** Index of the value, or -1. */
    public int I(String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].toString().equals(value)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        value = restoreValue ? getPersistedString(value) : (String) defaultValue;
        persistString(value);
    }

    /**
     * Shows the dialog itself, unlike the support library, where a click asks the preference
     * manager to show a dialog fragment.
     */
    @Override
    protected void onClick() {
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setSingleChoiceItems(Q, I(value), (dialog, which) -> {
                    String chosen = values[which].toString();
                    if (a(chosen)) {
                        value = chosen;
                        persistString(chosen);
                    }
                    dialog.dismiss();
                })
                .show();
    }
}
