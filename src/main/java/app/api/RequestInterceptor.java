package app.api;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RequestInterceptor implements Interceptor {
    // Rebuilds the request from its own url, method, headers, body and tags and passes it on
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        // Only the rebuilt request goes down the chain; headers, method and body carry over
        // unchanged.
        return chain.proceed(request.newBuilder().build());
    }
}
