/*
 * Shows a student's assignments in a "current" tab and a "history" tab, each backed by its own
 * list fragment inside a view pager. Task data comes from three sources in turn.
 * loadDataFromMemory falls back to loadDataFromDb on a cache miss, and refreshTaskData queries the
 * server. Each path runs the tasks through TaskFilterHelper and hands copies of the result to both
 * fragments on the main thread through fragmentSetData. A launch with a book id keeps the app bar
 * collapsed, skips the reveal animation and narrows both lists to that course and book. EventBus
 * events either refresh the data, at once or deferred to onResume through refreshData, or open the
 * teacher-ask view.
 */
package com.up366.mobile.course.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.base.BaseFragment;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.event.ShowTaskAskEvent;
import com.up366.mobile.common.event.TaskCompletedEvent;
import com.up366.mobile.common.helper.AppBarRefreshLayoutHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;
import com.up366.mobile.common.utils.AppFuncController;
import com.up366.mobile.common.utils.ErrorMessageTool;
import com.up366.mobile.common.utils.PlatformUtils;
import com.up366.mobile.common.utils.SkipBitmapBackGroundUtil;
import com.up366.mobile.common.utils.TaskChainTool;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.QMUITabIndicatorV2;
import com.up366.mobile.course.mgr.CourseInfo;
import com.up366.mobile.course.task.model.CompletedTaskAndStudyPlan;
import com.up366.mobile.course.task.model.CoursePageCountHolder;
import com.up366.mobile.course.unfamiliarWords.UnfamiliarWordActivity;
import com.up366.mobile.course.wrongnote.WrongNoteActivity;
import com.up366.mobile.course.wrongnote.WrongNoteDetailActivity;
import com.up366.mobile.course.wrongnote.modle.WrongNoteSubjectInfo;
import com.up366.mobile.databinding.ActivityTaskBinding;
import com.up366.mobile.me.teacherclass.MeTeachingClassAdapter;
import com.up366.qmui.util.QMUIDisplayHelper;
import com.up366.qmui.util.QMUIStatusBarHelper;
import com.up366.qmui.widget.tab.QMUIBasicTabSegment;
import com.up366.qmui.widget.tab.QMUITab;
import com.up366.qmui.widget.tab.QMUITabBuilder;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskActivity extends BaseActivity {

    /**
     * Intent extra keys read back in onCreate: tab to open, book id to scope to, and course id to
     * scope to.
     */
    private static final String INTENT_SHOW_TASK_STATUS = "show_task_status";
    private static final String INTENT_SHOW_TASK_BOOKID = "show_task_by_bookid";
    private static final String INTENT_show_TASK_COURSEID = "show_task_by_courseid";
    /**
     * Tab selectors; their values match the view pager positions set in initTab.
     */
    private static final int SHOW_CURRENT = 0;
    private static final int SHOW_HISTORY = 1;

    public static void startTaskActivityShowHistory(Context context) {
        Up366AppMonitor.onEvent(CustomEvent.智能课堂_作业模块_往期作业);
        Intent intent = new Intent(context, TaskActivity.class);
        intent.putExtra(INTENT_SHOW_TASK_STATUS, SHOW_HISTORY);
        context.startActivity(intent);
    }

    public static void startTaskActivity(Context context) {
        Up366AppMonitor.onEvent(CustomEvent.智能课堂_作业模块_当前作业);
        Intent intent = new Intent(context, TaskActivity.class);
        intent.putExtra(INTENT_SHOW_TASK_STATUS, SHOW_CURRENT);
        context.startActivity(intent);
    }

    /**
     * Sets no tab extra, so onCreate falls back to SHOW_CURRENT and the screen opens on the
     * current tab.
     */
    public static void startTaskActivityByBookId(Context context, int courseId, String bookId) {
        Up366AppMonitor.onEvent(CustomEvent.智能课堂_作业模块_当前作业);
        Intent intent = new Intent(context, TaskActivity.class);
        intent.putExtra(INTENT_show_TASK_COURSEID, courseId);
        intent.putExtra(INTENT_SHOW_TASK_BOOKID, bookId);
        context.startActivity(intent);
    }

    private int selectTab;
    private String currentBookId;
    /**
     * The -100 start value is always overwritten in onCreate, which uses 0 when the intent has no
     * course id.
     */
    private int currentCourseId = -100;
    ActivityTaskBinding binding;
    private CurrentTaskListFragment currentTaskListFragment;
    private HistoryTaskListFragment historyTaskListFragment;

    private AppBarRefreshLayoutHelper appBarHelper;
    private TaskTeacherAskViewHelper askViewHelper;

    /**
     * Set when a refresh must wait for the screen to be resumed, or when a current task has upload
     * status -1; onResume consumes and clears it.
     */
    private boolean refreshData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectTab = getIntent().getIntExtra(INTENT_SHOW_TASK_STATUS, SHOW_CURRENT);
        currentBookId = getIntent().getStringExtra(INTENT_SHOW_TASK_BOOKID);
        currentCourseId = getIntent().getIntExtra(INTENT_show_TASK_COURSEID, 0);

        Logger.info("TaskActivity intent selectTab=" + selectTab + "  currentBookId=" + currentBookId + "  currentCourseId=" + currentCourseId);

        // The background bitmap is loaded only for the full, non-book launch on platforms that
        // don't need closing, the same condition that starts the reveal animation; that
        // animation's end hides the background again.
        if (StringUtils.isEmptyOrNull(currentBookId) && !PlatformUtils.isNeedClose()) {
            SkipBitmapBackGroundUtil.loadBitmap(getWindow().getDecorView(), 0);
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_task);
        initView();
        // Tells initTab whether the activity is being restored, so it reuses the fragments the
        // fragment manager recreated rather than creating new instances.
        initTab(savedInstanceState != null);

        if (StringUtils.isEmptyOrNull(currentBookId) && !PlatformUtils.isNeedClose()) {
            startActivityOpenAnim();
        }


        // Registered after initTab, so the event handlers only run once askViewHelper and both
        // fragments exist.
        EventBusUtilsUp.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs a refresh that was deferred while the screen was not resumed, then clears the flag
        // so it runs once.
        if (refreshData) {
            refreshTaskData(false);
            refreshData = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusUtilsUp.unregister(this);
    }

    /**
     * Keeps the root hidden until it has been laid out, then reads the reveal centre cached in
     * memory under "circular-layout". The root grows from radius 0 to its height over 800 ms from
     * that point. With no cached position the root simply becomes visible and no animation plays.
     */
    private void startActivityOpenAnim() {
        binding.rootLayout.setVisibility(View.INVISIBLE);
        binding.rootLayout.post(() -> {
            int[] pos = Auth.cur().cache().loadMemorySync("circular-layout");
            binding.rootLayout.setVisibility(View.VISIBLE);
            if (pos != null) {
                binding.rootLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                // Skips the reveal when the view has already left the window, for example when the
                // screen closed before this posted task ran.
                if (!binding.rootLayout.isAttachedToWindow()) {
                    return;
                }
                Animator animator = ViewAnimationUtils.createCircularReveal(binding.rootLayout, pos[0], pos[1], 0, binding.rootLayout.getHeight());
                animator.setDuration(800);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The hardware layer is used only while the reveal runs; the background
                        // bitmap is hidden on a later main-thread task.
                        binding.rootLayout.setLayerType(View.LAYER_TYPE_NONE, null);

                        TaskUtils.postMainTask(() -> SkipBitmapBackGroundUtil.hideBackground(getWindow().getDecorView(), 0));
                    }
                });
                animator.start();
            }
        });
    }

    private void initTab(boolean hasSavedInstance) {
        if (hasSavedInstance) {
            // After a restore, the fragment manager has already re-added the old fragment
            // instances, and these are picked up by type so the pager and callbacks use the
            // visible ones.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof CurrentTaskListFragment) {
                    currentTaskListFragment = (CurrentTaskListFragment) fragment;
                }

                if (fragment instanceof HistoryTaskListFragment) {
                    historyTaskListFragment = (HistoryTaskListFragment) fragment;
                }
            }
        }
        if (currentTaskListFragment == null) {
            currentTaskListFragment = new CurrentTaskListFragment();
        }
        if (historyTaskListFragment == null) {
            historyTaskListFragment = new HistoryTaskListFragment();
        }

        // The ask view helper receives both fragments' lifecycles as well as the binding.
        askViewHelper = new TaskTeacherAskViewHelper(binding, currentTaskListFragment.getLifecycle(), historyTaskListFragment.getLifecycle());

        // The first data load waits until the current fragment reaches ON_CREATE, so setData is
        // called on a created fragment. A book-scoped launch also starts a network refresh right
        // away.
        currentTaskListFragment.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_CREATE) {
                loadDataFromMemory();
                if (!StringUtils.isEmptyOrNull(currentBookId)) {
                    refreshTaskData(false);
                }
            }
        });
        MeTeachingClassAdapter adapter = new MeTeachingClassAdapter(getSupportFragmentManager(), 1);
        List<BaseFragment> fragments = new ArrayList<>();

        // The list order fixes the pager positions: 0 for current tasks and 1 for history.
        // SHOW_CURRENT, SHOW_HISTORY and every tab index check rely on this.
        fragments.add(currentTaskListFragment);
        fragments.add(historyTaskListFragment);
        adapter.setmFragments(fragments);

        binding.viewpager.setAdapter(adapter);
        // Any tab value other than SHOW_CURRENT opens the history page.
        if (selectTab == SHOW_CURRENT) {
            binding.viewpager.setCurrentItem(0);
        } else {
            binding.viewpager.setCurrentItem(1);
        }

        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        QMUITabBuilder tabBuilder = binding.tabSegment.tabBuilder().setNormalColor(getResources().getColor(R.color.c5))
                .setSelectColor(getResources().getColor(R.color.font_c4))
                .setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // Tabs are added in the same order as the fragments, so tab index 0 is current and tab
        // index 1 is history.
        binding.tabSegment.addTab(tabBuilder.setText("当前").build(this));
        binding.tabSegment.addTab(tabBuilder.setText("历史").build(this));

        int space = QMUIDisplayHelper.dp2px(this, 20);

        QMUITabIndicatorV2 qmuiTabIndicator = new QMUITabIndicatorV2();
        qmuiTabIndicator.setmIndicatorHeight(QMUIDisplayHelper.dp2px(this, 12))
                .setmIndicatorWidth(QMUIDisplayHelper.dp2px(this, 24))
                .setmIndicatorTop(false)
                .setmIsIndicatorWidthFollowContent(false)
                .setmFixedColorAttr(-1)
                .setmShouldReGetFixedColor(false);
        binding.tabSegment.setIndicator(qmuiTabIndicator);
        binding.tabSegment.setMode(0);
        binding.tabSegment.setItemSpaceInScrollMode(space);
        binding.tabSegment.setupWithViewPager(binding.viewpager, false);
        binding.tabSegment.setPadding(space, 0, space, 0);
        binding.tabSegment.addOnTabSelectedListener(new QMUIBasicTabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // On the current tab only the course picker can show. It is hidden for a
                // book-scoped launch or when the fragment has at most one course. The history tab
                // always shows the time filter and shows its course picker under the same rule.
                if (index == 0) {
                    binding.tvHistorySelectBook.setVisibility(View.GONE);
                    binding.tvSelectTime.setVisibility(View.GONE);

                    if (!StringUtils.isEmptyOrNull(currentBookId)
                            || currentTaskListFragment.getCurrentCourseSize() <= 1) {
                        binding.tvCurrentSelectBook.setVisibility(View.GONE);
                    } else {
                        binding.tvCurrentSelectBook.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.tvCurrentSelectBook.setVisibility(View.GONE);
                    binding.tvSelectTime.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmptyOrNull(currentBookId)
                            || historyTaskListFragment.getHistoryCourseSize() <= 1) {
                        binding.tvHistorySelectBook.setVisibility(View.GONE);
                    } else {
                        binding.tvHistorySelectBook.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(int index) {

            }

            @Override
            public void onTabReselected(int index) {

            }

            @Override
            public void onDoubleTap(int index) {

            }
        });
    }

    private void initView() {
        appBarHelper = new AppBarRefreshLayoutHelper();
        // The header buttons only forward to the fragments' course and time pickers. Each fragment
        // builds its own picker and reports the choice back through setCurrentTaskTabShow or
        // setHistoryTaskTabShow.
        binding.tvCurrentSelectBook.setOnClickListener(v -> {
            ViewUtil.clickView(v);
            currentTaskListFragment.showTaskByCourse();
        });
        binding.tvHistorySelectBook.setOnClickListener(v -> {
            ViewUtil.clickView(v);
            historyTaskListFragment.showTaskByCourse();
        });
        binding.tvSelectTime.setOnClickListener(v -> {
            ViewUtil.clickView(v);
            historyTaskListFragment.showTaskByTime();
        });

        // The word-book shortcut, the wrong-note shortcut and the fading header are wired only for
        // the full, non-book screen.
        if (StringUtils.isEmptyOrNull(currentBookId)) {
            binding.ibStrangeWord.setOnClickListener(v -> {
                Up366AppMonitor.onEvent(CustomEvent.智能课堂_作业模块_生词本);
                Intent intent = new Intent(this, UnfamiliarWordActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("fromType", 0);
                startActivity(intent);

            });
            binding.ibWrongWord.setOnClickListener(v -> {
                Up366AppMonitor.onEvent(CustomEvent.智能课堂_作业模块_错题本);
                goToWrongNote();
            });

            binding.appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
                // Fades the book header as the bar collapses. At offset 0 alpha is 1; with a
                // scroll range of 300 and offset -150, alpha is 1 - 150/300 = 0.5; when fully
                // collapsed alpha is 0.
                float alpha = 1 - (Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange()) * 1.0f;
                binding.clBook.setAlpha(alpha);
            });
        } else {
            // A book-scoped screen starts collapsed without animation. After 100 ms a listener
            // collapses the bar again on every offset change, so it cannot be dragged open.
            binding.appBar.setExpanded(false, false);
            binding.appBar.postDelayed(() -> binding.appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> binding.appBar.setExpanded(false, false)), 100);
        }
    }

    /**
     * Shows a loading popup and fetches the wrong-note subject list; the popup is dismissed in the
     * callback before either outcome. A failed response shows the converted error message. A null,
     * empty or multi-subject result opens the subject list screen. Exactly one subject opens its
     * detail screen directly, started through the "func_wrongnote" function gate.
     */
    private void goToWrongNote() {
        ToastPopupUtil.showLoading(this, "数据加载中");

        Auth.cur().wrongnote().fetchWrongNoteList((resp, result) -> {
            ToastPopupUtil.dismiss(this);

            if (resp.isError()) {
                ToastPopupUtil.showError(this, ErrorMessageTool.convert(resp));
            } else {
                if (result == null || result.isEmpty() || result.size() > 1) {
                    WrongNoteActivity.startWrongNoteActivity(this, result);
                } else if (result.size() == 1) {
                    WrongNoteSubjectInfo info = result.get(0);
                    Intent intent = new Intent(this, WrongNoteDetailActivity.class);
                    intent.putExtra("stageId", info.getStageId());
                    intent.putExtra("subjectId", info.getSubjectId());
                    intent.putExtra("type", 1);
                    intent.putExtra("fromType", 0);
                    AppFuncController.func("func_wrongnote").run(this, () -> {
                        startActivity(intent);
                    });
                }
            }
        });
    }

    /**
     * Called with a fragment's refresh layout and list. Coupling them to the app bar happens only
     * in full mode, because a book-scoped screen keeps the bar collapsed.
     */
    public void setPullRecyclerView(PullRefreshLayout pullRecyclerView, RecyclerView recyclerView) {
        if (StringUtils.isEmptyOrNull(currentBookId)) {
            appBarHelper.binding(binding.appBar, pullRecyclerView, recyclerView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskCompletedEvent event) {
        // Refreshes immediately only while resumed. Otherwise it sets the flag, and onResume
        // performs the refresh later.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            refreshTaskData(false);
        } else {
            refreshData = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowTaskAskEvent event) {
        askViewHelper.open(event.getTaskInfoV2s());
    }

    /**
     * Renames tab 0 with the label from the current fragment. The course picker's text and
     * visibility change only while tab 0 is selected. It shows the course name when a course is
     * given and the screen is not book-scoped, and is hidden otherwise.
     */
    public void setCurrentTaskTabShow(String tab, CourseInfo courseInfo) {
        QMUITab qmuiTab = binding.tabSegment.getTab(0);
        qmuiTab.setText(tab);
        binding.tabSegment.replaceTab(0, qmuiTab);

        if (binding.tabSegment.getSelectedIndex() == 0) {
            if (courseInfo != null
                    && StringUtils.isEmptyOrNull(currentBookId)) {
                binding.tvCurrentSelectBook.setVisibility(View.VISIBLE);
                binding.tvCurrentSelectBook.setText(courseInfo.getCourseName());
            } else {
                binding.tvCurrentSelectBook.setVisibility(View.GONE);
            }
        }
    }

    public void setHistoryTaskTabShow(String selectMonth, CourseInfo courseInfo) {
        // Both history controls are hidden first and shown again only when the history tab is
        // selected. A call made while the current tab is active therefore leaves them hidden.
        binding.tvSelectTime.setVisibility(View.GONE);
        binding.tvHistorySelectBook.setVisibility(View.GONE);
        // A null or empty month restores the default filter label; otherwise the chosen month is
        // shown.
        if (StringUtils.isEmptyOrNull(selectMonth)) {
            binding.tvSelectTime.setText("筛选");
        } else {
            binding.tvSelectTime.setText(selectMonth);
        }
        if (binding.tabSegment.getSelectedIndex() == 1) {
            binding.tvSelectTime.setVisibility(View.VISIBLE);
            if (StringUtils.isEmptyOrNull(currentBookId)
                    && courseInfo != null) {
                binding.tvHistorySelectBook.setVisibility(View.VISIBLE);
                binding.tvHistorySelectBook.setText(courseInfo.getCourseName());
            }
        }

    }

    /**
     * Runs off the main thread. A memory cache hit goes straight to the fragments. On a miss, the
     * task list is rebuilt from the database, and that path reloads the course list itself.
     */
    private void loadDataFromMemory() {
        TaskUtils.postGlobalTask(() -> {
            TaskFilterHelper.FilterResult result = Auth.cur().cache().loadMemorySync("task-helper-cache-key");
            List<CourseInfo> courseData = Auth.cur().db().getCourseInfoDao().loadAll();
            if (result == null) {
                loadDataFromDb();
            } else {
                fragmentSetData(result, courseData);
            }
        });
    }

    /**
     * Rebuilds the filtered result from the database's tasks, completed records and study plans,
     * then caches it so the next loadDataFromMemory hits.
     */
    private void loadDataFromDb() {
        TaskUtils.postGlobalTask(() -> {
            List<TaskInfoV2> tasks = Auth.cur().db().getTaskInfoV2Dao().loadAll();
            CompletedTaskAndStudyPlan plan = new CompletedTaskAndStudyPlan();
            plan.setFinishedList(Auth.cur().db().getTaskCompletedInfoDao().loadAll());
            plan.setStudyPlanList(Auth.cur().db().getStudyPlanInfoDao().loadAll());
            List<CourseInfo> courseData = Auth.cur().db().getCourseInfoDao().loadAll();

            TaskFilterHelper helper = new TaskFilterHelper();
            TaskFilterHelper.FilterResult result = helper.filter(tasks, plan);
            // Cached for 1000 * 60 * 60 = 3,600,000 ms, which is one hour.
            Auth.cur().cache().putMemorySync("task-helper-cache-key", result, 1000 * 60 * 60);
            fragmentSetData(result, courseData);
        });
    }

    /**
     * Scans the local batch-upload logs off the main thread. While any log is still running, it
     * checks again after 1000 ms through a lazy task keyed "lazy_refresh_upload_fail". Once none
     * is running, it reloads the lists from the database only if at least one upload failed.
     */
    private void showUploadFailByLocalData() {
        TaskUtils.postGlobalTask(() -> {
            List<BatchUploadLog> uploadLogs = Auth.cur().logMgr().getTaskList();
            boolean hasFail = false;
            boolean hasUploading = false;
            for (BatchUploadLog log : uploadLogs) {
                if (log.getState() == BatchUploadLog.STATE_FAILED) {
                    hasFail = true;
                }
                if (log.getState() == BatchUploadLog.STATE_RUNNING) {
                    hasUploading = true;
                }
            }
            if (hasUploading) {
                TaskUtils.postLazyTaskGlobal("lazy_refresh_upload_fail", 1000, () -> showUploadFailByLocalData());
                return;
            }
            if (!hasFail) {
                return;
            }
            loadDataFromDb();
        });
    }

    /**
     * An automatic refresh (false) also checks local upload failures, fetches only completed tasks
     * and study plans, and takes the task list from the database. A user pull also fetches every
     * course's jobs from the server and uses that list instead. Network errors go to both
     * fragments.
     */
    public void refreshTaskData(boolean pullRefreshByUser) {
        if (!pullRefreshByUser) {
            showUploadFailByLocalData();
        }
        TaskChainTool tool = new TaskChainTool();
        tool.query(ret -> Auth.cur().taskMgr().getAllCompletedTaskAndStudyPlan(ret::onResponse));
        if (pullRefreshByUser) {
            tool.query(ret -> Auth.cur().taskMgr().fetchAllCourseJob(ret::onResponse));
        }
        tool.doQueryParallel();
        tool.onError((code, info) -> {
            currentTaskListFragment.notifyNetError(code, info);
            historyTaskListFragment.notifyNetError(code, info);
        });
        tool.onSuccess((code, info, arr) -> {
            TaskUtils.postGlobalTask(() -> {
                // Results are indexed in query order: index 0 is the completed-task and study-plan
                // data, and index 1 exists only when the course-job query was added for a user
                // pull.
                CompletedTaskAndStudyPlan completedTask = (CompletedTaskAndStudyPlan) arr[0];
                List<TaskInfoV2> tasks = null;
                if (pullRefreshByUser) {
                    tasks = (List<TaskInfoV2>) arr[1];
                } else {
                    tasks = Auth.cur().db().getTaskInfoV2Dao().loadAll();
                }

                List<CourseInfo> courseData = Auth.cur().db().getCourseInfoDao().loadAll();
                TaskFilterHelper helper = new TaskFilterHelper();
                TaskFilterHelper.FilterResult result = helper.filter(tasks, completedTask);
                saveTaskMemoryAndDb(result);

                fragmentSetData(result, courseData);
            });
        });
    }

    /**
     * Copies both lists before filtering on the main thread. The filters then build new lists from
     * the copies, and the result object held in the memory cache keeps its own lists.
     */
    private void fragmentSetData(TaskFilterHelper.FilterResult result, List<CourseInfo> courseData) {
        TaskUtils.postMainTask(() -> {
            List<TaskInfoV2> currentTasks = new ArrayList<>(result.currentTasks);
            List<TaskInfoV2> historyTasks = new ArrayList<>(result.historyTasks);

            for (TaskInfoV2 infoV2 : currentTasks) {
                // A current task with upload status -1 makes the next onResume refresh again.
                if (infoV2.getUploadStatus() == -1) {
                    refreshData = true;
                }
            }
            if (!StringUtils.isEmptyOrNull(this.currentBookId)) {
                // A CourseInfo carrying only the course id serves as the filter key. Both lists
                // are narrowed by course first and then by book id.
                CourseInfo info = new CourseInfo();
                info.setCourseId(currentCourseId);
                currentTasks = TaskFilterHelper.filterByCourseInfo(currentTasks, info);
                historyTasks = TaskFilterHelper.filterByCourseInfo(historyTasks, info);
                currentTasks = TaskFilterHelper.filterByBookId(currentTasks, currentBookId);
                historyTasks = TaskFilterHelper.filterByBookId(historyTasks, currentBookId);
            }
            currentTaskListFragment.setData(currentTasks, courseData);
            historyTaskListFragment.setData(historyTasks, courseData);
        });
    }

    /**
     * Stores the filtered result in memory for one hour and updates the task counts kept in
     * CoursePageCountHolder.
     */
    private void saveTaskMemoryAndDb(TaskFilterHelper.FilterResult result) {
        Auth.cur().cache().putMemorySync("task-helper-cache-key", result, 1000 * 60 * 60);
        // 存储学生作业数量信息
        CoursePageCountHolder.update(holder -> {
            // The current count goes through TaskDataHelper.filterCurrentTask, so it can be
            // smaller than currentTasks. The history count is the raw list size.
            holder.setCurrentTaskNum(TaskDataHelper.filterCurrentTask(result.currentTasks).size());
            holder.setHistoryTaskNum(result.historyTasks.size());

            int willExpireTaskNum = 0;
            long currentTime = TimeUtils.getCurrentNtpTimeInMillisecond();
            // tasks ending within the next 12 hours
            long expriedTime = currentTime + 43200000L;
            // Counts every task whose end is less than 12 h from now and whose begin time has
            // passed. 43200000 ms is 12 × 3600 × 1000. A task that started yesterday and ends in 5
            // h counts. A task ending in 13 h or not yet started does not. A task whose end time
            // has already passed also counts, because its end is below the limit.
            for (TaskInfoV2 currentTask : result.currentTasks) {
                if (currentTask.getEndTime() < expriedTime
                        && currentTask.getBeginTime() < currentTime) {
                    willExpireTaskNum++;
                }
            }
            holder.setWillExpireTaskNum(willExpireTaskNum);
        });


    }

    /**
     * Null or empty when the screen lists every book's tasks.
     */
    public String getCurrentBookId() {
        return currentBookId;
    }

    /**
     * 0 when the screen was not opened for a specific book.
     */
    public int getCurrentCourseId() {
        return currentCourseId;
    }

}
