/*
 * Builds plain toasts around a centred white TextView coloured by the kind called, sized and
 * styled by Config's static values.
 */
package toast;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the Toasty library (not served by any registry here): plain toasts whose text is
 * styled by {@link Config} and coloured by kind, with the calls the app makes.
 */
public final class ToastMaker {
    private static final int SUCCESS = 0xFF388E3C, ERROR = 0xFFD32F2F, WARNING = 0xFFFFA900, NORMAL = 0xFF353A3E;

    private ToastMaker() {
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return make(context, message, duration, SUCCESS);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return make(context, message, duration, ERROR);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return make(context, message, duration, WARNING);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return make(context, message, duration, NORMAL);
    }

    public static Toast makeText(Context context, CharSequence message, int duration) {
        return normal(context, message, duration);
    }

    /**
     * Unlike Toasty, which by default adds an icon on a rounded tinted frame, this stub shows only
     * flat-coloured text.
     */
    private static Toast make(Context context, CharSequence message, int duration, int color) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(0xFFFFFFFF);
        text.setBackgroundColor(color);
        text.setGravity(Gravity.CENTER);
        text.setPadding(32, 16, 32, 16);
        text.setTextSize(Config.textSize);
        if (Config.typeface != null) {
            text.setTypeface(Config.typeface);
        }
        Toast toast = new Toast(context);
        toast.setView(text);
        toast.setDuration(duration);
        return toast;
    }

    /** Text size and typeface of every toast, set once at the application's start. */
    public static final class Config {
        private static int textSize = 16;
        private static Typeface typeface;
        private int pendingSize = textSize;
        private Typeface pendingTypeface = typeface;

        public static Config getInstance() {
            return new Config();
        }

        public Config setTextSize(int size) {
            pendingSize = size;
            return this;
        }

        public Config setTypeface(Typeface face) {
            pendingTypeface = face;
            return this;
        }

        public void apply() {
            textSize = pendingSize;
            typeface = pendingTypeface;
        }
    }
}
