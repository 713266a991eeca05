package android.support.v7.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.b.f.e.l;

/** Stand-in for the support library's Preference: hands on to the framework's. */
public class Preference extends android.preference.Preference {
    /** Layout of the item; 0 keeps the framework's. */
    public int E;
    public boolean s;

    public Preference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        s = isPersistent();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return E == 0 ? super.onCreateView(parent) : LayoutInflater.from(getContext()).inflate(E, parent, false);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        onBindViewHolder(new l(view));
    }

    public void onBindViewHolder(l holder) {
    }

    /** Whether the preference is enabled. */
    public boolean l() {
        return isEnabled();
    }

    /** The stored int, or the given default. */
    public int f(int defaultValue) {
        return getPersistedInt(defaultValue);
    }

    /** Asks the change listener; true lets the value be set. */
    public boolean a(Object newValue) {
        return callChangeListener(newValue);
    }

    /** Stores the int. */
    public boolean B(int value) {
        return persistInt(value);
    }

    /** Redraws the item. */
    public void m() {
        notifyChanged();
    }

    public void F(CharSequence summary) {
        setSummary(summary);
    }

    /** Change listener. */
    public interface d_2 extends OnPreferenceChangeListener {
        boolean a(Preference preference, Object newValue);

        @Override
        default boolean onPreferenceChange(android.preference.Preference preference, Object newValue) {
            return a((Preference) preference, newValue);
        }
    }
}
