/*
 * Settings screen: onCreate shows the Up arrow and puts a SettingsFragment, which loads
 * R.xml.preferences, into the content view, and the Up button leaves through onBackPressed. A
 * shared static listener writes the chosen value of a preference into its summary, and the
 * fragment attaches it to the screen_setting preference.
 */
package com.rallenix.pomodoro.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.view.MenuItem;

import b.b.e.a.m;
import b.b.f.a.a;
import b.b.f.a.j;
import b.b.f.e.g;

import com.rallenix.pomodoro.R;

public class SettingsActivity extends j {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Toolbar有効化
        a actionBar = m();
        if (actionBar != null) {
            actionBar.m(true);
        }

        // 設定フラグメントの挿入
        m fragmentManager = g();
        b.b.e.a.b_2 transaction = new b.b.e.a.b_2(fragmentManager);
        transaction.f(android.R.id.content, new SettingsFragment(), null, 2);
        transaction.d();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // This ID represents the Home or Up button action
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    public static Preference.d_2 summaryUpdater = new Preference.d_2() {
        @Override
        public boolean a(Preference preference, Object value) {
            // For a list preference the value is looked up with I; a negative index gives a null
            // summary, otherwise the summary is the element of Q at that index. Other preferences
            // get the raw value string.
            String stringValue = value.toString();
            CharSequence summary = stringValue;

            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                int index = listPreference.I(stringValue);
                summary = index >= 0 ? listPreference.Q[index] : null;
            }
            preference.F(summary);
            return true;
        }
    };

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class SettingsFragment extends g {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);

            // The screen setting shows its chosen entry as summary, from the start and on change.
            Preference screenSetting = (Preference) findPreference("screen_setting");
            screenSetting.setOnPreferenceChangeListener(summaryUpdater);
            // Called once by hand with the stored value, empty when unset, because the listener
            // only fires on later changes.
            summaryUpdater.a(screenSetting, getPreferenceManager().getSharedPreferences().getString("screen_setting", ""));
        }
    }

}
