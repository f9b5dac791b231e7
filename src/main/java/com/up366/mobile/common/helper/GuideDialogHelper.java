/*
 * Runs a one-time first-launch guide: a chain of overlay dialogs, each pointing at views on the
 * main screen, where tapping one tip image shows the next. Screens register their target views
 * through the add methods. The three setters report readiness, and checkReady tells
 * PageTaskManager whether the "引导图" task may run. showTip then starts that task after a short
 * delay. The last tap in the chain marks the task finished and stores a preference, so later
 * launches skip the guide.
 */
package com.up366.mobile.common.helper;

import android.util.SparseArray;
import android.view.View;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.global.GB;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.dialog.GuideDialog;
import com.up366.mobile.common.event.AddAndShowGuideDialogEvent;
import com.up366.mobile.common.event.FinishGuideEvent;
import com.up366.mobile.common.event.MyBookListEvent;
import com.up366.mobile.common.event.OnBottomTabSelected;
import com.up366.mobile.common.event.ScrollBottomAndShowEvent;
import com.up366.mobile.common.event.StartShowGuideTipEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.AppFuncController;
import com.up366.mobile.common.utils.PlatformUtils;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.main.MainActivity;
import com.up366.mobile.me.book.MeRecommendBookActivity;
import com.up366.organize.PageTaskManager;

public class GuideDialogHelper {

    /**
     * Type codes double as keys into dialogs, and each tip's click handler decides which type
     * comes next; TYPE_LIVE and TYPE_PEI_YIN both lead to TYPE_HEAD_PHOTO.
     */
    public static final int TYPE_HOME_WORK = 1;
    public static final int TYPE_LIVE = 2;
    public static final int TYPE_PEI_YIN = 3;
    public static final int TYPE_HEAD_PHOTO = 4;
    public static final int TYPE_MY_BOOK = 5;
    public static final int TYPE_MY_COURSE = 6;
    public static final int TYPE_LIVE_HISTORY = 7;

    /**
     * Created eagerly when the class loads, so the stored flag is read only once per process.
     */
    private static GuideDialogHelper inst = new GuideDialogHelper();

    /**
     * True means the guide already ran; dialogs is allocated only while the guide is still pending
     * and otherwise stays null.
     */
    private boolean hasShow = false;
    private SparseArray<GuideDialog> dialogs = null;

    private GuideDialogHelper() {
        hasShow = PreferenceUtils.getBoolean("GuideDialogUtils_showTip", false);
        if (!hasShow) {
            dialogs = new SparseArray<>();
        }
    }

    public static GuideDialogHelper getInst() {
        return inst;
    }

    /**
     * Shows the registered dialog for this type; if none is registered yet, it posts an event
     * asking for that type to be added and shown, leaving the rest to whatever handles the event.
     */
    public void show(int type) {
        GuideDialog dialog = dialogs.get(type);
        if (dialog != null) {
            dialog.show();
        } else {
            EventBusUtilsUp.post(new AddAndShowGuideDialogEvent(type));
        }
    }

    /**
     * One of three readiness flags. Each setter re-runs checkReady, so PageTaskManager learns as
     * soon as the last flag turns true, or one turns back to false.
     */
    private boolean dataLoadSuccess = false;

    public void setDataLoadSuccess(boolean dataLoadSuccess) {
        this.dataLoadSuccess = dataLoadSuccess;
        checkReady();
    }

    private boolean courseFragmentShowing = false;

    public void setCourseFragmentShowing(boolean courseFragmentShowing) {
        this.courseFragmentShowing = courseFragmentShowing;
        checkReady();
    }

    private boolean bannerShowSuccess = false;

    public void setBannerShowSuccess(boolean bannerShowSuccess) {
        this.bannerShowSuccess = bannerShowSuccess;
        checkReady();
    }

    /**
     * 所有条件都满足时通知引导图任务准备完成，否则让其等待
     */
    private void checkReady() {
        // Once the guide is done, no task state is reported at all.
        if (hasShow)
            return;
        // Ready needs all four conditions: MainActivity in front, data loaded, course fragment
        // visible and banner shown. For example, data and banner loaded with the course fragment
        // hidden gives wait.
        if ((GB.get().getCurrentActivity() instanceof MainActivity) &&
                dataLoadSuccess && courseFragmentShowing && bannerShowSuccess) {
            PageTaskManager.getInst().ready("引导图");
        } else {
            PageTaskManager.getInst().wait("引导图");
        }
    }

    public boolean isHasShow() {
        return hasShow;
    }

    public void showTip() {
        // Same gate as checkReady; if it fails, nothing is scheduled and a later call has to try
        // again.
        if (hasShow)
            return;
        if ((GB.get().getCurrentActivity() instanceof MainActivity) &&
                dataLoadSuccess && courseFragmentShowing && bannerShowSuccess) {
        } else {
            return;
        }

        // Runs 125 ms later on the main thread, posting the start event before the task is marked
        // running.
        TaskUtils.postMainTaskDelay(125, () -> {
            EventBusUtilsUp.post(new StartShowGuideTipEvent());
            PageTaskManager.getInst().startRun("引导图");
        });
    }

    public void addHomeWorkTip(View... views) {
        // Each add method registers its type only once; later calls with new views are ignored, so
        // the first views passed remain the focus targets.
        if (dialogs.get(TYPE_HOME_WORK) != null) {
            return;
        }
        // Tapping the tip image moves on to the live tip.
        GuideDialog dialog = new GuideDialog.Builder()
                .setType(TYPE_HOME_WORK)
                .setLayoutId(R.layout.guide_dialog_task)
                .setFocusViews(views)
                .setClick(R.id.tip_image, v -> getInst().show(TYPE_LIVE))
                .build();
        dialogs.put(TYPE_HOME_WORK, dialog);
    }

    public void addLiveTip(View... views) {
        if (dialogs.get(TYPE_LIVE) != null) {
            return;
        }
        GuideDialog dialog = new GuideDialog.Builder()
                .setType(TYPE_LIVE)
                .setLayoutId(R.layout.guide_dialog_live)
                .setFocusViews(views)
                .setDrawRect(false)
                .setClick(R.id.tip_image, v -> {
                    // When the daily function is blacklisted, the flow switches to the user tab
                    // and shows the head photo tip after a 120 ms delay. Otherwise it posts a
                    // scroll request, and the chain continues from whatever handles that event.
                    if (AppFuncController.func("func_daily").isInBlackList()) {
                        EventBusUtilsUp.post(new OnBottomTabSelected(OnBottomTabSelected.USER));
                        TaskUtils.postMainTaskDelay(120, () -> getInst().show(TYPE_HEAD_PHOTO));
                    } else {
                        EventBusUtilsUp.post(new ScrollBottomAndShowEvent(3));
                    }
                })
                .build();
        dialogs.put(TYPE_LIVE, dialog);
    }

    public void addPeiyinTip(View... views) {
        if (dialogs.get(TYPE_PEI_YIN) != null) {
            return;
        }
        GuideDialog dialog = new GuideDialog.Builder()
                .setType(TYPE_PEI_YIN)
                .setLayoutId(R.layout.guide_dialog_peiyin)
                .setFocusViews(views)
                .setDrawRect(false)
                .setClick(R.id.tip_image, v -> {
                    // Same hop as the blacklisted live branch: switch to the user tab, then show
                    // the head photo tip 120 ms later.
                    EventBusUtilsUp.post(new OnBottomTabSelected(OnBottomTabSelected.USER));
                    TaskUtils.postMainTaskDelay(120, () -> getInst().show(TYPE_HEAD_PHOTO));
                })
                .build();
        dialogs.put(TYPE_PEI_YIN, dialog);
    }

    public void addHeadPhotoTip(View... views) {
        if (dialogs.get(TYPE_HEAD_PHOTO) != null) {
            return;
        }
        GuideDialog dialog = new GuideDialog.Builder()
                .setType(TYPE_HEAD_PHOTO)
                .setDrawRect(false)
                .setBottom(true)
                .setLayoutId(R.layout.guide_dialog_head_photo)
                .setFocusViews(views)
                .setClick(R.id.tip_image, v -> getInst().show(TYPE_MY_BOOK))
                .build();
        dialogs.put(TYPE_HEAD_PHOTO, dialog);
    }

    public void addMyBookTip(View... views) {
        if (dialogs.get(TYPE_MY_BOOK) != null) {
            return;
        }
        GuideDialog dialog = new GuideDialog.Builder()
                .setType(TYPE_MY_BOOK)
                .setBottom(true)
                .setDrawRect(false)
                .setLayoutId(R.layout.guide_dialog_my_book)
                .setFocusViews(views)
                .setClick(R.id.tip_image, v -> getInst().show(TYPE_MY_COURSE))
                .build();
        dialogs.put(TYPE_MY_BOOK, dialog);
    }

    public void addMyCourseTip(View... views) {
        if (dialogs.get(TYPE_MY_COURSE) != null) {
            return;
        }
        GuideDialog dialog = new GuideDialog.Builder()
                .setType(TYPE_MY_COURSE)
                .setDrawRect(false)
                .setLayoutId(R.layout.guide_dialog_my_course)
                .setFocusViews(views)
                .setClick(R.id.tip_image, v -> {
                    // On pads the chain ends here without the live history tip. The preference
                    // makes completion permanent for later launches, while hasShow stops
                    // checkReady and showTip now; dialogs is not cleared on this path.
                    if (PlatformUtils.isPadOkay()) {
                        PageTaskManager.getInst().finished("引导图");
                        PreferenceUtils.putBoolean("GuideDialogUtils_showTip", true);
                        hasShow = true;
                        EventBusUtilsUp.post(new FinishGuideEvent());
                    } else {
                        getInst().show(TYPE_LIVE_HISTORY);
                    }
                })
                .build();
        dialogs.put(TYPE_MY_COURSE, dialog);
    }

    public void addLiveHistoryTip(View... views) {
        if (dialogs.get(TYPE_LIVE_HISTORY) != null) {
            return;
        }
        GuideDialog dialog = new GuideDialog.Builder()
                .setType(TYPE_LIVE_HISTORY)
                .setDrawRect(false)
                .setLayoutId(R.layout.guide_dialog_live_history)
                .setFocusViews(views)
                .setClick(R.id.tip_image, v -> {
                    // Final step: mark the task finished, persist the flag, then drop all dialogs.
                    // After this, dialogs is null, so the add and show methods must not be called
                    // again.
                    PageTaskManager.getInst().finished("引导图");
                    PreferenceUtils.putBoolean("GuideDialogUtils_showTip", true);
                    hasShow = true;
                    dialogs.clear();
                    dialogs = null;
                    hasShow = true;
                    // Reads the cached book list from memory. With no cached event or an empty
                    // list the guide simply ends; otherwise the recommended book page opens and
                    // the finish event follows 100 ms later.
                    MyBookListEvent myBookListEvent = (MyBookListEvent)Auth.cur().cache().loadMemorySync("MINE_BOOK_LIST_EVENT");
                    if ((myBookListEvent == null || myBookListEvent.books == null || myBookListEvent.books.size() == 0)) {
                        EventBusUtilsUp.post(new FinishGuideEvent());
                    } else {
                        MeRecommendBookActivity.openPage(v.getContext());
                        TaskUtils.postMainTaskDelay(100, () -> EventBusUtilsUp.post(new FinishGuideEvent()));

                    }
                })
                .build();
        dialogs.put(TYPE_LIVE_HISTORY, dialog);
    }
}
