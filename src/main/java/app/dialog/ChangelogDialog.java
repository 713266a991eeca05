/*
 * Shows a bundled HTML changelog in a WebView inside an alert dialog with a title string and an OK
 * button, and X returns the built dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertController;
import android.webkit.WebView;

import b.b.e.a.f;
import b.b.f.a.i;

import java.util.Locale;

public class ChangelogDialog extends f {
    @Override
    public Dialog X(Bundle savedInstanceState) {
        String lang = Locale.getDefault().getLanguage();
        // Only Japanese keeps its own page; every other language code, such as "fr" or "de", falls
        // back to the English asset folder.
        if (!lang.equals("ja")) {
            lang = "en";
        }

        WebView webView = new WebView(h());
        webView.loadUrl("file:///android_asset/page/" + lang + "/changelog.html");

        i.a builder = new i.a(h());
        AlertController.b_2 params = builder.a;
        params.d = params.a.getText(com.rallenix.pomodoro.R.string.dialog_changelog);
        params.o = webView;
        params.g = params.a.getText(android.R.string.ok);
        params.h = null;

        return builder.a();
    }
}
