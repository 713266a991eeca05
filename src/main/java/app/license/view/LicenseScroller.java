/*
 * Scrolls a licence screen so that the text line holding a given character offset sits at the top
 * of the ScrollView. As a Runnable it can be queued to run later.
 */
package app.license.view;

import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.oss.licenses.OssLicensesActivity;
import com.rallenix.pomodoro.R;

public final class LicenseScroller implements Runnable {
    public final OssLicensesActivity activity;
    public final int offset;
    public final ScrollView scrollView;

    public LicenseScroller(OssLicensesActivity activity, int offset, ScrollView scrollView) {
        this.activity = activity;
        this.offset = offset;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        TextView textView = activity.findViewById(R.id.license_activity_textview);
        // getLayout returns null until the TextView is laid out, so running this earlier throws
        // NullPointerException.
        int line = textView.getLayout().getLineForOffset(offset);
        int y = textView.getLayout().getLineTop(line);
        scrollView.scrollTo(0, y);
    }
}
