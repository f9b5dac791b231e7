/*
 * Decides whether a shelf book may be studied and opens StudyActivity with a class-specific
 * BookInfoStudy. It also offers class pickers, filtering by class, and cached-list readers. Both
 * skip overloads apply the same mobile and shelf-or-bought checks. The first uses the book's
 * current course id; the second chooses by how many entries the book's course map holds, showing a
 * bottom sheet when there are two or more. Both end in openStudyPage, which clears the new flag
 * and caches the book's mobile version before starting the activity. filterData rewrites each
 * book's current course id while it filters.
 */
package com.up366.mobile.me.book;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.common.event.MyBookListEvent;
import com.up366.mobile.common.helper.BottomSheetHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.MyBook;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.views.bottomsheet.BottomSheetModel;
import com.up366.mobile.course.mgr.CourseBookInfo;
import com.up366.mobile.course.mgr.CourseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * 从书架页面跳转StudyActivity
 */
public class MeBookUtil {

    /*
     * 此方法与skip方法成对， 修改时需注意一致性
     */
    public static void skip(View view, MyBook myBook) {
        // 确定有确切的主数据 没有数据则直接退出
        int courseId = myBook.getCurCourseId();
        // A missing map entry, for example a course id that filterData reset to 0 when the map has
        // no such key, is logged and nothing opens.
        CourseBookInfo bookInfo = myBook.getBookInfoMap().get(courseId);
        if(bookInfo == null){
            Logger.error("skip error bookInfo is null : " + courseId + " " + myBook);
            return;
        }

        // 移动端在线教材且必须在货架上才能学习
        Context context = view.getContext();
        // Only a value of exactly 1 allows mobile study.
        if(myBook.getToMobile() !=1 ){
            ToastPopupUtil.show(view, context.getString(R.string.go_to_pc_client_study));
            return;
        }

        // Blocked only when the book is both off the shelf and unbought. A bought book that is off
        // the shelf still opens.
        if(myBook.getIsShelf() != 1 && !myBook.isHasBuy()){
            ToastPopupUtil.show(view, context.getString(R.string.go_to_no_shelf_client_study));
            return;
        }

        openStudyPage(context, new BookInfoStudy(bookInfo), myBook);
    }

    /*
     * 此方法与skip方法成对， 修改时需注意一致性
     *
     * 1 不处理筛选问题。
     * 2 在即将跳转时判断是否需要选择班级
     */
    public static void skip(View view, MyBook myBook, List<CourseInfo> courseInfoS) {
        // 移动端在线教材且必须在货架上才能学习
        Context context = view.getContext();
        if(myBook.getToMobile() !=1 ){
            ToastPopupUtil.show(view, context.getString(R.string.go_to_pc_client_study));
            return;
        }

        if(myBook.getIsShelf() != 1 && !myBook.isHasBuy()){
            ToastPopupUtil.show(view, context.getString(R.string.go_to_no_shelf_client_study));
            return;
        }

        int courseBookSize = myBook.getBookInfoMap().size();
        // 没有班级数据 不需要选择
        if(courseBookSize == 0){
            // With no class entries, the BookInfoStudy is built from the MyBook itself rather than
            // from a CourseBookInfo.
            openStudyPage(context, new BookInfoStudy(myBook), myBook);
            return;
        }
        // 只有一个班级 不需要选择
        if(courseBookSize == 1){
            // The placeholder CourseBookInfo is replaced by the map's single value, and the loop
            // stops after that first value.
            CourseBookInfo bookInfo = new CourseBookInfo();
            for(CourseBookInfo b : myBook.getBookInfoMap().values()){
                bookInfo = b;
                break;
            }
            openStudyPage(context, new BookInfoStudy(bookInfo), myBook);
            return;
        }

        // courseInfoS可能为null
        if(courseInfoS == null) courseInfoS = new ArrayList<>();

        // 需要显示班级筛选的场景
        showBottomSheetDialog(context, myBook, courseInfoS, (dialog, data) -> {
            // The sheet lists only classes for which containsCourseId is true. requireNonNull
            // still throws NullPointerException if the map has no entry for the chosen id.
            BookInfoStudy bookStudy = new BookInfoStudy(Objects.requireNonNull(myBook.getBookInfoMap().get(data.getData().getCourseId())));
            openStudyPage(context, bookStudy, myBook);
        });
    }

    /*
     * 展示班级选择
     */
    private static void showBottomSheetDialog(Context context, MyBook myBook, List<CourseInfo> courseInfoS, BottomSheetHelper.OnClickListener<CourseInfo> listener) {
        // No entry starts selected. If no class in courseInfoS contains the book, the sheet is
        // shown with an empty list.
        List<BottomSheetModel> contents = new ArrayList<>();
        for(CourseInfo c : courseInfoS){
            // 只显示包含此教材的班级
            if(!myBook.containsCourseId(c.getCourseId())) continue;
            BottomSheetModel<CourseInfo> model = new BottomSheetModel<>();
            model.setContent(c.getCourseName());
            model.setData(c);
            model.setSelected(false);
            contents.add(model);
        }
        new BottomSheetHelper(context)
            .setTitle("选择班级")
            .setContents(contents)
            .setItemClickListener(listener)
            .show();
    }

    private static void openStudyPage(Context context, BookInfoStudy book, MyBook myBook){
        // 取消new标记
        myBook.setNew(false);
        // The lifetime is computed as a long. 86400 * 30 = 2,592,000 fits in int, and multiplying
        // by 3000L gives 7,776,000,000 with no overflow.
        Auth.cur().cache().put("book-cached-version-" + book.getBookId(), myBook.getMobileVersion(), 86400 * 30 * 3000L);

        Intent intent = new Intent(context, StudyActivity.class);
        intent.putExtra("book", book);
        context.startActivity(intent);
    }

    /**
     * 更改班级展示选择
     */
    public static void showCourseCheckSheet(Context context, List<CourseInfo> courseInfoList, String selectName, BottomSheetHelper.OnClickListener<CourseInfo> listener){
        List<BottomSheetModel> contents = new ArrayList<>();
        for(CourseInfo c : courseInfoList){
            BottomSheetModel<CourseInfo> model = new BottomSheetModel<>();
            model.setContent(c.getCourseName());
            model.setData(c);
            // Rows are marked selected by name equality, so every class sharing selectName's name
            // is marked. selectName must not be null.
            model.setSelected(selectName.equals(c.getCourseName()));
            contents.add(model);
        }
        BottomSheetHelper helper = new BottomSheetHelper(context)
                .setTitle("选择班级")
                .setContents(contents)
                .setItemClickListener(listener);
        helper.show();
    }

    /**
     * 根据筛选条件获取过滤后的结果
     * @param courseId 课程id
     */
    public static void filterData(int courseId, List<MyBook> myBooks, ICallbackCodeInfoObj<List<MyBook>> callback){
        // A course id of 0 means no filter: a copy of the list is returned and each book's current
        // course id is left unchanged.
        if(courseId == 0){
            callback.onResult(0, "", new ArrayList<>(myBooks));
            return;
        }

        // For example, with courseId 5, a book holding classes 5 and 7 gets current id 5 and is
        // kept. A book holding only 7 gets 0 and is dropped.
        List<MyBook> books = StreamSupport.stream(myBooks).filter(myBook -> {
            boolean contained = myBook.containsCourseId(courseId);
            // 不包含时重置为0
            myBook.setCurCourseId(contained ? courseId : 0);
            return  contained;
        }).collect(Collectors.toList());
        // The callback runs synchronously and always reports code 0.
        callback.onResult(0, "", books);
    }

    public static List<MyBook> getMyBooksFromCacheEvent(){
        // Both getters read the same cached MyBookListEvent. They return the list object it holds,
        // or a new empty list when the event or its list is null.
        MyBookListEvent cache = (MyBookListEvent) Auth.cur().cache().loadMemorySync("MINE_BOOK_LIST_EVENT");
        if (cache != null && cache.books != null)
            return cache.books;
        return new ArrayList<>();
    }

    public static List<CourseInfo> getCourseListFromCacheEvent(){
        MyBookListEvent cache = (MyBookListEvent) Auth.cur().cache().loadMemorySync("MINE_BOOK_LIST_EVENT");
        if (cache != null && cache.courseInfoS != null)
            return cache.courseInfoS;
        return new ArrayList<>();
    }
}
