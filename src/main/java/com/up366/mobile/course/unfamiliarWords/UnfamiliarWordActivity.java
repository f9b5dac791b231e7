/*
 * Shows one of three lists from a word-notebook service, chosen by the cur_page_type intent extra:
 * the active word list with a statistics header, words ever destroyed, or words destroyed today.
 * Loading runs through USV5ListViewDataController instances whose web loaders start requests;
 * results come back as EventBus events whose handlers filter and sort the words locally in
 * refreshList and push the rows into the shared UnfamiliarWordAdapter. On the active list, the
 * statistics header is rendered only after both the statistics event and the word-list event of
 * the same refresh have arrived, counted down by stateCount. Taps on rows arrive as events that
 * play word audio through the shared "word" CommonAudioHelper, open the destroyed-word pages or
 * the word source page, or change sorting and filtering.
 */
package com.up366.mobile.course.unfamiliarWords;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.helper.CommonAudioHelper;
import com.up366.mobile.book.helper.ICommonAudioCallBack;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5ListViewDataController;
import com.up366.mobile.common.dialog.DialogOkCancle;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.event.EventTaskSubmit;
import com.up366.mobile.common.event.EventWordNoteAudioPlay;
import com.up366.mobile.common.event.ShowWordOrWrongNoteTipEvent;
import com.up366.mobile.common.event.SkipKilledEvent;
import com.up366.mobile.common.event.SkipWordSourceActivityEvent;
import com.up366.mobile.common.event.TaskCompletedEvent;
import com.up366.mobile.common.event.WordNoteDetailListRefresh;
import com.up366.mobile.common.event.WordNoteDetailShowTxt;
import com.up366.mobile.common.event.WordNoteKilledListRefresh;
import com.up366.mobile.common.event.WordNoteNeedRefreshListEvent;
import com.up366.mobile.common.event.WrongNoteDetailBookListRefresh;
import com.up366.mobile.common.event.WrongNoteDetailStatInfoRefresh;
import com.up366.mobile.common.helper.AppBarOffsetChangeHelper;
import com.up366.mobile.common.helper.AppBarRefreshLayoutHelper;
import com.up366.mobile.common.helper.BottomSheetHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ScreenUtils;
import com.up366.mobile.common.utils.SpannableStringBuilderUtil;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewDataInvalidRecord;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.VerticalCenterSpan;
import com.up366.mobile.common.views.bottomsheet.BottomSheetModel;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;
import com.up366.mobile.course.wrongnote.modle.WordNoteInfo;
import com.up366.mobile.course.wrongnote.modle.WrongNoteBookInfo;
import com.up366.mobile.course.wrongnote.modle.WrongNoteStatInfo;
import com.up366.mobile.databinding.ActivityUnfamiliarWordsBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnfamiliarWordActivity extends BaseActivity {
    private static final String CUR_PAGE_TYPE = "cur_page_type";
    /**
     * Page types, read from CUR_PAGE_TYPE in initIntentData; any page other than WORD_NOTE_PAGE
     * uses the destroyed-word controller and hides the book selector and ranking button.
     */
    private static final int WORD_NOTE_PAGE = 0;
    private static final int HAS_KILLED_PAGE = 1;
    private static final int TODAY_KILLED_PAGE = 2;

    private boolean isChineseChecked = false;
    private boolean isEnglishChecked = false;
    public static final int TYPE_FROM_CLASS_ROOM = 0;

    /**
     * TYPE_OUT and TYPE_FROM_TASK share the value 1, and TYPE_FROM_CLASS_ROOM and
     * TYPE_FROM_BOOK_CATALOG share 0, so they are told apart only by which field, type or
     * fromType, they are compared with.
     */
    public static final int TYPE_OUT = 1;
    public static final int TYPE_INSIDE_BOOK = 2;
    public static final int TYPE_FROM_TASK = 1;
    public static final int TYPE_FROM_BOOK_CATALOG = 0;
    private int type = TYPE_OUT;//1为从外部调用，2为从单词本内部调用
    private int fromType = TYPE_FROM_CLASS_ROOM;//1为从课后作业调用

    /**
     * The "0" id means all books; it is also the id of the "all" entry built when no book list is
     * available.
     */
    private String bookId = "0";
    private String bookName = "";
    private int courseId;
    private boolean isCurJob;
    private String studyTaskId;
    private int assignId;
    private ActivityUnfamiliarWordsBinding binding;
    private UnfamiliarWordAdapter mAdapter;
    private int degree;
    private boolean hasSelectPanelAdded;
    private String mPageTitle = "生词本";
    private boolean hasShowToDoTip = false;
    /**
     * The statistics controller only ever receives data through loadStateInfo, which holds it back
     * until the matching word list has arrived.
     */
    private USV5ListViewDataController<WrongNoteStatInfo> wordNoteStateController = new USV5ListViewDataController<>(this);
    private USV5ListViewDataController<WordNoteInfo> wordNoteListController = new USV5ListViewDataController<>(this);
    private USV5ListViewDataController<WordNoteInfo> wordNoteKilledListController = new USV5ListViewDataController<>(this);
    /**
     * Sort direction and field handed to SortWordListUtils in refreshList; by default the list is
     * sorted on "wordTimes" in descending order until a WordNoteNeedRefreshListEvent changes it.
     */
    private boolean oderDesc = true;
    private String orderField = "wordTimes";
    private List<WrongNoteBookInfo> mWrongNoteBookList = new ArrayList<>();
    /**
     * mWordsList holds the last loaded words with blank entries dropped; mTmpList is the filtered
     * and sorted copy given to the controller, and the audio callback updates play state on the
     * items in mTmpList.
     */
    private List<WordNoteInfo> mWordsList = new ArrayList<>();
    private List<WordNoteInfo> mTmpList = new ArrayList<>();
    /**
     * Set in onResume so the "no unfamiliar word" toast is skipped for the first list result after
     * returning to the page.
     */
    private boolean mIsFirstRefresh = false;
    /**
     * Statistics that are shown; its word count may be replaced by a count made on this device
     * when the list drops blank words.
     */
    private WrongNoteStatInfo mStateInfoNormal = new WrongNoteStatInfo();
    private Response mResponse;
    private int curPageType;//0为生词本，1为已销毁，2为今日销毁
    private static final String WORD_PAGE_NEED_REFRESH = "word_page_need_refresh";
    private static final String WORD_COUNT = "word_count_kill_page";

    private int mKilledWordCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration comes before any loading so the result events of the first refresh
        // are not missed; onStop unregisters and onRestart registers again.
        super.onCreate(savedInstanceState);
        EventBusUtilsUp.register(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_unfamiliar_words);
        initIntentData();
        // initView must run first because it creates mAdapter, which the controllers receive
        // through setAdapter.
        initView();
        if (curPageType == WORD_NOTE_PAGE) {
            initStateController();
            initListController();
        } else {
            initKilledListController();
        }
        binding.refreshLayout.doRefresh();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        EventBusUtilsUp.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusUtilsUp.unregister(this);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // The destroyed-word pages only need the book id and the word count for their title; the
        // other extras are read for the word-note page only.
        curPageType = intent.getIntExtra(CUR_PAGE_TYPE, WORD_NOTE_PAGE);
        if (curPageType != WORD_NOTE_PAGE) {
            bookId = intent.getStringExtra("bookId");
            mKilledWordCount = intent.getIntExtra(WORD_COUNT, 0);
        } else {
            type = intent.getIntExtra("type", TYPE_OUT);
            fromType = intent.getIntExtra("fromType", TYPE_FROM_CLASS_ROOM);
            if (type == TYPE_INSIDE_BOOK) {
                bookId = intent.getStringExtra("bookId");
                bookName = intent.getStringExtra("bookName");
            }
            if (fromType == TYPE_FROM_TASK) {
                isCurJob = intent.getBooleanExtra("isCurJob", false);
                // courseId falls back to -1 and assignId to 0; an assignId of 0 is left out of the
                // exercise JSON built in initView.
                courseId = intent.getIntExtra("courseId", -1);
                studyTaskId = intent.getStringExtra("studyTaskId");
                assignId = intent.getIntExtra("assignId", 0);
            }
            // The presence checks run after the values were read, so a missing extra still leaves
            // the default value in place.
            assertTrue(intent.hasExtra("type"));
            assertTrue(intent.hasExtra("fromType"));
            if (type == TYPE_INSIDE_BOOK) {
                assertTrue(intent.hasExtra("bookId"));
                assertTrue(intent.hasExtra("bookName"));
            }
            if (fromType == TYPE_FROM_TASK) {
                assertTrue(intent.hasExtra("isCurJob"));
                assertTrue(intent.hasExtra("courseId"));
                assertTrue(intent.hasExtra("studyTaskId"));
            }
        }
    }

    private void initStateController() {
        wordNoteStateController.setErrorView((resp, datas) -> {

        });
        wordNoteStateController.setLoadingView(datas -> {
        });
        // The statistics response is a list, and only its first element becomes the header row of
        // view type 0.
        wordNoteStateController.setDataView((resp, datas) -> datas.add(new BaseRecyclerAdapter.DataHolder(0, resp.get(0))));
        wordNoteStateController.setWebLoader(() -> Auth.cur().wrongnote().fetchWordNoteDetailStatList(bookId));
        wordNoteStateController.setAdapter(mAdapter);
        wordNoteStateController.setEnable(true);
    }

    private void initKilledListController() {
        wordNoteKilledListController.setLoadingView(datas -> {
        });
        wordNoteKilledListController.setErrorViewClickAction(code -> binding.refreshLayout.doRefresh());
        wordNoteKilledListController.setNoDataView(datas -> {
            EmptyViewModel model = new EmptyViewModel.Builder().setTipImage(R.drawable.bg_empty_state5).setTipMessage(getString(R.string.word_has_cleared)).build();
            datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_NODATA, model));
        });
        wordNoteKilledListController.setDataView((resp, datas) -> {
            for (WordNoteInfo info : resp) {
                // Each destroyed word is tagged with the current book id so rows opened later
                // carry it.
                info.setBookId(bookId);
                datas.add(new BaseRecyclerAdapter.DataHolder(1, info));
            }
        });
        // The second argument selects the destroyed-word list: 0 for the page of all destroyed
        // words, 1 for today's.
        wordNoteKilledListController.setWebLoader(() -> Auth.cur().wrongnote().fetchWordNoteKilledList(bookId, curPageType == HAS_KILLED_PAGE ? 0 : 1));
        wordNoteKilledListController.setOnCompleteCallback(() -> binding.refreshLayout.complete());
        wordNoteKilledListController.setAdapter(mAdapter);
        wordNoteKilledListController.setEnable(true);
    }

    private void initListController() {
        wordNoteListController.setErrorViewClickAction(code -> binding.refreshLayout.doRefresh());
        wordNoteListController.setLoadingView(datas -> {
        });
        wordNoteListController.setNoDataView(datas -> {
            EmptyViewModel model = new EmptyViewModel.Builder().setTipImage(R.drawable.bg_empty_state1).setTipMessage(getString(R.string.word_has_cleared)).build();
            datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_NODATA, model));
        });
        wordNoteListController.setDataView((resp, datas) -> {
            for (WordNoteInfo info : resp) {
                datas.add(new BaseRecyclerAdapter.DataHolder(1, info));
            }
        });
        wordNoteListController.setWebLoader(() -> Auth.cur().wrongnote().fetchWordNoteDetailList(bookId));
        wordNoteListController.setOnCompleteCallback(() -> binding.refreshLayout.complete());
        wordNoteListController.setAdapter(mAdapter);
        wordNoteListController.setEnable(true);
        // Links the statistics controller to the word-list controller, which is built and enabled
        // just before this call.
        wordNoteStateController.pipe(wordNoteListController);
    }

    private void initView() {
        // Pull-down on the refresh layout runs refreshDataFromWebV1, and each controller's
        // completion callback ends the refresh animation.
        new AppBarRefreshLayoutHelper().binding(binding.appBar, binding.refreshLayout, binding.recycleView);
        initPageTitle();
        mAdapter = new UnfamiliarWordAdapter();
        mAdapter.setCurPage(curPageType);
        binding.recycleView.setLayoutManager(new LinearLayoutManager(this));
        binding.recycleView.setAdapter(mAdapter);
        mAdapter.reset();
        binding.refreshLayout.setOnPullDownListener(this::refreshDataFromWebV1);
        binding.refreshLayout.setOnCompleteListener(() -> {
            // The tip event is posted once per activity, and only after a statistics result has
            // set wordStateHasSet.
            if (!hasShownKillWordToast && wordStateHasSet) {
                TaskUtils.postMainTask(() -> EventBusUtilsUp.post(new ShowWordOrWrongNoteTipEvent()));
                hasShownKillWordToast = true;
            }
        });
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        binding.appBar.addOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>) (appBarLayout, verticalOffset) -> {
            // AppBarLayout reports offsets from 0 down to a negative value as it collapses, so the
            // alpha goes from 1 to 0; for example with minHeight 300, an offset of -150 gives 1 -
            // 0.5 = 0.5.
            int minHeight = binding.toolbarLayout.getHeight() - statusBarHeight - binding.toolbar.getHeight();
            binding.btSelectBook.setAlpha(verticalOffset * 1.0f / minHeight + 1f);
        });

        if (curPageType != WORD_NOTE_PAGE) {
            ViewUtil.gone(binding.btSelectBook, binding.ibRankingList);
        } else {
            ViewUtil.visible(binding.btSelectBook, binding.ibRankingList);
            // The start button stays disabled until a word-list result with at least one word
            // enables it.
            binding.bottomView.setEnabled(false);
            binding.btSelectBook.setOnClickListener(v -> showSelectCourseBottomSheet());
            binding.bottomView.setOnClickListener(v -> {
                Up366AppMonitor.onEvent(CustomEvent.智能课堂_作业模块_生词本_消灭生词);
                Intent intent = new Intent(v.getContext(), StudyActivity.class);
                intent.putExtra("exercise_type", "wordnote");
                // The exercise data is JSON text carrying the book, the task origin and the course
                // and task ids; assignId is only included when positive.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("bookId", bookId);
                jsonObject.put("fromJob", fromType == TYPE_FROM_TASK);
                jsonObject.put("isCurJob", isCurJob);
                jsonObject.put("courseId", courseId);
                jsonObject.put("studyTaskId", studyTaskId);
                if (assignId > 0) {
                    jsonObject.put("assignId", assignId);
                }
                intent.putExtra("exercise_data", jsonObject.toJSONString());
                startActivity(intent);
                ViewDataInvalidRecord.$(WORD_PAGE_NEED_REFRESH).invalid();//返回后重新刷新列表
            });
        }
        // Opening from inside a book hides both the ranking and book-selector buttons and uses the
        // book name as the title, with the generic notebook title when the name is empty.
        if (type == TYPE_INSIDE_BOOK) {
            ViewUtil.gone(binding.ibRankingList, binding.btSelectBook);
            if (StringUtils.isEmptyOrNull(bookName)) {
                binding.toolbarLayout.setTitle(getString(R.string.unfamiliar_word_note));
            } else {
                binding.toolbarLayout.setTitle(bookName);
            }
        } else {
            if (curPageType == WORD_NOTE_PAGE) {
                ViewUtil.visible(binding.ibRankingList, binding.btSelectBook);
                binding.ibRankingList.setOnClickListener(v -> {
                    Up366AppMonitor.onEvent(CustomEvent.智能课堂_作业模块_生词本_排行榜);
                    Intent intent = new Intent(this, UnfamiliarWordRankActivity.class);
                    startActivity(intent);
                });
            }
        }
    }

    /**
     * Ids of the word playing now and of the one before it; they are volatile because the audio
     * callback, whose thread is not set by this class, clears curPlayAudioId.
     */
    private volatile String prePlayAudioId = "";
    private volatile String curPlayAudioId = "";

    private void initPageTitle() {
        if (curPageType == HAS_KILLED_PAGE || curPageType == TODAY_KILLED_PAGE) {
            binding.title.setVisibility(View.VISIBLE);
            new AppBarOffsetChangeHelper().with(binding.appBar, binding.toolbarLayout).left(binding.tbvTrailBack).bind(binding.title);
            // The count part is drawn at 60% of the title text size, vertically centred and in
            // colour c5; for example a count of 12 gives the text " (12)".
            CharSequence title = new SpannableStringBuilderUtil()
                    .append(getString(curPageType == HAS_KILLED_PAGE ? R.string.have_destroy_word : R.string.today_destroy_word))
                    .append(String.format(Locale.getDefault(), " (%d)", mKilledWordCount)).setSpan(new VerticalCenterSpan((int) (binding.title.getTextSize() * 0.6f), ContextCompat.getColor(this, R.color.c5))).build();
            binding.title.setText(title);
        } else {
            binding.title.setVisibility(View.GONE);
            binding.toolbarLayout.setTitle(mPageTitle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The audio callback is set on every resume and removed only in onDestroy.
        initAudioListener();
        mIsFirstRefresh = true;
        // Hands refreshDataFromWeb to the WORD_PAGE_NEED_REFRESH record, which the start button
        // invalidates before opening the exercise, so words destroyed there show up on return.
        ViewDataInvalidRecord.$(WORD_PAGE_NEED_REFRESH).run(this::refreshDataFromWeb);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonAudioHelper.getInstance("word").stopPlayAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the controllers that onCreate set up for this page type are destroyed.
        if (curPageType == WORD_NOTE_PAGE) {
            wordNoteStateController.destroy();
            wordNoteListController.destroy();
        } else {
            wordNoteKilledListController.destroy();
        }
        audioHelper.cleanCallback(this);
    }

    CommonAudioHelper audioHelper;

    private void initAudioListener() {
        audioHelper = CommonAudioHelper.getInstance("word");
        audioHelper.setCallback(this, new ICommonAudioCallBack() {
            @Override
            public void onMediaStateResult(String audioId, int state, int exState) {
                // 4: playback failed
                if (state == 4) {
                    // A failed word stops counting as the current one, so the next tap on it is
                    // treated as a new word.
                    if (curPlayAudioId.equals(audioId)) {
                        curPlayAudioId = "";
                    }
                }
                // The state is written on the displayed item in mTmpList, which the refresh below
                // then renders; the refresh is posted to the main thread.
                for (WordNoteInfo wordNoteInfo : mTmpList) {
                    if (TextUtils.equals(wordNoteInfo.getWordId(), audioId)) {
                        wordNoteInfo.setState(state);
                        break;
                    }
                }
                if (curPageType == WORD_NOTE_PAGE) {
                    TaskUtils.postMainTask(wordNoteListController::refresh);
                } else {
                    TaskUtils.postMainTask(wordNoteKilledListController::refresh);
                }
            }

            @Override
            public void onWavUpdate(String audioId, byte[] wave) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventWordNoteAudioPlay event) {
        // Every open instance of this activity receives the event, so the page check keeps
        // playback to the page where the row was tapped.
        if (event.getCurPage() != curPageType) {
            return;
        }
        WordNoteInfo data = event.getData();
        // Tapping a new word moves the current id to prePlayAudioId, and that earlier audio is
        // stopped before the new one starts.
        if (!data.getWordId().equals(curPlayAudioId)) {
            prePlayAudioId = curPlayAudioId;
            curPlayAudioId = data.getWordId();
        }
        if (!StringUtils.isEmptyOrNull(prePlayAudioId)) {
            audioHelper.stopPlay(prePlayAudioId);
        }
        if (!NetworkUtilsUp.isConnected()) {
            ToastPopupUtil.showInfo(this, getString(R.string.connect_net_before_play));
            return;
        }
        // Returning false from a MediaPlayer OnErrorListener means the error is not marked as
        // handled, so the player goes on to call its completion listener.
        audioHelper.setListener(data.getWordId(), (MediaPlayer.OnErrorListener) (mp, what, extra) -> {
            if (curPlayAudioId.equals(data.getWordId())) {
                curPlayAudioId = "";
            }
            TaskUtils.postMainTask(() -> {
                data.setState(4);
                wordNoteListController.refresh();
                ToastPopupUtil.showInfo(this, getString(R.string.word_play_failed));
            });
            return false;
        });//绑定监听
        Logger.info("play word  audio " + data.getVoiceFile());
        audioHelper.startPlayingAsync(curPlayAudioId, data.getVoiceFile());
    }

    private void refreshDataFromWebV1() {
        // For the notebook opened from outside, pull-down first fetches the book list; its
        // WrongNoteDetailBookListRefresh handler then calls refreshDataFromWeb, so both requests
        // run in sequence.
        if (type == TYPE_OUT && curPageType == WORD_NOTE_PAGE) {
            Auth.cur().wrongnote().fetchWordNoteDetailBookList();
        } else {
            refreshDataFromWeb();
        }
    }

    private void refreshDataFromWeb() {
        hasSelectPanelAdded = false;
        if (curPageType == WORD_NOTE_PAGE) {
            // stateCount of 1 makes loadStateInfo skip its first call and deliver on the second:
            // whichever of the statistics and word-list results comes first only counts down, and
            // the second renders the header, with any word count corrected on this device.
            stateCount = 1;
            mHasWordOutOfDate = false;
            wordNoteStateController.loadWebData();
            wordNoteListController.loadWebData();
        } else {
            //已销毁或者今日销毁
            wordNoteKilledListController.loadWebData();
        }
    }

    private void showSelectCourseBottomSheet() {
        // Each book becomes one sheet entry, marked selected when its id equals the current
        // bookId.
        List<BottomSheetModel> list = new ArrayList<>();
        for (WrongNoteBookInfo info : mWrongNoteBookList) {
            BottomSheetModel<WrongNoteBookInfo> contentItemModel = new BottomSheetModel<>();
            contentItemModel.setContent(info.getBookName());
            contentItemModel.setData(info);
            contentItemModel.setSelected(TextUtils.equals(bookId, info.getBookId()));
            list.add(contentItemModel);
        }
        // With no book list yet, a single selected "all" entry with id "0" is shown.
        if (list.size() == 0) {
            WrongNoteBookInfo info = new WrongNoteBookInfo("0", getString(R.string.all));
            BottomSheetModel<WrongNoteBookInfo> contentItemModel = new BottomSheetModel<>();
            contentItemModel.setContent(info.getBookName());
            contentItemModel.setData(info);
            contentItemModel.setSelected(true);
            list.add(contentItemModel);
        }
        BottomSheetHelper helper = new BottomSheetHelper(this);
        helper.setContents(list)
                .setTitle(getString(R.string.select_book))
                .setItemClickListener((dialog, data) -> {
                    WrongNoteBookInfo currentShow = (WrongNoteBookInfo) binding.btSelectBook.getTag();
                    WrongNoteBookInfo clickInfo = data.getData();
                    // Picking the book that is already shown, as stored in the button tag, does
                    // nothing; otherwise bookId changes before refreshDataFromWeb so the web
                    // loaders, which read the field, fetch the new book.
                    if (currentShow != null && TextUtils.equals(currentShow.getBookId(), clickInfo.getBookId())) {
                        return;
                    }
                    bookId = clickInfo.getBookId();
                    refreshDataFromWeb();
                    binding.btSelectBook.setTag(clickInfo);
                    binding.btSelectBook.setText(clickInfo.getBookName());
                }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WrongNoteDetailBookListRefresh event) {
        // A failed book-list request is shown as an error on the word list with no rows.
        if (event.getResp().isError()) {
            wordNoteListController.onLoadWebData(event.getResp(), new ArrayList<>());
            return;
        }
        mWrongNoteBookList = event.getWrongNoteBookList();
        // An empty or "0" book id is shown as the "all" entry, and its id "0" is stored back so
        // later requests use it.
        if (StringUtils.isEmptyOrNull(bookId) || "0".equals(bookId)) {
            WrongNoteBookInfo info = new WrongNoteBookInfo("0", getString(R.string.all));
            binding.btSelectBook.setText(info.getBookName());
            bookId = info.getBookId();
            binding.btSelectBook.setTag(info);
        }
        refreshDataFromWeb();
    }

    private boolean mHasWordOutOfDate;
    private int stateCount = 1;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WrongNoteDetailStatInfoRefresh event) {
        if (event.getResp().isError()) {
            wordNoteStateController.onLoadWebData(event.getResp(), new ArrayList<>());
            return;
        }
        // When the word list dropped blank words, only the destroyed counts are taken from the
        // server so the word count made on this device stays.
        if (mHasWordOutOfDate) {
            mStateInfoNormal.setKilledCount(event.getWrongNoteStatInfo().getKilledCount());
            mStateInfoNormal.setKilledCountLately(event.getWrongNoteStatInfo().getKilledCountLately());
        } else {
            mStateInfoNormal = event.getWrongNoteStatInfo();
        }
        // The prompt to go to other homework is considered only on the first statistics result: it
        // is shown when opened from a current task and the notebook has no words, and any other
        // first result still sets hasShowToDoTip so later results never show it.
        if (!hasShowToDoTip && fromType == TYPE_FROM_TASK && mStateInfoNormal.getWordCount() == 0 && isCurJob) {
            hasShowToDoTip = true;
            DialogOkCancle.showNoteDialog("暂时还没有生词\n快去作答其他作业吧!", "去做答", v -> {
                if (v.getId() == R.id.btn_to_back) {
                    int courseId = this.courseId;
                    String studyTaskId = this.studyTaskId;
                    // The task is submitted as a JSON string built by concatenation; the result
                    // returns as EventTaskSubmit, whose handler closes this activity.
                    Auth.cur().taskMgr().submitTaskToHistory("{" +
                            "\"courseId\": " + courseId + "," +
                            "\"studyTaskId\": \"" + studyTaskId + "\"" +
                            "}");
                }
            });
        } else {
            hasShowToDoTip = true;
        }
        wordStateHasSet = mStateInfoNormal != null;
        loadStateInfo(event.getResp(), mStateInfoNormal);
    }

    private void loadStateInfo(Response response, WrongNoteStatInfo info) {
        // Counts down the two results of one refresh; once stateCount is 0 every later call goes
        // straight to the controller until refreshDataFromWeb sets it back to 1.
        if (stateCount == 0) {
            {
                wordNoteStateController.onLoadWebData(response, info);
            }
        } else {
            stateCount--;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WordNoteDetailListRefresh event) {
        if (curPageType != WORD_NOTE_PAGE) return;
        if (event.getResp().isError()) {
            wordNoteListController.onLoadWebData(event.getResp(), new ArrayList<>());
            return;
        }
        // A null response keeps the previous one so refreshList always has a response to pass
        // along.
        mResponse = event.getResp() == null ? mResponse : event.getResp();
        mWordsList.clear();
        for (WordNoteInfo info : event.getWordNoteList()) {
            if (StringUtils.isEmptyOrNull(info.getWord())) {
                continue;
            }
            mWordsList.add(info);
        }
        if (!mIsFirstRefresh && mWordsList.size() == 0) {
            ToastPopupUtil.show(this, R.string.no_unfamiliar_word);
        }
        mIsFirstRefresh = false;
        // For example 10 words from the server with 2 blank ones leave 8, so the displayed word
        // count becomes 8 whatever the server's statistics say.
        if (mWordsList.size() != event.getWordNoteList().size()) {
            mHasWordOutOfDate = true;//说明有减少，此时应该使用本地计算
            mStateInfoNormal.setWordCount(mWordsList.size());
        }
        loadStateInfo(event.getResp(), mStateInfoNormal);
        // The two extra rows, of view types -9994 and -7, are added before the words only on the
        // first non-empty result after refreshDataFromWeb; a further result without a new refresh
        // finds the flag set, installs an empty hook and clears the flag.
        if (!hasSelectPanelAdded && mWordsList.size() > 0) {
            wordNoteListController.setBeforeRender(dataList -> {
                dataList.add(new BaseRecyclerAdapter.DataHolder(-9994));
                dataList.add(new BaseRecyclerAdapter.DataHolder(-7));
            });
            hasSelectPanelAdded = true;
        } else {
            wordNoteListController.setBeforeRender(dataList -> {
            });
            hasSelectPanelAdded = false;
        }
        refreshList();
        // The start button is shown and enabled only while at least one word remains.
        if (mWordsList.size() > 0) {
            binding.bottomView.setEnabled(true);
            binding.bottomView.setVisibility(View.VISIBLE);
        } else {
            binding.bottomView.setEnabled(false);
            binding.bottomView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WordNoteKilledListRefresh event) {
        if (curPageType == WORD_NOTE_PAGE) return;
        if (event.getResp().isError()) {
            wordNoteKilledListController.onLoadWebData(event.getResp(), new ArrayList<>());
            return;
        }
        // Unlike the word-note page, this page keeps no statistics, shows no empty toast and never
        // removes the extra rows once added.
        mResponse = event.getResp() == null ? mResponse : event.getResp();
        mWordsList.clear();
        for (WordNoteInfo info : event.getResult()) {
            if (StringUtils.isEmptyOrNull(info.getWord())) {
                continue;
            }
            mWordsList.add(info);
        }
        if (!hasSelectPanelAdded && mWordsList.size() > 0) {
            wordNoteKilledListController.setBeforeRender(dataList -> {
                dataList.add(new BaseRecyclerAdapter.DataHolder(-9994));
                dataList.add(new BaseRecyclerAdapter.DataHolder(-7));
            });
            hasSelectPanelAdded = true;
        }
        refreshList();
    }

    private boolean wordStateHasSet;
    private boolean hasShownKillWordToast;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WordNoteNeedRefreshListEvent event) {
        if (event.getCurPage() != curPageType) {
            return;
        }
        SelectAndSortModel data = event.getData();
        oderDesc = data.isOrderDesc();
        orderField = data.getOrderField();
        degree = data.getDegree();
        // Sorting and filtering changes are applied to the words already loaded, with no new
        // request.
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventTaskSubmit event) {
        // The activity closes whether the submission failed or succeeded; only success posts
        // TaskCompletedEvent.
        if (event.getResp().isError()) {
            ToastPopupUtil.showInfo(this, "操作失败：" + event.getResp().getInfo());
        } else {
            EventBusUtilsUp.post(new TaskCompletedEvent());
        }
        finish();
    }

    private void refreshList() {
        mTmpList.clear();
        // A degree of 1 to 5 keeps only the words with that degree, for example 3 keeps degree-3
        // words; 0 or any other value keeps all words.
        switch (degree) {
            case 0:
                mTmpList.addAll(mWordsList);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                for (WordNoteInfo info : mWordsList) {
                    if (info.getDegree() == degree) {

                        mTmpList.add(info);
                    }
                }
                break;
            default:
                mTmpList.addAll(mWordsList);
                break;
        }
        SortWordListUtils.sortList(mTmpList, orderField, oderDesc);
        // The last stored response is passed with the list so the controller renders the local
        // result like a web result.
        if (curPageType == WORD_NOTE_PAGE) {
            wordNoteListController.onLoadWebData(mResponse, mTmpList);
        } else {
            wordNoteKilledListController.onLoadWebData(mResponse, mTmpList);
        }
    }

    /**
     * 用于跳转到销毁或今日销毁
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SkipKilledEvent evnt) {
        Intent intent = new Intent(this, UnfamiliarWordActivity.class);
        intent.putExtra("bookId", bookId);
        // A classify of 0 opens all destroyed words and 1 opens today's; any other value adds no
        // page type, so the new instance falls back to the word-note page in initIntentData.
        if (evnt.getClassify() == 0) {
            intent.putExtra(CUR_PAGE_TYPE, HAS_KILLED_PAGE);
        }
        if (evnt.getClassify() == 1) {
            intent.putExtra(CUR_PAGE_TYPE, TODAY_KILLED_PAGE);
        }
        // The count is shown next to the title of the new page.
        intent.putExtra(WORD_COUNT, evnt.getWordCount());
        startActivity(intent);

    }

    /**
     * 跳转到出处页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SkipWordSourceActivityEvent event) {
        // Playback is stopped first, and the source page opens 100 ms later on the main thread.
        if (!StringUtils.isEmptyOrNull(curPlayAudioId)) {
            audioHelper.stopPlay(curPlayAudioId);
        }
        TaskUtils.postMainTaskDelay(100, () -> {
            Intent intent = new Intent(this, WordSourceActivity.class);
            intent.putExtra("used_killed_word", event.isKilledWord());
            intent.putExtra("key_word_info", event.getInfo());
            startActivity(intent);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WordNoteDetailShowTxt event) {
        if (event.getCurPage() != curPageType) {
            return;
        }
        // A type of 1 sets the Chinese flag and any other type sets the English flag; the flags
        // are only stored here and read back through the getters below.
        if (event.getType() == 1) {
            setChineseChecked(event.isChecked());
        } else {
            setEnglishChecked(event.isChecked());
        }
    }

    public boolean isChineseChecked() {
        return isChineseChecked;
    }

    public void setChineseChecked(boolean chineseChecked) {
        isChineseChecked = chineseChecked;
    }

    public boolean isEnglishChecked() {
        return isEnglishChecked;
    }

    public void setEnglishChecked(boolean englishChecked) {
        isEnglishChecked = englishChecked;
    }
}
