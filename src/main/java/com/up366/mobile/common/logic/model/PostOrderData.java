/*
 * Carries the body of an order submission: a goods list, an optional bonus id, a balance flag and
 * a type that starts as "1" unless a constructor or setter replaces it.
 */
package com.up366.mobile.common.logic.model;

import java.util.ArrayList;
import java.util.List;

public class PostOrderData {
    private List<PostGoodsInfo> goods;
    private String bonusId;
    private boolean useBalanace;
    private String type = "1";

    public PostOrderData() {

    }

    /**
     * Builds a one-entry goods list from the first goods of initCreateOrder, so that order needs
     * at least one goods entry. Its goodsId is converted with String.valueOf (1024 becomes "1024")
     * and 1 is passed as the second argument. A null argument returns early and leaves goods null.
     */
    public PostOrderData(InitCreateOrder initCreateOrder) {
        ArrayList<PostGoodsInfo> postGoods = null;
        if (initCreateOrder == null) {
            return;
        }
        //default one book
        postGoods = new ArrayList<>();
        postGoods.add(new PostGoodsInfo(String.valueOf(initCreateOrder.getGoods().get(0).getGoodsId()), 1));
        this.goods = postGoods;
    }

    public PostOrderData(List<PostGoodsInfo> goods, String bonusId, boolean useBalance, String type) {
        this.goods = goods;
        this.bonusId = bonusId;
        this.useBalanace = useBalance;
        // The type is assigned as given, so a null type here replaces the default "1".
        this.type = type;
    }

    public List<PostGoodsInfo> getGoods() {
        return goods;
    }

    public void setGoods(List<PostGoodsInfo> goods) {
        this.goods = goods;
    }

    public String getBonusId() {
        return bonusId;
    }

    public void setBonusId(String bonusId) {
        this.bonusId = bonusId;
    }

    public boolean isUseBalanace() {
        return useBalanace;
    }

    public void setUseBalanace(boolean useBalanace) {
        this.useBalanace = useBalanace;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
