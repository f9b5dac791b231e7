/*
 * Copies image, name, price and quantity out of a UserOrderGoods once, at construction, into final
 * fields. The card then reads a fixed snapshot and never calls back into the goods object.
 */
package com.up366.mobile.me.balanceorder;

import com.up366.mobile.common.logic.model.UserOrderGoods;

/**
 * One book line of an order, as the order card shows it.
 */
public class MeOrderNormalItemData {
    private final String bookPic;
    private final String bookName;
    private final double bookPrice;
    private final int goodNum;

    public MeOrderNormalItemData(UserOrderGoods goods) {
        bookPic = goods.getGoodsVerticalImg();
        bookName = goods.getGoodsName();
        bookPrice = goods.getGoodsPrice();
        goodNum = goods.getGoodsNumber();
    }

    public String getBookPic() {
        return bookPic;
    }

    public String getBookName() {
        return bookName;
    }

    public double getBookPrice() {
        return bookPrice;
    }

    public int getGoodNum() {
        return goodNum;
    }
}
