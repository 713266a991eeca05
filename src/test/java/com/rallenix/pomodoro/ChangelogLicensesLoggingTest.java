/*
 * Drives the app under Robolectric and checks three areas: the changelog dialog that MainActivity
 * shows at launch and its per-language page, the path from the settings screen to the licence list
 * and then to one licence's text, and that an exception thrown in a bus subscriber ends up in the
 * Android log at error level. Only the changelog tests call launch, so tearDown shuts the services
 * down only when the host's timer field shows a launch happened.
 */
package com.rallenix.pomodoro;

import static com.rallenix.pomodoro.AppHost.await;
import static com.rallenix.pomodoro.AppHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.oss.licenses.OssLicensesActivity;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.rallenix.pomodoro.activity.MainActivity;
import com.rallenix.pomodoro.activity.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

import app.dialog.ChangelogDialog;
import e.a.a.c_2;
import e.a.a.m;

/** Jobs 12, 13 and 14: the changelog dialog, the licence screens and the bus's log. */
@RunWith(RobolectricTestRunner.class)
public class ChangelogLicensesLoggingTest {
    /**
     * A new host per test; its timer field stays null unless launch ran, which tearDown checks
     * before shutting down.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() throws InterruptedException {
        // The locale is a JVM-wide default, so the Japanese test's change would otherwise carry
        // into later tests and change which changelog folder they load.
        Locale.setDefault(Locale.US);
        if (host.timer != null) {
            host.shutDown();
        }
    }

    /**
     * Looks the dialog up by the tag ChangelogDialog's class name, checks its title and returns
     * its content view cast to WebView; the assertion fails here if no dialog is showing.
     */
    private static WebView changelogPage(MainActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(ChangelogDialog.class.getName());
        assertNotNull(dialog);
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        assertEquals("What's new", shadowOf(alert).getTitle().toString());
        return (WebView) shadowOf(alert).getView();
    }

    @Test
    public void changelogShowsOnFirstLaunchUntilTheScreenHasStopped() {
        MainActivity activity = host.launch();
        WebView page = changelogPage(activity);
        assertEquals("file:///android_asset/page/en/changelog.html", shadowOf(page).getLastLoadedUrl());
        ((AlertDialog) ((DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(ChangelogDialog.class.getName())).getDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The fragment's removal after the button click is posted to the main looper, so it has to
        // run before the tag lookup can return null.
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag(ChangelogDialog.class.getName()));

        // The relaunch reuses the same services because timer is still set, so only the activity
        // is new, and the dialog must not come back on this second launch.
        host.close();
        activity = host.launch();
        assertNull(activity.getFragmentManager().findFragmentByTag(ChangelogDialog.class.getName()));
    }

    @Test
    public void changelogIsJapaneseForJapaneseLocale() throws Exception {
        // The locale has to be set before launch so that the activity builds the page path with
        // the ja folder.
        Locale.setDefault(Locale.JAPAN);
        MainActivity activity = host.launch();
        assertEquals("file:///android_asset/page/ja/changelog.html", shadowOf(changelogPage(activity)).getLastLoadedUrl());
        // Opening the asset shows that the Japanese page really exists and not only that its path
        // was formed; open throws if the file is missing.
        activity.getAssets().open("page/ja/changelog.html").close();
    }

    /**
     * The small screen makes the licence text taller than its scroll view, which the later scroll
     * check needs, since a view that cannot scroll keeps its offset at zero.
     */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void licencesOpenFromSettingsAndShowEachText() throws InterruptedException {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppHost.clickPreference(settings, "licenses");
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(OssLicensesMenuActivity.class.getName(), intent.getComponent().getClassName());

        OssLicensesMenuActivity menu = Robolectric.buildActivity(OssLicensesMenuActivity.class, intent).setup().get();
        // The menu's entries arrive off the main thread, so the test polls up to 300 times at 10
        // ms each until three entries are listed.
        await(() -> menu.adapter.getCount() == 3);
        assertEquals("EventBus", menu.adapter.getItem(0).name);
        ListView list = (ListView) ((android.view.ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        // Position 1 is the second entry; clicking it starts OssLicensesActivity for that entry.
        list.performItemClick(null, 1, 1);

        intent = shadowOf(menu).getNextStartedActivity();
        ActivityController<OssLicensesActivity> licence = Robolectric.buildActivity(OssLicensesActivity.class, intent).setup();
        TextView text = licence.get().findViewById(R.id.license_activity_textview);
        assertTrue(text.getText().toString().startsWith("Copyright 2013 Jake Wharton"));
        assertTrue(text.getText().toString().contains("Apache License, Version 2.0"));

        // Scrolls so that the seventh text line (index 6) is at the top, then recreates the
        // activity; finding the same offset afterwards shows the scroll position is kept across
        // recreation.
        int line = 6;
        int top = text.getLayout().getLineTop(line);
        licence.get().scrollView.scrollTo(0, top);
        assertEquals(top, licence.get().scrollView.getScrollY());
        licence.recreate();
        idle();
        assertEquals(top, licence.get().scrollView.getScrollY());
    }

    /**
     * A subscriber with one String handler marked with the m annotation; the handler always
     * throws, and its message carries the event text.
     */
    public static class Failing {
        @m
        public void onEvent(String event) {
            throw new IllegalStateException("subscriber failed on " + event);
        }
    }

    @Test
    public void subscriberFailuresAreLoggedThroughLogWriter() {
        Failing failing = new Failing();
        // Calls j, f and l in that order with the failing subscriber and the string ping, then
        // looks for an error-level entry under the EventBus tag.
        c_2.b().j(failing);
        c_2.b().f("ping");
        c_2.b().l(failing);

        // findFirst().get() throws NoSuchElementException when no error entry was logged, which
        // also fails the test.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("EventBus").stream()
                .filter(log -> log.type == Log.ERROR).findFirst().get();
        assertTrue(item.msg.contains("subscriber failed on ping"));
    }
}
