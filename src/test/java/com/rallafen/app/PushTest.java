/*
 * Tests of EzFirebaseService's push handling. post() builds a Firebase message bundle, with
 * notification title and body only when asked, plus a "poster" data value. It delivers the bundle
 * to the service and returns whatever notification was posted under id 100. push() checks the
 * shown notification's channel, texts and icon, then sends its tap intent. It returns the activity
 * intent that was started, which must carry the poster value.
 */
package com.rallafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.rallafen.app.firebase.EzFirebaseService;
import com.rallafen.app.ui.activities.HomesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push notifications (issue 10): the push host's part, delivering the message, is the test's call. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static Notification post(String clickAction, String poster, boolean shown) {
        Bundle message = new Bundle();
        if (shown) {
            // These gcm.n keys make the message a notification message; without them it is
            // data-only.
            message.putString("gcm.n.e", "1");
            message.putString("gcm.n.title", "قسمت تازه");
            message.putString("gcm.n.body", "قسمت ۲ آمد");
        }
        if (clickAction != null) message.putString("gcm.n.click_action", clickAction);
        // Always sent as data; the tap intent carries it through as the "poster" extra.
        message.putString("poster", poster);
        Robolectric.setupService(EzFirebaseService.class).onMessageReceived(new RemoteMessage(message));
        Context app = RuntimeEnvironment.getApplication();
        // Null when the service posted nothing under that id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
    }

    private Intent push(String clickAction) throws Exception {
        Notification notification = post(clickAction, "1001", true);
        assertEquals("location_notification_channel_id", notification.getChannelId());
        assertEquals("قسمت تازه", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("قسمت ۲ آمد", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("1001", opened.getStringExtra("poster"));
        return opened;
    }

    @Test
    public void aMessageIsShownAndItsTapOpensHome() throws Exception {
        assertEquals(HomesActivity.class.getName(), push(null).getComponent().getClassName());
    }

    @Test
    public void aDataOnlyMessageShowsNothingAndAnUntappedOnesTapTakesTheLatestData() throws Exception {
        // A data-only message posts no notification.
        assertNull(post(null, "1003", false));
        post(null, "1001", true);
        // Both shown messages use the same id, so the second replaces the first, and its tap
        // carries 1002.
        post(null, "1002", true).contentIntent.send();
        assertEquals("1002", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("poster"));
    }

    @Test
    public void aClickActionOpensThatAction() throws Exception {
        // A click action becomes the opened intent's action instead of the home screen.
        assertEquals("com.rallafen.app.OPEN_POSTER", push("com.rallafen.app.OPEN_POSTER").getAction());
    }
}
