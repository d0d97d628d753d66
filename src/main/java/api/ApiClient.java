/*
 * Builds and keeps one OkHttpClient and one Retrofit instance, each created lazily on first
 * request and reused afterwards. Both getters are synchronized, so concurrent first calls still
 * create a single instance. The Retrofit instance is built on top of the shared OkHttpClient.
 */
package api;

import config.Constants;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

/** The Retrofit client of the app's server (base URL: {@link Constants#BASE_URL}). */
public final class ApiClient {
    /**
     * Null until the first getHttpClient call, then reused for the life of the process.
     */
    private static OkHttpClient httpClient;
    private static Retrofit retrofit;

    private ApiClient() {
    }

    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            // Connecting may take up to 30 seconds and reading a response up to 60 seconds before
            // the call fails.
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            // The trailing slash is needed because Retrofit rejects a base URL that does not end
            // in "/". Relative paths such as "api/search" then resolve below it.
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL + "/")
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    // answers reach the screens on the main thread, as Retrofit does on a device
                    .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                    .build();
        }
        // Every caller gets this same instance, so services created from it share its converter,
        // client and main-thread callbacks.
        return retrofit;
    }
}
