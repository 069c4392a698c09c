/*
 * Loads the product list for category type 10, optionally narrowed by a code, keeps the last
 * successful list in memory and reports the outcome through a ProductCallback. A request failure,
 * a nonzero error code or any exception while reading or parsing the body all end in onFailure.
 * Only a zero error code replaces the stored list. formatPrice turns an integer amount in
 * hundredths into display text.
 */
package app.core;

import android.text.TextUtils;

import com.ralredor.tvcore.product.ProductEntity;
import com.ralredor.tvcore.product.ProductResponseEntity;

import java.io.IOException;
import java.util.List;

public class ProductManager {
    public static final ProductManager INSTANCE = new ProductManager();
    /**
     * The last list from a response with error code 0; null until then, and failures leave it
     * unchanged.
     */
    public List<ProductEntity> products;

    public interface ProductCallback {
        void onFailure();

        void onSuccess(List<ProductEntity> list);
    }

    public static ProductManager getInstance() {
        return INSTANCE;
    }

    public void fetchProducts(final String code, final ProductCallback callback) {
        String str;
        // A null or empty code sends only the category filter; otherwise the code is appended,
        // e.g. code AB gives "cateType=10&code=AB".
        if (TextUtils.isEmpty(code)) {
            str = "cateType=10";
        } else {
            str = "cateType=10&code=" + code;
        }
        HttpClient.enqueue(ApiConfig.getInstance().getProductRequest(str), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {
                ProductCallback productCallback = callback;
                if (productCallback != null) {
                    productCallback.onFailure();
                }
            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {
                // Everything here sits inside the catch, so a null parse result (which fails at
                // getErrCode) or a body read error also ends in onFailure.
                try {
                    ProductResponseEntity productResponse = (ProductResponseEntity) JsonParser2.fromJson(response.body().string(), ProductResponseEntity.class);
                    if (productResponse.getErrCode() == 0) {
                        ProductManager.this.products = productResponse.getData();
                        if (callback != null) {
                            callback.onSuccess(ProductManager.this.products);
                            return;
                        }
                        return;
                    }
                    ProductCallback productCallback = callback;
                    if (productCallback != null) {
                        productCallback.onFailure();
                    }
                } catch (Throwable th) {
                    ProductCallback productCallback2 = callback;
                    if (productCallback2 != null) {
                        productCallback2.onFailure();
                    }
                }
            }
        });
    }

    public List<ProductEntity> getProducts() {
        return this.products;
    }

    /** Formats an amount given in hundredths as a decimal string without trailing zeros. */
    public String formatPrice(int price) {
        int magnitude = Math.abs(price);
        String sign = price < 0 ? "-" : "";
        // Examples: 300 gives "3", 1250 gives "12.5" (50 ends in 0), 1205 gives "12.05", and -5
        // gives "-0.05".
        if (magnitude % 100 == 0) {
            return sign + (magnitude / 100);
        } else if (magnitude % 10 == 0) {
            return sign + (magnitude / 100) + "." + ((magnitude / 10) % 10);
        } else {
            return sign + (magnitude / 100) + "." + ((magnitude / 10) % 10) + (magnitude % 10);
        }
    }
}
