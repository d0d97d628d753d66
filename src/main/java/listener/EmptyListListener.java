/*
 * Callback interface with a single argument-free method; implementers react when the list they
 * watch becomes empty.
 */
package listener;

/** Told when a list's last item is removed. */
public interface EmptyListListener {
    void onEmptyList();
}
