/*
 * Builds one shared Retrofit client and exposes its ApiService. The OkHttp client carries the
 * caller's timeout, connection retry and a header interceptor, and is joined to the base URL with
 * Gson parsing and RxJava2 Observables. getInstance creates it lazily, once.
 */
package com.sollatia.archives.api;

import android.content.Context;

import com.sollatia.archives.api.support.HeaderInterceptor;
import com.sollatia.archives.common.UrlConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {

    /**
     * Timeouts are in milliseconds: 20000 is 20 seconds, and LONG_TIME_OUT is 2000 seconds, about
     * 33 minutes.
     */
    public static final int TIME_OUT = 20000;
    public static final int LONG_TIME_OUT = 2000000;

    private static volatile Api mApi;

    private ApiService apiService;

    private Api(Context context, int msTime) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(msTime, TimeUnit.MILLISECONDS)
                .readTimeout(msTime, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor(context))
                .build();

        apiService = new Retrofit.Builder()
                .baseUrl(UrlConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(ApiService.class);
    }

    /**
     * create Api
     *
     * @param msTime connect and read timeout in milliseconds
     */
    public static Api getInstance(Context context, int msTime) {
        // The lock on each call stops two threads from building two clients. Only the first
        // caller's context and msTime are used, so a later call passing LONG_TIME_OUT still gets
        // the first timeout.
        synchronized (Api.class) {
            if (null == mApi) {
                mApi = new Api(context, msTime);
            }
        }
        return mApi;
    }


    /**
     * get ApiService
     */
    public ApiService getApiService() {
        return apiService;
    }

}
