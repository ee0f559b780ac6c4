package com.veldenor.rest;

import android.os.Handler;
import android.os.Looper;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the app's API server. Its base URL is the setting (system property)
 * "veldenor.api.url"; when "veldenor.youtube.url" is set, requests for the YouTube Data API go
 * to that server instead.
 */
public class ApiClient {

    public static final String API_URL_SETTING = "veldenor.api.url";
    public static final String YOUTUBE_URL_SETTING = "veldenor.youtube.url";
    private static final String YOUTUBE_HOST = "www.googleapis.com";

    private static Retrofit retrofit;

    public static synchronized Retrofit getApiClient() {
        String baseUrl = System.getProperty(API_URL_SETTING, "http://localhost:8080/");
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(toYoutubeSetting(chain.request()))).build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    // Answers reach the screens on the main thread, as Retrofit does on a device.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private static Request toYoutubeSetting(Request request) {
        String youtube = System.getProperty(YOUTUBE_URL_SETTING);
        if (youtube == null || !request.url().host().equals(YOUTUBE_HOST)) {
            return request;
        }
        HttpUrl target = HttpUrl.get(youtube);
        HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return request.newBuilder().url(url).build();
    }
}
