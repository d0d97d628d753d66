/*
 * Groups the one callback interface a caller implements to hear of readiness, a text message or a
 * numeric code.
 */
package handlers;

/** Holds the Listener a screen implements to hear back from a background action. */
public final class ActionHandler {
    private ActionHandler() {
    }

    public interface Listener {
        void onReady();

        void onMessage(String message);

        void onCode(int code);
    }
}
