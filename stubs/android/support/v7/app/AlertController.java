package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** Stand-in for the support library's alert controller; b_2 holds an alert builder's parameters. */
public class AlertController {
    public static class b_2 {
        public final Context a;
        public CharSequence d;
        public View o;
        public CharSequence g;
        public DialogInterface.OnClickListener h;

        public b_2(Context context) {
            a = context;
        }
    }
}
