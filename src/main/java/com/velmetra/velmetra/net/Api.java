package com.velmetra.velmetra.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralverel.common.baseapp.BaseApplication;
import com.velmetra.velmetra.base.Constant;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for the backend. The base URL is the "api.base.url" system property
 * when set, else Constant.BASE_URL; the service is built again when that value changes.
 */
public class Api {

    /** SharedPreferences file and key holding the session cookie as the server set it. */
    private static final String COOKIE = "cookie";

    /**
     * The one cached instance; it is read and replaced only inside the synchronized getDefault.
     */
    private static Api sApi;

    private final String baseUrl;
    private final ApiService service;

    private Api(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CookieInterceptor())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        service = retrofit.create(ApiService.class);
    }

    /**
     * Every host type (only 1 is used) goes to the same backend.
     */
    public static synchronized ApiService getDefault(int hostType) {
        // Read on every call, so a changed property takes effect on the next call. The cookie
        // lives in prefs and so carries over to the new client.
        String baseUrl = System.getProperty("api.base.url");
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = Constant.BASE_URL;
        }
        // hostType plays no part. The client is rebuilt only when the resolved URL differs from
        // the cached one.
        if (sApi == null || !sApi.baseUrl.equals(baseUrl)) {
            sApi = new Api(baseUrl);
        }
        return sApi.service;
    }

    /**
     * Stores the Set-Cookie header of a response and sends its name=value part back as Cookie on
     * every request.
     */
    private static class CookieInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            // Prefs are read on each request, so a cookie stored by the previous response is sent
            // at once.
            SharedPreferences sp = BaseApplication.getAppContext()
                    .getSharedPreferences(COOKIE, Context.MODE_PRIVATE);
            Request request = chain.request();
            String cookie = sp.getString(COOKIE, "");
            if (!TextUtils.isEmpty(cookie)) {
                request = request.newBuilder()
                        .header("Cookie", cookie.split(";")[0].trim())
                        .build();
            }
            Response response = chain.proceed(request);
            // When a response has several Set-Cookie headers, header() gives only the last, and
            // that one replaces the stored cookie.
            String setCookie = response.header("Set-Cookie");
            if (!TextUtils.isEmpty(setCookie)) {
                // apply() updates the in-memory value at once and writes to disk later.
                sp.edit().putString(COOKIE, setCookie).apply();
            }
            return response;
        }
    }
}
