package app.core;

import java.io.IOException;

public class WrappingInterceptor implements Interceptor {
    @Override
    public HttpResponse intercept(Interceptor.Chain chain) throws IOException {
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
