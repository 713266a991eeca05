/*
 * Defines the EventBus logging contract with two implementations. PrintLogger writes "[LEVEL]
 * message" lines and stack traces to standard output. AndroidLogger maps java.util.logging levels
 * to android.util.Log priorities under the tag "EventBus", and records once, at class load,
 * whether android.util.Log can be found.
 */
package eventbus.log;

import android.util.Log;

import java.util.logging.Level;

public interface LogWriter extends org.greenrobot.eventbus.Logger {

    void log(Level level, String msg);

    void log(Level level, String msg, Throwable th);

    /**
     * Simple implementation which prints log statements to {@link System#out}.
     */

    public static class PrintLogger implements LogWriter {

        @Override
        public void log(Level level, String msg) {
            System.out.println("[" + level + "] " + msg);
        }

        @Override
        public void log(Level level, String msg, Throwable th) {
            System.out.println ("[" + level + "] " + msg);
            // th must be non-null, or printStackTrace throws NullPointerException after the
            // message line is already printed.
            th.printStackTrace (System.out);
        }

    }

    /**
     * Logger implementation for Android which makes use of the Android
     * {@code android.util.Log} class.
     */

    class AndroidLogger implements LogWriter {
        public static final boolean ANDROID_AVAILABLE;

        public int toAndroidPriority (Level level) {
            final int i = level.intValue();
            // Uses the standard Level values: anything below 500, such as FINER (400) or ALL, maps
            // to VERBOSE; FINE (500) and CONFIG (700) map to DEBUG; INFO (800) maps to INFO;
            // WARNING (900) maps to WARN; SEVERE (1000) and above map to ERROR.
            if (i < 800) {
                if (i < 500) {
                    return Log.VERBOSE;
                } else {
                    return Log.DEBUG;
                }
            } else if (i < 900) {
                return Log.INFO;
            } else if (i < 1000) {
                return Log.WARN;
            } else {
                return Log.ERROR;
            }
        }

        /**
         * The resourcePath argument is ignored.
         */
        public AndroidLogger(final String resourcePath) {
        }

        @Override
        public void log(Level level, String msg) {
            // OFF is skipped because its intValue is Integer.MAX_VALUE, which would otherwise log
            // as ERROR.
            if (level != Level.OFF) {
                Log.println(toAndroidPriority(level), "EventBus", msg);
            }
        }

        @Override
        public void log(Level level, String msg, Throwable th) {
            if (level != Level.OFF) {
                Log.println (toAndroidPriority(level), "EventBus", 
                    msg + "\n" + Log.getStackTraceString(th));
            }
        }

        static {
            boolean android = false;
            try {
                // Class.forName either returns a class or throws, so the flag is true exactly when
                // android.util.Log is on the classpath; this block runs once, when AndroidLogger
                // is initialized.
                android = Class.forName("android.util.Log") != null;
            } catch (ClassNotFoundException e) {
                // OK
            }
            ANDROID_AVAILABLE = android;
        }

    }

}
