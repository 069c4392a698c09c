/*
 * Reuses MemberAdAdapter's items and image binding but inflates its own tile and adds the sum of
 * the temp coins in coinInfo. The sum is worked out on each bind, so after setCoinInfo a tile
 * shows the new total only once it is rebound.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.newlive.home.menu.membercenter.grid.entity.MemberAdItem;
import com.ralredor.tvcore.coin.entity.CoinInfo;
import com.xiaojing.tv.R;

/**
 * The temp-coin row of the member centre: each tile shows its picture and the coins waiting to be
 * collected; picking one collects them.
 */
public class CoinAdapter extends MemberAdAdapter {
    public CoinInfo coinInfo;

    public CoinAdapter(Context context) {
        super(context);
    }

    public void setCoinInfo(CoinInfo coinInfo) {
        this.coinInfo = coinInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CoinViewHolder(View.inflate(context, R.layout.item_coin_view, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemberAdItem item = getItem(position);
        // A missing item leaves the holder as it was.
        if (item == null) {
            return;
        }
        CoinViewHolder coinHolder = (CoinViewHolder) holder;
        bindImage(coinHolder, item.getPicUrl());
        // Example: temp coins of 5, null and 3 add up to 8; a null coinInfo or coin list shows 0.
        int temp = 0;
        if (coinInfo != null && coinInfo.getTempCoin() != null) {
            for (com.ralredor.tvcore.coin.entity.TempCoinInfo coin : coinInfo.getTempCoin()) {
                temp += coin == null ? 0 : coin.getCoin();
            }
        }
        coinHolder.coinView.setText(context.getString(R.string.temp_coin_count, temp));
    }

    public class CoinViewHolder extends ViewHolder {
        public TextView coinView;

        /**
         * Sets the inherited image field, so bindImage draws into iv_bg_coin.
         */
        public CoinViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_bg_coin);
            coinView = (TextView) view.findViewById(R.id.tv_temp_coin);
        }
    }
}
