/*
 * Opens the licence detail screen for a tapped list row. The item at the clicked position comes
 * from the adapter and is passed as the "license" extra to an OssLicensesActivity started from the
 * menu activity held in the field.
 */
package app.license.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.internal.oss_licenses.zza;
import com.google.android.gms.oss.licenses.OssLicensesActivity;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

public final class LicenseItemClickListener implements AdapterView.OnItemClickListener {
    public final OssLicensesMenuActivity activity;

    public LicenseItemClickListener(OssLicensesMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The cast assumes the adapter holds zza entries; any other item type throws
        // ClassCastException here.
        zza license = (zza) adapterView.getItemAtPosition(position);

        Intent intent = new Intent(activity, OssLicensesActivity.class);
        intent.putExtra("license", license);
        activity.startActivity(intent);
    }
}
