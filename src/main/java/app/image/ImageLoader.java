/*
 * Gives one access point to Picasso, so every caller gets the same library entry through
 * with(context).
 */
package app.image;

import android.content.Context;

import com.squareup.picasso.Picasso;

/** The app's image loader: Picasso ({@code with(ctx).load(url).placeholder(r).error(r).into(view)}). */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
