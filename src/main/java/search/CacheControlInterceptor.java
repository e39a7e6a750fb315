package search;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Lets the suggestion responses be cached for the given time, whatever the server says. */
public final class CacheControlInterceptor implements Interceptor {
    private final long maxAgeSeconds;

    public CacheControlInterceptor(long maxAgeSeconds) {
        this.maxAgeSeconds = maxAgeSeconds;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .header("cache-control", "max-age=" + maxAgeSeconds + ", max-stale=" + maxAgeSeconds)
                .build();
    }
}
