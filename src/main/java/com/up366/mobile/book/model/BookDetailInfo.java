/*
 * Holds one book or goods record: ids, name, image links, validity window, classification codes
 * and int flags. getRemainDay measures the days left until endDate against the NTP-based clock
 * from TimeUtils. toMobile(), isShelf() and isGoods() turn the matching int flags into booleans by
 * testing for exactly 1. Two fastjson annotations bind JSON keys to fields whose names differ from
 * them. The full constructor assigns every field, and the empty one leaves them all to setters.
 */
package com.up366.mobile.book.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.up366.common.TimeUtils;

/**
 * Book实体类
 */
public class BookDetailInfo {
	/**
	 * Boxed, unlike the other numbers, so it can be null on a record that has no row yet.
	 */
	private Long rowId;						//行Id
	private String bookId;					//书Id

	private String bookName;                //显示名称
	private int goodsId;                    //标识商品id
	/**
	 * The JSON key goodsVerticalImg fills this field, not a key named goodsImg.
	 */
	@JSONField(name = "goodsVerticalImg")
	private String goodsImg;                //商品小图片
	/**
	 * The JSON key goodsImg fills goodsBigImg, so the key names and the field names cross over.
	 */
	@JSONField(name = "goodsImg")
	private String goodsBigImg;             //商品大图片
	private long addTime;                   //添加时间
	
	private long startDate;                 //开始时间
	/**
	 * getRemainDay treats this as epoch milliseconds on the same clock as
	 * TimeUtils.getCurrentNtpTimeInMillisecond.
	 */
	private long endDate;                   //结束时间
	private int validDays;                  //有效天数
	private int stageId;                    //学段Id
	private int subjectId;                  //学科Id eg.语文，数学
	private int categoryType;               //分类类型
	private int packType;                   //书包种类
	private String fileId;                  //资源包id
	private String pcFileId;                //PC资源包id
	private int spId;                       //厂商Id
	private int bookType;                   //用来区分课本，课外书
	private int toPC;                       //1是PC登录用的，0是否不用登录PC
	/**
	 * toMobile() counts only 1 as true, so any other value, including 2 or -1, reads as false.
	 */
	private int toMobile;                   //1是手机登录用的，0是否不用登录手机
	private int isOwned;                    //是否拥有
	/**
	 * isShelf() counts only 1 as on-shelf. This matches BookInfo.SHELF_YES.
	 */
	private int isShelf;                    //是否购买在货架上(1货架/0市场)
	private int isGoods;                    //是否为商品
	private float goodsPrice;               //商品价格
	
	// 剩余天数，按天向上取整
	public int getRemainDay() {
		// Positive while endDate is ahead of the current NTP time, negative once it has passed.
		long diff = this.getEndDate() - TimeUtils.getCurrentNtpTimeInMillisecond();
		// The millisecond difference becomes days as a float and is rounded up. 36 hours left is
		// 129600000 ms, which gives 1.5 and so 2. Exactly 48 hours gives 2. Half a day past the
		// end gives -0.5, which rounds up to 0. A day and a half past the end gives -1.
		return (int) Math.ceil((diff * 1.0f / 24 / 60 / 60 / 1000));
	}
	
	public String getBookId() {
		return bookId;
	}
	
	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}
	
	public void setBookName(String bookName) {
		this.bookName = bookName;
	}
	
	public int getGoodsId() {
		return goodsId;
	}
	
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }
	
    public String getGoodsBigImg() {
        return goodsBigImg;
    }

    public void setGoodsBigImg(String goodsBigImg) {
        this.goodsBigImg = goodsBigImg;
    }
    
	public long getStartDate() {
		return startDate;
	}
	
	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}
	
	public long getEndDate() {
		return endDate;
	}
	
	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}
	
	public int getValidDays() {
		return validDays;
	}
	
	public void setValidDays(int validDays) {
		this.validDays = validDays;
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

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }
	
	public int getPackType() {
		return packType;
	}
	
	public void setPackType(int packType) {
		this.packType = packType;
	}
	
	public String getFileId() {
		return fileId;
	}
	
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	
	public String getPcFileId() {
		return pcFileId;
	}

	public void setPcFileId(String pcFileId) {
		this.pcFileId = pcFileId;
	}

	public int getSpId() {
		return spId;
	}
	
	public void setSpId(int spId) {
		this.spId = spId;
	}
	
	public int getBookType() {
		return bookType;
	}
	
	public void setBookType(int bookType) {
		this.bookType = bookType;
	}
	
	public int getToPC() {
		return toPC;
	}
	
	public void setToPC(int toPC) {
		this.toPC = toPC;
	}
	
	public int getToMobile() {
		return toMobile;
	}
	
	/**
	 * True only for a value of exactly 1. getToMobile returns the raw int.
	 */
	public boolean toMobile() {
		return this.toMobile == 1;
	}
	
	public void setToMobile(int toMobile) {
		this.toMobile = toMobile;
	}
	
	public int getIsOwned() {
		return isOwned;
	}
	
	public void setIsOwned(int isOwned) {
		this.isOwned = isOwned;
	}
	
	public int getIsShelf() {
		return isShelf;
	}
	
	public void setIsShelf(int isShelf) {
		this.isShelf = isShelf;
	}
	
	/**
	 * True only when isShelf is 1. Any other value reads as not on shelf.
	 */
	public boolean isShelf() {
		return this.isShelf == 1;
	}
	
	public int getIsGoods() {
		return isGoods;
	}
	
	public void setIsGoods(int isGoods) {
		this.isGoods = isGoods;
	}
	
	public float getGoodsPrice() {
		return goodsPrice;
	}
	
	public void setGoodsPrice(float goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
	
	/**
	 * True only when isGoods is exactly 1.
	 */
	public boolean isGoods() {
		return this.isGoods == 1;
	}
	public long getAddTime() {
		return addTime;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public Long getRowId() {
		return rowId;
	}

	public void setRowId(Long rowId) {
		this.rowId = rowId;
	}

	/**
	 * The parameter order puts goodsBigImg before goodsImg, the reverse of the field order, so
	 * callers must pass the large image first.
	 */
	public BookDetailInfo(Long rowId, String bookId, String bookName,
			int goodsId, String goodsBigImg, String goodsImg, long addTime,
			long startDate, long endDate, int validDays, int stageId,
			int subjectId, int categoryType, int packType, String fileId,
			String pcFileId, int spId, int bookType, int toPC, int toMobile,
			int isOwned, int isShelf, int isGoods, float goodsPrice) {

		this.rowId = rowId;
		this.bookId = bookId;
		this.bookName = bookName;
		this.goodsId = goodsId;
		this.goodsBigImg = goodsBigImg;
		this.goodsImg = goodsImg;
		this.addTime = addTime;

		this.startDate = startDate;
		this.endDate = endDate;
		this.validDays = validDays;
		this.stageId = stageId;
		this.subjectId = subjectId;
		this.categoryType = categoryType;
		this.packType = packType;
		this.fileId = fileId;
        this.pcFileId = pcFileId;
		this.spId = spId;
		this.bookType = bookType;
		this.toPC = toPC;
		this.toMobile = toMobile;
		this.isOwned = isOwned;
		this.isShelf = isShelf;
		this.isGoods = isGoods;
		this.goodsPrice = goodsPrice;
	}

    /**
     * Leaves every field at its default: null strings and rowId, zero numbers and flags.
     */
    public BookDetailInfo(){

    }
}
