package b.b.e.a;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** Stand-in for the support library's notification manager: hands on to the framework's. */
public class j0 {
    public final Context a_4;
    public final NotificationManager b_4;

    public j0(Context context) {
        a_4 = context;
        b_4 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Posts the notification under the id. */
    public void a(int id, Notification notification) {
        b_4.notify(null, id, notification);
    }

    /** Carries out a cancel task. */
    public void b(a task) {
        b_4.cancel(task.tag, task.id);
    }

    /** A cancel task: id and tag of a notification of the package. */
    public static class a {
        public final int id;
        public final String tag;

        public a(String packageName, int id, String tag) {
            this.id = id;
            this.tag = tag;
        }
    }
}
