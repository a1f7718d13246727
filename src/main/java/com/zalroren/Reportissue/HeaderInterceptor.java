package com.zalroren.Reportissue;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

// Rebuilds each request with its own method and body before proceeding.
final class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.b();
        Request.Builder response;
        response = request.f()
                .a(request.e(), request.a());
        Request r = response.a();
        return chain.proceed(r);
    }
}
