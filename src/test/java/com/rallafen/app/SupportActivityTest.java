/*
 * Tests the support form, opened through the home menu, against the local ApiServer. send fills
 * the email, name and message fields and taps send; the tests then read the TextInputLayout
 * errors, the latest toast, and the requests and messages the server has recorded. Server counts
 * are compared with their values before each test, because the server keeps them across tests.
 */
package com.rallafen.app;

import static com.rallafen.app.TestServer.waitUntil;
import static com.rallafen.app.TestServer.withServerError;
import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.rallafen.app.ui.activities.SupportActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {
    private SupportActivity activity;

    @Before
    public void setUp() {
        TestServer.start();
        // Opening through the home menu also checks that the menu item starts this screen.
        activity = TestServer.openFromHomeMenu(R.id.action_support, SupportActivity.class);
    }

    private void send(String email, String name, String message) {
        ((EditText) activity.findViewById(R.id.support_input_email)).setText(email);
        ((EditText) activity.findViewById(R.id.support_input_name)).setText(name);
        ((EditText) activity.findViewById(R.id.support_input_message)).setText(message);
        activity.findViewById(R.id.relative_layout_support_activity_send).performClick();
    }

    private CharSequence error(int layout) {
        return ((TextInputLayout) activity.findViewById(layout)).getError();
    }

    private static String toast() {
        // Null when no toast has been shown; otherwise the text of the toast's own TextView.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static long supportRequests() {
        // Counts the recorded requests whose line contains the support path.
        return ApiServer.get().requests().stream().filter(r -> r.contains("/api/support")).count();
    }

    @Test
    public void badFieldsShowTheirErrorsAndSendNothing() {
        long sent = supportRequests();
        // Each invalid send shows one error, and a field that has been fixed since the last send
        // loses its error, as the null email error shows.
        send("not-an-email", "Sara", "Hello there");
        assertEquals(activity.getString(R.string.error_mail_valide), error(R.id.support_input_layout_email));
        send("sara@example.com", "Sa", "Hello there");
        assertNull(error(R.id.support_input_layout_email));
        assertEquals(activity.getString(R.string.error_short_value), error(R.id.support_input_layout_name));
        send("sara@example.com", "Sara", "Hi");
        assertEquals(activity.getString(R.string.error_short_value), error(R.id.support_input_layout_message));
        // One looper idle, so that a request, had one been made, would already be counted.
        waitUntil(() -> true);
        assertEquals(sent, supportRequests());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void validFormIsSentKeptByTheServerAndTheScreenCloses() {
        send("sara@example.com", "Sara", "line one\nline two");
        waitUntil(activity::isFinishing);
        List<Map<String, String>> kept = ApiServer.get().supportMessages();
        // The server keeps the message with its newline turned into "<br>"; the last kept message
        // is read because earlier tests add their own.
        assertEquals(Map.of("email", "sara@example.com", "name", "Sara", "message", "line one<br>line two"),
                kept.get(kept.size() - 1));
        assertEquals(activity.getString(R.string.message_sended), toast());
    }

    @Test
    public void serverErrorKeepsTheForm() throws Exception {
        withServerError(() -> {
            send("sara@example.com", "Sara", "Hello there");
            // The error toast is awaited inside the step, while the failing client is still in
            // place; afterwards the form stays open with the typed message.
            waitUntil(() -> activity.getString(R.string.error_server).equals(toast()));
        });
        assertFalse(activity.isFinishing());
        assertEquals("Hello there", ((EditText) activity.findViewById(R.id.support_input_message)).getText().toString());
    }

    @Test
    public void leavingWhileSendingClosesTheDialog() {
        // A fresh controller, rather than the screen from setUp, lets the test drive the lifecycle
        // through to destroy.
        ActivityController<SupportActivity> screen = Robolectric.buildActivity(SupportActivity.class).setup();
        activity = screen.get();
        int kept = ApiServer.get().supportMessages().size();
        send("sara@example.com", "Sara", "Hello there");
        // Sending shows a dialog while the request runs, and destroying the screen must dismiss
        // it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The request is not cancelled by leaving: the server still receives the message, and the
        // final idle lets its callback run here against the destroyed screen.
        waitUntil(() -> ApiServer.get().supportMessages().size() == kept + 1);
        waitUntil(() -> true);
    }
}
