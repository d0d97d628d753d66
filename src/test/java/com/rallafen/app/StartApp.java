/*
 * Opens the home screen under Robolectric against the local ApiServer, waits for its first page
 * and for images from the loader threads, then walks the view tree for visible texts and draws the
 * whole window into a bitmap. Native graphics mode makes the drawing produce real pixels, and the
 * 411 by 1400 dp qualifier gives a window tall enough for several home rows.
 */
package com.rallafen.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.app.ui.activities.HomesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The README's start command: starts the API server stand-in, runs the launcher (the home screen)
 * under Robolectric through its first load, prints the texts on the screen and writes a picture
 * of it to home.png in the build folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1400dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("API server stand-in: " + TestServer.start());
        HomesActivity activity = Robolectric.buildActivity(HomesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_home_fragment);
        // The list must be visible and have more than three attached rows, so the picture shows a
        // filled page.
        TestServer.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 3);
        // the images come on the image loader's threads
        for (int i = 0; i < 30; i++) {
            // Each round moves the main looper's clock on by 100 ms and sleeps as long in real
            // time, so results from the loader threads get posted and handled; 30 rounds take
            // about 3 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        View screen = activity.getWindow().getDecorView();
        print(screen);
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The file goes into the parent folder of the JVM's temporary directory.
        File file = new File(new File(System.getProperty("java.io.tmpdir")).getParentFile(), "home.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the screen: " + file);
    }

    private static void print(View view) {
        // Only shown, non-empty texts are printed, in depth-first order of the tree.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
