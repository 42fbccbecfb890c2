/*
 * Builds a Retrofit client with a Gson converter and returns an ApiService proxy; a new Retrofit
 * instance is built on every call.
 */
package com.welvirix.supirivadan.service;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static ApiService getApiService() {
        // Relative endpoint paths in ApiService resolve against this base URL, which ends with a
        // slash as Retrofit requires.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/app/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(ApiService.class);
    }
}
