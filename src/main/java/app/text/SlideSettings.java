/*
 * Keeps the banner slider settings as mutable static strings, which readers have to parse
 * themselves.
 */
package app.text;

/** Settings of the home banner slider. */
public final class SlideSettings {
    /** "TRUE" lets the banners turn by themselves. */
    public static String autoScroll = "TRUE";
    /** Seconds between two banners. */
    public static String slideInterval = "5";
    /** The texts the home header cycles through. */
    public static String[] slideTexts = {"فیلم", "سریال"};

    private SlideSettings() {
    }
}
