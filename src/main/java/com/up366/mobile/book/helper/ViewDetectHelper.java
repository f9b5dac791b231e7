/*
 * Owns the study screen's content views, creating each one lazily inside the activity's container
 * and forwarding activity lifecycle events to whichever ones exist. The show methods create a view
 * on the first call and, for most of them, refresh it on later calls. resetPage tears the views
 * down so the next show call builds fresh instances. A pause/resume flag makes onPause and the
 * delayed onResume act only on a real state change, so repeated events are ignored. Each back
 * press goes to a single view, chosen by a fixed priority order.
 */
package com.up366.mobile.book.helper;

import android.view.View;

import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.dict.DictHtmlView;
import com.up366.mobile.book.exercise.ExerciseHtmlView;
import com.up366.mobile.book.studyviews.ChapterHtmlView;
import com.up366.mobile.book.studyviews.ChapterListView;
import com.up366.mobile.book.studyviews.StudyV1View;
import com.up366.mobile.book.studyviews.StudyV4View;
import com.up366.mobile.book.studyviews.StudyV6View;
import com.up366.mobile.book.studyviews.StudyV7View;
import com.up366.mobile.common.utils.PermissionUtils;

public class ViewDetectHelper {

    /*
        app界面resume，pause，back，页面销毁时，触发页面回调
     */

    private static final int PAGE_STATE_PAUSE = 0;
    private static final int PAGE_STATE_RESUME = 1;

    /**
     * Starts as RESUME. An onResume that arrives before any onPause therefore passes the
     * visibility checks and then stops at the state guard without notifying any page.
     */
    private int currentPageState = PAGE_STATE_RESUME;

    /**
     * Supplies the constructor argument for every view, and the container that views are added to
     * and removed from.
     */
    private final StudyActivity context;

    /**
     * Each view field is null until its show method runs, and null again after resetPage. Every
     * lifecycle method skips the null ones.
     */
    private ChapterHtmlView chapterHtmlView;
    private ChapterListView chapterListView;
    private StudyV6View studyV6View;
    private StudyV7View studyV7View;
    private StudyV1View studyV1View;
    private StudyV4View studyV4View;
    /**
     * Three separate ExerciseHtmlView instances, told apart only by the setParams call made when
     * each is created.
     */
    private ExerciseHtmlView testChapterPage;
    private ExerciseHtmlView schoolExercisePage;
    private ExerciseHtmlView exercisePage;

    // 字典页面
    private DictHtmlView dictHtmlView;

    public ViewDetectHelper(StudyActivity _context) {
        context = _context;
    }

    public void onResume() {
        // Runs 10 ms later. If any created V6, V7, exercise or dictionary page reports a real
        // visibility other than VISIBLE, the whole resume is skipped. The state then stays PAUSE,
        // so a later onResume can try again.
        TaskUtils.postMainTaskDelay(10, () -> {
            // The catalog views, V1 and V4 are not checked here, so they never block the resume.
            if (null != studyV6View && studyV6View.getRealVisibility() != View.VISIBLE) {
                return;
            }
            if (null != studyV7View && studyV7View.getRealVisibility() != View.VISIBLE) {
                return;
            }
            if (null != testChapterPage && testChapterPage.getRealVisibility() != View.VISIBLE) {
                return;
            }
            if (null != schoolExercisePage && schoolExercisePage.getRealVisibility() != View.VISIBLE) {
                return;
            }
            if (null != exercisePage && exercisePage.getRealVisibility() != View.VISIBLE) {
                return;
            }
            if (null != dictHtmlView && dictHtmlView.getRealVisibility() != View.VISIBLE) {
                return;
            }
            // Already resumed: stop here, so a second resume without a pause in between does not
            // rerun refresh or onResume on the pages.
            if (currentPageState == PAGE_STATE_RESUME) {
                return;
            }
            currentPageState = PAGE_STATE_RESUME;
            // On resume only the catalog list gets refreshData. It takes no part in pause, back
            // press or destroy.
            if (chapterListView != null) {
                chapterListView.refreshData();
            }
            if (chapterHtmlView != null) {
                chapterHtmlView.onResumeBack();
            }

            if (null != studyV1View) {
                studyV1View.onResume();
            }

            if (null != studyV4View) {
                studyV4View.onResume();
            }

            if (null != studyV6View) {
                studyV6View.onResume();
            }
            if (null != studyV7View) {
                studyV7View.onResume();
            }

            if (null != testChapterPage) {
                testChapterPage.onResume();
            }
            if (null != schoolExercisePage) {
                schoolExercisePage.onResume();
            }
            if (null != exercisePage) {
                exercisePage.onResume();
            }
            if (null != dictHtmlView) {
                dictHtmlView.onResume();
            }
        });
    }

    public void onPause() {
        // While a permission request is in progress, the pause is ignored and the state stays
        // RESUME. A following onResume then stops at its state guard, so the pages see neither a
        // pause nor a resume.
        if (PermissionUtils.onRequestPermissions) {
            return;
        }
        if (currentPageState == PAGE_STATE_PAUSE) {
            return;
        }
        // The state is set before the views are notified, so a nested onPause call made during
        // these notifications returns at the guard above.
        currentPageState = PAGE_STATE_PAUSE;
        if (null != chapterHtmlView) {
            chapterHtmlView.onPause();
        }
        if (null != studyV1View) {
            studyV1View.onPause();
        }
        if (null != studyV4View) {
            studyV4View.onPause();
        }
        if (null != studyV6View) {
            studyV6View.onPause();
        }
        if (null != studyV7View) {
            studyV7View.onPause();
        }
        if (null != testChapterPage) {
            testChapterPage.onPause();
        }
        if (null != schoolExercisePage) {
            schoolExercisePage.onPause();
        }
        if (null != exercisePage) {
            exercisePage.onPause();
        }
        if (null != dictHtmlView) {
            dictHtmlView.onPause();
        }
    }

    /**
     * Only the first non-null view in this order receives the press, and its return value is
     * passed back. For example, with both a V7 view and the dictionary page present, only the V7
     * view is asked. Returns false when no view exists; the catalog list is never asked.
     */
    public boolean onBackPressed() {
        if (null != chapterHtmlView) {
            return chapterHtmlView.onBackPressed();
        }

        if (null != studyV1View) {
            return studyV1View.onBackPress();
        }

        if (null != studyV4View) {
            return studyV4View.onBackPress();
        }

        if (null != studyV6View) {
            return studyV6View.onBackPress();
        }
        if (null != studyV7View) {
            return studyV7View.onBackPress();
        }
        if (null != testChapterPage) {
            return testChapterPage.onBackPress();
        }
        if (null != schoolExercisePage) {
            return schoolExercisePage.onBackPress();
        }
        if (null != exercisePage) {
            return exercisePage.onBackPress();
        }
        if (null != dictHtmlView) {
            return dictHtmlView.onBackPress();
        }
        return false;
    }

    /**
     * Notifies every existing view but keeps the references and leaves the views in the container,
     * unlike resetPage.
     */
    public void onPageDestroy() {
        if (null != chapterHtmlView) {
            chapterHtmlView.onPageDestroy();
        }

        if (null != studyV1View) {
            studyV1View.onPageDestroy();
        }

        if (null != studyV4View) {
            studyV4View.onPageDestroy();
        }

        if (null != studyV6View) {
            studyV6View.onPageDestroy();
        }
        if (null != studyV7View) {
            studyV7View.onPageDestroy();
        }
        if (null != testChapterPage) {
            testChapterPage.onPageDestroy();
        }
        if (null != schoolExercisePage) {
            schoolExercisePage.onPageDestroy();
        }
        if (null != exercisePage) {
            exercisePage.onPageDestroy();
        }
        if (null != dictHtmlView) {
            dictHtmlView.onPageDestroy();
        }
    }

    /**
     * Create-once pattern shared by the show methods: the first call builds the view and adds it
     * to the container, and later calls refresh the existing view.
     */
    public void show2016HtmlCatalog() {
        if (chapterHtmlView == null) {
            chapterHtmlView = new ChapterHtmlView(context);
            context.container.addView(chapterHtmlView);
        } else {
            chapterHtmlView.refreshData();
        }
    }

    public void showStudyV6ExercisePage() {
        if (studyV6View == null) {
            studyV6View = new StudyV6View(context);
            context.container.addView(studyV6View);
        } else {
            studyV6View.refreshData();
        }
    }

    public void showAppCatalog() {
        if (chapterListView == null) {
            chapterListView = new ChapterListView(context);
            context.container.addView(chapterListView);
        } else {
            chapterListView.refreshData();
        }
    }

    /**
     * This method and showStudyV7ExercisePage share studyV7View. Whichever runs first creates it,
     * and the other only refreshes it.
     */
    public void show2019HtmlCatalog() {
        if (studyV7View == null) {
            studyV7View = new StudyV7View(context);
            context.container.addView(studyV7View);
        } else {
            studyV7View.refreshData();
        }
    }

    public void showStudyV7ExercisePage() {
        if (studyV7View == null) {
            studyV7View = new StudyV7View(context);
            context.container.addView(studyV7View);
        } else {
            studyV7View.refreshData();
        }
    }

    /**
     * Unlike most show methods, a repeated call does nothing and the existing view is not
     * refreshed. The same holds for the three exercise page methods below.
     */
    public void showStudyV1ExercisePage() {
        if (null == studyV1View) {
            studyV1View = new StudyV1View(context);
            context.container.addView(studyV1View);
        }
    }

    public void showStudyV4ExercisePage() {
        if (null == studyV4View) {
            studyV4View = new StudyV4View(context);
            context.container.addView(studyV4View);
        } else {
            studyV4View.refreshData();
        }
    }

    public void showTestChapterPage() {
        if (testChapterPage == null) {
            testChapterPage = new ExerciseHtmlView(context);
            context.container.addView(testChapterPage);
            // setParams runs after the view is in the container. It takes 1 here, 0 for the school
            // page and no argument for the general exercise page.
            testChapterPage.setParams(1);
        }
    }

    public void showSchoolPage() {
        if (schoolExercisePage == null) {
            schoolExercisePage = new ExerciseHtmlView(context);
            context.container.addView(schoolExercisePage);
            schoolExercisePage.setParams(0);
        }
    }

    public void showExercisePage() {
        if (exercisePage == null) {
            exercisePage = new ExerciseHtmlView(context);
            context.container.addView(exercisePage);
            exercisePage.setParams();
        }
    }

    public void showDictPage() {
        if (dictHtmlView == null) {
            dictHtmlView = new DictHtmlView(context);
            context.container.addView(dictHtmlView);
        } else {
            dictHtmlView.refreshData();
        }
    }

    /**
     * Views are removed in this order and their fields are cleared, so the next show call builds a
     * new instance. The two catalog views are removed without onPause or onPageDestroy; every
     * other view gets onPause, then onPageDestroy, before removal. currentPageState is left
     * unchanged.
     */
    public void resetPage() {
        if (null != chapterHtmlView) {
            context.container.removeView(chapterHtmlView);
            chapterHtmlView = null;
        }
        if (null != chapterListView) {
            context.container.removeView(chapterListView);
            chapterListView = null;
        }
        if (null != studyV1View) {
            studyV1View.onPause();
            studyV1View.onPageDestroy();
            context.container.removeView(studyV1View);
            studyV1View = null;
        }
        if (null != studyV4View) {
            studyV4View.onPause();
            studyV4View.onPageDestroy();
            context.container.removeView(studyV4View);
            studyV4View = null;
        }
        if (null != studyV6View) {
            studyV6View.onPause();
            studyV6View.onPageDestroy();
            context.container.removeView(studyV6View);
            studyV6View = null;
        }
        if (null != studyV7View) {
            studyV7View.onPause();
            studyV7View.onPageDestroy();
            context.container.removeView(studyV7View);
            studyV7View = null;
        }
        if (null != testChapterPage) {
            testChapterPage.onPause();
            testChapterPage.onPageDestroy();
            context.container.removeView(testChapterPage);
            testChapterPage = null;
        }
        if (null != schoolExercisePage) {
            schoolExercisePage.onPause();
            schoolExercisePage.onPageDestroy();
            context.container.removeView(schoolExercisePage);
            schoolExercisePage = null;
        }
        if (null != exercisePage) {
            exercisePage.onPause();
            exercisePage.onPageDestroy();
            context.container.removeView(exercisePage);
            exercisePage = null;
        }
        if (null != dictHtmlView) {
            dictHtmlView.onPause();
            dictHtmlView.onPageDestroy();
            context.container.removeView(dictHtmlView);
            dictHtmlView = null;
        }
    }
}
