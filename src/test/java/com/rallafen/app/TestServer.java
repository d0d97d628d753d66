package com.rallafen.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.ApiServer;

/** For tests: the API server stand-in, and waiting for the app's answers to it. */
public final class TestServer {
    private TestServer() {
    }

    /** Starts the stand-in (once per class loader) and points the app's server setting at it. */
    static String start() {
        return ApiServer.startOnFreePort();
    }

    /** Runs the main looper and waits until the condition holds; fails after about 10 s. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
