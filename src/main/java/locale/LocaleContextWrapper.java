/*
 * Static-only helper that hands a base context to ViewPump's wrapper and returns the wrapped
 * context; the private constructor blocks instantiation.
 */
package locale;

import android.content.Context;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/** Wraps an activity's base context with ViewPump, so the app's Calligraphy font applies. */
public final class LocaleContextWrapper {
    private LocaleContextWrapper() {
    }

    public static Context wrap(Context base) {
        return ViewPumpContextWrapper.wrap(base);
    }
}
