/*
 * Holds one video course record as flat snake_case fields and converts it into the app's
 * VCourseInfo model. Each field has a plain getter and setter spelled the same way. getVCourseInfo
 * copies every field across in one pass, so adding a field here means adding both its accessors
 * and one line in that method.
 */
package com.up366.mobile.logic.vcourse.url_model;

import com.up366.mobile.db.model.vkinfo.VCourseInfo;

public class UrlVCourseInfo {
    private String img_url;
    private int area_id;
    private int recommend_rank;
    private int product_id;
    private String knowledge_tag;
    private String source_url;
    private int source_type;
    private String class_name;
    private int version;
    private String teacher_name;
    private String description;
    private int fyear;
    private int is_shelf;
    private int diff_level;
    private int status;
    private String group_no;
    private int subject_id;
    private int play_type;
    private int liked_count;
    private int display_order;
    private int duration;
    /**
     * Stored as a float, so prices with a fraction may not be held exactly. The value is passed to
     * setPrice unchanged.
     */
    private float price;
    /**
     * Kept as raw text and not parsed into a date here; getVCourseInfo hands the string on
     * unchanged, and add_time below is treated the same way.
     */
    private String update_time;
    private String attach;
    private int class_type;
    private int grade_id;
    private int is_recommend;
    private String add_time;
    /**
     * Unlike the area, product, subject, grade and stage ids, which are ints, this id is a String
     * and is passed on as text.
     */
    private String uclass_id;
    private int stage_id;
    private int is_free;
    /**
     * Builds a new VCourseInfo on each call, so later changes to the result do not reach this
     * object. Numeric fields that were never set stay at 0 (0.0 for price) and unset strings stay
     * null; both are copied as they are, without checks.
     */
    public VCourseInfo getVCourseInfo(){
        VCourseInfo vi = new VCourseInfo();
        vi.setImgUrl(this.img_url);
        vi.setAreaId(area_id);
        vi.setRecommendRank(recommend_rank);
        vi.setProductId(product_id);
        vi.setKnowledgeTag(knowledge_tag);
        vi.setSourceUrl(source_url);
        vi.setSourceType(source_type);
        vi.setClassName(class_name);
        vi.setVersion(version);
        vi.setTeacherName(teacher_name);
        vi.setDescription(description);
        vi.setFyear(fyear);
        vi.setIsShelf(is_shelf);
        vi.setDiffLevel(diff_level);
        vi.setStatus(status);
        vi.setGroupNo(group_no);
        vi.setSubjectId(subject_id);
        vi.setPlayType(play_type);
        vi.setLikedCount(liked_count);
        vi.setDisplayOrder(display_order);
        vi.setDuration(duration);
        vi.setPrice(price);
        vi.setUpdateTime(update_time);
        vi.setAttach(attach);
        vi.setClassType(class_type);
        vi.setGradeId(grade_id);
        vi.setIsRecommend(is_recommend);
        vi.setAddTime(add_time);
        vi.setUclassId(uclass_id);
        vi.setStageId(stage_id);
        vi.setIsFree(is_free);
        return vi;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public int getRecommend_rank() {
        return recommend_rank;
    }

    public void setRecommend_rank(int recommend_rank) {
        this.recommend_rank = recommend_rank;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getKnowledge_tag() {
        return knowledge_tag;
    }

    public void setKnowledge_tag(String knowledge_tag) {
        this.knowledge_tag = knowledge_tag;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFyear() {
        return fyear;
    }

    public void setFyear(int fyear) {
        this.fyear = fyear;
    }

    public int getIs_shelf() {
        return is_shelf;
    }

    public void setIs_shelf(int is_shelf) {
        this.is_shelf = is_shelf;
    }

    public int getDiff_level() {
        return diff_level;
    }

    public void setDiff_level(int diff_level) {
        this.diff_level = diff_level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGroup_no() {
        return group_no;
    }

    public void setGroup_no(String group_no) {
        this.group_no = group_no;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public int getPlay_type() {
        return play_type;
    }

    public void setPlay_type(int play_type) {
        this.play_type = play_type;
    }

    public int getLiked_count() {
        return liked_count;
    }

    public void setLiked_count(int liked_count) {
        this.liked_count = liked_count;
    }

    public int getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public int getClass_type() {
        return class_type;
    }

    public void setClass_type(int class_type) {
        this.class_type = class_type;
    }

    public int getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getUclass_id() {
        return uclass_id;
    }

    public void setUclass_id(String uclass_id) {
        this.uclass_id = uclass_id;
    }

    public int getStage_id() {
        return stage_id;
    }

    public void setStage_id(int stage_id) {
        this.stage_id = stage_id;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }
}
