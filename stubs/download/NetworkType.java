package download;

/** Stand-in for the Fetch download library (not served here): the networks a download may use. */
public enum NetworkType {
    /**
     * Only ALL and WIFI_ONLY exist here, while Fetch's NetworkType also has GLOBAL_OFF and
     * UNMETERED.
     */
    ALL, WIFI_ONLY
}
