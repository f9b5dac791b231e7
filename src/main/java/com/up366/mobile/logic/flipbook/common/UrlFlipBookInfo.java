/*
 * Holds one catalog entry as parsed by fastjson from the server's book list. Field and setter
 * names keep the snake_case JSON keys. getFlipBookInfo copies the values into the FlipBookInfo
 * database model that FlipbookMgr saves and filters.
 */
package com.up366.mobile.logic.flipbook.common;

import com.up366.mobile.db.model.flipbook.FlipBookInfo;

public class UrlFlipBookInfo {
    private int area_id;
    private String book_id;
    private String book_name;
    private int comment_count;
    private int comment_score;
    private String description;
    /**
     * The server sends this in milliseconds. getFlipBookInfo stores it in seconds.
     */
    private long end_date;
    private int flag;
    private int free_num;
    private int grade_id;
    private String img_url;
    private String insert_time;
    /**
     * Becomes FlipBookInfo.minVersion, which the min_version query compares with the app's version
     * code.
     */
    private int mobile_lowest_version;
    private int papers_num;
    private float price;
    private int product_id;
    private int stage_id;
    private int status;
    private String update_time;
    private int valid_time;
    private String version;
    private String zipfile_url;
    private int book_type;
    private int valid;

    /**
     * fastjson calls this no-arg constructor and then only the setters for keys present in the
     * JSON. A reply without book_type or valid keeps 1 and 2.
     */
    public UrlFlipBookInfo() {
        book_type = 1;
        valid = 2;
    }

    /**
     * Builds a new FlipBookInfo on each call by copying fields one to one. mobile_lowest_version
     * is renamed to minVersion, and end_date is converted to seconds. Buy and download state are
     * not set here; FlipbookMgr fills them after conversion.
     */
    public FlipBookInfo getFlipBookInfo() {
        FlipBookInfo info = new FlipBookInfo();
        info.setCommentCount(comment_count);
        info.setFreeNum(free_num);
        info.setFlag(flag);
        info.setStageId(stage_id);
        info.setDescription(description);
        info.setInsertTime(insert_time);
        info.setBookId(book_id);
        info.setAreaId(area_id);
        info.setBookName(book_name);
        info.setVersion(version);
        info.setUpdateTime(update_time);
        info.setGradeId(grade_id);
        info.setImgUrl(img_url);
        info.setPrice(price);
        info.setProductId(product_id);
        info.setZipfileUrl(zipfile_url);
        info.setCommentScore(comment_score);
        info.setPapersNum(papers_num);
        info.setStatus(status);
        info.setBookType(book_type);
        info.setMinVersion(mobile_lowest_version);
        info.setValid(valid);
        // Integer division drops the sub-second part before the int cast. Example: 1500000000123
        // ms becomes 1500000000 s.
        info.setEndDate((int) (end_date / 1000));//转成秒
        info.setValidTime(valid_time);
        return info;
    }


    /**
     * These accessors keep the JSON key spelling, so fastjson maps a key such as comment_count to
     * setComment_count when parsing.
     */
    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getFree_num() {
        return free_num;
    }

    public void setFree_num(int free_num) {
        this.free_num = free_num;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getStage_id() {
        return stage_id;
    }

    public void setStage_id(int stage_id) {
        this.stage_id = stage_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInsert_time() {
        return insert_time;
    }

    public void setInsert_time(String insert_time) {
        this.insert_time = insert_time;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getZipfile_url() {
        return zipfile_url;
    }

    public void setZipfile_url(String zipfile_url) {
        this.zipfile_url = zipfile_url;
    }

    public int getComment_score() {
        return comment_score;
    }

    public void setComment_score(int comment_score) {
        this.comment_score = comment_score;
    }

    public int getPapers_num() {
        return papers_num;
    }

    public void setPapers_num(int papers_num) {
        this.papers_num = papers_num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Defaults to 1 from the constructor when the JSON has no book_type.
     */
    public int getBook_type() {
        return book_type;
    }

    public void setBook_type(int book_type) {
        this.book_type = book_type;
    }

    public int getMobile_lowest_version() {
        return mobile_lowest_version;
    }

    public void setMobile_lowest_version(int mobile_lowest_version) {
        this.mobile_lowest_version = mobile_lowest_version;
    }

    /**
     * Defaults to 2 from the constructor when the JSON has no valid key.
     */
    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    /**
     * Raw millisecond value as received, before the seconds conversion in getFlipBookInfo.
     */
    public long getEnd_date() {
        return end_date;
    }

    public void setEnd_date(long end_date) {
        this.end_date = end_date;
    }

    public int getValid_time() {
        return valid_time;
    }

    public void setValid_time(int valid_time) {
        this.valid_time = valid_time;
    }
}
