/*
 * Adds the signed-in user's token as a "token" header to each outgoing OkHttp request, then hands
 * the rewritten request on down the chain.
 */
package com.sollatia.archives.api.support;

import android.content.Context;

import com.sollatia.archives.bean.UserInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the stored login token in the "token" header. The token is read on every request, since
 * Api is built once, before any login.
 */
public class HeaderInterceptor implements Interceptor {
    private final Context context;

    public HeaderInterceptor(Context context) {
        // Keeps the application context so the interceptor holds no activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String token = UserInfo.getInstance(context).getToken();
        // A missing token is sent as an empty value, so the header is always present.
        Request request = chain.request().newBuilder()
                .header("token", token == null ? "" : token)
                .build();
        return chain.proceed(request);
    }
}
