package com.up366.mobile.course.mgr;

import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.ProductInfo;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Entity
public class CourseInfo {

    @Id
    private Long rowId;

    private int courseId;
    private String courseCode;
    private String courseName;
    private int isShelf; // 1 在库架 0不在架
    private int organId;
    private int stageId;
    private int subjectId;
    private int displayOrder;
    private int isGoods; //是否需要付费

    private transient boolean isFold = false;

    private transient boolean isCheck = false;    //多选时，是否选中了该项

    @Transient
    private List<CourseBookInfo> books = new ArrayList<>();

    @Generated(hash = 1823829829)
    public CourseInfo(Long rowId, int courseId, String courseCode, String courseName,
            int isShelf, int organId, int stageId, int subjectId, int displayOrder,
            int isGoods) {
        this.rowId = rowId;
        this.courseId = courseId;
        this.courseCode = courseCode;
        this.courseName = courseName;
        this.isShelf = isShelf;
        this.organId = organId;
        this.stageId = stageId;
        this.subjectId = subjectId;
        this.displayOrder = displayOrder;
        this.isGoods = isGoods;
    }

    @Generated(hash = 337565829)
    public CourseInfo() {
    }

    public CourseInfo(int courseId, String courseName) {
        this.courseId = courseId;
        this.courseName = courseName;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public boolean isFold() {
        return isFold;
    }

    public void setIsFold(boolean isFold) {
        this.isFold = isFold;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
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

    public int getOrganId() {
        return organId;
    }

    public void setOrganId(int organId) {
        this.organId = organId;
    }

    public int getIsShelf() {
        return isShelf;
    }

    public void setIsShelf(int isShelf) {
        this.isShelf = isShelf;
    }

    public boolean isShelf() {
        return isShelf == 1;
    }

    public List<CourseBookInfo> getBooks() {
        return books;
    }

    public void setBooks(List<CourseBookInfo> books) {
        this.books = books;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getIsGoods() {
        return isGoods;
    }

    public void setIsGoods(int isGoods) {
        this.isGoods = isGoods;
    }

    public boolean isGoods() {
        return isGoods == 1;
    }

    public void setUpBookBuyStatus() {
        if (books == null) {
            return;
        }
        Collections.sort(books, new Comparator<CourseBookInfo>() {
            @Override
            public int compare(CourseBookInfo o1, CourseBookInfo o2) {
                long l1 = Auth.cur().bookProgress().get(o1.getBookId()).getLastStudyTime();
                long l2 = Auth.cur().bookProgress().get(o2.getBookId()).getLastStudyTime();
                l1 = Math.max(l1, o1.getAddCourseTime());//添加时间和学习时间谁大使用谁
                l2 = Math.max(l2, o2.getAddCourseTime());
                return Long.compare(l2, l1);
            }
        });
        for (CourseBookInfo book : books) {
            if (getIsShelf() == 1) {
                book.setEndTime(0L);
            } else {
                boolean hasBuy = Auth.cur().book().hasBuy(courseId, book.getBookId(), book.isGoods());
                if (hasBuy) {
                    ProductInfo productInfo = Auth.cur().book().getProductInfo(book.getBookId());
                    if (productInfo != null) {
                        book.setEndTime(productInfo.getEndDate());
                    } else {
                        book.setEndTime(0L);
                    }
                } else {
                    book.setEndTime(0L);
                }
            }
        }
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public void setFold(boolean fold) {
        isFold = fold;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CourseInfo that = (CourseInfo) o;

        if (courseId != that.courseId) return false;
        if (isShelf != that.isShelf) return false;
        if (organId != that.organId) return false;
        if (stageId != that.stageId) return false;
        if (subjectId != that.subjectId) return false;
        if (displayOrder != that.displayOrder) return false;
        if (isGoods != that.isGoods) return false;
        if (isFold != that.isFold) return false;
        if (isCheck != that.isCheck) return false;
        if (rowId != null ? !rowId.equals(that.rowId) : that.rowId != null) return false;
        if (courseCode != null ? !courseCode.equals(that.courseCode) : that.courseCode != null)
            return false;
        if (courseName != null ? !courseName.equals(that.courseName) : that.courseName != null)
            return false;
        return books != null ? books.equals(that.books) : that.books == null;
    }

    @Override
    public int hashCode() {
        int result = rowId != null ? rowId.hashCode() : 0;
        result = 31 * result + courseId;
        result = 31 * result + (courseCode != null ? courseCode.hashCode() : 0);
        result = 31 * result + (courseName != null ? courseName.hashCode() : 0);
        result = 31 * result + isShelf;
        result = 31 * result + organId;
        result = 31 * result + stageId;
        result = 31 * result + subjectId;
        result = 31 * result + displayOrder;
        result = 31 * result + isGoods;
        result = 31 * result + (isFold ? 1 : 0);
        result = 31 * result + (isCheck ? 1 : 0);
        result = 31 * result + (books != null ? books.hashCode() : 0);
        return result;
    }
}
