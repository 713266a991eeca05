package butterknife;

/** Stand-in for Butter Knife's Unbinder: the generated bindings implement it; this app never unbinds. */
public interface Unbinder {
}
