/*
 * Merges purchased products and course book entries into one MyBook list, sorted by last study
 * time with the newest first. Each product becomes a MyBook indexed by its book id. Each
 * CourseBookInfo then reuses the MyBook with the same id, or creates one, and is attached to it,
 * so several course entries for one book collapse into one item. Both setters return this for
 * chaining and should be called before buildMyBooks.
 */
package com.up366.mobile.me.book;

import com.up366.mobile.common.logic.model.MyBook;
import com.up366.mobile.common.logic.model.ProductInfo;
import com.up366.mobile.course.mgr.CourseBookInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 构建我的课本列表
 */
public class MyBookListHelper {
    private List<CourseBookInfo> bookInfos;
    private Map<String /*bookId*/, ProductInfo> productMap = new HashMap<>();

    public List<MyBook> buildMyBooks() {
        List<MyBook> myBooks = new ArrayList<>();
        Map<String /*bookId*/, MyBook> myBookMap = new HashMap<>();
        // HashMap order is arbitrary here; only the final sort fixes the order.
        for (ProductInfo productInfo : productMap.values()) {
            MyBook myBook = new MyBook(productInfo);
            myBooks.add(myBook);
            myBookMap.put(productInfo.getBookId(), myBook);
        }
        // Without course data, the list holds products only.
        if (bookInfos == null) {
            sortByStudyTime(myBooks);
            return myBooks;
        }
        for (CourseBookInfo bookInfo : bookInfos) {
            if (!myBookMap.containsKey(bookInfo.getBookId())) {
                MyBook myBook = new MyBook(bookInfo);
                myBooks.add(myBook);
                myBookMap.put(bookInfo.getBookId(), myBook);
            }
            // The lookup cannot miss, because the id was added either by the product loop or just
            // above.
            Objects.requireNonNull(myBookMap.get(bookInfo.getBookId())).addCourseBookInfo(bookInfo);
        }

        sortByStudyTime(myBooks);
        return myBooks;
    }

    private void sortByStudyTime(List<MyBook> myBooks) {
        // Newest first: times 200 and 100 put the 200 book first. The sort is stable, so ties keep
        // insertion order, with products ahead of course-only books.
        Collections.sort(myBooks, (o1, o2) -> Long.compare(o2.getLastStudyTime(), o1.getLastStudyTime()));

    }

    public MyBookListHelper setProductMap(Map<String /*bookId*/, ProductInfo> productMap) {
        // The map must not be null, because buildMyBooks iterates its values.
        this.productMap = productMap;
        return this;
    }

    public MyBookListHelper setBookInfos(List<CourseBookInfo> bookInfos) {
        this.bookInfos = bookInfos;
        return this;
    }
}
