package com.up366.mobile.flipbook.listenbook.exercise;

import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.flipbook.logic.gjsbook.TreeBookChapter;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogPage;

import java.util.Iterator;

class ExerciseActivity$8 extends CommonCallBack<TreeBookChapter> {
    final ExerciseActivity activity;

    ExerciseActivity$8(ExerciseActivity exerciseactivity) {
        activity = exerciseactivity;
    }

    /**
     * Only result code 0 is handled. The page is reset from bookData first. With no page matching
     * bookData.chapterId the loop returns early, so logHelper is not built and initMethod is not
     * called.
     */
    public void onResult(int i, TreeBookChapter treeBookChapter) {
        if (i == 0) {
            ExerciseActivity exerciseActivity = activity;
            exerciseActivity.page = exerciseActivity.bookData.openPage;

            Iterator iterator = treeBookChapter.getPages().iterator();
            CatalogPage catalogpage;
            String chapterId;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                catalogpage = (CatalogPage) iterator.next();
                chapterId = catalogpage.getChapterPPage().obj.getId();
            }
            while (!activity.bookData.chapterId.equals(chapterId));
            // The first page whose chapter id matches wins. Its page number and chapter name
            // replace those in bookData.
            activity.bookData.openPage = catalogpage.getPageNo();
            activity.bookData.chapterName = catalogpage.getChapterPPage().obj.getName();

            activity.logHelper = new ListenerBookLogHelper(catalogpage);
            activity.initMethod();
        }
    }
}
