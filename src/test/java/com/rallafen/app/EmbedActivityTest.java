/*
 * Checks that the embed screen, given a url extra, starts an ACTION_VIEW intent for exactly that
 * url and finishes itself.
 */
package com.rallafen.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.rallafen.app.ui.activities.EmbedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmbedActivityTest {
    @Test
    public void urlIsHandedToTheSystemAndTheScreenCloses() {
        String url = TestServer.start() + "/embed/1001";
        // Only create() runs, so the hand-off and the finish must both happen during creation.
        EmbedActivity activity = Robolectric.buildActivity(EmbedActivity.class, new Intent().putExtra("url", url)).create().get();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(Uri.parse(url), sent.getData());
        assertTrue(activity.isFinishing());
    }
}
