/*
 * Rewrites the cache headers of responses so that OkHttp's cache keeps them for a fixed age.
 */
package hosts;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Network interceptor that lets the HTTP cache keep every response for maxAgeSeconds. */
public final class MaxAgeInterceptor implements Interceptor {

    private final long maxAgeSeconds;

    public MaxAgeInterceptor(long maxAgeSeconds) {
        this.maxAgeSeconds = maxAgeSeconds;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .header("Cache-Control", "max-age=" + maxAgeSeconds)
                .removeHeader("Pragma")
                .build();
    }
}
