/*
 * Builds Retrofit API proxies for the app's endpoints. One OkHttpClient is created when the class
 * loads and is shared by every Retrofit instance. Each createApi, createLoginApi or createAppApi
 * call builds a fresh Retrofit on that client, with the configured base URL, Gson JSON conversion
 * and the RxJava 2 call adapter. Interface methods can therefore return Observables that the
 * RxHelper transformers compose onto.
 */
package com.zaldelia.cduser.http;

import android.support.annotation.NonNull;

import com.zaldelia.cduser.api.AppApi;
import com.zaldelia.cduser.api.LoginApi;
import com.zaldelia.cduser.app.AppConfig;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RxRetrofit
 */

public class RxRetrofit {

    private static final String BASE_URL = AppConfig.BASE_URL;

    private static final String TOKEN_PREFIX = "Bearer ";//头标识符

    private static OkHttpClient sOkHttpClient;

    static {
        /*static setup*/
        initOkHttpClient();
    }

    /**
     * Null check, lock on the class, then a second null check, so the client is built at most once
     * even when called from several threads. The static block already makes this call at class
     * load.
     */
    private static void initOkHttpClient() {
        if (sOkHttpClient == null) {
            synchronized (RxRetrofit.class) {
                if (sOkHttpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    sOkHttpClient = builder.build();
                }
            }
        }
    }

    @NonNull
    private static HttpLoggingInterceptor getLogInterceptor() {
        return new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    private static Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(sOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 泛型创建Api
     *
     * @param service Class<T>
     * @param <T>     T
     * @return Api
     */
    public static <T> T createApi(Class<T> service) {
        return createRetrofit().create(service);
    }

    /**
     * 默认创建LoginApi
     *
     * @return Api
     */
    public static LoginApi createLoginApi() {
        return createRetrofit().create(LoginApi.class);
    }

    /**
     * 默认创建AppApi
     *
     * @return AppApi
     */
    public static AppApi createAppApi() {
        return createRetrofit().create(AppApi.class);
    }
}
