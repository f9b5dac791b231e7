/*
 * Keeps a course's homework list in step with the server and fetches the stored answers of a
 * finished test. loadCourseHomeList downloads the list and merges the local status of each known
 * homework into the server record. It then deletes stale local rows, saves the merged records and
 * posts a HwsUpdateEvent. getFinishedHomeworkAnswer copies the server's answer and marking data
 * into the test's exercise data and saves it. It then tells the caller through the callback
 * whether anything differed. Both methods are asynchronous: parsing and database work run in
 * hanleResponse, and results reach callers only through the event bus or the callback.
 */
package com.up366.logic.course.logic.detail.homework;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.global.GB;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.LogLevel;
import com.up366.common.log.Logger;
import com.up366.common.utils.EventBusUtils;
import com.up366.logic.common.event_bus.HwsUpdateEvent;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.common.ui.RefreshViewLogicUtil;
import com.up366.logic.common.utils.PagerUtil;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.HWEngineModel;
import com.up366.logic.homework.HomeworkTestData;
import com.up366.logic.homework.db.homework.Homework;
import com.up366.logic.homework.logic.homework.model.UrlAnswerDataOfTest;
import com.up366.logic.mine.logic.authlogin.AuthInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExerciseMgr extends BaseMgr implements IExerciseMgr {

    public ExerciseMgr(MgrFactory mgrFac) {
        super(mgrFac);
    }

    @Override
    public void loadCourseHomeList(final String courseId, final int status,final String lableId) {
        // 获取课程下的所有作业信息
        HttpMgrV10.getString("http://hw.example/client/homework/tests/list-of-student", new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("courseId", courseId);
                params.put("testStatus", status + "");
                // The page parameters come from PagerUtil.defaultPage, so the list is fetched with
                // its default page settings.
                PagerUtil.defaultPage(params);
            }

            @Override
            public String hanleResponse(ErrInfo error, String data) {
                data = PagerUtil.parse(data, "http://hw.example/client/homework/tests/list-of-student");
                // Each server item becomes a Homework through getCourseHomework. The resulting
                // webHWs list is the one that is merged below and finally saved.
                List<UrlCourseHomework> webDatas = JSON.parseArray(data, UrlCourseHomework.class);
                List<Homework> webHWs = new ArrayList<Homework>();
                for (UrlCourseHomework h : webDatas) {
                    webHWs.add(h.getCourseHomework());
                }
                // 获取课程下的所有作业信息
                List<Homework> localHWs = findAll(Selector.from(Homework.class).where("course_id", "=", courseId));
                // findAll may yield null here; swapping in an empty list lets the loops below run
                // without null checks.
                if (localHWs == null)
                    localHWs = Collections.<Homework>emptyList();
                // Keyed by homework id, so a duplicate id keeps only the last row. Whatever is
                // still in this map at the end gets deleted, so the map doubles as the deletion
                // set.
                Map<String, Homework> localHWMap = new HashMap<>();
                for (Homework hw : localHWs)
                    localHWMap.put(hw.getHomeworkId(), hw);
                for (Homework web : webHWs) {
                    // A negative server status only raises a toast; the record is still merged and
                    // saved like the others.
                    if (web.getStatus() < 0) {
                        ToastUtils.showToastMessage("作业“" + web.getHomeworkName() + "”状态异常！");
                    }
                    Homework local = localHWMap.get(web.getHomeworkId());
                    // Only homework already stored locally is merged; homework new to this device
                    // is saved exactly as the server sent it.
                    if (local != null) {
                        int localState = local.getStatus();
                        // While a local upload is running or has failed, the local state replaces
                        // the server's, unless the server already reports it submitted or marked.
                        // Example: local UPLOADING with web HAS_START is saved as UPLOADING, but
                        // with web HAS_SUBMIT it stays HAS_SUBMIT.
                        if (localState == Homework.UPLOAD_FAILED || localState == Homework.UPLOADING) {
                            if (web.getStatus() != Homework.HAS_MARK && web.getStatus() != Homework.HAS_SUBMIT)
                                web.setStatus(localState);
                        } else if ((localState == Homework.HAS_SUBMIT || localState == Homework.HAS_MARK || localState == Homework.UPLOAD_SUCCESS)
                                && (web.getStatus() == Homework.NOT_START || web.getStatus() == Homework.HAS_START)) {
                            // Local says submitted, marked or uploaded while the server says not
                            // started or started. The server status is kept, stay time drops to 0,
                            // and any saved exercise data for the finish-homework model is reset
                            // and saved.
                            web.setStayTime(0);
                            if (web.getStatus() == Homework.NOT_START || web.getStatus() == Homework.HAS_START) {
                                // 重置本地练习数据
                                String exerciseId = ExerciseData.generateExerciseId(web, HWEngineModel.MODEL_FINISH_HOMEWORK);
                                // The exercise data is looked up through the IExerciseMgr service
                                // from ContextMgr rather than through this instance.
                                ExerciseData d = ContextMgr.getService(IExerciseMgr.class).findById(ExerciseData.class, exerciseId);
                                if (d != null) {
                                    d.resetExercise();
                                    d.save();
                                }
                            }
                        } else {
                            // In these combinations the server status is kept unchanged. They are:
                            // server submitted or marked while local had not started or had
                            // started, server marked, both equal, or local UPLOAD_SUCCESS.
                            if (((web.getStatus() == Homework.HAS_SUBMIT || web.getStatus() == Homework.HAS_MARK) && (local.getStatus() == Homework.NOT_START || local.getStatus() == Homework.HAS_START))
                                    || web.getStatus() == Homework.HAS_MARK
                                    || web.getStatus() == localState
                                    || localState == Homework.UPLOAD_SUCCESS) {
                                //do nothing
                            } else if (localState == Homework.HAS_START || web.getStatus() == Homework.NOT_START) {
                                // Example: local HAS_START with web NOT_START is saved as
                                // HAS_START.
                                web.setStatus(localState);
                            } else if ((localState == Homework.NOT_START && web.getStatus() > localState)
                                    || (localState == Homework.HAS_MARK && web.getStatus() == Homework.HAS_SUBMIT)) {
                                //do nothing
                            } else {
                                // Any combination not matched above ends here. Unless the log
                                // level is LogLevelError, it throws, which skips the deletion,
                                // save and event below. Otherwise it logs the states and reports
                                // them through MobclickAgent, and the sync goes on.
                                String err = "localState " + localState + "  web status " + web.getStatus()
                                        + " homeworkName " + web.getHomeworkName();
                                if (Logger.LOG_LEVEL != LogLevel.LogLevelError) {
                                    throw new IllegalStateException("未知状态！！！ 请检查。。。");
                                }
                                Logger.error(err);
                                MobclickAgent.reportError(GB.getCallBack().getContext(), new IllegalStateException(err));
                            }
                        }
                    }
                }
                //与本地数据比较，如果数据不在服务端数据中，则删除，防止教师数据不一致
                for (Homework homework : webHWs) {
                    // After this loop, the map holds only homework that exists locally but is
                    // absent from the server list.
                    localHWMap.remove(homework.getHomeworkId());
                }
                //不能移除已完成作业
                for (Homework hw : localHWs) {
                    // Finished homework is kept locally even when the server list no longer
                    // contains it.
                    if (hw.isFinished()) {
                        localHWMap.remove(hw.getHomeworkId());
                    }
                }

                //如果是已完成tab,移除针对非已完成的数据，防止过渡屏问题
                for (Homework hw : localHWs) {
                    // When status is 1, every local id is taken out of the map, so nothing is
                    // deleted on that call.
                    if (status == 1) {
                        localHWMap.remove(hw.getHomeworkId());
                    }
                }
                // Deletion runs before the save, so a row deleted here is never written back from
                // webHWs.
                deleteAll(Arrays.asList(localHWMap.values().toArray()));
                saveOrUpdateAll(webHWs);
                RefreshViewLogicUtil.updateRefreshTimeByLabel(lableId);
                // The event carries the response's code and info, giving listeners the same event
                // type on success and on error.
                EventBusUtils.post(new HwsUpdateEvent(error.getCode(), error.getInfo()));
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                EventBusUtils.post(new HwsUpdateEvent(error.getCode(), error.getInfo()));
            }
        });
    }

    @Override
    public void getFinishedHomeworkAnswer(final HomeworkTestData testData, final CommonCallBack<String> callBack) {
        HttpMgrV10.getString("http://exam-api.example/client/onlinemarking/alldata", new RequestCommon<Boolean>() {
            @Override
            public void initParams(Map<String, String> params) {
                // The test is identified by testData.homeworkId together with the current user's
                // UID.
                params.put("testId", testData.homeworkId);
                params.put("uid", String.valueOf(AuthInfo.getUID()));
            }

            @Override
            public Boolean hanleResponse(ErrInfo error, String data) {
                // If parsing yields null, the local data is left untouched and the result is
                // false.
                UrlAnswerDataOfTest answerDatas = JSON.parseObject(data, UrlAnswerDataOfTest.class);
                boolean change = false;
                if (answerDatas != null) {
                    String oldAnswer = testData.d.getAnswerXml();
                    String oldMark = testData.d.getMarkXml();
                    // Any change counts: either stored value being null or differing from the
                    // server marks a change. Example: same answer XML but a null stored mark gives
                    // true.
                    if (oldAnswer == null || !oldAnswer.equals(answerDatas.getUserAnswer().getAnswerData())
                            || oldMark == null || !oldMark.equals(answerDatas.getUserAnswer().getMarkData())) {
                        change = true;
                    }
                    // The server values overwrite the local ones whether or not they differ, and
                    // are then saved.
                    testData.d.setAnswerXml(answerDatas.getUserAnswer().getAnswerData());
                    testData.d.setMarkXml(answerDatas.getUserAnswer().getMarkData());
                    // The server duration is in seconds and is stored in milliseconds; the long
                    // factor keeps the product from overflowing int. Example: 90 becomes 90000.
                    testData.d.setAnswerTime(answerDatas.getUserAnswer().getDuration() * 1000L);
                    testData.d.setSubmitTime(answerDatas.getUserAnswer().getEndTime());
                    testData.d.setScore(answerDatas.getUserAnswer().getScore());
                    testData.d.save();
                }
                return change;
            }

            @Override
            public void onResponse(ErrInfo error, Boolean result) {
                super.onResponse(error, result);
                // When the data changed, the caller gets the response code; when nothing changed,
                // it gets a fixed code 1 so it can tell the two cases apart.
                if(result){
                    callBack.onResult(error.getCode(), error.getInfo());
                }else{
                    callBack.onResult(1, error.getInfo());
                }
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                Logger.error("get home data error" + error.getCode() + error.getInfo());
                // On a request failure, the error's own code and info go to the caller, with no
                // data saved.
                callBack.onResult(error.getCode(), error.getInfo());
            }
        });
    }

}
