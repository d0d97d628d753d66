/*
 * Defines a single-method callback, so a lambda can receive one value of type T.
 */
package callback;

/** Hands a value (a view holder, a path, a progress) back to whoever asked for it. */
public interface HolderCallback<T> {
    void accept(T value);
}
