/*
 * Converts density-independent pixels to screen pixels using the display density. For example, 16
 * dp at density 2.0 gives 32.0 px, returned unrounded.
 */
package com.rallafen.app.classess;

import android.content.Context;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
