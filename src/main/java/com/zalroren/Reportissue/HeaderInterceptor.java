package com.zalroren.Reportissue;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

// Rebuilds each request with its own method and body before proceeding.
final class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder;
        builder = request.newBuilder()
                .method(request.method(), request.body());
        return chain.proceed(builder.build());
    }
}
