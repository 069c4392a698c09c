package app.core;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralredor.tvcore.coupons.model.CouponInfo;

import java.io.IOException;
import java.util.List;

/**
 * Coupons for the product page: formats a discount coupon's value, and receives the coupons the
 * user is due (/api/coupon/receive) and shows them in a popup, three or six to a page.
 */
public class DiscountFormatter {

    /**
     * A discount given in percent as tenths of the price: 85 gives "8.5", 80 gives "8".
     */
    public static CharSequence format(int discount) {
        return discount % 10 == 0 ? String.valueOf(discount / 10) : (discount / 10) + "." + (discount % 10);
    }

    /** Same as format. */
    public static CharSequence formatDiscount(int discount) {
        return format(discount);
    }

    /**
     * Receives the due coupons and shows them; the listener runs when the popup closes, or at once
     * when there is nothing to show or the request fails.
     */
    public static void show(final FragmentManager manager, final OnDismissListener listener) {
        HttpClient.enqueue(ApiConfig.getInstance().getCouponReceiveRequest(), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {
                done(null);
            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {
                List<CouponInfo> coupons = null;
                try {
                    JSONObject json = JSON.parseObject(response.body().string());
                    if (json != null && json.getIntValue("errCode") == 0 && json.getJSONArray("data") != null) {
                        coupons = json.getJSONArray("data").toJavaList(CouponInfo.class);
                    }
                } catch (Exception e) {
                    Logger2.error("DiscountFormatter", "", e);
                }
                done(coupons);
            }

            private void done(final List<CouponInfo> coupons) {
                HttpClient.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (coupons == null || coupons.isEmpty() || manager.isStateSaved()) {
                            listener.onDismiss();
                        } else if (coupons.size() > 3) {
                            SixCouponDialog dialog = new SixCouponDialog();
                            dialog.setCoupons(coupons);
                            dialog.setOnDismissListener(listener);
                            dialog.show(manager, "SixCouponDialog");
                        } else {
                            CouponDialogFragment dialog = new CouponDialogFragment();
                            dialog.setCoupons(coupons);
                            dialog.setOnDismissListener(listener);
                            dialog.show(manager, "CouponDialogFragment");
                        }
                    }
                });
            }
        });
    }
}
