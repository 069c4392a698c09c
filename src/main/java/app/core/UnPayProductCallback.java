package app.core;

import com.ralredor.tvcore.product.ProductEntity;
import com.ralredor.tvcore.product.unpay.entity.UserUnPayData;

import java.util.List;

/**
 * The new-user offer's view: told of the user's offer data, of the offer's products, to show the
 * offer again (or hide it when there is none), and to reset.
 */
public interface UnPayProductCallback {
    void refreshOrHide();

    void onUserDataLoaded(UserUnPayData data);

    void onProductsLoaded(List<ProductEntity> products);

    void onReset();
}
