/*
 * Fetches the cash account info and keeps the last good result in one shared instance. fetch and
 * fetchCashInfo differ only in which callback interface they report to; both go through request,
 * which parses the reply, stores cashInfo on success and then runs one of two runnables.
 */
package app.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralredor.tvcore.cash.entity.CashInfo;

import java.io.IOException;

/**
 * Process-wide holder of the last fetched cash account (/api/cash/info). A failed fetch keeps
 * the previous info.
 */
public class CashAccount {
    /**
     * Created eagerly, so getInstance never returns null and every caller shares cashInfo and
     * ready.
     */
    public static final CashAccount INSTANCE = new CashAccount();
    /**
     * Null until the first successful fetch, so readers must handle null; it is replaced only by a
     * reply with errcode 0 and a data object.
     */
    public CashInfo cashInfo;
    /**
     * True once a fetch has finished, failed or not.
     */
    public boolean ready;

    public static CashAccount getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return ready;
    }

    public CashInfo getInfo() {
        return cashInfo;
    }

    public CashInfo getCashInfo() {
        return cashInfo;
    }

    /**
     * A null callback is allowed: the request still runs and cashInfo is still updated, only the
     * report is skipped.
     */
    public void fetch(final CashAccountCallback callback) {
        request(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    public void fetchCashInfo(final CashInfoCallback callback) {
        request(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    public final void request(final Runnable onSuccess, final Runnable onFailure) {
        HttpClient.enqueue(ApiConfig.getInstance().getCashInfoRequest(), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {
                // Set before the failure runnable runs, so code reacting to the failure already
                // sees isReady true.
                ready = true;
                onFailure.run();
            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {
                ready = true;
                try {
                    String body = response.body().string();
                    // An empty body goes to the failure path without calling the parser, like an
                    // invalid envelope.
                    JSONObject json = TextUtils.isEmpty(body) ? null : JSON.parseObject(body);
                    // Any non-zero errcode, or errcode 0 with no data object, fails and leaves the
                    // earlier cashInfo in place.
                    if (json == null || json.getIntValue("errcode") != 0 || json.getJSONObject("data") == null) {
                        onFailure.run();
                        return;
                    }
                    cashInfo = json.getObject("data", CashInfo.class);
                } catch (Exception e) {
                    // A read or mapping error is logged and reported as a failure, with cashInfo
                    // unchanged.
                    Logger2.error("CashAccount", "", e);
                    onFailure.run();
                    return;
                }
                // Runs outside the try, so success is reported only after cashInfo is stored, and
                // an exception thrown by the success runnable is not caught here.
                onSuccess.run();
            }
        });
    }
}
