/*
 * Shows the entry's bytes, read from the raw licences file by offset and length, as UTF-8 text in
 * a scroll view, and saves the top visible line's character offset so a re-created screen can
 * scroll back.
 */
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.text.Layout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.internal.oss_licenses.zza;
import com.rallenix.pomodoro.R;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.license.view.LicenseScroller;

/**
 * Stand-in for the licences library's licence screen: shows the text of the "license" entry and,
 * when re-created, scrolls back to the text it showed at the top.
 */
public class OssLicensesActivity extends Activity {
    public ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        zza license = (zza) getIntent().getSerializableExtra("license");
        setTitle(license.name);

        TextView textView = new TextView(this);
        textView.setId(R.id.license_activity_textview);
        textView.setText(readText(license));
        scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);

        if (savedInstanceState != null) {
            scrollView.post(new LicenseScroller(this, savedInstanceState.getInt("scroll_offset"), scrollView));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Layout layout = ((TextView) findViewById(R.id.license_activity_textview)).getLayout();
        if (layout != null) {
            outState.putInt("scroll_offset", layout.getLineStart(layout.getLineForVertical(scrollView.getScrollY())));
        }
    }

    private String readText(zza license) {
        try (DataInputStream in = new DataInputStream(getResources().openRawResource(R.raw.third_party_licenses))) {
            byte[] text = new byte[license.length];
            in.skipBytes(license.offset);
            in.readFully(text);
            return new String(text, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
