/*
 * Keeps one shared copy of the coin data fetched from the server and tells the rest of the app
 * when it changes. fetchCoinInfo sends the temp-coin request and stores the parsed data in
 * coinInfo on success. Whatever the outcome, it then sets loaded, sends a local refresh broadcast
 * saying whether temp coins exist, and passes the result or null to the caller's callback.
 * consumeTempCoins joins the ids of the given coins into one comma-separated parameter and reports
 * how the exchange request went through a TempCoinCallback. The broadcast is built from the
 * context that setContext stores.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralredor.tvcore.coin.entity.CoinInfo;
import com.ralredor.tvcore.coin.entity.CoinResponse;
import com.ralredor.tvcore.coin.entity.TempCoinInfo;
import com.ralredor.tvcore.epg.model.BaseJson;

import java.io.IOException;
import java.util.List;

public class CoinManager {
    /**
     * Shared instance returned by getInstance, so every caller sees the same coinInfo, context and
     * loaded flag.
     */
    public static CoinManager INSTANCE = new CoinManager();
    public CoinInfo coinInfo;
    public Context context;
    /**
     * Set to true once the first fetch finishes in any way, including failure, so it says an
     * answer came back, not that coinInfo is non-null.
     */
    public boolean loaded = false;

    public static CoinManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The extra is computed from coinInfo at send time, so this must run after coinInfo has been
     * updated; onCoinInfoChanged calls it only after the assignment.
     */
    public final void sendRefreshBroadcast() {
        Intent intent = new Intent("action_refresh_coin_tip");
        intent.putExtra("param_has_temp_coin", hasTempCoin());
        LocalBroadcastHelper.getManager(this.context).sendBroadcast(intent);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public CoinInfo getCoinInfo() {
        return this.coinInfo;
    }

    /**
     * False when nothing has been fetched yet, when the fetched data has no temp-coin list, or
     * when that list is empty.
     */
    public boolean hasTempCoin() {
        CoinInfo coinInfo = this.coinInfo;
        return coinInfo != null && coinInfo.getTempCoin() != null && !this.coinInfo.getTempCoin().isEmpty();
    }

    /**
     * The callback may be null. On a network failure, an empty body, unparsable JSON or a response
     * without data, coinInfo keeps its previous value, yet the broadcast is still sent and the
     * callback receives null.
     */
    public void fetchCoinInfo(final CoinInfoCallback callback) {
        HttpClient.enqueue(ApiConfig.getInstance().getTempCoinRequest(), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {
                Logger2.debug("CoinManager", "onFailure");
                onCoinInfoChanged(null);
            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {
                String resp = response.body().string();
                if (TextUtils.isEmpty(resp)) {
                    onCoinInfoChanged(null);
                    return;
                }
                try {
                    CoinResponse coinResponse = (CoinResponse) JsonParser2.fromJson(resp, CoinResponse.class);
                    if (coinResponse == null || coinResponse.getData() == null) {
                        onCoinInfoChanged(null);
                        return;
                    }
                    // Stored before notifying, so the broadcast's hasTempCoin flag reflects the
                    // new data.
                    CoinManager.this.coinInfo = coinResponse.getData();
                    onCoinInfoChanged(CoinManager.this.coinInfo);
                } catch (JsonParseException e) {
                    onCoinInfoChanged(null);
                    Logger2.debug("CoinManager", "net:" + e);
                }
            }

            // Single exit for every outcome: it sets loaded, broadcasts, then calls the caller's
            // callback if one was given.
            private void onCoinInfoChanged(CoinInfo info) {
                CoinManager.this.loaded = true;
                CoinManager.this.sendRefreshBroadcast();
                CoinInfoCallback coinInfoCallback = callback;
                if (coinInfoCallback != null) {
                    coinInfoCallback.onCoinInfoChanged(info);
                }
            }
        });
    }

    public void consumeTempCoins(List<TempCoinInfo> tempCoins, final TempCoinCallback callback) {
        // A null or empty list fails at once through the callback and sends no request.
        if (tempCoins == null || tempCoins.size() <= 0) {
            if (callback != null) {
                callback.onFailure();
            }
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            for (TempCoinInfo item : tempCoins) {
                // Each id is followed by a comma, so ids 3 and 7 build "3,7,"; the trailing comma
                // is cut off below.
                stringBuffer.append(item.getId() + ",");
            }
            String ids = stringBuffer.toString();
            if (TextUtils.isEmpty(ids)) {
                if (callback != null) {
                    callback.onFailure();
                }
            } else {
                // Taking the substring up to the last comma drops the trailing separator, so the
                // example above sends "id=3,7".
                HttpClient.enqueue(ApiConfig.getInstance().getCoinExchangeRequest("id=" + ids.substring(0, ids.lastIndexOf(","))), new HttpClient.HttpCallback() {
                    @Override
                    public void onFailure(HttpRequest2 call, IOException e) {
                        Logger2.debug("CoinManager", "onFailure");
                        notifyFailure();
                    }

                    @Override
                    public void onResponseSafely(HttpRequest2 call, HttpResponse response) {
                        String resp = response.body().string();
                        if (TextUtils.isEmpty(resp)) {
                            notifyFailure();
                            return;
                        }
                        try {
                            BaseJson baseJson = (BaseJson) JsonParser2.fromJson(resp, BaseJson.class);
                            // Success needs a body that parses and an error code of 0; a null
                            // parse result or any other code counts as failure.
                            if (baseJson == null || baseJson.getErrCode() != 0) {
                                notifyFailure();
                            } else {
                                notifySuccess();
                            }
                        } catch (JsonParseException e) {
                            notifyFailure();
                            Logger2.debug("CoinManager", "net:" + e);
                        } catch (Throwable th) {
                            throw th;
                        }
                    }

                    private void notifySuccess() {
                        TempCoinCallback tempCoinCallback = callback;
                        if (tempCoinCallback != null) {
                            tempCoinCallback.onSuccess();
                        }
                    }

                    private void notifyFailure() {
                        TempCoinCallback tempCoinCallback = callback;
                        if (tempCoinCallback != null) {
                            tempCoinCallback.onFailure();
                        }
                    }
                });
            }
        }
    }
}
