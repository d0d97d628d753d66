/*
 * Holds the server address, read once from a JVM system property with a fallback, and the
 * share-link prefix built from it.
 */
package config;

/** Addresses of the app's server. */
public final class Constants {
    /** The one setting for the server address; it points at this machine by default. */
    public static final String BASE_URL = System.getProperty("rallafen.api.url", "http://127.0.0.1:8080");
    /** Start of the page links a share sends (the code appends "title/<id>/"). */
    public static final String SHARE_URL = BASE_URL + "/";

    private Constants() {
    }
}
