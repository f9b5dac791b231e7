/*
 * Maps a product to the xUtils table product, keyed by the string spid, with productId kept as a
 * separate int column.
 */
package com.up366.logic.mine.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A product a book belongs to.
 */
@Table(name = "product")
public class Product {
    @Id(column = "spid")
    private String spid;
    @Column(column = "product_id")
    private int productId;
    /**
     * product_name and product_price keep their underscores in the getters and setters too
     * (getProduct_name, getProduct_price), so any mapping by property name sees them under those
     * names.
     */
    @Column(column = "product_name")
    private String product_name;
    /**
     * A float, unlike the double amounts of the order and voucher tables.
     */
    @Column(column = "product_price")
    private float product_price;

    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public float getProduct_price() {
        return product_price;
    }

    public void setProduct_price(float product_price) {
        this.product_price = product_price;
    }
}
