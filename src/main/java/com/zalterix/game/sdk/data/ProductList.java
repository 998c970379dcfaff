/*
 * Wraps a list of ProductInfo entries; the list is kept as given and is null until setItems is
 * called.
 */
package com.zalterix.game.sdk.data;

import java.util.List;

public class ProductList {

    /**
     * 商品信息
     */
    public List<ProductInfo> items;

    public List<ProductInfo> getItems() {
        return items;
    }

    public void setItems(List<ProductInfo> items) {
        this.items = items;
    }
}
