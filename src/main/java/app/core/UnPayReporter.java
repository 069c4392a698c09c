package app.core;

import com.ralredor.tvcore.product.ProductEntity;

import java.util.List;

/**
 * Loads the products behind the new-user offer's pay code and hands them to the offer's view;
 * after release, answers still on their way are dropped.
 */
public class UnPayReporter {
    public final UnPayProductCallback callback;
    /** Counts the requests; an answer to an older one, or one after release, is dropped. */
    public int serial;

    public UnPayReporter(UnPayProductCallback callback) {
        this.callback = callback;
    }

    public void onPayCode(String payCode) {
        final int current = ++serial;
        ProductManager.getInstance().fetchProducts(payCode, new ProductManager.ProductCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(List<ProductEntity> list) {
                if (current == serial) {
                    callback.onProductsLoaded(list);
                }
            }
        });
    }

    public void release() {
        serial++;
    }
}
