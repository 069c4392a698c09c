/*
 * Caches the server's exit-screen document and serves its fields, with fixed fallbacks until a
 * fetch succeeds. fetchExitDoc posts a request naming the exitDoc document. On a response of the
 * expected type it stores the document and notifies the caller. The getters read that shared
 * field, so their answers change once a response arrives.
 */
package app.core;

import android.text.TextUtils;

import com.ralredor.tvcore.exit.ExitDocResponse;

import java.util.List;

public class ExitDocHolder {
    public static ExitDocHolder instance;

    public ExitDocResponse exitDoc;

    public static ExitDocHolder getInstance() {
        if (instance == null) {
            synchronized (ExitDocHolder.class) {
                if (instance == null) {
                    instance = new ExitDocHolder();
                }
            }
        }
        return instance;
    }

    public List<String> getVipIntroduceImageUrls() {
        if (exitDoc == null) {
            // Null, not an empty list, until a document is fetched.
            return null;
        }
        return exitDoc.getVipIntroduceImageUrls();
    }

    public String getVipTopBg() {
        if (exitDoc == null) {
            return "";
        }
        return exitDoc.getVipTopBg();
    }

    public String getExitQrUrl() {
        if (exitDoc == null) {
            // Falls back to a fixed URL only when no document exists; a fetched document with an
            // empty value is returned as is.
            return "http://qr.example/r/exit-qr";
        }
        return exitDoc.getWhale_exitqr();
    }

    public boolean isShowVipTopBg() {
        if (exitDoc == null) {
            return false;
        }
        return exitDoc.isShowVipTopBg();
    }

    public void fetchExitDoc(final ExitDocCallback callback) {
        final String requestJson = "{\"document\":\"exitDoc\"}";
        JsonRequest jsonRequest = JsonRequest.create(AppContextHolder.contentType, requestJson);
        HttpRequest request = ApiConfig.getInstance().getExitNewPromptConfigRequest(jsonRequest);
        HttpClient.enqueue(request, ExitDocResponse.class, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // Responses of any other type are ignored, leaving the earlier document in place
                // and the callback uncalled.
                if (!(response instanceof ExitDocResponse)) {
                    return;
                }
                exitDoc = (ExitDocResponse) response;
                if (callback != null) {
                    callback.onLoaded(exitDoc);
                }
            }

            // Failures are dropped: the callback is not called and any earlier document stays.
            @Override
            public void onFailure(Exception e) {
            }
        });
    }
    public synchronized String getRealExitQr() {
        // Unlike getExitQrUrl, this also falls back to a fixed URL when the fetched value is
        // empty.
        if (exitDoc == null || TextUtils.isEmpty(exitDoc.getRealExitQr())) {
            return "http://qr.example/r/real-exit-qr";
        } else {
            return exitDoc.getRealExitQr();
        }
    }
}
