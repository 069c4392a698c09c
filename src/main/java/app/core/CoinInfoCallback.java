package app.core;

import com.ralredor.tvcore.coin.entity.CoinInfo;

/**
 * Receives the new CoinInfo each time it changes.
 */
public interface CoinInfoCallback {
    void onCoinInfoChanged(CoinInfo info);
}
