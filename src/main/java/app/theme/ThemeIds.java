package app.theme;

public final class ThemeIds {

    public static final int themeResId;

    static {
        // Resource id assigned once in the static initializer.
        themeResId = 2132017186;
    }

}
