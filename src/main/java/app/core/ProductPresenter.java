package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xiaojing.tv.R;

import java.io.IOException;

/**
 * The pay side of the product page: shows a product's pay QR with its price in the given
 * container, asks the pay server for a WeChat pay QR for the product's code, and then polls the
 * order's result every few seconds until it is paid or the page stops it. A paid order tells the
 * app to refresh its product and member info.
 */
public class ProductPresenter {
    public static final long POLL_INTERVAL = 3000L;
    public final Context context;
    public final ImageView qrView;
    public final TextView priceView;
    public final TextView infoView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Counts the payments shown; an answer for an older one is dropped. */
    public int serial;
    public String orderId;
    public final Runnable poll = new Runnable() {
        @Override
        public void run() {
            pollResult(serial);
        }
    };

    public ProductPresenter(Context context, ViewGroup container) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.product_pay_qr, container, false);
        container.removeAllViews();
        container.addView(view);
        qrView = (ImageView) view.findViewById(R.id.iv_pay_qr);
        priceView = (TextView) view.findViewById(R.id.tv_pay_price);
        infoView = (TextView) view.findViewById(R.id.tv_pay_info);
    }

    /** A product paid through a fixed QR: the code's URL and the text under it. */
    public void showQrCode(String qrUrl, String qrDoc) {
        cancelPayment();
        showQr(qrUrl);
        infoView.setText(TextUtils.isEmpty(qrDoc) ? "" : qrDoc);
    }

    /**
     * A priced product: the price to pay, and when a deduction applies the price before it and the
     * amount taken off (deductType 1 cash, else a coupon). The pay QR is asked for the code.
     */
    public void showPayment(String code, String realPrice, String realPriceText, String discountMoney, int deductType, String name) {
        cancelPayment();
        final int current = serial;
        priceView.setText(context.getString(R.string.product_pay_price, name, realPrice));
        if (TextUtils.isEmpty(realPriceText) || TextUtils.isEmpty(discountMoney)) {
            infoView.setText(R.string.product_pay_scan);
        } else {
            infoView.setText(context.getString(deductType == 1 ? R.string.product_pay_cash_deduct : R.string.product_pay_coupon_deduct,
                    realPriceText, discountMoney));
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(ApiConfig.getInstance().getApiUrl(ApiEndpoint.API_WX_PAY_QR) + "?code=" + code);
        builder.tag(ApiEndpoint.API_WX_PAY_QR.getName());
        builder.get();
        HttpClient.enqueue(builder.build(), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {
                Logger2.debug("ProductPresenter", "pay qr failed");
            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {
                final JSONObject data = data(response);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data == null || current != serial) {
                            return;
                        }
                        orderId = data.getString("orderId");
                        showQr(data.getString("qrCode"));
                        handler.postDelayed(poll, POLL_INTERVAL);
                    }
                });
            }
        });
    }

    public final void pollResult(final int current) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(ApiConfig.getInstance().getApiUrl(ApiEndpoint.API_WX_PAY_RESULT) + "?orderId=" + orderId);
        builder.tag(ApiEndpoint.API_WX_PAY_RESULT.getName());
        builder.get();
        HttpClient.enqueue(builder.build(), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {
                next(false);
            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {
                JSONObject data = data(response);
                next(data != null && data.getIntValue("status") == 1);
            }

            private void next(final boolean paid) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current != serial) {
                            return;
                        }
                        if (!paid) {
                            handler.postDelayed(poll, POLL_INTERVAL);
                            return;
                        }
                        infoView.setText(R.string.product_pay_success);
                        LocalBroadcastHelper.getInstance(context).sendBroadcast(new Intent("com.ralredor.base.action.REFRESH_PRODUCT_INFO"));
                    }
                });
            }
        });
    }

    public final void showQr(String url) {
        qrView.setImageBitmap(TextUtils.isEmpty(url) ? null
                : QrCodeGenerator.createQrBitmap(url, ScreenAdapter.getInstance().scaleSize(360), 0));
    }

    /** The data of an answer with errCode 0, else null. */
    public static JSONObject data(HttpResponse response) {
        try {
            JSONObject json = JSON.parseObject(response.body().string());
            return json != null && json.getIntValue("errCode") == 0 ? json.getJSONObject("data") : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Stops polling; the QR stays. */
    public void stop() {
        serial++;
        handler.removeCallbacks(poll);
    }

    public void cancelPayment() {
        stop();
        orderId = null;
        qrView.setImageBitmap(null);
    }
}
