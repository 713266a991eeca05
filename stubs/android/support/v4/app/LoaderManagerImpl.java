package android.support.v4.app;

import android.arch.lifecycle.LiveData;

import java.util.function.Consumer;

import b.b.e.b.c_2;

/** Stand-in for the support library's loader manager. */
public class LoaderManagerImpl {
    /** Holds one loader's latest result and hands it to the observer on the main thread. */
    public static class a<D> implements c_2.a<D> {
        public final Object a_4 = new Object();
        /** A value posted from another thread, or LiveData.j while none waits. */
        public Object e = LiveData.j;
        public final Consumer<D> observer;
        public final Runnable i = () -> {
            Object value;
            synchronized (a_4) {
                value = e;
                e = LiveData.j;
            }
            f(value);
        };

        public a(c_2<D> loader, Consumer<D> observer) {
            this.observer = observer;
            loader.b_4 = this;
        }

        /** Sets the value and delivers it; main thread only. */
        @SuppressWarnings("unchecked")
        public void f(Object value) {
            observer.accept((D) value);
        }
    }
}
