package android.arch.lifecycle;

/** Stand-in for the architecture library's LiveData: only its "not set" marker is used. */
public abstract class LiveData<T> {
    public static final Object j = new Object();
}
