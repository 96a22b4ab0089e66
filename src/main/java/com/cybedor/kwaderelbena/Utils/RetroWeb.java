/*
 * Builds a Retrofit client that returns RxJava 2 Observables and parses JSON bodies with Gson.
 */
package com.cybedor.kwaderelbena.Utils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroWeb {
    /**
     * Read from a system property when the class loads, falling back to a local address. The field
     * is public and mutable so tests can point it at their own server; only clients built
     * afterwards use the new value.
     */
    public static String baseUrl = System.getProperty("kwaderelbena.server", "http://localhost:8080/");

    public static Retrofit getClient() {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
