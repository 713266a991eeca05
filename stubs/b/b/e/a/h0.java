package b.b.e.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/** Stand-in for the support library's notification builder: hands on to the framework's. */
public class h0 {
    public final Context context;
    public final String channelId;
    public CharSequence c;
    public CharSequence d;
    public PendingIntent e;
    public Bitmap f;
    public int g;
    public boolean h = true;
    public int i;
    public int j;
    public boolean k;
    public String l;
    /** Holds the small icon and the time. */
    public final Notification n = new Notification();

    public h0(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        n.when = System.currentTimeMillis();
    }

    /** Builds the notification. */
    public Notification a() {
        // Needs API 26 for this Builder constructor, unlike the support builder, which also builds
        // on older releases.
        return new Notification.Builder(context, channelId)
                .setWhen(n.when)
                .setSmallIcon(n.icon)
                .setContentTitle(c)
                .setContentText(d)
                .setContentIntent(e)
                .setLargeIcon(f)
                .setPriority(g)
                .setShowWhen(h)
                .setProgress(i, j, k)
                .setCategory(l)
                .build();
    }
}
