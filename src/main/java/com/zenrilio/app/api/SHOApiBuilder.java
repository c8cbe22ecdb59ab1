/*
 * Builds a new Retrofit client for the SHOApiList interface on each call, with all clients sharing
 * one static disk cache. Every request gets a fixed set of headers carrying the stored access
 * token. Responses are rewritten to max-age 0, so cached replies go stale at once and are reused
 * only when the offline interceptor accepts stale data. When a context is given, extra
 * interceptors serve cached data while offline, open the update screen on HTTP 426 and log the
 * user out on HTTP 401. The two-argument overload turns the offline cache on.
 */
package com.zenrilio.app.api;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import com.zenrilio.app.application.FLEApplication;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.intent.FLEIntentUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SHOApiBuilder {

    private static final int UPGRADE_REQUIRED_CODE = 426;
    private static final int UNAUTHORIZED = 401;

    public static SHOApiList getApiBuilder(@Nullable Context context, boolean shouldUpdateData) {
        return getApiBuilder(context, shouldUpdateData, true);
    }

    public static SHOApiList getApiBuilder(@Nullable Context context, boolean shouldUpdateData, boolean shouldUseOfflineCache) {
        // Application interceptors run in the order they are added. The logging interceptor is
        // outermost, so it logs a request before the header interceptor replaces its headers, and
        // the context-dependent interceptors run innermost.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .addNetworkInterceptor(provideCacheInterceptor(shouldUpdateData))
                .cache(provideCache())
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .addInterceptor(chain -> {
                    Headers.Builder headersBuilder = new Headers.Builder();
                    headersBuilder.add("Accept-Language", "en");
                    headersBuilder.add("Authorization", "Bearer " + DataManager.getInstance().getAccessToken());
                    headersBuilder.add("Content-Type", "application/json");
                    headersBuilder.add("Accept", "application/json");
                    headersBuilder.add("Platform", Build.MANUFACTURER + " " + Build.MODEL);
                    headersBuilder.add("OS", Build.VERSION.RELEASE);
                    headersBuilder.add("AppVersion", "1.5.0");
                    headersBuilder.add("API_VERSION_UPDATE", String.valueOf(5));
                    if (FLEUtils.isVendorVersion()) {
                        headersBuilder.add("X-FLEET-VENDOR-ID", FLEUtils.getVendorId());
                    }
                    // headers() replaces every header the request carried, including any set
                    // through SHOApiList annotations, with the set built above.
                    return chain.proceed(chain.request().newBuilder().headers(headersBuilder.build()).build());
                });

        // The offline, update and logout interceptors all need a context, so a null context yields
        // a client without any of them.
        if (context != null) {
            if (shouldUseOfflineCache) {
                builder.addInterceptor(provideOfflineCacheInterceptor(context));
            }
            builder.addInterceptor(provideNeedUpdateInterceptor(context));
            builder.addInterceptor(provideUnauthorizedInterceptor(context));
        }


        Gson gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .setPrettyPrinting()
                .create();

        OkHttpClient client = builder.build();

        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "https://api.rental.example"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();

        return adapter.create(SHOApiList.class);
    }

    /**
     * The one disk cache of every client: two okhttp3.Cache objects on the same directory delete
     * each other's files, and a call then fails while its reply is stored.
     */
    private static Cache cache;

    private static synchronized Cache provideCache() {

        try {
            // The cache is created once under the class lock. If creation throws, the exception is
            // dropped and cache stays null, so that client runs with no cache and the next call
            // tries again.
            if (cache == null) {
                cache = new Cache(new File(FLEApplication.getInstance().getCacheDir(), "http-cache"),
                        10 * 1024 * 1024); // 10 MB
            }
        } catch (Exception e) {
        }

        return cache;
    }

    private static Interceptor provideCacheInterceptor(boolean shouldUpdateData) {
        return chain -> {
            Response response = chain.proceed(chain.request());

            CacheControl cacheControl;

            // As a network interceptor, this sees only replies from the server. Setting max-age=0
            // makes each stored reply stale immediately, so online requests go back to the
            // network, while the offline interceptor's max-stale still lets stored replies be
            // reused.
            cacheControl = new CacheControl.Builder()
                    .maxAge(0, TimeUnit.MINUTES)
                    .build();

            return response.newBuilder()
                    .header("Cache-Control", cacheControl.toString())
                    .build();
        };
    }

    private static Interceptor provideOfflineCacheInterceptor(Context context) {
        return chain -> {
            Request request = chain.request();

            // Offline, a request accepts a cached reply up to one day stale; online, it passes
            // through unchanged.
            if (!SHOUtils.isOnline(context)) {
                CacheControl cacheControl = new CacheControl.Builder()
                        .maxStale(1, TimeUnit.DAYS)
                        .build();

                request = request.newBuilder()
                        .cacheControl(cacheControl)
                        .build();
            }

            return chain.proceed(request);
        };
    }

    private static Interceptor provideNeedUpdateInterceptor(Context context) {
        return chain -> {
            Response response = chain.proceed(chain.request());

            if (response.code() == UPGRADE_REQUIRED_CODE) {
                // The 426 reply is still returned to the caller after the update screen has been
                // started.
                context.startActivity(FLEIntentUtils.getNeedUpdateActivityIntent(context));
            }

            return response;
        };
    }

    private static Interceptor provideUnauthorizedInterceptor(Context context) {
        return chain -> {
            Response response = chain.proceed(chain.request());

            // Logout happens only while a token is stored, so a 401 received when no one is signed
            // in simply reaches the caller.
            if (response.code() == UNAUTHORIZED && DataManager.getInstance().getAccessToken() != null) {
                FLEUtils.logOut(context);
            }

            return response;
        };
    }
}
