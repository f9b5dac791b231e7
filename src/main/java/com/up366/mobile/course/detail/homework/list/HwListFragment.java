/*
 * Shows one course's homework list, read from the local database and refreshed from the web, with
 * tap and long-press actions on each row. Web reloads go through IExerciseMgr.loadCourseHomeList;
 * their completion arrives as a HwsUpdateEvent, which makes initData reread the database and hand
 * the rows to the adapter. Tapping a row either checks the downloaded files and opens
 * ExerciseHomeworkActivity, or fetches download details and queues a download. A long press offers
 * to delete either an overdue homework or only its local files. setDataType has to be called
 * before the view is created, because initView and initData read dataType then.
 */
package com.up366.mobile.course.detail.homework.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.download.DownloadInfo;
import com.up366.common.http.DataCache;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.log.Logger;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.common.task.DbTask;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EncryptUtil;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.utils.TimeUtils;
import com.up366.common.utils.WeakRefUtil;
import com.up366.logic.common.event_bus.CommonUploadLogEvent;
import com.up366.logic.common.event_bus.HwsUpdateEvent;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.log.model.BatchUploadLog;
import com.up366.logic.common.logic.log.model.CommonLog;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.course.logic.course.ICourseMgr;
import com.up366.logic.course.logic.detail.homework.ICourseHomeMgr;
import com.up366.logic.course.logic.detail.homework.IExerciseMgr;
import com.up366.logic.course.logic.detail.homework.UrlPaperDownInfo;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.HWEngineModel;
import com.up366.logic.homework.HomeworkTestData;
import com.up366.logic.homework.db.homework.Homework;
import com.up366.logic.homework.logic.utils.HwFileUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.DownloadHelper;
import com.up366.mobile.common.ui.RefreshViewUtil;
import com.up366.mobile.common.utils.CuDialog;
import com.up366.mobile.course.detail.BaseCourseFragment;
import com.up366.mobile.homework.homework.ExerciseHomeworkActivity;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

import java.util.Date;
import java.util.List;

public class HwListFragment extends BaseCourseFragment {
    /**
     * Rows from the last database read, replaced each time initData finishes; it may be null,
     * which initData treats like an empty list.
     */
    private List<Homework> hwList = null;
    private HwListAdpter hwCurrentAdapter;
    private String DB_LOAD_HW_LIST = "dbLoadHwList";

    @ViewInject(R.id.is_course_hw_fragment_pull_layout)
    private PullRefreshLayout pullRefreshLayout;
    @ViewInject(R.id.is_course_hw_fragment_pull_refresh_list)
    private RecyclerView recyclerView;
    @ViewInject(R.id.is_course_hw_time_line)
    private View viewTimeLine;

    /**
     * Selects which list is shown: gotoDetail maps 0 to MODEL_CUR_HOMEWORK and 1 to
     * MODEL_FINISH_HOMEWORK. It is also appended to the DbTask name, so the cancel in onDestroy
     * matches the task started in initData.
     */
    private int dataType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.is_course_hw_current, null);
        // Registration lets the two onEventMainThread handlers below receive events; onDestroy
        // undoes it.
        EventBusUtils.register(this);
        // Has to run before initView, which uses the injected recyclerView and pullRefreshLayout.
        ViewUtils.inject(this, v);
        initView();
        initData();
        return v;
    }

    /**
     * Only rows whose viewType is 1 react to a tap; any other row is ignored.
     */
    RecyclerCommonAdpter.OnItemClickListener onItemClickListener = new RecyclerCommonAdpter.OnItemClickListener() {
        @Override
        public void onClick(View v, Object data, int position) {
            final Homework homework = (Homework) data;

            if (homework.getViewType() == 1) {
                // When downstate is 4, the homework directory is checked with EncryptUtil.valid
                // before opening it; a failed check logs the error and asks whether to download
                // again.
                if (homework.getDownstate() == 4) {
                    String path = HwFileUtils.getHomeworkDir(homework
                            .getHomeworkId());

                    // The timestamp is taken before validation, so the debug log reports how long
                    // EncryptUtil.valid took.
                    long time = System.currentTimeMillis();
                    if (EncryptUtil.valid(path)) {
                        Logger.debug("count HwListFragment.onClick time : "
                                + (System.currentTimeMillis() - time));
                        gotoDetail(homework);
                    } else {
                        Logger.error("文件校验错误：" + EncryptUtil.errMsg());
                        new AlertDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("检测到文件丢失，是否重新下载？")
                                .setPositiveButton("是",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                if (!NetworkStatus
                                                        .isConnected()) {
                                                    showToastMessage("下载失败！请先连接网络");
                                                } else {
                                                    homework.setDownstate(-1);
                                                    todown(homework);
                                                }
                                            }
                                        }).setNegativeButton("否", null).show();
                    }
                } else if (!NetworkStatus.isConnected()) {
                    showToastMessage("下载失败！请先连接网络");
                } else {
                    todown(homework);
                }
            }
        }
    };
    /**
     * Long press on a viewType 1 row: if the end time has passed, the whole homework can be
     * deleted through ICourseHomeMgr; otherwise, if downstate is 4, only its local directory can
     * be deleted.
     */
    RecyclerCommonAdpter.OnItemLongClickListener onItemLongClickListener = new RecyclerCommonAdpter.OnItemLongClickListener<Homework>() {

        @Override
        public void onLongClick(View v, final Homework homeworkItem, int i) {
            if (homeworkItem.getViewType() == 1) {
                // diff stays 0 when the end time is missing or cannot be parsed, so such rows fall
                // into the overdue branch. Example: end time 10:00:00 and NTP time 10:05:00 give
                // diff = -300000 ms, so deletion is offered.
                long diff = 0;
                Date endTime;
                try {
                    endTime = TimeUtils.stringToDate(
                            homeworkItem.getEndTime(), "yyyy-MM-dd HH:mm:ss");
                } catch (Exception e) {
                    endTime = null;
                }
                if (endTime != null) {
                    diff = endTime.getTime()
                            - com.up366.logic.common.utils.TimeUtils
                                    .getCurrentTimeNtpInMillis();
                }
                if (diff <= 0) {
                    CuDialog.showDialog(getActivity(), getResources()
                            .getString(R.string.delete_homework_overtime_file),
                            new CommonCallBack<String>() {
                                @Override
                                public void onResult(int code) {
                                    ContextMgr
                                            .getService(ICourseHomeMgr.class)
                                            .deleteHomework(
                                                    homeworkItem,
                                                    new CommonCallBack<String>() {
                                                        @Override
                                                        public void onResult(
                                                                int code,
                                                                String result) {
                                                            super.onResult(
                                                                    code, result);
                                                            // The list is reloaded only when the code is 0 or
                                                            // greater, but the result text is shown as a toast
                                                            // in every case.
                                                            if (code >= 0)
                                                                initData();
                                                            showToastMessage(result);
                                                        }
                                                    });
                                }
                            });

                } else if (homeworkItem.getDownstate() == 4) {
                    CuDialog.showDialog(getActivity(), getResources()
                            .getString(R.string.delete_homework_localfile),
                            new CommonCallBack<String>() {
                                @Override
                                public void onResult(int code) {
                                    FileHelper
                                            .deleteDir(HwFileUtils
                                                    .getHomeworkDir(homeworkItem
                                                            .getHomeworkId()));
                                    // The directory is deleted before initData, so the reread rows
                                    // reflect the removed files.
                                    initData();
                                    showToastMessage(R.string.delete_local_homework_done);
                                }
                            });
                }
            }
        }
    };
    /**
     * Set in initView from getCourseId. Used as the string course key for loads and in the refresh
     * label key "HwListFragment" + courseId.
     */
    int courseId = 0;

    /**
     * Fills in the homework's own DownloadInfo and queues it. The request goes through
     * DataCache.doIfNoCache keyed by the download key. On code 0 the URL, MD5 and size from the
     * server are copied in before DownloadHelper.addToDownload. Any other code only shows a toast.
     */
    private void todown(final Homework homework) {
        final DownloadInfo downloadInfo = homework.getDownloadInfo();

        DataCache.doIfNoCache(downloadInfo.getKey(), 1, new Runnable() {
            @Override
            public void run() {
                ContextMgr.getService(ICourseHomeMgr.class)
                        .getDownInfoByPaperId(homework.getRefPaperId(),
                                new CommonCallBack<UrlPaperDownInfo>() {
                                    @Override
                                    public void onResult(
                                            int code,
                                            String info,
                                            UrlPaperDownInfo paperDownInfo) {

                                        if (code == 0) {
                                            downloadInfo.setDownloadUrl(paperDownInfo.getDownloadurl());
                                            downloadInfo.setFileMD5(paperDownInfo.getFilemd5());
                                            downloadInfo.setFilesize(paperDownInfo.getFilesize());
                                            DownloadHelper.addToDownload(getActivity(), downloadInfo);
                                        } else
                                            showToastMessage("下载失败：未找到文件。");
                                    }
                                });
            }
        });
    }

    /**
     * Builds the HomeworkTestData that ExerciseHomeworkActivity needs. It is passed through
     * WeakRefUtil under a fixed key rather than as intent extras, so the activity has to read that
     * same key string.
     */
    private void gotoDetail(Homework homework) {
        Intent intent = new Intent(getActivity(),
                ExerciseHomeworkActivity.class);
        HomeworkTestData testData = new HomeworkTestData();
        testData.homework = homework;
        testData.homeworkId = homework.getHomeworkId();
        testData.homeworkName = homework.getHomeworkName();
        testData.refPaperId = homework.getRefPaperId();
        testData.stageId = getCourseInfo().getStageId();

        switch (dataType) {
        case 0:
            testData.model = HWEngineModel.MODEL_CUR_HOMEWORK;
            break;
        case 1:
            testData.model = HWEngineModel.MODEL_FINISH_HOMEWORK;
            break;
        }

        // The exercise id is built from the homework and the chosen model, and that id is the
        // lookup key for the stored ExerciseData.
        String exerciseId = ExerciseData.generateExerciseId(homework,
                testData.model);

        testData.d = ContextMgr.getService(IExerciseMgr.class).findById(
                ExerciseData.class, exerciseId);

        // With no stored record, a new one is created with this id and marked not submitted.
        if (testData.d == null) {
            testData.d = new ExerciseData();
            testData.d.setExerciseId(exerciseId);
            testData.d.setHasSubmit(ExerciseData.SUBMIT_NO);
        }

        // The submit flag is always overwritten from the model, whatever was stored: current
        // homework gets SUBMIT_NO and finished homework gets SUBMIT_YES.
        switch (testData.model) {
        case HWEngineModel.MODEL_CUR_HOMEWORK:
            testData.d.setHasSubmit(ExerciseData.SUBMIT_NO);
            break;
        case HWEngineModel.MODEL_FINISH_HOMEWORK:
            testData.d.setHasSubmit(ExerciseData.SUBMIT_YES);
            break;
        }

        // The paper XML, standard answer XML and resource paths all come from the homework id,
        // matching the directory checked in the click handler.
        testData.d.setPaperXml(FileHelper.getFullPathFile(HwFileUtils
                .getHomeworkPaperXMLPath(homework.getHomeworkId())));
        testData.d
                .setStandardXml(FileHelper.getFullPathFile(HwFileUtils
                        .getHomeworkStandardAnswerXMLPath(homework
                                .getHomeworkId())));

        testData.d
                .setResourceDir(HwFileUtils.getHomeworkPaperDir(homework
                        .getHomeworkId()));

        // The mark flag follows the homework status: only HAS_MARK gives MARK_YES.
        if (testData.homework.getStatus() == Homework.HAS_MARK)
            testData.d.setHasMark(ExerciseData.MARK_YES);
        else
            testData.d.setHasMark(ExerciseData.MARK_NO);

        // The data is stored before startActivity so it is already in place when the activity
        // starts.
        WeakRefUtil.put("ExerciseHomeworkActivityTestData", testData);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 统计
        MobclickAgent.onPageStart(this.getClass().getSimpleName());

        // One second after each resume, course statistics are requested from the web, with the
        // course id followed by ";" as the argument.
        TaskUtils.postMainTaskDelay(new Task() {
            @Override
            public void run() throws Exception {
                ContextMgr.getService(ICourseMgr.class)
                        .getCourseStatiscalFromWeb(courseId + ";");
            }
        }, 1000);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Ends any pull-down refresh indicator whenever the fragment is shown or hidden.
        RefreshViewUtil.completeOnlyPullDown(pullRefreshLayout);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        // Cancels a pending database read by the same name initData uses (class name plus
        // dataType), so its result isn't delivered after destruction.
        DbTask.cancleDBHandleByName(getClass().getName() + dataType);
        super.onDestroy();

        EventBusUtils.unregister(this);
        // The adapter was registered on the event bus in initView, so it is unregistered here
        // along with the fragment.
        EventBusUtils.unregister(hwCurrentAdapter);
    }

    private void initView() {
        hwCurrentAdapter = new HwListAdpter(getActivity());
        // The adapter gets the same type as the fragment before it is registered and attached.
        hwCurrentAdapter.setType(dataType);
        EventBusUtils.register(hwCurrentAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new FloatHwTimeItem());
        recyclerView.setAdapter(hwCurrentAdapter);
        hwCurrentAdapter.setOnItemClickListener(onItemClickListener);
        hwCurrentAdapter.setOnItemLongClickListener(onItemLongClickListener);

        courseId = getCourseId();
        // The refresh state is keyed per course. A pull reloads the list for dataType under the
        // chosen label; the finished list (dataType 1) also reloads the current list (0).
        RefreshViewUtil.initRefreshView(
                "HwListFragment" + courseId,
                pullRefreshLayout,
                null,
                new RefreshViewUtil.OnRefresh() {
                    @Override
                    public void onRefresh(String labelId) {
                        ContextMgr.getService(IExerciseMgr.class)
                                .loadCourseHomeList(courseId + "", dataType,
                                        labelId);
                        if (dataType == 1)
                            ContextMgr.getService(IExerciseMgr.class)
                                    .loadCourseHomeList(courseId + "", 0,
                                            labelId);
                    }
                });

        // The first web load uses the label stored under the same per-course key.
        ContextMgr.getService(IExerciseMgr.class).loadCourseHomeList(
                courseId + "", dataType,
                RefreshViewUtil.getLabelName("HwListFragment" + courseId));
    }

    /**
     * Reads the rows for courseId and dataType in the background through DbTask.SafeHandle. On
     * completion, the timeline view is shown only for a non-empty list; null and empty both hide
     * it.
     */
    protected void initData() {
        DbTask.handleSafe(new DbTask.SafeHandle<List<Homework>>(getClass()
                .getName() + dataType) {
            @Override
            public List<Homework> doInBackground() {
                return ContextMgr.getService(ICourseHomeMgr.class).getHWListFormDBByStatus(courseId + "",
                        dataType);
            }

            @Override
            public void onPostExecute(List<Homework> homeworks) {
                hwList = homeworks;
                if (hwList != null && hwList.size() > 0) {
                    visible(viewTimeLine);
                } else {
                    gone(viewTimeLine);
                }
                initHwData();
            }
        });
    }

    /**
     * Ends the pull-down animation on a main-thread task 100 ms later.
     */
    private void refreshComplete() {
        TaskUtils.postMainTaskDelay(new Task() {
            @Override
            public void run() throws Exception {
                RefreshViewUtil.completeOnlyPullDown(pullRefreshLayout);
            }
        }, 100);
    }

    /**
     * Stops the refresh indicator and replaces the adapter's rows with hwList, which may be null.
     */
    private void initHwData() {
        refreshComplete();
        hwCurrentAdapter.setDatas(hwList);
    }

    /**
     * Ends the refresh with the event's code. On an error, a toast shows the event's info; on
     * success, initData rereads the updated rows from the database.
     */
    public void onEventMainThread(HwsUpdateEvent e) {
        RefreshViewUtil.complete(pullRefreshLayout, e.getCode());

        if (ErrInfo.isError(e.getCode())) {
            showToastMessage("刷新失败！" + e.getInfo());
        } else {
            initData();
        }
    }

    /**
     * After a successful upload of a homework batch log, both the current (0) and finished (1)
     * lists are reloaded from the web under the current label, whatever this fragment's dataType
     * is.
     */
    public void onEventMainThread(CommonUploadLogEvent e) {
        if (e.getType() == BatchUploadLog.BATCH_HOMEWORK
                && e.getFlag() == CommonLog.FLAG_SUCCESS) {
            String labelName = RefreshViewUtil.getLabelName("HwListFragment"
                    + courseId);
            ContextMgr.getService(IExerciseMgr.class).loadCourseHomeList(
                    String.valueOf(courseId), 0, labelName);
            ContextMgr.getService(IExerciseMgr.class).loadCourseHomeList(
                    String.valueOf(courseId), 1, labelName);
        }
    }

    /**
     * Only takes effect if called before onCreateView, where the adapter type, the initial load
     * and the database task name are set from it.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
