/*
 * Shows a wrong-question notebook screen: a header of statistics, then a sortable list of
 * knowledge points that the server returns through event-bus callbacks. The first onResume starts
 * the refresh layout's refresh, and later resumes call refreshDataFromWebV1 directly. For
 * TYPE_OUT, refreshDataFromWebV1 first fetches the book list, and that event's handler rebuilds
 * the book picker before calling refreshDataFromWeb; other types go straight to
 * refreshDataFromWeb. refreshDataFromWeb opens a two-slot TaskParallelRecord that the stat and
 * list event handlers fill; its end callback stores the results and calls refreshList, which sorts
 * the list and rebuilds the adapter rows. Sort settings live in static fields of
 * WrongNoteSortTypeView, and a WrongNoteDetailOrderRefresh event re-runs refreshList without
 * fetching.
 */
package com.up366.mobile.course.wrongnote;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskParallelRecord;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.dialog.DialogOkCancle;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.event.EventTaskSubmit;
import com.up366.mobile.common.event.ShowWordOrWrongNoteTipEvent;
import com.up366.mobile.common.event.TaskCompletedEvent;
import com.up366.mobile.common.event.WrongNoteDetailBookListRefresh;
import com.up366.mobile.common.event.WrongNoteDetailListRefresh;
import com.up366.mobile.common.event.WrongNoteDetailOrderRefresh;
import com.up366.mobile.common.event.WrongNoteDetailStatInfoRefresh;
import com.up366.mobile.common.helper.AppBarRefreshLayoutHelper;
import com.up366.mobile.common.helper.BottomSheetHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ErrorMessageTool;
import com.up366.mobile.common.utils.ScreenUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.WrongNoteSortTypeView;
import com.up366.mobile.common.views.bottomsheet.BottomSheetModel;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;
import com.up366.mobile.commonui.LookHelpActivity;
import com.up366.mobile.course.wrongnote.modle.WrongNoteBookInfo;
import com.up366.mobile.course.wrongnote.modle.WrongNoteKnowledgeInfo;
import com.up366.mobile.course.wrongnote.modle.WrongNoteStatInfo;
import com.up366.mobile.databinding.ActivityWrongnoteDetailBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WrongNoteDetailActivity extends BaseActivity {
    /**
     * fromType values; TYPE_FROM_TASK hides the book picker and is the only value that reads the
     * task extras.
     */
    public static final int TYPE_FROM_CLASS_ROOM = 0;
    public static final int TYPE_FROM_TASK = 1;
    /**
     * Has the value 0, the same as TYPE_FROM_CLASS_ROOM, so a fromType of 0 equals both constants.
     */
    public static final int TYPE_FROM_BOOK_CATALOG = 0;
    /**
     * type values: only TYPE_OUT fetches the book list before the stats and list, and only
     * TYPE_INSIDE_BOOK hides the ranking button and the book picker.
     */
    public static final int TYPE_OUT = 1;//课本外
    public static final int TYPE_INSIDE_BOOK = 2;//课本内

    private static final String TAG = "WrongNoteDetailActivity";
    private ActivityWrongnoteDetailBinding binding;
    private WrongNoteDetailAdapter adapter;

    private float dp;
    private int subjectId = 0;//判断科目，英语语文等
    private int stageId = 0;//判断学段，初中小学高中等
    private WrongNoteStatInfo statInfo = new WrongNoteStatInfo();//顶部描述信息
    private List<WrongNoteKnowledgeInfo> knowledgeList = new ArrayList<>();//items形成的列表集合
    private int type = TYPE_OUT;//错题本内还是错题本外,singleQuestionWrongNote和wrongNote
    private int fromType = TYPE_FROM_CLASS_ROOM;//进入方式，课堂,任务
    /**
     * "0" selects all books and "WORK" the homework entry; the same id is passed to both fetches,
     * to the exercise JSON and to every row's data.
     */
    private String bookId = "0";//书Id
    private String bookName = "";//书名
    /**
     * Set to true after the first successful load whether or not the dialog appeared, so the
     * empty-notebook dialog can only appear on that first load.
     */
    private boolean hasShowToDoTip = false;//避免错题为零时多次弹框
    private boolean firstResume = true;//首次进入，刷新全部数据，
    /**
     * Entries of the book picker, rebuilt on each successful book-list event with "全部" ("0") first
     * and "作业" ("WORK") last; it stays empty until that event arrives.
     */
    private List<WrongNoteBookInfo> newBookList = new ArrayList<>();
    private boolean isCurJob;//是否是当前作业
    private int courseId;
    private String studyTaskId;
    private int assignId;
    /**
     * Replaced by each refreshDataFromWeb call; the stat handler reports into slot 0 and the list
     * handler into slot 1.
     */
    TaskParallelRecord record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dp = this.getResources().getDisplayMetrics().density;
        // The binding must exist before initIntentData, because that method hides btSelectBook for
        // task entry.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_wrongnote_detail);
        // Registered before initView and before any fetch starts, so the response events of the
        // first refresh reach this activity.
        EventBusUtilsUp.register(this);
        initIntentData();
        initView();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        subjectId = intent.getIntExtra("subjectId", 0);
        stageId = intent.getIntExtra("stageId", 0);
        type = intent.getIntExtra("type", TYPE_OUT);
        fromType = intent.getIntExtra("fromType", TYPE_FROM_CLASS_ROOM);
        // Book id and name are read only for entry inside a book; otherwise bookId keeps "0" (all
        // books) until the picker changes it.
        if (type == TYPE_INSIDE_BOOK) {
            bookId = intent.getStringExtra("bookId");
            bookName = intent.getStringExtra("bookName");
        }
        if (fromType == TYPE_FROM_TASK) {
            isCurJob = intent.getBooleanExtra("isCurJob", false);
            courseId = intent.getIntExtra("courseId", -1);
            studyTaskId = intent.getStringExtra("studyTaskId");
            assignId = intent.getIntExtra("assignId", 0);
            binding.btSelectBook.setVisibility(View.GONE);
        }

        // The required extras are checked only after their values have been read with defaults;
        // assignId is not among them and defaults to 0, which keeps it out of the exercise JSON.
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

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            binding.refreshLayout.doRefresh();
        } else {
            refreshDataFromWebV1();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtilsUp.unregister(this);
    }

    private void initView() {
        new AppBarRefreshLayoutHelper().binding(binding.appBar, binding.refreshLayout, binding.recycleView);
        // A pull-down reloads through the same path as a later resume.
        binding.refreshLayout.setOnPullDownListener(this::refreshDataFromWebV1);
        binding.refreshLayout.setOnCompleteListener(() -> TaskUtils.postMainTask(() -> {
            EventBusUtilsUp.post(new ShowWordOrWrongNoteTipEvent());
        }));
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        // Fades the book button as the app bar collapses: verticalOffset is 0 when fully expanded
        // and negative while collapsing, and defaultH is the collapsible height.
        binding.appBar.addOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>) (appBarLayout, verticalOffset) -> {
            int defaultH = binding.toolbarLayout.getHeight() - statusBarHeight - binding.toolbar.getHeight();
            // For example, defaultH 300 and offset -150 give 0.5 (half transparent), and offset
            // -300 gives 0 (invisible).
            float percent = verticalOffset * 1.0f / defaultH + 1F;
            binding.btSelectBook.setAlpha(percent);
        });

        adapter = new WrongNoteDetailAdapter();
        binding.recycleView.setLayoutManager(new LinearLayoutManager(this));
        binding.recycleView.setAdapter(adapter);
        if (type == TYPE_INSIDE_BOOK) {
            //错题本内
            ViewUtil.gone(binding.ibRankingList, binding.btSelectBook);
            // The title falls back to "错题本" when no book name was passed.
            if (StringUtils.isEmptyOrNull(bookName)) {
                binding.toolbarLayout.setTitle("错题本");
            } else {
                binding.toolbarLayout.setTitle(bookName);
            }
        } else {
            ViewUtil.visible(binding.ibRankingList, binding.btSelectBook);
            if (fromType == TYPE_FROM_TASK) {
                binding.btSelectBook.setVisibility(View.GONE);
            }
            binding.ibRankingList.setOnClickListener(v -> {
                Up366AppMonitor.onEvent(CustomEvent.智能课堂_作业模块_错题本_排行榜);
                Intent intent = new Intent(WrongNoteDetailActivity.this, WrongNoteRankActivity.class);
                intent.putExtra("stageId", stageId);
                intent.putExtra("subjectId", subjectId);
                startActivity(intent);
            });
        }

        // Sort state is static and shared with WrongNoteSortTypeView; each new screen starts at
        // type 3 (wrong count) in descending order.
        WrongNoteSortTypeView.type = 3;
        WrongNoteSortTypeView.orderDesc = true;

        // Opens StudyActivity on a wrong-note exercise whose JSON carries the current stage,
        // subject, book, user and task context.
        binding.bottomView.setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.智能课堂_作业模块_错题本_消灭错题);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("stageId", stageId);
            jsonObject.put("subjectId", subjectId);
            jsonObject.put("bookId", bookId);//默认全部课本，0，作业本为WORK
            jsonObject.put("uid", Auth.UID());
            jsonObject.put("fromJob", fromType == TYPE_FROM_TASK);
            jsonObject.put("isCurJob", isCurJob);
            jsonObject.put("courseId", courseId);
            jsonObject.put("studyTaskId", studyTaskId);
            // assignId is added only when it is positive, so the default 0 leaves the key out.
            if (assignId > 0) {
                jsonObject.put("assignId", assignId);
            }
            Intent intent = new Intent(binding.bottomView.getContext(), StudyActivity.class);
            intent.putExtra("exercise_type", "wrongnote");
            intent.putExtra("exercise_data", jsonObject.toJSONString());
            startActivity(intent);
        });
        //选择书本
        binding.btSelectBook.setOnClickListener(v -> {
            ViewUtil.clickView(v);
            // newBookList is filled only by the book-list event, so before it arrives, or for
            // types that never fetch it, a tap resets the label and shows a toast.
            if (newBookList.isEmpty()) {
                binding.btSelectBook.setText("全部");
                ToastPopupUtil.show(WrongNoteDetailActivity.this, "无课本");
                return;
            }
            BottomSheetHelper bottomSheetHelper = new BottomSheetHelper(this);
            bottomSheetHelper.setTitle("选择课本");
            List<BottomSheetModel> listData = new ArrayList<>();
            for (WrongNoteBookInfo info : newBookList) {
                BottomSheetModel<WrongNoteBookInfo> model = new BottomSheetModel<>();
                model.setContent(info.getBookName());
                model.setData(info);
                // The current bookId decides which entry appears selected.
                if (TextUtils.equals(bookId, info.getBookId())) {
                    model.setSelected(true);
                }
                listData.add(model);
            }
            bottomSheetHelper.setContents(listData);
            bottomSheetHelper.setItemClickListener((dialog, data) -> {
                WrongNoteBookInfo info = data.getData();
                binding.btSelectBook.setText(info.getBookName());
                // Choosing a book reloads only the stats and the list for that id; the book list
                // itself is not fetched again.
                bookId = info.getBookId();
                refreshDataFromWeb();
            });
            bottomSheetHelper.show();
        });
    }


    /**
     * TYPE_OUT chains through the book-list fetch, whose handler then calls refreshDataFromWeb;
     * the other types skip the book list.
     */
    private void refreshDataFromWebV1() {
        if (type == TYPE_OUT) {
            Auth.cur().wrongnote().fetchWrongNoteDetailBookList(stageId, subjectId);
        } else {
            refreshDataFromWeb();
        }
    }

    private void refreshDataFromWeb() {
        // Two slots: index 0 receives the stat info and index 1 the knowledge list, which the
        // callback reads back as objs[0] and objs[1].
        record = new TaskParallelRecord(2);
        record.onEndInMainThread((code, info, objs) -> {
            // The refresh indicator is stopped in both the error branch and the success branch.
            binding.refreshLayout.complete();
            if (Response.isError(code)) {
                Logger.info(TAG + " refreshDataFromWeb get error code" + code + " info=" + info);
                this.showNetErrorItem(code, info);
            } else {
                WrongNoteStatInfo noteStatInfo = (WrongNoteStatInfo) objs[0];
                // The new stat info carries over the two tip flags of the previous one, so a
                // reload does not reset them.
                noteStatInfo.setHasShowKillTip(statInfo.isHasShowKillTip());
                noteStatInfo.setHasShowGuideTip(statInfo.isHasShowGuideTip());
                statInfo = noteStatInfo;
                // The dialog needs all four conditions: no dialog yet, entry from a task, the
                // current job, and zero wrong questions.
                if (!hasShowToDoTip && fromType == TYPE_FROM_TASK &&
                        noteStatInfo.getWrongCount() == 0 && isCurJob) {
                    hasShowToDoTip = true;
                    DialogOkCancle.showNoteDialog("暂时还没有错题\n快去作答其他作业吧!", "去做答", v -> {
                        if (v.getId() == R.id.btn_to_back) {
                            // Builds the JSON by concatenation; for example, courseId 12 and
                            // studyTaskId "abc" give {"courseId": 12,"studyTaskId": "abc"}. The
                            // reply arrives as EventTaskSubmit, which closes this screen.
                            Auth.cur().taskMgr().submitTaskToHistory("{\"courseId\": " + courseId + ",\"" +
                                    "studyTaskId\": \"" + studyTaskId + "\"}");
                        }
                    });
                } else {
                    hasShowToDoTip = true;
                }
                List<WrongNoteKnowledgeInfo> knowledgeInfoList = (List<WrongNoteKnowledgeInfo>) objs[1];
                knowledgeList = knowledgeInfoList;
                refreshList();
            }
        });
        // Both requests go out together; their replies come back as WrongNoteDetailStatInfoRefresh
        // and WrongNoteDetailListRefresh events.
        Auth.cur().wrongnote().fetchWrongNoteDetailStatList(stageId, subjectId, bookId);
        Auth.cur().wrongnote().fetchWrongNoteDetailList(stageId, subjectId, bookId);
    }

    //错题本外书本列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WrongNoteDetailBookListRefresh event) {
        // A failed book list never reaches refreshDataFromWeb, so the refresh must be completed
        // here and the record is left untouched.
        if (event.getResp().isError()) {
            binding.refreshLayout.complete();
            Logger.info(TAG + " WrongNoteDetailBookListRefresh get error " + event.getResp().toString());
            this.showNetErrorItem(event.getResp().getCode(), event.getResp().getInfo());
            return;
        }
        List<WrongNoteBookInfo> wrongNoteBookList = event.getWrongNoteBookList();
        newBookList.clear();
        newBookList.add(new WrongNoteBookInfo("0", "全部"));
        newBookList.addAll(wrongNoteBookList);
        newBookList.add(new WrongNoteBookInfo("WORK", "作业"));
        //赋予新书本
        if (StringUtils.isEmptyOrNull(bookId) || "0".equals(bookId)) {
            binding.btSelectBook.setText("全部");
            bookId = "0";
        }
        refreshDataFromWeb();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WrongNoteDetailStatInfoRefresh event) {
        if (event.getResp().isError()) {
            // Error or result goes into slot 0 of the current record.
            record.error(event.getResp().getCode(), event.getResp().getInfo());
        } else {
            record.success(0, event.getWrongNoteStatInfo());
        }
    }

    //任务提交回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventTaskSubmit event) {
        // Either outcome closes the screen; success first posts TaskCompletedEvent.
        if (event.getResp().isError()) {
            ToastPopupUtil.show(this, "操作失败：" + event.getResp().getInfo());
        } else {
            EventBusUtilsUp.post(new TaskCompletedEvent());
        }
        finish();
    }

    /**
     * Rows are built as: row 0 the stat header (viewType 0), then either one empty-state row, or a
     * sort bar (TYPE_WRONG_SORT) followed by one viewType 1 row per knowledge item.
     */
    private void refreshList() {
        if (binding.bottomView.getVisibility() == View.GONE) binding.bottomView.setVisibility(View.VISIBLE);
        //刷新错题detail列表
        //排序
        if (knowledgeList.size() != 0) {
            // Sorts knowledgeList in place: 3 by wrong count, 2 by knowledge-name pinyin, 1 by
            // question-type pinyin; any other type keeps the order the server sent.
            switch (WrongNoteSortTypeView.type) {
                case 3:
                    // Subtraction comparator: with wrong counts 5 and 2 in descending order, 2 - 5
                    // = -3, so the item with 5 comes first.
                    Collections.sort(knowledgeList, (o1, o2) -> {
                        if (!WrongNoteSortTypeView.orderDesc) {
                            return o1.getWrongTimes() - o2.getWrongTimes();
                        } else {
                            return o2.getWrongTimes() - o1.getWrongTimes();
                        }
                    });
                    break;
                case 2:
                    Collections.sort(knowledgeList, (o1, o2) -> {
                        if (!WrongNoteSortTypeView.orderDesc) {
                            return o1.getKnowledgeNamePinYin().compareTo(o2.getKnowledgeNamePinYin());
                        } else {
                            // Negating the ascending comparison reverses the pinyin order.
                            return -o1.getKnowledgeNamePinYin().compareTo(o2.getKnowledgeNamePinYin());
                        }
                    });
                    break;
                case 1:
                    Collections.sort(knowledgeList, (o1, o2) -> {
                        if (!WrongNoteSortTypeView.orderDesc) {
                            return o1.getQtypeNamePinYin().compareTo(o2.getQtypeNamePinYin());
                        } else {
                            return -o1.getQtypeNamePinYin().compareTo(o2.getQtypeNamePinYin());
                        }
                    });
                    break;
            }
        }

        List<BaseRecyclerAdapter.DataHolder> datas = new ArrayList<>();
        // The header row receives the current filters along with the statistics.
        statInfo.setStageId(stageId);
        statInfo.setSubjectId(subjectId);
        statInfo.setBookId(bookId);
        datas.add(new BaseRecyclerAdapter.DataHolder(0, statInfo));
        if (knowledgeList.isEmpty()) {
            binding.bottomView.setVisibility(View.GONE);
            // Reads the rows still on screen before they are replaced: the toast shows only when
            // position 1 held viewType 3.
            if ((adapter.getDatas().size() > 1) && (adapter.getDatas().get(1).viewType == 3)) {
                ToastPopupUtil.show(this, "暂无错题");
            }
            EmptyViewModel model = new EmptyViewModel.Builder().setTipImage(R.drawable.bg_empty_state1).setTipMessage("哇！大侠好厉害，错题全都消灭了！").build();
            datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_NODATA, model));
        } else {
            binding.bottomView.setVisibility(View.VISIBLE);
            // The sort bar row carries no data object.
            datas.add(new BaseRecyclerAdapter.DataHolder(WrongNoteDetailAdapter.TYPE_WRONG_SORT));
            for (WrongNoteKnowledgeInfo knowledgeInfo : knowledgeList) {
                // Each item is stamped with the current filters and entry context before the
                // adapter passes it to WrongDetailItemView.setInfo.
                knowledgeInfo.setStageId(stageId);
                knowledgeInfo.setSubjectId(subjectId);
                knowledgeInfo.setBookId(bookId);
                //将进入的类型传递下去
                knowledgeInfo.setFromType(fromType);
                knowledgeInfo.setCurJob(isCurJob);
                knowledgeInfo.setCourseId(courseId);
                knowledgeInfo.setStudyTaskId(studyTaskId);
                knowledgeInfo.setAssignId(assignId);
                datas.add(new BaseRecyclerAdapter.DataHolder(1, knowledgeInfo));
            }
        }
        //adapter刷新
        adapter.reset();
        adapter.setDatas(datas);
    }

    //adapter的列表刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WrongNoteDetailListRefresh event) {
        if (event.getResp().isError()) {
            record.error(event.getResp().getCode(), event.getResp().getInfo());
        } else {
            record.success(1, event.getWrongNoteKnowledgeList());
        }
    }

    //排序刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WrongNoteDetailOrderRefresh event) {
        // Re-sorts and rebuilds from the list already loaded after the sort view changes the
        // static sort settings.
        refreshList();
    }

    /**
     * Wraps code and info in a Response so that ErrorMessageTool can classify the failure.
     */
    private void showNetErrorItem(int code, String info) {
        Response response = new Response();
        response.setCode(code);
        response.setInfo(info);
        // With nothing loaded, every row is replaced by an error row with help and retry buttons;
        // retry restarts the refresh layout. With data present, the rows stay and only a toast
        // appears.
        if (knowledgeList.isEmpty()) {
            List<BaseRecyclerAdapter.DataHolder> datas = new ArrayList<>();
            EmptyViewModel errorDataModel = new EmptyViewModel.Builder()
                    .setTipImage(R.drawable.bg_empty_state4)
                    .setTipMessage(ErrorMessageTool.isPoorNetwork(response) ?
                            this.getString(R.string.poor_network_state_tip) :
                            this.getString(R.string.live_course_server_error))
                    .setLeftBtn(this.getString(R.string.see_help))
                    .setLeftBtnListener(v -> LookHelpActivity.openPage(this))
                    .setRightBtn(this.getString(R.string.click_retry))
                    .setRightBtnListener(v -> binding.refreshLayout.doRefresh())
                    .build();

            datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_ERROR, errorDataModel));

            adapter.reset();
            adapter.setDatas(datas);
            binding.bottomView.setVisibility(View.GONE);
        } else {
            ToastPopupUtil.showError(this, ErrorMessageTool.convert(response));
        }
    }

}
