package com.zalroren.api;

import android.content.Context;

import com.zalroren.prefs.PrefKeys;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service the screens call. If the "MyPrefs" setting PrefKeys.apiServer holds
 * a server address (e.g. "http://127.0.0.1:8080"), every base URL keeps its path but takes that
 * address's scheme, host and port; unset, the URLs below and the callers' own stand.
 */
public class ApiClientFactory {

    static final String BASE_URL = "https://server.example/app/";

    private static final OkHttpClient client = new OkHttpClient();

    public static ApiService createApiService(Context context) {
        return createApiServiceForUrl(context, BASE_URL);
    }

    /**
     * Same service and base URL as createApiService; no certificate is pinned.
     */
    public static ApiService createApiServiceWithCertificate(Context context) {
        return createApiServiceForUrl(context, BASE_URL);
    }

    public static ApiService createApiServiceForUrl(Context context, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(serverUrl(context, baseUrl))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    private static HttpUrl serverUrl(Context context, String baseUrl) {
        HttpUrl url = HttpUrl.get(baseUrl);
        String server = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString(PrefKeys.apiServer, "");
        if (server.isEmpty()) {
            return url;
        }
        HttpUrl override = HttpUrl.get(server);
        return url.newBuilder().scheme(override.scheme()).host(override.host()).port(override.port()).build();
    }
}
