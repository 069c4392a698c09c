/*
 * Lets IOExceptions through unchanged, but reports any other throwable through TeaEvents and
 * rethrows it wrapped in an IOException, so callers only have to handle one failure type.
 */
package app.core;

import java.io.IOException;

public class WrappingInterceptor implements HttpInterceptor {
    @Override
    public HttpResponse intercept(HttpInterceptor.Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (Throwable e) {
            if (e instanceof IOException) {
                throw e;
            }

            TeaEvents.reportOkHttpError(e);
            throw new IOException(e);
        }
    }
}
