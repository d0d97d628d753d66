/*
 * Helpers the tests share for driving the app's API client and waiting on its answers. withClient
 * swaps ApiClient's private static Retrofit field by reflection for the length of one step and
 * always puts the old one back; withServerError, withInterceptor and withAnswers build on it by
 * deriving a client from the current one. Steps run on the calling thread, so the waits inside
 * them see the swapped client. waitUntil idles the main looper, checks the condition, then sleeps
 * 20 ms, repeating until the condition holds or 10 s pass.
 */
package com.rallafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rallafen.app.ui.activities.HomesActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;
import java.util.regex.Pattern;

import api.ApiClient;
import retrofit2.Retrofit;
import server.ApiServer;

/** For tests: the API server stand-in, the app's client of it, and waiting for the app's answers. */
public final class TestServer {
    private TestServer() {
    }

    /** Starts the stand-in (once per class loader) and points the app's server setting at it. */
    static String start() {
        // Returns the server's base URL, which tests use to build expected media URLs and the
        // failing client.
        return ApiServer.startOnFreePort();
    }

    /** Starts the home screen, picks its menu item and starts the screen that the item opens. */
    static <T extends Activity> T openFromHomeMenu(int item, Class<T> screen) {
        HomesActivity home = Robolectric.buildActivity(HomesActivity.class).setup().get();
        // clickMenuItem runs the screen's menu handler, and the next started intent must then name
        // the expected screen.
        shadowOf(home).clickMenuItem(item);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the intent the home screen sent, so it gets the extras the home
        // screen set.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Runs the step with the app's client swapped for the given one, then puts the app's back. */
    static void withClient(Retrofit client, Runnable step) {
        try {
            Field field = ApiClient.class.getDeclaredField("retrofit");
            field.setAccessible(true);
            // The field is static, hence the null target; the kept client is restored in finally,
            // so a failing step does not leave the next test with the swapped client.
            Object kept = field.get(null);
            field.set(null, client);
            try {
                step.run();
            } finally {
                field.set(null, kept);
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, so callers need not declare a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** Runs the step with the app's client pointed at a path the server answers with 404. */
    static void withServerError(Runnable step) {
        // The new client keeps the current client's settings but adds "/missing/" to the base URL;
        // calling start() again here only returns the running server's URL.
        withClient(ApiClient.getClient().newBuilder().baseUrl(start() + "/missing/").build(), step);
    }

    /**
     * The pull's end: SwipeRefreshLayout tells its listener once its spinner animation has run,
     * which Robolectric never draws, so the test hands the pull to the listener the screen set.
     */
    static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            // The listener is read from the layout's private mListener field and called directly
            // on the test thread.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper and waits until the condition holds; fails after about 10 s. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling before each check lets posted callbacks run first, so waitUntil(() -> true)
            // amounts to a single idle.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The deadline is checked after the condition, so one check always runs past it before
            // the failure.
            if (System.currentTimeMillis() > end) fail("condition not met within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the step with the server's answers to URLs in which the pattern is found rewritten by the function. */
    static void withAnswers(String url, UnaryOperator<String> rewrite, Runnable step) {
        withInterceptor(chain -> {
            okhttp3.Response answer = chain.proceed(chain.request());
            // The pattern is searched for anywhere in the full URL rather than matched whole;
            // answers to other URLs pass through untouched.
            if (!Pattern.compile(url).matcher(chain.request().url().toString()).find()) return answer;
            // string() reads and closes the body, so a new body is built from the rewritten text
            // with the same content type.
            String body = rewrite.apply(answer.body().string());
            return answer.newBuilder().body(okhttp3.ResponseBody.create(answer.body().contentType(), body)).build();
        }, step);
    }

    /** Runs the step with every request of the app's client passing through the interceptor. */
    static void withInterceptor(okhttp3.Interceptor interceptor, Runnable step) {
        // OkHttp's newBuilder shares the original client's dispatcher, so runningCallsCount on
        // ApiClient.getHttpClient() also counts calls made through this copy.
        withClient(ApiClient.getClient().newBuilder().client(ApiClient.getHttpClient().newBuilder().addInterceptor(interceptor).build()).build(), step);
    }
}
