package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManagerImpl;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.internal.oss_licenses.zza;

import app.license.view.LicenseItemClickListener;
import app.license.view.LicenseLoader;

/** Stand-in for the licences library's menu screen: lists what LicenseLoader loads; a tap opens the licence. */
public class OssLicensesMenuActivity extends Activity {
    public ArrayAdapter<zza> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new LicenseItemClickListener(this));
        setContentView(list);

        LicenseLoader loader = new LicenseLoader(this);
        // Each onCreate loads again, unlike the support loader manager, which keeps a loader's
        // data across re-creation.
        new LoaderManagerImpl.a<>(loader, data -> adapter.addAll(data));
        loader.forceLoad();
    }
}
