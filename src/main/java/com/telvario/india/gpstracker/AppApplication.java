package com.telvario.india.gpstracker;

import com.telvario.track_no_map.TrackApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The manifest's application. It extends TrackApplication, so the india screens run in the same
 * process as the rest of the app and reach the same server.
 */
public class AppApplication extends TrackApplication {

    private static AppApplication sInstance;

    /**
     * One client for every india request. Business reports any failure, a timeout included, as
     * request_time_out.
     */
    private static final OkHttpClient sOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /**
     * Set in onCreate, so it is null before the application has started.
     */
    public static AppApplication getInstance() {
        return sInstance;
    }

    public static OkHttpClient getOkHttpClient() {
        return sOkHttpClient;
    }
}
