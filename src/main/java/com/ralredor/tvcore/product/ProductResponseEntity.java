package com.ralredor.tvcore.product;

import com.ralredor.tvcore.epg.model.BaseJson;

import java.util.List;

/**
 * The VIP product list (/api/v6/product/list): errCode and the products.
 */
public class ProductResponseEntity extends BaseJson {
    public List<ProductEntity> data;

    public List<ProductEntity> getData() {
        return data;
    }
}
