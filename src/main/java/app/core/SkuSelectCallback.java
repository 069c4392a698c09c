/*
 * Callback for a chosen SKU with its key, or entered code text.
 */
package app.core;

import com.ralredor.newlive.home.menu.membercenter.grid.entity.SkuInfo;

public interface SkuSelectCallback {
    void onSkuChosen(SkuInfo skuInfo, String key);

    void onCodeEntered(String text);
}
