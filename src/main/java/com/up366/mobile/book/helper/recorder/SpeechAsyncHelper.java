/*
 * Runs a queue of recordings that wait for speech scoring, handling one at a time, with each row
 * kept in the database as an AsecSessionModel. addToAsecQueue stores a row and schedules
 * startAsecQueue, which picks a row, marks it as scoring, closes the static isScoring gate and
 * hands an AsecSession to the engine. The engine's state listener either fails the row and shows
 * an error dialog, or, when scoring ends, saves the recording file and lets buildResult store the
 * result JSON as a success. The paths that finish a row reopen the gate, and apart from the dialog
 * shown in StudyActivity, they schedule the next startAsecQueue after a 100 ms wait.
 */
package com.up366.mobile.book.helper.recorder;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.asecengine.asecmgr.ISpeechStatCallBack;
import com.up366.asecengine.englishengine.AsecEngineAsyncHelper;
import com.up366.asecengine.englishengine.AsecSession;
import com.up366.asecengine.model.KeyValue;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.greendao.AsecSessionModelDao;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.common.dialog.DialogOkCancleV2;
import com.up366.mobile.common.event.PhoneState;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.onlinelog.OpLog;

import java.util.ArrayList;
import java.util.List;

public class SpeechAsyncHelper {

    /**
     * Static, so every instance shares it. It is true from the moment startAsecQueue claims a row
     * until the result is stored, the row turns out to be gone, or an error is handled, and
     * startAsecQueue hands out no second session meanwhile.
     */
    private static boolean isScoring = false;
    private AsecEngineAsyncHelper engineHelper;

    public SpeechAsyncHelper(Context context) {
        if (engineHelper == null) {
            engineHelper = AsecEngineAsyncHelper.create(context);
        }
        // One listener serves every session and tells them apart by session.getRecordId(), which
        // matches the RecordId column used for every lookup in this class.
        engineHelper.setOnStateChangeListener(new ISpeechStatCallBack() {
            private static final String SINGLE_DIT_REPLACE_DATA = "#&#";

            @Override
            public void onMediaStateResult(AsecSession session, int state) {
                Logger.info("TAG - 2018/1/26 - SpeechAsyncHelper - onMediaStateResult:" + state);
                // State 0 only forwards the start to RecordResultHelper and leaves the queue row
                // untouched.
                if (state == 0) {
                    RecordResultHelper.updateRecordStart();
                }
                //录音结束
                if (state == -1) {
                    RecordResultHelper.updateRecordOver();
                    // Only the row still marked as being scored (state 1) is failed here, so a
                    // repeat callback does not count the error twice. A row deleted while scoring
                    // only releases the gate and goes on with the queue.
                    final AsecSessionModel model = Auth.cur().db().getAsecSessionModelDao().queryBuilder()
                            .where(AsecSessionModelDao.Properties.RecordId.eq(session.getRecordId())).unique();
                    if (model == null) {
                        isScoring = false;
                        TaskUtils.postGlobalTask(() -> {
                            Thread.sleep(100);
                            startAsecQueue(null);
                        });
                        return;
                    }
                    if (model.getState() != AsecSessionModel.STATE_SCORING) {
                        return;
                    }
                    // The error count grows by one per failure, and startAsecQueue(null) skips
                    // rows with 5 or more, so a row failing here for the fifth time drops out of
                    // the general queue.
                    model.setState(AsecSessionModel.STATE_ERROR);
                    model.setErrCount(model.getErrCount() + 1);
                    Auth.cur().db().getAsecSessionModelDao().update(model);
                    // session.getCode() picks the message: -1 gives the resource-load message, -3
                    // and -5 the storage message, and any other code the unknown-error message.
                    // The gate is reopened by showGlobalDialog, not here.
                    switch (session.getCode()){
                        case -1:
                            showGlobalDialog("（AX02）评分资源加载失败。请联系助教老师");
                            break;
                        case -3:
                        case -5:
                            showGlobalDialog("（AX01）存储空间不足，无法完成评分。\n请退出，清理存储空间后重试。\n尽可能卸载不用的App；删除无用的图片和视频。");
                            break;
                        default:
                            showGlobalDialog("（AX03）未知错误。请重启设备，然后重新进入");
                            break;
                    }
                    //强制结束
                } else if (state == 5) {
                    // A forced stop only ends the recording state in RecordResultHelper and leaves
                    // the row and the gate as they are.
                    RecordResultHelper.updateRecordOver();
                    Logger.info("TAG - SpeechAsyncHelper - onMediaStateResult - RECORD_STATE_FORCE_OVER");
                } else if (state == 4) {
                    //评分结束
                    int type = session.getType();
                    // Only the three V2 types get a stored result, and startAsecQueue maps stored
                    // types 0, 1 and 2 to them. A session of any other type gets nothing from this
                    // branch.
                    if (type == AsecSession.PART_A_V2 ||
                            type == AsecSession.PART_B_V2 ||
                            type == AsecSession.PART_C_V2) {
                        JSONObject jsObj = new JSONObject();
                        float score = 0F;
                        boolean isRej = false;
                        // Missing or unparsable JSON leaves score at 0 and isRej false. A parse
                        // failure is also reported and the engine log uploaded, but the result is
                        // still saved below. A rejected answer forces the score to 0, so a score
                        // of 72.5 with isReject 1 is stored as 0.
                        if (!StringUtils.isEmptyOrNull(session.getJsonResult())) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(session.getJsonResult());
                                score = jsonObject.getFloatValue("score");
                                isRej = jsonObject.getIntValue("isReject") == 1;
                                if (isRej) {
                                    score = 0;
                                }
                            } catch (Exception e) {
                                OpLog.report("ERROR_ASES_JSON_FORMAT", "session:" + session.toString());
                                Logger.error("TAG - SpeechAsyncHelper - onMediaStateResult - json:" + session.getJsonResult(), e);
                                RecordResultHelper.uploadEngineLog(session);
                            }
                        }
                        String result = session.getHtmlResult();
                        //data中可能含有 ' 符号，导致js解析出错
                        result = result.replace("'", "\\'");

                        final String finalResult = result;
                        final float finalScore = score;

                        // The wav file is saved on a global task, and only the save callback, with
                        // the stored object's id and URL, fills jsObj and calls buildResult, so
                        // the row stays in the scoring state until the save answers. score and
                        // score100 carry the same value.
                        TaskUtils.postGlobalTask(() ->
                                Auth.cur().fileMgr().save(session.getWavPath(), ".mp3", "up366", info -> {
                                    RecordResultHelper.saveEngineLog(info.getObjectId(), session);
                                    jsObj.put("code", 0);
                                    jsObj.put("recordId", session.getRecordId());
                                    jsObj.put("result", finalResult);
                                    jsObj.put("score", finalScore);
                                    jsObj.put("score100", finalScore);
                                    jsObj.put("uploadURL", info.getUrl());
                                    jsObj.put("durationInMs", session.getDuration());
                                    buildResult(session, jsObj);
                                }));
                    }
                }
            }
        });
    }

    private void showGlobalDialog(String msg){
        Context context = GB.get().getCurrentActivity();
        // Inside StudyActivity the dialog cannot be cancelled. The gate reopens only 100 ms after
        // its single button is pressed, together with finishing the activity, and the queue is not
        // restarted from here.
        if(context instanceof StudyActivity){
            EventBusUtilsUp.post(new PhoneState(1));
            DialogOkCancleV2.create(context).setCancelable(false).title("评分失败").message(msg)
                    .hideCancel().ok("退出", view -> {
                TaskUtils.postLazyTaskGlobal("SpeechAsyncHelper",100,()->{
                    isScoring = false;
                    ((StudyActivity)context).finish();
                });
            }).show();
        } else {
            // Outside StudyActivity the gate reopens at once and the next row is tried after 100
            // ms.
            isScoring = false;
            TaskUtils.postGlobalTask(() -> {
                Thread.sleep(100);
                startAsecQueue(null);
            });
        }
    }

    private void buildResult(AsecSession session, JSONObject jsObj) {
        final AsecSessionModel model = Auth.cur().db().getAsecSessionModelDao().queryBuilder()
                .where(AsecSessionModelDao.Properties.RecordId.eq(session.getRecordId())).unique();
        // A null row means it was deleted, for example by deleteByRecordId, while the engine
        // scored it. The result is dropped and the queue moves on.
        if (model == null) {
            isScoring = false;
            TaskUtils.postGlobalTask(new Task() {
                @Override
                public void run() throws Exception {
                    //延迟100毫秒
                    Thread.sleep(100);
                    startAsecQueue(null);
                }
            });
            return;
        }

        // With cbType 1 the stored result is the engine's raw JSON instead of the quote-escaped
        // HTML put in by the listener.
        if (model.getCbType() == 1) {
            jsObj.put("result",session.getJsonResult());
        }
        model.setResult(jsObj.toJSONString());
        model.setState(AsecSessionModel.STATE_SUCCESS);
        // The row is written as STATE_SUCCESS before the gate reopens, so the next
        // startAsecQueue(null) query, which excludes successful rows, cannot pick it again.
        Auth.cur().db().insertOrReplace(model);

        Logger.info("TAG - 2018/1/26 - SpeechAsyncHelper - score success : " + model.getRecordId());
        isScoring = false;
        TaskUtils.postGlobalTask(new Task() {
            @Override
            public void run() throws Exception {
                //延迟100毫秒
                Thread.sleep(100);
                startAsecQueue(null);
            }
        });
    }

    /**
     * 添加待评分录音
     */
    public void addToAsecQueue(final AsecSessionModel asecSessionModel) {
        Logger.info("TAG - 2018/1/26 - SpeechAsyncHelper - duration : " + asecSessionModel.getDuration());
        // Existing rows are read before insertOrReplace, so the check below sees the state the row
        // had before this call.
        List<AsecSessionModel> list = Auth.cur().db().getAsecSessionModelDao().queryBuilder()
                .where(AsecSessionModelDao.Properties.RecordId.eq(asecSessionModel.getRecordId())).list();
        //保存录音信息
        Auth.cur().db().insertOrReplace(asecSessionModel);
        // Re-adding a recording that is being scored stops the engine and reopens the gate, so the
        // queue restarts with the new data instead of waiting for the old session.
        if (list.size() > 0 && list.get(0).getState() == AsecSessionModel.STATE_SCORING) {
            isScoring = false;
            engineHelper.forceStopAll();
        }
        TaskUtils.postGlobalTask(() -> {
            Thread.sleep(100);
            startAsecQueue(null);
        });
    }

    /**
     * 将待评分信息提交到评分引擎
     *
     * @param recordId recordId
     */
    private synchronized void startAsecQueue(String recordId) {
        // A caller arriving while a row is out returns at once. The gate closes before any query,
        // so each exit below that hands out no session has to reopen it.
        if (isScoring) {
            return;
        }
        isScoring = true;
        AsecSessionModel model = null;
        // A given recordId is taken as it is, without the error-count and age limits of the
        // general query. If it matches no row, the general query runs instead.
        if (!StringUtils.isEmptyOrNull(recordId)) {
            List<AsecSessionModel> list = Auth.cur().db().getAsecSessionModelDao().queryBuilder()
                    .where(AsecSessionModelDao.Properties.RecordId.eq(recordId)).list();
            if (list.size() > 0) {
                model = list.get(0);
            }
        }
        // The general query takes rows not yet successful, with fewer than 5 errors and added
        // within the last 48 hours (1000*60*60*48 = 172,800,000 ms before the current NTP time),
        // fewest errors first. A row with errCount 0 is scored before one with errCount 3.
        if (model == null) {
            //这里去掉2天之前的评分
            List<AsecSessionModel> list = Auth.cur().db().getAsecSessionModelDao().queryBuilder()
                    .where(AsecSessionModelDao.Properties.State.notEq(AsecSessionModel.STATE_SUCCESS),
                    AsecSessionModelDao.Properties.ErrCount.lt(5),
                    AsecSessionModelDao.Properties.AddTime.gt(TimeUtils.getCurrentNtpTimeInMillisecond()-(1000*60*60*48)))
                    .orderAsc(AsecSessionModelDao.Properties.ErrCount).list();
            if (list.size() > 0) {
                model = list.get(0);
            }
        }
        if (model == null) {
            Logger.info("TAG - SpeechAsyncHelper - 待评分队列已空");
            isScoring = false;
            return;
        }
        // The error path in the listener checks for STATE_SCORING, so a failure reported for a row
        // no longer in this state is ignored.
        model.setState(AsecSessionModel.STATE_SCORING);
        Auth.cur().db().update(model);

        int type = model.getType();
        String netFiles = model.getNetFiles();
        // Stored types 0, 1 and 2 become the engine's V2 types, and type 2 also resolves netFiles
        // through SpeechRecordHelper.findPsdataDir. Other values go to the engine unchanged.
        switch (model.getType()) {
            case 0:
                type = AsecSession.PART_A_V2;
                break;
            case 1:
                type = AsecSession.PART_B_V2;
                break;
            case 2:
                type = AsecSession.PART_C_V2;
                netFiles = SpeechRecordHelper.findPsdataDir(netFiles);
                break;
        }
        //类型被转换时记录转换结果与db中的原始信息
        if (type != model.getType()) {
            Logger.info("TAG - SpeechAsyncHelper - startAsecQueue - compat result : type:" + type +
                    " net:" + netFiles + " rawType:" + model.getType() + " rawNet:" + model.getNetFiles());
        }
        AsecSession session = new AsecSession(model.getRecordId(), type, netFiles, model.getWavPath(), false);
        session.setDuration(model.getDuration());

        List<KeyValue> params = new ArrayList<>();
        // params holds a JSON array of objects with key and value fields, so
        // [{"key":"a","value":"b"}] becomes one KeyValue. With no params the session's own
        // parameters are not replaced.
        if (!StringUtils.isEmptyOrNull(model.getParams())) {
            JSONArray jsonArray = com.alibaba.fastjson.JSON.parseArray(model.getParams());
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                params.add(new KeyValue(o.getString("key"), o.getString("value")));
            }
            session.setSessionParams(params);
        }
        // From here the result arrives only through the state listener set in the constructor.
        engineHelper.startTestSession(session);
    }

    /**
     * 根据recordId 获取评分后的结果 如果有本地评分任务尝试开启评分
     *
     * @param recordId recordId
     * @return model
     */
    AsecSessionModel findByRecordId(String recordId) {
        List<AsecSessionModel> list = Auth.cur().db().getAsecSessionModelDao().queryBuilder()
                .where(AsecSessionModelDao.Properties.RecordId.eq(recordId)).list();
        if (list.size() == 0) {
            return null;
        }
        final AsecSessionModel model = list.get(0);
        //重试
        if (model != null && !isScoring && model.getState() != AsecSessionModel.STATE_SUCCESS) {
            Logger.info("TAG - SpeechAsyncHelper - re try scoring : " + recordId + " errorCount:" + model.getErrCount());
            //如果是评分失败的录音 则重试所以评分任务
            if (model.getErrCount() > 5 && model.getState() == AsecSessionModel.STATE_ERROR) {
                startAsecQueue(null);
            } else {
                startAsecQueue(recordId);
            }
        }
        return model;
    }

    /**
     * 删除评分任务
     *
     * @param recordId recordId
     */
    void deleteByRecordId(String recordId) {
        // Rows are deleted in bulk without detaching cached entities. If a deleted row is being
        // scored, the listener and buildResult find no row and move on with the queue.
        Auth.cur().db().getAsecSessionModelDao().queryBuilder()
                .where(AsecSessionModelDao.Properties.RecordId.eq(recordId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}
