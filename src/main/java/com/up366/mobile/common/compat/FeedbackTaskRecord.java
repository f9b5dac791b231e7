/*
 * Shows a dialog that collects the local recordings behind a task's newest submission, zips them
 * with a viewer page and sends the zip through the batch log queue together with a feedback
 * request. show() runs a background task that loads the newest history row for the task, pulls the
 * answer audio URLs out of its JSON, maps them to stored object ids and keeps the matching
 * record.bin entries in Holder.recordInfos. The continue button then builds the zip and queues the
 * upload off the main thread. CommonUploadLogEvent messages, received on the main thread, move the
 * dialog through progress, success or failure. All steps share state through one Holder, and
 * detectState alone switches the visible panel.
 */
package com.up366.mobile.common.compat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;
import com.up366.common.ByteUtilsUp;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.PackageUtils;
import com.up366.common.StringUtils;
import com.up366.common.ZipStringUtils;
import com.up366.common.callback.ICallbackCodeInfo;
import com.up366.common.digest.Hex;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.greendao.BookTaskLogHistoryDao;
import com.up366.mobile.R;
import com.up366.mobile.book.model.BookTaskLogHistory;
import com.up366.mobile.common.dialog.BaseDialog;
import com.up366.mobile.common.event.CommonUploadLogEvent;
import com.up366.mobile.common.event.FeedbackTaskUploadSuccess;
import com.up366.mobile.common.helper.AppConfigHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.AppFileUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.utils.alifile.FileMapInfo;
import com.up366.mobile.databinding.FeedbackTaskRecordDialogBinding;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackTaskRecord {
    /**
     * State codes passed to detectState; STATE_UPLOAD_SUCCESS is terminal, because detectState
     * ignores every later call once it has been reached.
     */
    private static final int STATE_WAITING = 0;
    private static final int STATE_TIP = 1;
    private static final int STATE_PREPAREING = 2;
    private static final int STATE_UPLOADING = 3;
    private static final int STATE_UPLOAD_SUCCESS = 4;
    private static final int STATE_UPLOAD_FAILED = 5;
    private static final int STATE_NO_DATA = 6;
    /**
     * Static, so it is shared by all instances: while one dialog is showing, show() on any other
     * instance returns at once; the dismiss listener clears it.
     */
    private static boolean hasShow = false;

    private int currentState = STATE_WAITING;
    private final FeedbackTaskRecordDialogBinding binding;
    private BaseDialog dialog;
    private ProgressDialog progressDialog;
    private Holder holder;
    private Context context;
    private ICallbackCodeInfo iCallbackCodeInfo;

    /**
     * Builds the dialog and its bound layout right away, but shows nothing and reads no data until
     * show() is called; this form sets no result callback.
     */
    public FeedbackTaskRecord(Context context, String taskId) {
        this.context = context;
        this.holder = new Holder();
        this.holder.taskId = taskId;
        this.dialog = new BaseDialog(context);
        this.binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.feedback_task_record_dialog, null, false);
        this.dialog.setContentView(binding.getRoot());
        initView();
    }

    /**
     * Same setup as the two-argument form, plus a callback that onMessageEvent calls with 0 and
     * "success" or -1 and "fail".
     */
    public FeedbackTaskRecord(Context context, String taskId, ICallbackCodeInfo iCallbackCodeInfo) {
        this.context = context;
        this.holder = new Holder();
        this.holder.taskId = taskId;
        this.dialog = new BaseDialog(context);
        this.binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.feedback_task_record_dialog, null, false);
        this.dialog.setContentView(binding.getRoot());
        initView();
        // Set after initView, which does not read it; only onMessageEvent uses it.
        this.iCallbackCodeInfo = iCallbackCodeInfo;
    }

    private void initView() {
        // Back press does not close the dialog; it closes only through sfCancel, the no-data case
        // or the delayed dismiss after success.
        dialog.setCancelable(false);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("请等待...");
        // The stCancel and stContinue buttons forward to sfCancel and sfContinue, so both panels
        // share one cancel handler and one continue handler.
        binding.stCancel.setOnClickListener(v -> binding.sfCancel.callOnClick());
        binding.stContinue.setOnClickListener(v -> binding.sfContinue.callOnClick());
        binding.sfCancel.setOnClickListener(v -> dialog.dismiss());
        // Continue resets the percent and shows the preparing panel, then copies and zips the
        // files off the main thread. The switch to the uploading panel is posted back to the main
        // thread because detectState touches views. Pressing continue again after a failure reuses
        // the existing zip and upload id, because buildZipFile and uploadRecordLog both check
        // holder first.
        binding.sfContinue.setOnClickListener(v -> {
            holder.uploadPercent = 0;
            detectState(STATE_PREPAREING);
            TaskUtils.postGlobalTask(() -> {
                buildZipFile();
                uploadRecordLog();
                TaskUtils.postMainTask(() -> {
                    detectState(STATE_UPLOADING);
                });
            });
        });
    }

    /**
     * Shows the waiting spinner first, then a lazy global task builds the record list and moves to
     * the tip panel or, with no matching entries, to the no-data path that shows a toast and
     * dismisses.
     */
    public void show() {
        if (hasShow) {
            return;
        }
        hasShow = true;
        dialog.show();
        // Registered here and unregistered in the dismiss listener, so upload events reach this
        // instance only while its dialog is open.
        EventBusUtilsUp.register(this);
        dialog.setOnDismissListener(dialog -> {
            EventBusUtilsUp.unregister(this);
            hasShow = false;
        });
        detectState(STATE_WAITING);
        TaskUtils.postLazyTaskGlobal("FeedbackTaskRecord", 456, () -> {
            buildUploadFile();
            if (holder.recordInfos == null || holder.recordInfos.size() == 0) {
                TaskUtils.postMainTask(() -> detectState(STATE_NO_DATA));
                return;
            }
            TaskUtils.postMainTask(() -> detectState(STATE_TIP));
        });
    }

    /**
     * Once the success state is reached, every later call returns at once, so late progress or
     * failure events cannot replace the success panel. The four panels are hidden only on an
     * actual change of state, and never when moving to STATE_UPLOADING, so repeated progress
     * events update the bar while the progress panel stays visible.
     */
    private void detectState(int state) {
        if (currentState == STATE_UPLOAD_SUCCESS) {
            return;
        }
        if (currentState != state && state != STATE_UPLOADING) {
            ViewUtil.invisible(
                    binding.stateTip,
                    binding.stateProgress,
                    binding.stateSuccess,
                    binding.stateFailed
            );
        }
        // The spinner belongs only to STATE_WAITING, so every call closes it and only that case
        // opens it again.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        switch (state) {
            case STATE_WAITING: {
                progressDialog.show();
                break;
            }
            case STATE_TIP: {
                ViewUtil.visible(binding.stateTip);
                // The size shown is the estimate from buildUploadFile, not the real zip size,
                // because the zip is built only after continue is pressed.
                String sizeStr = ByteUtilsUp.bytesToMKB(holder.countFinalZipSize);
                binding.stMessage.setText("需要上传你的录音用作于分析，我们不\n" +
                        "会泄露用户的隐私。上传的内容大概\n" +
                        sizeStr + "，是否要继续反馈？");
                break;
            }
            case STATE_PREPAREING: {
                ViewUtil.visible(binding.stateProgress);
                binding.spTitle.setText("准备中");
                binding.spProgress.setProgress(holder.uploadPercent);
                dialog.setText(R.id.percent_text, holder.uploadPercent + "%");
                break;
            }
            case STATE_UPLOADING: {
                ViewUtil.visible(binding.stateProgress);
                binding.spTitle.setText("数据上传中…");
                binding.spProgress.setProgress(holder.uploadPercent);
                dialog.setText(R.id.percent_text, holder.uploadPercent + "%");
                break;
            }
            case STATE_UPLOAD_SUCCESS: {
                ViewUtil.visible(binding.stateSuccess);
                // The success panel stays for two seconds before the dialog closes; the zip is
                // deleted right away, because this state is entered only from a success event.
                TaskUtils.postMainTaskDelay(2000L, () -> {
                    dialog.dismiss();
                });
                // delete cache
                FileUtilsUp.deleteDirOrFile(holder.zipPath);
                break;
            }
            case STATE_UPLOAD_FAILED: {
                ViewUtil.visible(binding.stateFailed);
                break;
            }
            // Reached when show() found no record entries; dismissing also clears hasShow and
            // unregisters from the event bus through the dismiss listener.
            case STATE_NO_DATA: {
                ToastPopupUtil.show("没有数据，提交失败");
                dialog.dismiss();
            }
        }
        currentState = state;
    }

    /**
     * Runs on a background task and does nothing if recordInfos is already set. Otherwise it takes
     * the newest history row for the task, decodes its JSON, picks the answer JSON and audio URLs
     * by its type field, and keeps only the record.bin entries whose app_object_id matches one of
     * those URLs' object ids. Every early return leaves recordInfos null, which show() treats as
     * no data.
     */
    private void buildUploadFile() {
        if (holder.recordInfos != null) {
            return;
        }
        List<BookTaskLogHistory> hisList = Auth.cur().db().getBookTaskLogHistoryDao().queryBuilder().where(BookTaskLogHistoryDao.Properties.TaskId.eq(holder.taskId)).list();
        Logger.info("TAG - 2019/8/26 - buildUploadFile find wav size : " + hisList.size());
        if (hisList.size() == 0) {
            Logger.error("TAG - 2019/8/23 - FeedbackTaskRecord - buildUploadFile - 没有找到本地的提交记录 : " + holder.taskId);
            return;
        } else {
            Logger.info("TAG - 2019/8/23 - FeedbackTaskRecord - buildUploadFile - " + "size:" + hisList.size() + " taskId:" + holder.taskId);
        }
        // The comparator puts o2 first, so the list runs newest first and index 0 is the latest
        // submission.
        Collections.sort(hisList, (o1, o2) -> Long.compare(o2.getInsertTime(), o1.getInsertTime()));
        BookTaskLogHistory his = hisList.get(0);
        // find taskJson
        JSONObject taskInfo = decodeZipData(his);
        if (taskInfo == null) {
            Logger.error("TAG - 2019/8/23 -  buildUploadFile decode task data error! taskGuid : " + his.getGuid());
            return;
        }
        // Estimate for the tip text: totalFileSize times 5.05, truncated, so 2000 gives 10100.
        holder.countFinalZipSize = (int) (taskInfo.getIntValue("totalFileSize") * 5.05f);
        int uploadType = taskInfo.getIntValue("type");
        // find upload urls
        List<String> uploadUrls = new ArrayList<>();
        // The whole decoded record is the default. Types 0 and 1 replace it with the inner answer
        // JSON; any other type keeps it and finds no URLs, which leaves recordInfos empty.
        holder.answersString = taskInfo.toJSONString();
        if (uploadType == 0) {
            // 作业的
            JSONObject taskJson = findHomeworkJson(taskInfo);
            if (taskJson == null) {
                Logger.error("TAG - 2019/8/26 -  buildUploadFile taskJson == null");
                return;
            }
            holder.answersString = taskJson.toJSONString();
            uploadUrls = findUploadUrlsFromHomeworkJSON(taskJson);
        }
        if (uploadType == 1) {
            // 任务的
            Logger.info("TAG - 2019/8/23 -  buildUploadFile taskInfo:" + taskInfo);
            // find url by taskJson
            JSONObject taskJson = findTaskJson(taskInfo);
            if (taskJson == null) {
                Logger.error("TAG - 2019/8/26 -  buildUploadFile taskJson == null");
                return;
            }
            uploadUrls = findUploadUrlsFromTaskJSON(taskJson);
            Logger.info("TAG - 2019/8/23 -  buildUploadFile urls:" + Arrays.toString(uploadUrls.toArray()));
            holder.answersString = taskJson.toJSONString();
        }
        // find objects' ids of this url
        List<String> objectIds = new ArrayList<>();
        // URLs with no stored file mapping are skipped, so objectIds can be shorter than
        // uploadUrls.
        convertToObjectIds(objectIds, uploadUrls);
        // find recordInfos by app_object_id
        JSONArray recordInfos = new JSONArray();
        convertToRecordInfos(recordInfos, objectIds);
        holder.recordInfos = recordInfos;
    }

    /**
     * Runs on a background task. The first call creates an upload id from the task id and the
     * current time; task t1 at time 42 gives oral-feedback-t1-42. It stores the zip through
     * fileMgr and then queues a batch log. A later call, such as continue after a failure, finds
     * the id already set and only calls decreaseTryCount and startBatchQueue on the log manager.
     * It queues no second log. onMessageEvent matches events by this id.
     */
    private void uploadRecordLog() {
        if (!StringUtils.isEmptyOrNull(holder.uploadId)) {
            Auth.cur().logMgr().decreaseTryCount();
            Auth.cur().logMgr().startBatchQueue();
            return;
        }
        holder.uploadId = "oral-feedback" + "-" + holder.taskId + "-" + System.currentTimeMillis();
        BatchUploadLog log = new BatchUploadLog(BatchUploadLog.BATCH_UPLOAD_USER_ORAL, holder.uploadId);
        // The log and the request are built inside the save callback, because they need the stored
        // file's path, object id and URL.
        Auth.cur().fileMgr().save(holder.zipPath, ".zip", "up366", info -> {
            log.addFile(new File(info.getPath()), info.getObjectId());
            RequestParams<String> requestCommon = new RequestParams<String>(
                    "http://setup-api.example/client/userfeedback/save") {
                @Override
                public void initParams(Map<String, Object> params) {
                    params.put("suggestion", "口语题评测不准-用户原音数据");
                    params.put("logFilePath", info.getUrl());
                    params.put("osVersion", Build.VERSION.RELEASE == null ? "" : "android " + Build.VERSION.RELEASE);
                    params.put("appVersion", PackageUtils.getVersionName());
                    params.put("mobileModel", AppConfigHelper.getInst().getAppModel() + "  " + Build.MODEL);
                    params.put("type", 2);
                }

                @Override
                public void onResponse(Response resp, String result) {
                    super.onResponse(resp, result);
                    // A non-zero code is only logged; this callback does not change the dialog
                    // state.
                    if (resp.getCode() != 0) {
                        Logger.error("upload log error:" + resp.toString());
                    }
                }
            };
            log.addTask(requestCommon);
            Auth.cur().logMgr().addToBatchQueue(log);
        });
    }

    /**
     * Returns group 1, the URL between the answer_url tags, for each pattern match in answerData,
     * in order and with duplicates kept; no match gives an empty list.
     */
    private List<String> findUploadUrlsFromHomeworkJSON(JSONObject taskJson) {
        Pattern pattern = Pattern.compile("<answer_url>(http[^<]*aliyuncs[^<]*mp3)</answer_url>");
        String answerXml = taskJson.getString("answerData");
        Matcher matcher = pattern.matcher(answerXml);
        List<String> urls = new ArrayList<>();
        while (matcher.find()) {
            urls.add(matcher.group(1));
        }
        return urls;
    }

    /**
     * Parses the postParams string of the first tasks entry whose type is 0 as the homework answer
     * JSON; returns null when there is no such entry or parsing throws.
     */
    private JSONObject findHomeworkJson(JSONObject taskInfo) {
        JSONArray tasks = taskInfo.getJSONArray("tasks");
        JSONObject stringTask = null;
        for (Object task : tasks) {
            JSONObject taskObj = (JSONObject) task;
            if (taskObj.getIntValue("type") == 0) {
                stringTask = taskObj;
                break;
            }
        }
        if (stringTask == null) {
            return null;
        }
        try {
            String postParams = stringTask.getString("postParams");
            return JSON.parseObject(postParams);
        } catch (Exception e) {
            Logger.error("TAG - 2019/8/23 -  findTaskJson ", e);
            return null;
        }
    }

    /**
     * Needs recordInfos to be set, and returns at once if zipPath is already set. Each recording
     * and its net files are copied into a temporary folder named by a random UUID. The entries'
     * app_wav and app_net_dir are then rewritten to paths relative to data. The method writes
     * answer.js, index.html from the show.html asset and answers.json. It then zips the folder
     * beside itself and removes the folder. Because holder.recordInfos is changed in place,
     * answer.js describes the copied layout.
     */
    private void buildZipFile() {
        if (!StringUtils.isEmptyOrNull(holder.zipPath)) return;
        String guid = UUID.randomUUID().toString();
        String dirPath = FileUtilsUp.join(AppFileUtils.getUserRootPath(), "oralupload", guid);
        String dataDirPath = FileUtilsUp.join(dirPath, "data");
        String resultJs = FileUtilsUp.join(dataDirPath, "answer.js");
        String showHtml = FileUtilsUp.join(dirPath, "index.html");
        String answers = FileUtilsUp.join(dirPath, "answers.json");
        String zipPath = dirPath + ".zip";
        for (Object recordInfo : holder.recordInfos) {
            JSONObject info = (JSONObject) recordInfo;
            String wavTime = info.getString("app_time");
            String wavPath = info.getString("app_wav");
            String netPath = info.getString("app_net");
            String[] nets = netPath.split(",");
            String wavName = new File(wavPath).getName();
            // Appends app_time to the name so entries with the same wav file name do not overwrite
            // each other: a.wav with time 123 becomes a-123.wav plus the folder a-123/net.
            String newName = wavName.replace(".wav", "") + "-" + wavTime;
            String newWavPath = FileUtilsUp.join(dataDirPath, newName + ".wav");
            String newNetDir = FileUtilsUp.join(dataDirPath, newName, "net");
            info.put("app_wav", newName + ".wav");
            info.put("app_net_dir", FileUtilsUp.join(newName, "net"));
            FileUtilsUp.copyFileOrDir(wavPath, newWavPath);
            // app_net is a comma-separated list: a directory is copied as the net folder itself,
            // and a file is copied into that folder under its own name.
            for (String net : nets) {
                if (FileUtilsUp.isDir(net)) {
                    FileUtilsUp.copyFileOrDir(net, newNetDir);
                } else {
                    String netName = new File(net).getName();
                    String newNetPath = FileUtilsUp.join(newNetDir, netName);
                    FileUtilsUp.copyFileOrDir(net, newNetPath);
                }
            }
        }
        String resultJsContent = "var data = " + holder.recordInfos.toJSONString();
        String assetShowHtml = FileUtilsUp.getAssetFile("oraltest/show.html");
        FileUtilsUp.saveContentToFile(resultJs, resultJsContent);
        FileUtilsUp.saveContentToFile(showHtml, assetShowHtml);
        FileUtilsUp.saveContentToFile(answers, holder.answersString);
        FileUtilsUp.zip(dirPath, zipPath);
        FileUtilsUp.deleteDirOrFile(dirPath);
        // Set last, so a failure before this point leaves zipPath empty and the next continue
        // rebuilds from a new folder.
        holder.zipPath = zipPath;
    }

    /**
     * Reads record.bin as a run of frames, each a 4-byte length read by Hex.byteArrayToInt
     * followed by that many bytes of gzipped JSON. Entries whose app_object_id is in objectIds are
     * appended. On any exception the file is copied to record.bin.bak and then deleted, and the
     * backup is uploaded with an error report. Entries appended before the failure stay in
     * recordInfos.
     */
    private void convertToRecordInfos(JSONArray recordInfos, List<String> objectIds) {
        String recordBin = AppFileUtils.getAppRootPath() + File.separator + "record.bin";
        if (!FileUtilsUp.isFileExists(recordBin)) {
            Logger.error("convertToRecordInfos record.bin not exists!");
            return;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(recordBin);
            byte[] sizeBuff = new byte[4];
            int len = 0;
            while ((len = fis.read(sizeBuff)) > 0) {
                int size = Hex.byteArrayToInt(sizeBuff, 0);
                byte[] buffer = new byte[size];
                int len1 = fis.read(buffer);
                // A short read stops the loop, and entries already collected are kept.
                if (len1 != size) {
                    Logger.error("convertToRecordInfos - len:" + len1 + " size:" + size);
                    break;
                }
                String json = new String(ZipStringUtils.gunzip(buffer));
                JSONObject jsonObject = JSON.parseObject(json);
                // An entry that parses to null is skipped, and reading goes on with the next
                // frame.
                if (jsonObject == null) {
                    continue;
                }
                String appObjectId = jsonObject.getString("app_object_id");
                if (objectIds.contains(appObjectId)) {
                    Logger.info("convertToRecordInfos - appObjectId:" + appObjectId);
                    recordInfos.add(jsonObject);
                }
            }
        } catch (Exception e) {
            // 崩溃了，上传日志和备份文件
            Logger.error("convertToRecordInfos - ", e);
            FileUtilsUp.copyFileOrDir(recordBin, recordBin + ".bak");
            FileUtilsUp.deleteDirOrFile(recordBin);
            BatchUploadLog log = new BatchUploadLog(BatchUploadLog.BATCH_UPLOAD_COMMON, "record.bin");
            Auth.cur().fileMgr().save(recordBin + ".bak", ".bin", "up366", info -> {
                log.addFile(new File(info.getPath()), info.getObjectId());
                Auth.cur().logMgr().addToBatchQueue(log);
                OpLog.record("ParseRecordBinError", "uploadUrl:" + info.getUrl());
                OpLog.report("ParseRecordBinError", e.getMessage(), e);
            });
        } finally {
            IOUtils.close(fis);
        }
    }

    private void convertToObjectIds(List<String> objectIds, List<String> uploadUrls) {
        for (String uploadUrl : uploadUrls) {
            FileMapInfo info = Auth.cur().fileMgr().loadSync(uploadUrl, null);
            if (info == null) {
                Logger.error("TAG -  buildUploadFile uploadUrl:" + uploadUrl + " not found!");
                continue;
            }
            objectIds.add(info.getObjectId());
        }
    }

    /**
     * Gathers record_url from each qstJson item's elementAttr string. When result is present, it
     * also gathers answer_url matches from result.testInfo.answerdata. The set drops duplicates,
     * so the returned order need not follow the source order.
     */
    private List<String> findUploadUrlsFromTaskJSON(JSONObject taskJson) {
        Set<String> urls = new HashSet<>();
        JSONArray qstJson = taskJson.getJSONArray("qstJson");
        for (Object o : qstJson) {
            String url = JSON.parseObject(((JSONObject) o).getString("elementAttr")).getString("record_url");
            if (!StringUtils.isEmptyOrNull(url)) {
                urls.add(url);
            }
        }
        String result = taskJson.getString("result");
        if (!StringUtils.isEmptyOrNull(result)) {
            Pattern pattern = Pattern.compile("<answer_url>(http[^<]*aliyuncs[^<]*mp3)</answer_url>");
            String answerdata = JSON.parseObject(result).getJSONObject("testInfo").getString("answerdata");
            Matcher matcher = pattern.matcher(answerdata);
            while (matcher.find()) {
                urls.add(matcher.group(1));
            }
        }
        return new ArrayList<>(urls);
    }

    /**
     * Uses the same type 0 lookup as findHomeworkJson, then reads tasksJson from postParams and
     * returns its first element; a parse error or an empty array is logged and gives null.
     */
    private JSONObject findTaskJson(JSONObject taskInfo) {
        JSONArray tasks = taskInfo.getJSONArray("tasks");
        JSONObject stringTask = null;
        for (Object task : tasks) {
            JSONObject taskObj = (JSONObject) task;
            if (taskObj.getIntValue("type") == 0) {
                stringTask = taskObj;
                break;
            }
        }
        if (stringTask == null) {
            return null;
        }
        try {
            String postParams = stringTask.getString("postParams");
            String tasksJson = JSON.parseObject(postParams).getString("tasksJson");
            return (JSONObject) JSON.parseArray(tasksJson).get(0);
        } catch (Exception e) {
            Logger.error("TAG - 2019/8/23 -  findTaskJson ", e);
            return null;
        }
    }

    /**
     * Tries the log data first as gzipped JSON and, if that throws, as plain JSON; returns null
     * when both attempts throw.
     */
    private JSONObject decodeZipData(BookTaskLogHistory his) {
        try {
            byte[] logData = his.getLogData();
            byte[] gunzip = ZipStringUtils.gunzip(logData);
            String s = new String(gunzip);
            return JSON.parseObject(s);
        } catch (Exception e) {
            Logger.error("TAG - 2019/8/23 -  decodeZipData ", e);
        }
        try {
            return JSON.parseObject(new String(his.getLogData()));
        } catch (Exception e) {
            Logger.error("TAG - 2019/8/23 -  decodeZipData ", e);
        }
        return null;
    }

    /**
     * Only oral uploads whose ref key equals this dialog's uploadId get past the filters. Success
     * moves to the terminal success state, posts FeedbackTaskUploadSuccess with the task id and
     * reports 0 to the callback. While the state is failed, each matching event reports -1 and
     * returns before the progress handling. Otherwise a progress event shows the uploading panel
     * and stores the new percent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommonUploadLogEvent e) {
        if (e.getType() != BatchUploadLog.BATCH_UPLOAD_USER_ORAL) {
            return;
        }
        // Before continue is pressed uploadId is null, so every event returns here.
        if (!e.getRefKey().equals(holder.uploadId)) {
            return;
        }
        // Checked after the type and ref key filter, so only this dialog's own upload moves it to
        // the failed state.
        if (e.isFailed()) {
            Logger.error("FeedbackTaskRecord - onMessageEvent - ERROR : " + e.toString());
            detectState(STATE_UPLOAD_FAILED);
        }
        if (e.isSuccess()) {
            detectState(STATE_UPLOAD_SUCCESS);
            EventBusUtilsUp.post(new FeedbackTaskUploadSuccess(holder.taskId));
            if (iCallbackCodeInfo != null) {
                iCallbackCodeInfo.onResult(0, "success");
            }
        }
        if (currentState == STATE_UPLOAD_FAILED) {
            if (iCallbackCodeInfo != null) {
                iCallbackCodeInfo.onResult(-1, "fail");
            }
            return;
        }

        if (e.isProgressUpdate()) {
            detectState(STATE_UPLOADING);
            holder.uploadPercent = e.getPercent();
        }
    }

    /**
     * Working data shared by the background steps and the event handler; recordInfos, zipPath and
     * uploadId also mark buildUploadFile, buildZipFile and the first uploadRecordLog call as done.
     */
    class Holder {
        int uploadPercent;
        int countFinalZipSize;
        String uploadId;
        String taskId;
        String answersString;
        String zipPath;
        JSONArray recordInfos;
    }

}
