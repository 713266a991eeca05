package b.b.f.a;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.app.AlertController;

/** Stand-in for the support library's alert dialog; its builder hands on to the framework's. */
public class i {
    public static class a {
        public final AlertController.b_2 a;

        public a(Context context) {
            a = new AlertController.b_2(context);
        }

        /** Creates the dialog from the parameters in {@code a}. */
        public AlertDialog a() {
            return new AlertDialog.Builder(a.a).setTitle(a.d).setView(a.o).setPositiveButton(a.g, a.h).create();
        }
    }
}
