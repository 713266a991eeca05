/*
 * Loads third-party licence entries off the main thread from a raw metadata resource, then hands
 * the list out through c. loadInBackground parses each line into a zza. c caches the list in
 * licenses and passes it to the listener in b_4, directly on the main thread or by storing it and
 * posting a runnable from other threads.
 */
package app.license.view;

import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.LoaderManagerImpl;

import com.google.android.gms.internal.oss_licenses.zza;
import com.rallenix.pomodoro.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class LicenseLoader extends b.b.e.b.a<List<zza>> {
    public List<zza> licenses;

    public LicenseLoader(Context context) {
        super(context.getApplicationContext());
    }

    // Reads the shipped "offset:length name" lines, one licence entry each
    @Override
    public List<zza> loadInBackground() {
        List<zza> entries = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.third_party_license_metadata), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                int space = line.indexOf(' ');
                // The name is everything after the first space, and the two numbers sit on either
                // side of the first colon. For "120:3456 Some Lib", colon is 3 and space is 8,
                // giving name "Some Lib", 120 and 3456. A line missing either ':' or ' ', or with
                // the space before the colon, makes substring throw and ends the load.
                entries.add(new zza(line.substring(space + 1), Integer.parseInt(line.substring(0, colon)),
                        Integer.parseInt(line.substring(colon + 1, space))));
            }
        } catch (IOException e) {
            // Wrapping the IOException in an unchecked exception makes a read failure propagate
            // out of loadInBackground instead of returning a partial list; the reader is closed
            // either way.
            throw new IllegalStateException(e);
        }
        return entries;
    }

    // Stores the result and hands it to the registered listener, posting it from other threads
    public final void c(List<zza> data) {
        // The list is cached before delivery, so licenses holds the latest result even when no
        // listener is set.
        licenses = data;
        b.b.e.b.c_2.a<List<zza>> listener = this.b_4;
        if (listener != null) {
            LoaderManagerImpl.a loaderInfo = (LoaderManagerImpl.a) listener;
            // On the main thread the value is passed straight to f; any other thread goes through
            // the locked store-and-post path below.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                loaderInfo.f(data);
            } else {
                boolean postNeeded;
                synchronized (loaderInfo.a_4) {
                    // Decided under the a_4 lock together with the store, postNeeded is true only
                    // when e held LiveData.j before this call; otherwise e is just replaced and
                    // nothing is posted.
                    postNeeded = loaderInfo.e == LiveData.j;
                    loaderInfo.e = data;
                }
                if (postNeeded) {
                    b.a.a.a.a executor = b.a.a.a.a.c();
                    Runnable postValueRunnable = loaderInfo.i;
                    executor.a.b(postValueRunnable);
                }
            }
        }
    }
}
