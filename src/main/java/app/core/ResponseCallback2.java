/*
 * Callback for an HTTP request that receives either the failing IOException or the response.
 */
package app.core;

import java.io.IOException;

public interface ResponseCallback2 {

    /**
     * 执行请求失败
     */
    void onFailure(HttpRequest2 call, IOException e);

    void onResponse(HttpRequest2 call, HttpResponse response);
}
