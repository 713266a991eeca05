/*
 * Builds each view the ViewSwitcher swaps in: a single-line b0 filling its frame, sized from
 * info_textsize, using the bundled text font, and aligned by the screen orientation at creation
 * time.
 */
package app.ui.main;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import b.b.e.b.e.e_2;
import b.b.f.i.b0;

import com.rallenix.pomodoro.R;
import com.rallenix.pomodoro.activity.MainActivity;

/**
 * メッセージ表示用のテキスト要素を作成するファクトリクラス。
 */

public class TextSwitcherFactory implements ViewSwitcher.ViewFactory {
    public final MainActivity activity;

    public TextSwitcherFactory(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View makeView() {
        b0 textView = new b0(activity, null);
        // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.info_textsize));
        Context context = activity.getApplicationContext();
        // The font is loaded through e_2.a with the application context; when that context is
        // restricted, null is passed to setTypeface instead of loading it.
        textView.setTypeface(!context.isRestricted()
                ? e_2.a(context, R.font.text_font, new TypedValue(), Typeface.NORMAL, null, null, false) : null);
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Landscape places the text at the right edge, vertically centred; portrait and any other
        // orientation centre it both ways.
        textView.setGravity(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        textView.setMaxLines(1);
        return textView;
    }
}
