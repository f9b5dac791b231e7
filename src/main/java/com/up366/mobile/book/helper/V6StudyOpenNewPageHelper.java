package com.up366.mobile.book.helper;

import com.up366.common.FileUtilsUp;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.model.OpenConfigInfo;
import com.up366.mobile.book.studyviews.StudyV6View;
import com.up366.mobile.book.studyviews.view.V6ExerciseView;

import java.io.File;
import java.io.IOException;

public class V6StudyOpenNewPageHelper {
    final private StudyActivity context;
    final private StudyV6View studyFragment;

    public V6StudyOpenNewPageHelper(StudyActivity context, StudyV6View studyFragment) {
        this.context = context;
        this.studyFragment = studyFragment;
    }

    public void openPage(String url, int mode, String currentPath, int position) {
        String urlStr = url;
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            urlStr = FileUtilsUp.join(currentPath, url);
            try {
                urlStr = new File(urlStr).getCanonicalPath();
            } catch (IOException e) {
                Logger.error("TAG - 2018/8/8 - V6StudyOpenNewPageHelper - openPage - ", e);
            }
            urlStr = "file://" + urlStr;
        }
        Logger.debug("-----------urlStr : " + urlStr);
        // The lambda needs an effectively final copy because urlStr is reassigned above.
        String urlStr_ = urlStr;
        TaskUtils.postMainTask(() -> {
            // Mode 0 queues the URL at position in the current exercise view; any other mode opens
            // a new page.
            if (mode == 0) {
                V6ExerciseView currentExerciseView = studyFragment.getCurrentExerciseView();
                if (currentExerciseView != null) {
                    currentExerciseView.webView.loadUrlInQueue(urlStr_, position);
                } else {
                    Logger.error("TAG - 2019/5/19 - V6StudyOpenNewPageHelper - openPage : currentExerciseView == null");
                }
            } else {
                OpenConfigInfo cfgRaw = studyFragment.cfg;
                // A fresh config copies the fragment's chapter, page, task, page number, range and
                // title and changes only openUrl, leaving the fragment's own cfg untouched.
                OpenConfigInfo cfg = new OpenConfigInfo();
                cfg.chapterId = cfgRaw.chapterId;
                cfg.pageId = cfgRaw.pageId;
                cfg.taskId = cfgRaw.taskId;
                cfg.pageNo = cfgRaw.pageNo;
                cfg.range = cfgRaw.range;
                cfg.title = cfgRaw.title;
                cfg.openUrl = urlStr_;
                context.openPage(cfg);
            }
        });
    }
}
