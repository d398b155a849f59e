package com.calrorel.server;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the app's server. MAINURL is also the prefix of every relative image, audio
 * and page path that the server returns. It is a setting: the system property calrorel.server,
 * by default the server stand-in on this machine.
 */
public class ApiClient {
    public static final String MAINURL = System.getProperty("calrorel.server", "http://127.0.0.1:8089/");
    private static Retrofit retrofit = null;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(MAINURL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
