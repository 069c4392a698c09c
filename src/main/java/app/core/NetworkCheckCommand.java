/*
 * Handles local HTTP commands by URI suffix: "/updateChannel" and "/updateSpider" start
 * UpdateManager updates, and "/checkNet" runs checkNetwork. Every request gets an "ok" reply,
 * whether or not a suffix matched. checkNetwork probes a fixed public site and then the channels
 * URL from ApiConfig, blocking the calling thread. It then shows both outcomes in one long toast
 * on the main thread.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NetworkCheckCommand extends BaseCommand {


    public final static void checkNetwork(final Context context){
        if(context != null){

            // respCode stays -1 when the request fails, so any exception marks the probe abnormal;
            // only codes 200 to 399 count as normal.
            int respCode = -1 ;
            Exception exception = null ;
            HttpURLConnection conn = null ;
            try {
                URL url = new URL("http://www.baidu.com");
                conn = (HttpURLConnection) url.openConnection();

                // One-second connect and read limits keep each probe short, because both probes
                // run one after another before the reply is sent.
                conn.setConnectTimeout(1000);
                conn.setReadTimeout(1000);
                conn.connect();
                respCode = conn.getResponseCode();
            } catch (MalformedURLException ex) {
                exception = ex ;
            } catch (IOException ex) {
                exception = ex ;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            final String resp1 = respCode >= 200 && respCode < 400 ? "网路状态: 正常" : "网路状态: 异常" + (exception == null ? "" : (" : " + exception.getMessage()));

            // Resets the shared variables so the second probe's result does not depend on the
            // first.
            respCode = -1 ;
            exception = null ;
            conn = null ;
            try {
                URL url = new URL(ApiConfig.getInstance().getChannelsUrl());
                conn = (HttpURLConnection) url.openConnection();

                conn.setConnectTimeout(1000);
                conn.setReadTimeout(1000);
                conn.connect();
                respCode = conn.getResponseCode();
            } catch (MalformedURLException ex) {
                exception = ex ;
            } catch (IOException ex) {
                exception = ex ;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            final String resp2 = respCode >= 200 && respCode < 400 ? "接口状态: 正常" : "接口状态: 异常" + (exception == null ? "" : (" : " + exception.getMessage()));

            final String resp = resp1 + "; " + resp2;
            // The toast is posted to the main looper because this method runs on the request's
            // thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, resp, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public HttpServer.Response handleRequest(HttpServer.Session request) {
        String uri = request.getUri();
        if(uri.endsWith("/updateChannel")) {
            UpdateManager.updateChannel();
        } else if(uri.endsWith("/updateSpider")){
            UpdateManager.updateSpider();
        } else if(uri.endsWith("/checkNet")){
            checkNetwork(ProxyServer.getContext());
        }
        return HttpServer.ok("ok");
    }
}
