/*
 * Serializable market product record with three ways to build it: from a ProductInfo, from a
 * CourseBookInfo, or field by field through two all-argument constructors that differ only in
 * hasBuy. The two copy constructors fill overlapping but different sets of fields and leave the
 * rest at Java defaults (0, false, null). fastjson annotations map the image fields to JSON keys
 * that differ from their Java names. The rest is getters and setters, plus isGroup(), which turns
 * the int flag into a boolean.
 */
package com.up366.mobile.market;

import com.alibaba.fastjson.annotation.JSONField;
import com.up366.mobile.common.logic.model.ProductInfo;
import com.up366.mobile.course.mgr.CourseBookInfo;

import java.io.Serializable;

@SuppressWarnings("unused")
public class GoodsInfo implements Serializable {

    /**
     * Fixed so that serialized instances stay readable while the fields stay compatible; changing
     * it makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 289002602203055456L;

    /**
     * Boxed, so unlike the int ids it can be null, which is what the no-argument and copy
     * constructors leave it as.
     */
    private Long rowId;
    private String guid;
    private int goodsId;
    private String buyCount;// 已购数量
    private String goodsBrief;
    private boolean hasBuy;//是否已购买
    private int categoryId;
    private int categoryType;
    /**
     * fastjson reads and writes the JSON key "goodsImg" into goodsBigImg, and "goodsVerticalImg"
     * into goodsImg. So getGoodsImg returns the vertical image, not the one JSON calls goodsImg.
     */
    @JSONField(name = "goodsImg")
    private String goodsBigImg;
    @JSONField(name = "goodsVerticalImg")
    private String goodsImg;
    private String goodsName;
    private float goodsPrice;
    private int isGroup;
    private float marketPrice;
    private int packType;
    private int sortOrder;
    private String spGoodsId;
    private int spId;
    private int stageId;
    private int subjectId;
    private int recommentId;

    /**
     * Leaves every field at its default: null strings and rowId, 0 for numbers, false for hasBuy.
     */
    public GoodsInfo(){

    }

    /**
     * buyCount and goodsBrief become empty strings, and the book name and book id fill goodsName
     * and spGoodsId. marketPrice, categoryId, isGroup, sortOrder and recommentId stay 0, hasBuy
     * stays false, and rowId and guid stay null.
     */
    public GoodsInfo(ProductInfo productInfo) {
        setGoodsId(productInfo.getGoodsId());
        setBuyCount("");
        setGoodsBrief("");
        setCategoryType(productInfo.getCategoryType());
        setGoodsBigImg(productInfo.getGoodsBigImg());
        setGoodsImg(productInfo.getGoodsImg());
        setGoodsName(productInfo.getBookName());
        setGoodsPrice(productInfo.getGoodsPrice());
        setPackType(productInfo.getPackType());
        setSpGoodsId(productInfo.getBookId());
        setSpId(productInfo.getSpId());
        setStageId(productInfo.getStageId());
        setSubjectId(productInfo.getSubjectId());
    }

    /**
     * Unlike the ProductInfo constructor, this one copies buyCount and marketPrice and leaves
     * goodsBrief null instead of empty.
     */
    public GoodsInfo(CourseBookInfo courseBookInfo) {
        setGoodsId(courseBookInfo.getGoodsId());
        setBuyCount(courseBookInfo.getBuyCount());
        setCategoryType(courseBookInfo.getCategoryType());
        setGoodsBigImg(courseBookInfo.getGoodsBigImg());
        setGoodsImg(courseBookInfo.getGoodsImg());
        setGoodsName(courseBookInfo.getBookName());
        setGoodsPrice(courseBookInfo.getGoodsPrice());
        setMarketPrice(courseBookInfo.getMarketPrice());
        setPackType(courseBookInfo.getPackType());
        setSpGoodsId(courseBookInfo.getBookId());
        // spId starts at 9, and only bookType decides the final value. For example, bookType 2
        // gives 12, while bookType 1, 3 or 0 all leave 9.
        setSpId(Integer.parseInt("9"));
        setStageId(courseBookInfo.getStageId());
        setSubjectId(courseBookInfo.getSubjectId());
        if (courseBookInfo.getBookType() == 1) {
            setSpId(9);
        } else if (courseBookInfo.getBookType() == 2) {
            setSpId(12);
        }
    }

    /**
     * Every field except hasBuy, which stays false.
     */
    public GoodsInfo(Long rowId, String guid, int goodsId, String buyCount, String goodsBrief, int categoryId, int categoryType, String goodsBigImg, String goodsImg, String goodsName, float goodsPrice, int isGroup, float marketPrice, int packType, int sortOrder, String spGoodsId, int spId, int stageId, int subjectId, int recommentId) {
        this.rowId = rowId;
        this.guid = guid;
        this.goodsId = goodsId;
        this.buyCount = buyCount;
        this.goodsBrief = goodsBrief;
        this.categoryId = categoryId;
        this.categoryType = categoryType;
        this.goodsBigImg = goodsBigImg;
        this.goodsImg = goodsImg;
        this.goodsName = goodsName;
        this.goodsPrice = goodsPrice;
        this.isGroup = isGroup;
        this.marketPrice = marketPrice;
        this.packType = packType;
        this.sortOrder = sortOrder;
        this.spGoodsId = spGoodsId;
        this.spId = spId;
        this.stageId = stageId;
        this.subjectId = subjectId;
        this.recommentId = recommentId;
    }

    /**
     * Same order as the constructor above, with hasBuy inserted right after goodsBrief.
     */
    public GoodsInfo(Long rowId, String guid, int goodsId, String buyCount, String goodsBrief, boolean hasBuy, int categoryId, int categoryType, String goodsBigImg, String goodsImg, String goodsName, float goodsPrice, int isGroup, float marketPrice, int packType, int sortOrder, String spGoodsId, int spId, int stageId, int subjectId, int recommentId) {
        this.rowId = rowId;
        this.guid = guid;
        this.goodsId = goodsId;
        this.buyCount = buyCount;
        this.goodsBrief = goodsBrief;
        this.hasBuy = hasBuy;
        this.categoryId = categoryId;
        this.categoryType = categoryType;
        this.goodsBigImg = goodsBigImg;
        this.goodsImg = goodsImg;
        this.goodsName = goodsName;
        this.goodsPrice = goodsPrice;
        this.isGroup = isGroup;
        this.marketPrice = marketPrice;
        this.packType = packType;
        this.sortOrder = sortOrder;
        this.spGoodsId = spGoodsId;
        this.spId = spId;
        this.stageId = stageId;
        this.subjectId = subjectId;
        this.recommentId = recommentId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public String getGoodsBrief() {
        return goodsBrief;
    }

    public void setGoodsBrief(String goodsBrief) {
        this.goodsBrief = goodsBrief;
    }

    public boolean isHasBuy() {
        return hasBuy;
    }

    public void setHasBuy(boolean hasBuy) {
        this.hasBuy = hasBuy;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public String getGoodsBigImg() {
        return goodsBigImg;
    }

    public void setGoodsBigImg(String goodsBigImg) {
        this.goodsBigImg = goodsBigImg;
    }

    public int getGoodsId() {
        return goodsId;
    }

    /**
     * 产品图片链接
     *
     * @return String 图片链接
     */
    public String getGoodsImg() {
        return goodsImg;
    }

    /**
     * 设置产品图片链接
     *
     * @param goodsImg 图片链接
     */
    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    /**
     * 产品名称
     *
     * @return String 产品名称
     */
    public String getGoodsName() {
        return goodsName;
    }

    /**
     * 设置产品名称
     *
     * @param goodsName 产品名称
     */
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * 产品基本价格
     *
     * @return float
     */
    public float getGoodsPrice() {
        return goodsPrice;
    }

    /**
     * 设置产品基本价格
     *
     * @param goodsPrice 产品基本价格
     */
    public void setGoodsPrice(float goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    /**
     * 状态标识
     *
     * @return int: 1-有效; 0-无
     */
    public int getIsGroup() {
        return isGroup;
    }

    /**
     * 设置状态标识
     *
     * @param isGroup 状态标识
     */
    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    /**
     * True only when isGroup is exactly 1; 0, 2 or a negative value all give false.
     */
    public boolean isGroup() {
        return this.isGroup == 1;
    }

    /**
     * 产品建议零售价格
     *
     * @return float
     */
    public float getMarketPrice() {
        return marketPrice;
    }

    /**
     * 设置产品建议零售价格
     *
     * @param marketPrice price
     */
    public void setMarketPrice(float marketPrice) {
        this.marketPrice = marketPrice;
    }

    /**
     * 打包类型
     *
     * @return int
     */
    public int getPackType() {
        return packType;
    }

    /**
     * 设置打包类型
     *
     * @param packType 打包类型
     */
    public void setPackType(int packType) {
        this.packType = packType;
    }

    /**
     * 排序
     *
     * @return int
     */
    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * 设置排序
     *
     * @param sortOrder 排序号
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * 书籍ID
     *
     * @return string
     */
    public String getSpGoodsId() {
        return spGoodsId;
    }

    /**
     * 设置书籍ID
     *
     * @param spGoodsId 书籍ID
     */
    public void setSpGoodsId(String spGoodsId) {
        this.spGoodsId = spGoodsId;
    }

    /**
     * 导入的产品ID
     *
     * @return int
     */
    public int getSpId() {
        return spId;
    }

    /**
     * 设置导入的产品ID
     *
     * @param spId spId
     */
    public void setSpId(int spId) {
        this.spId = spId;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getRecommentId() {
        return recommentId;
    }

    public void setRecommentId(int recommentId) {
        this.recommentId = recommentId;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Reads the same field as isHasBuy, so either name returns hasBuy.
     */
    public boolean getHasBuy(){
        return hasBuy;
    }
}
