/*
 * Runs the study screen for a textbook, an exercise or a dictionary entry. onCreate turns the
 * intent extras into an OpenConfigInfo cfg; for textbooks it also resolves a BookInfoStudy and a
 * TreeBookChapter, which are shared through BookDataCache under an intentId. It then builds the
 * helpers for that mode and calls detectCurrentState. StateDetectHelper reports a state code, and
 * the callback either starts a download, shows a tip dialog or asks ViewDetectHelper to show a
 * page. EventBus events for download completion, chapter refresh, purchase refresh and regained
 * window focus run detection again, so the screen cycles through detect, act, event and detect.
 * The onLoadingWebData flag keeps error dialogs back while chapter data is still being fetched.
 */
package com.up366.mobile.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.up366.asecengine.englishengine.AsecEngineHelper;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.event.DownloadEvent;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.book.activity.BookDataCache;
import com.up366.mobile.book.exercise.js.TakePhotoHelper;
import com.up366.mobile.book.helper.BookFilePathHelper;
import com.up366.mobile.book.helper.BookOpenStudyHelper;
import com.up366.mobile.book.helper.BookStudyInfoHelper;
import com.up366.mobile.book.helper.BuyBookHelper;
import com.up366.mobile.book.helper.CommonAudioHelper;
import com.up366.mobile.book.helper.ContentDownloadHelper;
import com.up366.mobile.book.helper.HeadsetHelper;
import com.up366.mobile.book.helper.PageEventRecordHelper;
import com.up366.mobile.book.helper.StateDetectHelper;
import com.up366.mobile.book.helper.StudyParamsChecker;
import com.up366.mobile.book.helper.ViewDetectHelper;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.ChapterInfo;
import com.up366.mobile.book.model.OpenConfigInfo;
import com.up366.mobile.book.model.TreeBookChapter;
import com.up366.mobile.book.studyviews.view.BookLoadingView;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.dialog.AppDialog;
import com.up366.mobile.common.dialog.DialogOkCancleV2;
import com.up366.mobile.common.event.AppResourceHasUpdateEvent;
import com.up366.mobile.common.event.AuthLoginout;
import com.up366.mobile.common.event.BackToBookShelf;
import com.up366.mobile.common.event.BookChapterRefresh;
import com.up366.mobile.common.event.HasBuyProductRefresh;
import com.up366.mobile.common.event.PhoneState;
import com.up366.mobile.common.helper.AppResourceUpdateHelper;
import com.up366.mobile.common.helper.SoftKeyboardChangeHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.AnimUtils;
import com.up366.mobile.common.utils.PermissionUtils;
import com.up366.mobile.common.utils.PhoneStateUtil;
import com.up366.mobile.common.utils.PlatformUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.ViewDataInvalidRecord;
import com.up366.mobile.common.views.TitleBarView;
import com.up366.mobile.main.AppResourceUpdateActivity;
import com.up366.multimedia.event.PictureLoadEvent;
import com.up366.notchtools.NotchTools;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Only one mode is set up per instance (dictionary, exercise or textbook), so book,
 * bookChapterInfo and the textbook helpers stay null in the dictionary and exercise modes.
 */
public class StudyActivity extends BaseActivity {

    /**
     * Content area, taken from R.id.content in initViews.
     */
    public FrameLayout container;
    /**
     * Set in initViews; onCreate also declares a local of the same name for the same view.
     */
    public View rootView;
    /**
     * Holds the loading overlay, which initViews adds once so that it sits above the content.
     */
    private FrameLayout containerTop;
    public TitleBarView titleBar;
    /**
     * Created in initViews before the intent is parsed, so the lifecycle callbacks use it without
     * a null check even when onCreate finishes early.
     */
    public ViewDetectHelper viewDetectHelper;
    private StateDetectHelper stateDetectHelper;
    /**
     * Overlay reused by every loading, download and error state; its mode is switched through
     * setData.
     */
    private BookLoadingView loadingView;
    /**
     * Overlay mode that the DownloadEvent handler restores when download progress arrives while
     * the overlay is hidden. It is assigned by the update, validation-failed and
     * catalog-and-chapter download branches, and it starts at 0.
     */
    private int loadingState;
    /**
     * The tip dialog currently tracked; showTipDialog dismisses the previous one before it
     * replaces this reference.
     */
    private DialogOkCancleV2 tipDialog;
    /**
     * Chapter tree kept in BookDataCache under the intentId extra, so pages opened through
     * openPage use the same instance; it stays null in the dictionary and exercise modes.
     */
    public TreeBookChapter bookChapterInfo;
    public BookInfoStudy book;
    /**
     * Null until one of the init*Helpers methods runs, which is why onStop and onDestroy check it
     * before pausing downloads.
     */
    public ContentDownloadHelper contentDownloadHelper;
    /**
     * Resolved by initIntentData; every detection pass and every reload reads and mutates it.
     */
    public OpenConfigInfo cfg;
    public BookStudyInfoHelper bookStudyInfoHelper;
    public BuyBookHelper buyBookHelper;
    /**
     * Once a JavaScript caller toggles the loading overlay, native showLoading calls are ignored
     * until a download branch in detectCurrentState sets this back to false.
     */
    private boolean controlShowLoadingByJs = false;
    public BookFilePathHelper bookFilePathHelper;
    public BookOpenStudyHelper bookOpenStudyHelper;
    public HeadsetHelper headsetHelper;
    public TakePhotoHelper takePhotoHelper;
    /**
     * Stays null when onCreate returns early, hence the null checks in onStart and onStop.
     */
    private PageEventRecordHelper pageEventRecordHelper;
    /**
     * True while the chapter plan is being requested, which hides the not-found, no-plan and
     * no-rights dialogs. initPageData and the no-rights dialog set it; a successful
     * BookChapterRefresh or showLoadWebDataErrorTip clears it.
     */
    private boolean onLoadingWebData = false;

    /**
     * Views are built before the intent is parsed, so the loading overlay is visible at once and
     * viewDetectHelper exists even if the screen finishes right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_main_activity);
        // Keeps the display awake for the whole study session, which includes playing audio and
        // recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (PlatformUtils.isPadOkay()) {
            NotchTools.getInst().fullScreenUseStatus(this);
        }
        // 初始化UI组件
        initViews();
        // 初始化页面数据
        boolean success = initIntentData();
        // Returns before the EventBus registration and before any helper is created; onDestroy
        // still runs and relies only on fields that initViews set.
        if (!success) {
            finish();
            Logger.error("TAG - StudyActivity - onCreate - initIntentData() error!");
            return;
        }

        // Registered only after cfg is resolved, because every subscriber reads cfg or the book
        // state.
        EventBusUtilsUp.register(this);

        StudyParamsChecker.check(cfg, getIntent());

        // Dictionary and exercise modes go straight to detection with a minimal set of helpers;
        // textbook mode goes through checkBookData, which can still finish the screen.
        if (cfg.isDict()) {
            initDictHelpers();
            detectCurrentState();

        } else if (cfg.isExercise()) {
            initExerciseHelpers();
            detectCurrentState();

        } else {
            checkBookData();
        }

        // Built after the mode dispatch, so in dictionary and exercise modes it receives a null
        // book.
        pageEventRecordHelper = new PageEventRecordHelper(book, cfg);
        headsetHelper = new HeadsetHelper(this);

        // Checks app resources after a 3000 ms delay so that it does not compete with the first
        // page load; any non-zero download code opens the resource update screen.
        TaskUtils.postLazyTaskGlobal("check-resource", 3000, () -> {
            AppResourceUpdateHelper updateHelper = new AppResourceUpdateHelper();
            updateHelper.checkResources(false, downloadCode -> {
                if (downloadCode != 0) {
                    AppResourceUpdateActivity.open(this);
                }
            });
        });

        // Local view used only by the keyboard listener; it is the same view that initViews stored
        // in the rootView field.
        View rootView = findViewById(R.id.root_view);
        new SoftKeyboardChangeHelper(rootView).onChange((oldIsKeyboardShow, isKeyboardShow, keyboardHeight, contentHeight) -> {
            // React only when keyboard visibility changes. While it is shown, the root is shrunk
            // to the content height; otherwise it is set back to MATCH_PARENT.
            if (oldIsKeyboardShow == isKeyboardShow) {
                return;
            }
            if (isKeyboardShow) {
                rootView.getLayoutParams().height = contentHeight;
                rootView.requestLayout();
            } else {
                rootView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                rootView.requestLayout();
            }
        }).watch();
    }

    /**
     * 检查教材数据
     */
    private void checkBookData() {
        // A null book here means the textbook path has nothing to study, so the error is reported
        // through OpLog and the screen closes instead of reaching initPageData.
        if (book == null) {
            finish();
            OpLog.report("ERROR-StudyActivity-getSerializableExtra",
                "getSerializableExtra(\"book\") book == null");
            return;
        }
        initPageData();
    }

    /**
     * 初始化页面状态
     */
    private void initPageData() {
        // Book state must be linked to the chapter tree before the helpers are built, because
        // those helpers are constructed from the book.
        initBookState();
        initBookHelpers();

        String bookName = cfg.title;
        titleBar.setTitle(bookName);

        // The main page first loads the chapter plan and finished tasks from the network;
        // detection then runs when the matching BookChapterRefresh arrives. Child pages detect at
        // once against the shared tree.
        boolean isMainPage = getIntent().getBooleanExtra("isMainPage", false);
        if (isMainPage) {
            onLoadingWebData = true;
            Auth.cur().book().loadChapterPlanAndFinishedTask(bookChapterInfo);
        } else {
            detectCurrentState();
        }
    }

    /**
     * bookFilePathHelper must exist before contentDownloadHelper, which receives it at
     * construction.
     */
    private void initBookHelpers() {
        bookFilePathHelper = new BookFilePathHelper(book);
        takePhotoHelper = new TakePhotoHelper(this);
        bookStudyInfoHelper = new BookStudyInfoHelper(book);
        buyBookHelper = new BuyBookHelper(this, book);
        contentDownloadHelper = new ContentDownloadHelper(this, bookFilePathHelper);
        bookOpenStudyHelper = new BookOpenStudyHelper(this);
    }

    /**
     * Exercise mode builds only photo and download helpers, so buyBookHelper, bookStudyInfoHelper
     * and the other textbook helpers stay null.
     */
    private void initExerciseHelpers() {
        takePhotoHelper = new TakePhotoHelper(this);
        contentDownloadHelper = new ContentDownloadHelper(this);
    }

    /**
     * Same minimal helper set as exercise mode; both use the ContentDownloadHelper constructor
     * that takes no path helper.
     */
    private void initDictHelpers() {
        takePhotoHelper = new TakePhotoHelper(this);
        contentDownloadHelper = new ContentDownloadHelper(this);
    }

    /**
     * Recomputes the purchase state, then links the book and the chapter tree in both directions;
     * HasBuyProductRefresh repeats the same calls.
     */
    private void initBookState() {
        book.initHasBuy();
        book.setBookChapterInfo(bookChapterInfo);
        bookChapterInfo.init(book);
    }

    /**
     * Resolves cfg from one of three sources: a dictionary cfg extra, an exercise_type extra that
     * builds a fresh cfg, or the textbook path. In the textbook path an intentId of -1 creates and
     * caches a new tree and writes intentId and isMainPage back into the intent, so that
     * onDestroy, openPage and backToBookshelf read them later. If a given intentId is missing from
     * the cache and the page is not the main page, bookChapterInfo stays null; the call at 245
     * then throws, and the catch returns false.
     */
    private boolean initIntentData() {
        try {
            String exerciseType = getIntent().getStringExtra("exercise_type");
            cfg = (OpenConfigInfo) getIntent().getSerializableExtra("cfg");

            if (cfg != null && cfg.isDict()) {
                Logger.info("TAG - StudyActivity - initIntentData - open from dict : " + cfg);

            } else if (!StringUtils.isEmptyOrNull(exerciseType)) {
                String exerciseData = getIntent().getStringExtra("exercise_data");
                cfg = new OpenConfigInfo();
                cfg.exerciseType = exerciseType;
                cfg.exerciseData = exerciseData;
                Logger.info("StudyActivity - initIntentData - exerciseType : " + exerciseType + " exerciseData : " + exerciseData);

            } else {
                int intentId = getIntent().getIntExtra("intentId", -1);
                if (intentId != -1) {
                    bookChapterInfo = BookDataCache.getInstance().getTreeBookChapter(intentId);
                    if (bookChapterInfo == null) {
                        // Only the main page may recreate a missing cache entry, because it owns
                        // that entry and clears it in onDestroy.
                        boolean isMainPage = getIntent().getBooleanExtra("isMainPage", false);
                        if (isMainPage) {
                            bookChapterInfo = new TreeBookChapter(false);
                            BookDataCache.getInstance().addTreeBookChapter(intentId, bookChapterInfo);
                        }
                    }
                } else {
                    bookChapterInfo = new TreeBookChapter(false);
                    intentId = BookDataCache.getInstance().addTreeBookChapter(bookChapterInfo);
                    // Written into this activity's own intent so that later reads of intentId and
                    // isMainPage see this screen as the owner of the cache entry.
                    getIntent().putExtra("intentId", intentId);
                    getIntent().putExtra("isMainPage", true);
                }

                // A tree restored from the cache already carries its book; only a new tree takes
                // the book from the serialized extra.
                if (bookChapterInfo.getBook() == null) {
                    Serializable bookSerializable = getIntent().getSerializableExtra("book");
                    if (bookSerializable == null) {
                        return false;
                    }
                    book = (BookInfoStudy) bookSerializable;
                    Logger.info("TAG - StudyActivity - initIntentData - book:" + book);
                } else {
                    book = bookChapterInfo.getBook();
                }

                // Without a cfg extra, the configuration is derived from the book. A cfg passed
                // through openPage keeps its fields, and a range it brought is flagged so that
                // BookChapterRefresh does not overwrite it.
                if (cfg == null) {
                    cfg = new OpenConfigInfo(book);
                } else {
                    if (cfg.range != null) {
                        cfg.initRangeFromIntent = true;
                    }
                }
            }

            return true;
        } catch (Exception e) {
            Logger.error("StudyActivity - initIntentData - ERROR!", e);
            return false;
        }
    }

    private void initViews() {
        rootView = findViewById(R.id.root_view);
        container = (FrameLayout) findViewById(R.id.content);
        containerTop = (FrameLayout) findViewById(R.id.top);
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        loadingView = new BookLoadingView(this);
        containerTop.addView(loadingView);
        // Starts in plain loading mode; detection later switches it to a download, update or error
        // mode.
        loadingView.setData(BookLoadingView.TYPE_LOADING);
        viewDetectHelper = new ViewDetectHelper(this);
        stateDetectHelper = new StateDetectHelper(this);
    }

    @Override
    protected void onDestroy() {
        // viewDetectHelper is safe to call here even after an early finish, since initViews always
        // runs first.
        viewDetectHelper.onPageDestroy();
        if (contentDownloadHelper != null) {
            contentDownloadHelper.pauseCurrentDownload();
        }
        EventBusUtilsUp.unregister(this);

        // Only the main page drops the shared cache entry, and only when it is really finishing.
        // Pages opened through openPage never carry isMainPage, so closing them leaves the tree
        // intact for the main page.
        if (isFinishing()) {
            boolean isMainPage = getIntent().getBooleanExtra("isMainPage", false);
            if (isMainPage) {
                int intentId = getIntent().getIntExtra("intentId", -1);
                BookDataCache.getInstance().clear(intentId);
            }
        }

        //停止播放
        CommonAudioHelper.getInstance("exercise").cleanCallback(this);
        CommonAudioHelper.getInstance("exercise-v2").cleanCallback(this);
        CommonAudioHelper.getInstance().cleanCallback(this);

        // Detaches the FFT, wave and state listeners from the engine created from the application
        // context, so the engine no longer reports to this destroyed screen.
        AsecEngineHelper engineHelper = AsecEngineHelper.create(GB.get().getApplicationContext());
        engineHelper.setOnFFTUpdateListener(null);
        engineHelper.setWaveUpdateListener(null);
        engineHelper.setOnStateChangeListener(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs through a record whose key includes this instance's hashCode, the same key that
        // startActivity marks invalid.
        ViewDataInvalidRecord.$("resume", "study-activity-lifecycle-" + hashCode()).run(() -> {
            viewDetectHelper.onResume();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        ViewDataInvalidRecord.$("pause", "study-activity-lifecycle-" + hashCode()).run(() -> {
            viewDetectHelper.onPause();
        });
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        // Marks this instance's lifecycle record invalid before another activity is launched,
        // which ties the later resume handling to that launch.
        ViewDataInvalidRecord.$("study-activity-lifecycle-" + hashCode()).invalid();
        super.startActivity(intent, options);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Also called from onResume through the lifecycle record; the helper therefore receives
        // onResume on every start.
        viewDetectHelper.onResume();
        // The null checks cover an onCreate that finished before these helpers were created.
        if (pageEventRecordHelper != null) {
            pageEventRecordHelper.onStart();
        }
        if (headsetHelper != null) {
            headsetHelper.register();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Downloads are paused whenever the screen leaves the foreground; a later detection pass
        // decides whether to start them again.
        if (contentDownloadHelper != null) {
            contentDownloadHelper.pauseCurrentDownload();
        }
        viewDetectHelper.onPause();
        if (pageEventRecordHelper != null) {
            pageEventRecordHelper.onStop();
        }
        if (headsetHelper != null) {
            headsetHelper.unRegister();
        }
    }

    @Override
    public void onBackPressed() {
        // The current page view gets the back press first; only when it does not consume the press
        // does the activity unregister and close. A failure inside super falls back to finish.
        if (!viewDetectHelper.onBackPressed()) {
            try {
                EventBusUtilsUp.unregister(this);
                super.onBackPressed();
            } catch (Exception e) {
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null when onCreate returned before any helper was created.
        if (takePhotoHelper != null) {
            takePhotoHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PictureLoadEvent event) {
        // Picture load results are forwarded to the photo helper, which also receives
        // onActivityResult.
        takePhotoHelper.onMessageEvent(event);
    }

    // 根据参数以及资源情况检测当前页面状态。
    public void detectCurrentState() {
        // The callback receives a state code, an error message, an optional object (the
        // ChapterInfo for chapter downloads) and a repeat flag. Every download branch is guarded
        // by !repeat, so reporting the same state again does not restart its download. Each pass
        // first dismisses the current tip dialog.
        stateDetectHelper.detect(cfg, (state, errorMsg, obj, repeat) -> {
            Logger.info("TAG - StudyActivity - detectCurrentState - detect - " + state + " - repeat - " + repeat + " onLoadingWebData:" + onLoadingWebData);
            dismissTipDialog();
            switch (state) {
                case StateDetectHelper.STATE_LOADING:
                    // With no web request pending and an empty chapter list there is nothing to
                    // load, so the overlay is hidden and the user is told that no chapters are
                    // available.
                    if (!onLoadingWebData && bookChapterInfo.getChapters().size() == 0) {
                        showLoading(false);
                        showTipDialog("提示", "暂无可用章节", v -> onBackPressed());
                    } else {
                        showLoading(true);
                        loadingView.setData(BookLoadingView.TYPE_LOADING);
                    }
                    break;

                case StateDetectHelper.STATE_DIALOG_TIP:
                    showTipDialog("提示", errorMsg, null);
                    break;

                case StateDetectHelper.STATE_CATALOG_DOWNLOAD:
                    // showLoading(true) resets the overlay to plain loading mode, so the download
                    // mode is set after it; swapping the two calls would show the wrong overlay.
                    if (!repeat) {
                        // 下载目录
                        contentDownloadHelper.downloadCatalog();
                        controlShowLoadingByJs = false;
                        showLoading(true);
                        loadingView.setData(BookLoadingView.TYPE_DOWNLOAD);
                    }
                    break;

                case StateDetectHelper.STATE_CATALOG_UPDATE:
                    if (!repeat) {
                        // 下载目录
                        contentDownloadHelper.downloadCatalog();
                        // The current page is reset so that it is not kept over content that is
                        // being replaced.
                        viewDetectHelper.resetPage();
                        controlShowLoadingByJs = false;
                        showLoading(true);
                        loadingState = BookLoadingView.TYPE_DOWNLOAD_UPDATE;
                        loadingView.setData(BookLoadingView.TYPE_DOWNLOAD_UPDATE);
                    }
                    break;

                case StateDetectHelper.STATE_CATALOG_VALID_FAILED:
                    if (!repeat) {
                        // 下载目录
                        contentDownloadHelper.downloadCatalog();
                        viewDetectHelper.resetPage();
                        controlShowLoadingByJs = false;
                        showLoading(true);
                        loadingState = BookLoadingView.TYPE_DOWNLOAD_VALID_FAILD;
                        loadingView.setData(BookLoadingView.TYPE_DOWNLOAD_VALID_FAILD);
                    }
                    break;

                case StateDetectHelper.STATE_OPEN_CHAPTER_NOT_FOUND:
                case StateDetectHelper.STATE_OPEN_PAGE_NOT_FOUND:
                    // While the chapter plan is still loading, the chapter and page lists can
                    // change, so the not-found dialog waits for the detection pass that follows
                    // BookChapterRefresh.
                    if (!onLoadingWebData) {
                        showTipDialog("提示", "找不到页面", v -> onBackPressed());
                    }
                    break;

                case StateDetectHelper.STATE_PLAN_NO_OPEN:
                    if (!onLoadingWebData) {
                        showTipDialog("提示", "教学计划未开放", v -> onBackPressed());
                    }
                    break;

                case 8:
                    if (!onLoadingWebData) {
                        // State 8 shows a non-cancelable dialog saying the user has no right to
                        // use this book. On the main page, closing it clears the chapter, page,
                        // task and page number targets and reloads the full chapter data; on a
                        // child page it just goes back.
                        AppDialog.create(this)
                                .title("提示")
                                .message("您还没有该课本的使用权，\n请购买或者联系管理员进行授权")
                                .setBtnCloseVisibility(View.GONE)
                                .setCancelable(false)
                                .left("知道了", v -> {
                                    boolean isMainPage = getIntent().getBooleanExtra("isMainPage", false);
                                    if (isMainPage) {
                                        cfg.chapterId = null;
                                        cfg.pageId = null;
                                        cfg.taskId = null;
                                        cfg.pageNo = -1;
                                        viewDetectHelper.resetPage();
                                        Logger.info("TAG - StudyActivity - noBuy - reload full data");
                                        book.setStudyTaskId(null);
                                        // Marks the reload as pending so that the next detection
                                        // passes do not raise the same dialogs before
                                        // BookChapterRefresh arrives.
                                        onLoadingWebData = true;
                                        Auth.cur().book().loadChapterPlanAndFinishedTask(bookChapterInfo);
                                    } else {
                                        onBackPressed();
                                    }
                                })
                                .show();
                    }
                    break;

                case StateDetectHelper.STATE_CONTENT_DOWNLOAD:
                    if (!repeat) {
                        // For content states the third callback argument is the chapter to
                        // download.
                        contentDownloadHelper.downloadContent((ChapterInfo) obj);
                        controlShowLoadingByJs = false;
                        showLoading(true);
                        loadingView.setData(BookLoadingView.TYPE_DOWNLOAD);
                    }
                    break;

                case StateDetectHelper.STATE_CONTENT_UPDATE:
                    if (!repeat) {
                        contentDownloadHelper.downloadContent((ChapterInfo) obj);
                        viewDetectHelper.resetPage();
                        controlShowLoadingByJs = false;
                        showLoading(true);
                        loadingState = BookLoadingView.TYPE_DOWNLOAD_UPDATE;
                        loadingView.setData(BookLoadingView.TYPE_DOWNLOAD_UPDATE);
                    }
                    break;

                case StateDetectHelper.STATE_CONTENT_VALID_FAILED:
                    if (!repeat) {
                        contentDownloadHelper.downloadContent((ChapterInfo) obj);
                        viewDetectHelper.resetPage();
                        controlShowLoadingByJs = false;
                        showLoading(true);
                        loadingState = BookLoadingView.TYPE_DOWNLOAD_VALID_FAILD;
                        loadingView.setData(BookLoadingView.TYPE_DOWNLOAD_VALID_FAILD);
                    }
                    break;

                case StateDetectHelper.STATE_SHOW_APP_CATALOG:
                    // The page-showing states hand the view over to ViewDetectHelper without
                    // touching the loading overlay.
                    viewDetectHelper.showAppCatalog();
                    break;
                case StateDetectHelper.STATE_SHOW_2016_HTML_CATALOG:
                    viewDetectHelper.show2016HtmlCatalog();
                    break;
                case StateDetectHelper.STATE_SHOW_2019_HTML_CATALOG:
                    viewDetectHelper.show2019HtmlCatalog();
                    break;

                case StateDetectHelper.STATE_SHOW_PACK_TYPE_L:
                    viewDetectHelper.showStudyV1ExercisePage();
                    break;
                case StateDetectHelper.STATE_SHOW_PACK_TYPE_VLS:
                    // These pack types are reported as unsupported in a dialog, yet
                    // checkPhoneStatePermission still treats them as page states.
                    showTipDialog("提示", "不支持“同步视听说”类型的飞书。。。", null);
                    break;
                case StateDetectHelper.STATE_SHOW_PACK_TYPE_S:
                    showTipDialog("提示", "不支持“语音风暴”类型的飞书。。。", null);
                    break;
                case StateDetectHelper.STATE_SHOW_PACK_TYPE_LDX:
                    viewDetectHelper.showStudyV4ExercisePage();
                    break;
                case StateDetectHelper.STATE_SHOW_PACK_TYPE_LS:
                    showTipDialog("提示", "不支持“听说风暴”类型的飞书。。。", null);
                    break;
                case StateDetectHelper.STATE_SHOW_PACK_TYPE_GJS:
                    viewDetectHelper.showStudyV6ExercisePage();
                    break;
                case StateDetectHelper.STATE_SHOW_PACK_TYPE_TX:
                    viewDetectHelper.showStudyV7ExercisePage();
                    break;
                case StateDetectHelper.STATE_SHOW_TEST_CHAPTER:
                    viewDetectHelper.showTestChapterPage();
                    break;
                case StateDetectHelper.STATE_SHOW_SCHOOL_PAGE:
                    viewDetectHelper.showSchoolPage();
                    break;
                case StateDetectHelper.STATE_SHOW_EXERCISE_PAGE:
                    viewDetectHelper.showExercisePage();
                    break;
                case StateDetectHelper.STATE_HOMEWORK_DOWNLOAD: {
                    if (!repeat) {
                        contentDownloadHelper.downloadHomework(cfg);
                        // exerciseData is parsed as JSON and its testName becomes the title of
                        // both the title bar and the loading overlay; this needs the exercise
                        // path, which sets exerciseData.
                        String testName = JSON.parseObject(cfg.exerciseData).getString("testName");
                        setTitle(testName);
                        controlShowLoadingByJs = false;
                        showLoading(true);
                        loadingView.setData(BookLoadingView.TYPE_DOWNLOAD);
                    }
                    break;
                }
                case StateDetectHelper.STATE_HOMEWORK_UPDATE: {
                    if (!repeat) {
                        contentDownloadHelper.downloadHomework(cfg);
                        viewDetectHelper.resetPage();
                        String testName = JSON.parseObject(cfg.exerciseData).getString("testName");
                        setTitle(testName);
                        controlShowLoadingByJs = false;
                        showLoading(true);
                        loadingState = BookLoadingView.TYPE_DOWNLOAD_UPDATE;
                        loadingView.setData(BookLoadingView.TYPE_DOWNLOAD_UPDATE);
                    }
                    break;
                }
                case StateDetectHelper.STATE_HOMEWORK_VALID_FAILED: {
                    if (!repeat) {
                        contentDownloadHelper.downloadHomework(cfg);
                        viewDetectHelper.resetPage();
                        String testName = JSON.parseObject(cfg.exerciseData).getString("testName");
                        setTitle(testName);
                        controlShowLoadingByJs = false;
                        showLoading(true);
                        loadingState = BookLoadingView.TYPE_DOWNLOAD_VALID_FAILD;
                        loadingView.setData(BookLoadingView.TYPE_DOWNLOAD_VALID_FAILD);
                    }
                    break;
                }
                case StateDetectHelper.STATE_BOOK_NOT_SUPPORT:
                    // Held back while the chapter plan is loading, like the other blocking
                    // dialogs.
                    if (!onLoadingWebData) {
                        showTipDialog("提示", "教材不适用于移动客户端\n请使用PC客户端进行学习", v -> onBackPressed());
                    }
                    break;
                case StateDetectHelper.STATE_DIALOG_TIP_BACK:
                    showTipDialog("提示", errorMsg, v -> onBackPressed());
                    break;
                case StateDetectHelper.STATE_DOWNLOAD_URL_NOT_FOUND:
                    if (!onLoadingWebData) {
                        showTipDialog("提示", "未获取到下载地址，请重试。", v -> onBackPressed());
                    }
                    break;
                case StateDetectHelper.STATE_CATALOG_AND_CHAPTER_DOWNLOAD:
                    if (!repeat) {
                        // The catalog and a chapter are fetched in one request; loadingState is
                        // set to plain download so that progress events show that mode.
                        contentDownloadHelper.downloadCatalogAndChapter((ChapterInfo) obj);
                        viewDetectHelper.resetPage();
                        controlShowLoadingByJs = false;
                        showLoading(true);
                        loadingState = BookLoadingView.TYPE_DOWNLOAD;
                        loadingView.setData(BookLoadingView.TYPE_DOWNLOAD);
                    }
                    break;
                case StateDetectHelper.STATE_SHOW_DICT_PAGE:
                    viewDetectHelper.showDictPage();
                    break;
            }

            // Runs after every state, but the permission request goes further only for states that
            // show a page.
            checkPhoneStatePermission(state);
        });
    }

    /**
     * The empty task is posted under the same key as the permission task below, for every state,
     * including the states that return early.
     */
    private void checkPhoneStatePermission(int state) {
        TaskUtils.postLazyTaskMain("phone_state_task", () -> {});
        // The listed states continue; every other state returns before any permission request is
        // queued.
        switch (state) {
            case StateDetectHelper.STATE_SHOW_2016_HTML_CATALOG:
            case StateDetectHelper.STATE_SHOW_2019_HTML_CATALOG:
            case StateDetectHelper.STATE_SHOW_PACK_TYPE_L:
            case StateDetectHelper.STATE_SHOW_PACK_TYPE_VLS:
            case StateDetectHelper.STATE_SHOW_PACK_TYPE_S:
            case StateDetectHelper.STATE_SHOW_PACK_TYPE_LDX:
            case StateDetectHelper.STATE_SHOW_PACK_TYPE_LS:
            case StateDetectHelper.STATE_SHOW_PACK_TYPE_GJS:
            case StateDetectHelper.STATE_SHOW_PACK_TYPE_TX:
            case StateDetectHelper.STATE_SHOW_TEST_CHAPTER:
            case StateDetectHelper.STATE_SHOW_SCHOOL_PAGE:
            case StateDetectHelper.STATE_SHOW_EXERCISE_PAGE:
            case StateDetectHelper.STATE_SHOW_DICT_PAGE:
                break;
            default:
                return;
        }
        TaskUtils.postLazyTaskMain("phone_state_task", () -> {
            // If the permission is already granted, nothing is asked. Otherwise, a result code of
            // 0 registers PhoneStateUtil, whose PhoneState events then pause and resume the page
            // through the handler below.
            if (PermissionUtils.checkReadPhoneStatePermissionSync(StudyActivity.this)) {
                return;
            }
            PermissionUtils.checkReadPhoneStatePermission(StudyActivity.this, "作答页播放音频", (code, info) -> {
                if (code == 0) {
                    PhoneStateUtil.register(this);
                }
            });
        });
    }

    /**
     * 显示Loading界面
     */
    public void showLoading(boolean showLoading, boolean fromJS) {
        Logger.info("TAG - StudyActivity - showLoading - show = [" + showLoading + "], controlByJs = [" + fromJS + "]");
        // A JavaScript call takes over the overlay. For example, a JS hide followed by a native
        // showLoading(true) from STATE_LOADING leaves it hidden, because the native call returns
        // at the next check.
        if (fromJS) {
            controlShowLoadingByJs = true;
        }
        if (!fromJS && controlShowLoadingByJs) {
            return;
        }
        // A hide request is ignored while the overlay is showing a download, so progress stays
        // visible until the download finishes.
        if (!showLoading && loadingView.isDownloading()) {
            return;
        }

        if (showLoading) {
            visible(loadingView);
            // Showing always resets the overlay to plain loading mode, which is why callers set a
            // download mode only after calling this.
            loadingView.setData(BookLoadingView.TYPE_LOADING);
        } else {
            // Fades out only when the overlay is still visible, so repeated hide calls do not
            // replay the animation.
            if (loadingView.getVisibility() != View.INVISIBLE) {
                invisible(loadingView);
                AnimUtils.fadeOut(loadingView);
            }
        }
    }

    /**
     * Native callers go through this overload, which is subject to the JavaScript override.
     */
    public void showLoading(boolean showLoading) {
        showLoading(showLoading, false);
    }

    public void showLoadingTitleBar(boolean show) {
        loadingView.setShowTitleBar(show);
    }

    /**
     * Keeps the title bar and the loading overlay showing the same title.
     */
    public void setTitle(String text) {
        titleBar.setTitle(text);
        loadingView.setTitle(text);
    }

    public void backToBookshelf() {
        int intentId = getIntent().getIntExtra("intentId", -1);
        // Every registered StudyActivity receives this event, and the handler below finishes each
        // one whatever intentId it carries.
        EventBusUtilsUp.post(new BackToBookShelf(intentId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BackToBookShelf event) {
        finish();
    }

    @Override
    public void finish() {
        // Unregisters first so that no further events reach this screen while it closes.
        EventBusUtilsUp.unregister(StudyActivity.this);
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BookChapterRefresh event) {
        // Compares by identity. Pages opened with openPage hold the same cached tree, so they
        // react to the main page's refresh as well.
        if (event.getTreeBookChapter() != bookChapterInfo) {
            return;
        }

        // A null response triggers the fetch itself; detection still runs below, with
        // onLoadingWebData kept true so that blocking dialogs stay back.
        if (event.getResp() == null) {
            Auth.cur().book().fetchChapterPlanAndFinishedTask(bookChapterInfo);
        } else {
            // On error the tip is posted, and the range and detection steps are skipped.
            if (event.getResp().isError()) {
                showLoadWebDataErrorTip();
                return;
            }
            onLoadingWebData = false;
        }

        // The range is recomputed from the chapter unless the intent supplied one with a non-zero
        // end. For example, an intent range of {1, 0} has range[1] == 0, so it is replaced by
        // bookChapterInfo.getPageRange(cfg.chapterId).
        if (cfg.range == null || cfg.range[1] == 0 || !cfg.initRangeFromIntent) { //没配置过这一项
            cfg.range = bookChapterInfo.getPageRange(cfg.chapterId);
        }
        detectCurrentState();
    }

    /**
     * Posted as a lazy main-thread task that clears the pending flag first, then picks one of
     * three outcomes. With pack type 7, a downloaded catalog and a catalog cfg it only logs; with
     * chapters already known it shows a toast; with nothing at all it shows a blocking dialog and
     * switches the overlay to load-error mode.
     */
    private void showLoadWebDataErrorTip() {
        TaskUtils.postLazyTaskMain("book-load-error-tip", () -> {
            onLoadingWebData = false;
            if (book.getPackType() == 7 && contentDownloadHelper.hasCatalogDownload() && cfg.isCatalog()) { //本地已经存在
                Logger.error("TAG - StudyActivity - showLoadWebDataErrorTip - 获取教材信息失败");
            } else if (bookChapterInfo.getChapterList().size() > 0) {
                ToastPopupUtil.showError(this, "网络好像走丢了\n请稍后重试!");
            } else {
                showTipDialog("获取教材信息失败", "网络错误，建议更换网络环境或稍后下载。", v -> onBackPressed());
                loadingView.setData(BookLoadingView.TYPE_LOAD_ERROR);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent event) {
        // Only events whose key the helper recognizes as its own are handled, so downloads started
        // by other screens are ignored.
        if (!contentDownloadHelper.isSelf(event.getKey())) {
            return;
        }
        // Brings the overlay back in the last download mode chosen by detection if something hid
        // it in the meantime.
        if (loadingView.getVisibility() != View.VISIBLE) {
            visible(loadingView);
            loadingView.setData(loadingState);
        }

        contentDownloadHelper.onDownloadEvent(event, loadingView);

        // On state 4 the page is reset and detection runs again, so the newly written files decide
        // the next state.
        if (event.getState() == 4) {

            int downType = event.getDownType();
            Logger.info("TAG - 2019/9/29 - StudyActivity - onMessageEvent - success - downType : " + downType);

            // For download type 1 the cached HTML JSON hash is invalidated so that the next
            // detection does not reuse stale data.
            if (downType == 1) {
                bookChapterInfo.invalidHtmlJsonStrHash();
            }

            // While the current download is of type 5, only events that belong to the chapter in
            // progress trigger another detection pass.
            if (contentDownloadHelper.getCurDownloadType() == 5) {
                if (contentDownloadHelper.downloadInfoBelongChapter(event)) {
                    viewDetectHelper.resetPage();
                    detectCurrentState();
                }
            } else {
                viewDetectHelper.resetPage();
                detectCurrentState();
            }
        }
    }

    /**
     * 打开其他页面, 不应该关闭掉当前页面时候可以使用。
     *
     * @param cfg
     */
    public void openPage(OpenConfigInfo cfg) {
        // The child page shares this screen's cache entry but gets no isMainPage extra, so closing
        // it never clears the shared tree.
        Intent it = new Intent(this, StudyActivity.class);
        /*
         * intentId: 这个用于指定在哪个activity的缓存池中保存本次预览的章节信息。
         *           保证缓存池的生命周期和activity相同。
         */
        it.putExtra("intentId", getIntent().getIntExtra("intentId", -1));
        it.putExtra("cfg", cfg);
        startActivity(it);
    }

    /**
     * 打开目录页面
     */
    public void openCatalogPage() {
        // The jump, task and retest targets are cleared on the book object this screen shares, so
        // that the new screen opens the catalog and not a specific page.
        BookInfoStudy book = bookChapterInfo.getBook();
        book.setJumpOpenChapter(null);
        book.setJumpOpenPage(null);
        book.setJumpOpenTask(null);
        book.setStudyTaskId(null);
        book.setReTestTaskId(null);
        book.setEnterTaskIdFromTaskList(null);

        // No intentId is passed, so the new screen takes the -1 path in initIntentData, creates
        // its own tree and becomes a main page.
        Intent intent = new Intent(this, StudyActivity.class);
        intent.putExtra("book", book);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PhoneState event) {
        // State 1 pauses the page view and state 0 resumes it; any other state is ignored.
        switch (event.getState()) {
            case 1:
                viewDetectHelper.onPause();
                break;
            case 0:
                viewDetectHelper.onResume();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HasBuyProductRefresh event) {
        // Ignored in dictionary and exercise modes, where no book is loaded.
        if (book == null) {
            return;
        }

        // Recomputes the purchase state, relinks the chapter tree and detects again, so a purchase
        // can unlock the current page.
        TaskUtils.postGlobalTask(() -> {
            book.initHasBuy();
            bookChapterInfo.init(book);
            detectCurrentState();
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs through the "s-o-c-" record, which AppResourceHasUpdateEvent marks invalid. The
            // old state is reset so that the next callback is not a repeat and its downloads can
            // start again.
            ViewDataInvalidRecord.$("s-o-c-" + hashCode()).run(() -> {
                stateDetectHelper.resetOldState();
                viewDetectHelper.resetPage();
                // Null in dictionary and exercise modes, where no chapter tree exists.
                if (bookChapterInfo != null) {
                    bookChapterInfo.invalidHtmlJsonStrHash();
                }
                detectCurrentState();
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppResourceHasUpdateEvent event) {
        // Invalidates the focus record so that the next focus gain runs the full reset and
        // detection above.
        ViewDataInvalidRecord.$("s-o-c-" + hashCode()).invalid();
    }

    private void showTipDialog(String title, String msg, View.OnClickListener listener) {
        Logger.info("TAG - StudyActivity - showTipDialog - title = [" + title + "], message = [" + msg + "], listener = [" + listener + "]");
        // Only one tip dialog is tracked at a time, so the previous one is closed before a new one
        // is built.
        dismissTipDialog();
        // The dialog cannot be cancelled and has only the confirm button, so the listener decides
        // whether the user stays or goes back.
        tipDialog = DialogOkCancleV2.create(this)
                .setCancelable(false)
                .hideCancel()
                .title(title)
                .message(msg)
                .ok("确定", listener)
                .show();
    }

    private void dismissTipDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    @Override
    protected boolean shouldRecordEnterPageEvent() {
        // Returns false for the base-class hook; this screen reports page start and stop through
        // PageEventRecordHelper in onStart and onStop.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthLoginout event) {
        // 切换用户退出当前页面。
        finish();
    }
}
