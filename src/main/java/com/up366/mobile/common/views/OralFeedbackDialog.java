/*
 * Shows a non-cancelable dialog in which the user reports a spoken-answer score as wrong, then
 * packages the matching recordings and sends them as a queued batch upload. The constructor parses
 * the params JSON on a background task. It finds the recording's object id, pulls the matching
 * entries from record.bin and estimates the package size for the description text. On submit, a
 * second background task waits on the latch, builds a zip of copied audio and net files plus data
 * files, saves it through the file manager and enqueues a BatchUploadLog carrying a feedback
 * request. Upload progress, success and failure arrive as CommonUploadLogEvent on EventBus, and
 * detectState turns them into one of four panels.
 */
package com.up366.mobile.common.views;

import android.os.Build;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;
import com.up366.common.ByteUtilsUp;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.ZipStringUtils;
import com.up366.common.callback.ICallbackCodeInfo;
import com.up366.common.digest.Hex;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.dialog.BaseDialog;
import com.up366.mobile.common.event.CommonUploadLogEvent;
import com.up366.mobile.common.event.FeedbackOralUploadSuccess;
import com.up366.mobile.common.helper.AppConfigHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.AppFileUtils;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.utils.alifile.FileMapInfo;
import com.up366.mobile.databinding.OralFeedbackDialogBinding;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the dialog, its inflated binding, the optional result callback and a Holder that the
 * background tasks fill and the main-thread handlers read.
 */
public class OralFeedbackDialog
{
    private final OralFeedbackDialogBinding binding;
    private BaseDialog dialog;
    private ICallbackCodeInfo callbackCodeInfo;
    /**
     * Counted down once the constructor's parsing task ends, even if it throws, so a submit
     * waiting on it is released either way.
     */
    private final CountDownLatch loaded = new CountDownLatch(1);

    public OralFeedbackDialog(Context context, String params)
    {
        this(context, params, null);
    }

    public OralFeedbackDialog(Context context, String params, ICallbackCodeInfo callbackCodeInfo)
    {
        dialog = new BaseDialog(context);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.oral_feedback_dialog, null, false);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(false);
        initView();
        this.callbackCodeInfo = callbackCodeInfo;
        // Parsing and record lookup read files, so they run on a global task rather than the UI
        // thread.
        TaskUtils.postGlobalTask(() -> {
            try {
                holder.params = JSON.parseObject(params);
                holder.score = holder.params.getFloatValue("score");
                holder.taskInfo = holder.params.getString("taskInfo");
                holder.recordUrl = holder.params.getString("recordUrl");
                holder.courseId = holder.params.getIntValue("courseId");

                buildUploadData();
                buildFileSize();
                // initViewData sets view text, so it is posted back to the main thread after the
                // size is computed.
                TaskUtils.postMainTask(() -> initViewData());
            } finally {
                loaded.countDown();
            }
        });
    }

    public void show()
    {
        dialog.show();
        // Registration happens on each show and is undone by the dismiss listener, so events reach
        // this object only while it is visible.
        EventBusUtilsUp.register(this);
        dialog.setOnDismissListener(dialog -> EventBusUtilsUp.unregister(OralFeedbackDialog.this));
        detectState(STATE_SELECT);
    }

    /**
     * PREPARE shows the uploading panel with the current percent; UPLOADING only refreshes the bar
     * and text without changing which panel is visible.
     */
    private static final int STATE_PREPARE = 0;
    private static final int STATE_SELECT = 1;
    private static final int STATE_UPLOADING = 2;

    private static final int STATE_SUCCESS = 3;
    private static final int STATE_FAILED = 4;
    private int currentState = STATE_SELECT;

    private void initView()
    {
        // Submit stays disabled until a feedback type is picked; any selection enables it.
        binding.slFeedbackTypeGroup.setOnCheckedChangeListener((group, checkedId) -> binding.slSubmit.setEnabled(true));
        binding.suProgressBar.setProgressDrawable(new FixedLinearGradientProgressBarDrawable(binding.suProgressBar));
        binding.slSubmit.setOnClickListener(v -> {
            holder.uploadPercent = 0;
            detectState(STATE_PREPARE);
            // evaluation is 1 when the low-score option is checked and 2 for the other option.
            if (binding.slFeedbackTypeGroup.getCheckedRadioButtonId() == binding.slScoreLow.getId()) {
                holder.evaluation = 1;
            } else {
                holder.evaluation = 2;
            }
            TaskUtils.postGlobalTask(() -> {
                try {
                    loaded.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                // Waits above for the constructor task to finish. The cached result makes this
                // second call a no-op.
                buildUploadData();
                buildZipFile();
                // The saved file's URL is stored before enqueuing, because the request's
                // initParams sends holder.ossUrl as zippath.
                Auth.cur().fileMgr().save(holder.zipPath, ".zip", "up366", info -> {
                    holder.ossUrl = info.getUrl();
                    addToUploadQueue();
                });
            });
        });
        // Cancelling reports code -1 with "fail" to the caller, if a callback was given.
        binding.slCancle.setOnClickListener(v -> {
            dialog.dismiss();
            if (callbackCodeInfo != null) {
                callbackCodeInfo.onResult(-1, "fail");
            }
        });
        binding.sfCancle.setOnClickListener(v -> {
            binding.slCancle.callOnClick();
        });
        // Retry shows the progress panel, lowers the log manager's try count and restarts its
        // batch queue after 300 ms.
        binding.sfRetry.setOnClickListener(v -> {
            detectState(STATE_PREPARE);
            Auth.cur().logMgr().decreaseTryCount();
            TaskUtils.postMainTaskDelay(300L, () -> Auth.cur().logMgr().startBatchQueue());
        });
    }

    private void initViewData()
    {
        // countFinalZipSize sums uncompressed source sizes, so the shown figure is an estimate and
        // not the real zip length.
        String sizeStr = ByteUtilsUp.bytesToMKB(holder.countFinalZipSize);
        binding.slDescription.setText("需要上传你的录音用作于分析,我们不会泄露\n你的隐私,上传的内容大概 " + sizeStr);
    }

    /**
     * Shared between the background tasks and the main thread; a non-null recordInfos and a
     * non-empty zipPath also serve as "already built" flags.
     */
    class Holder
    {
        String zipPath;
        String ossUrl;
        String taskInfo;
        JSONObject params;
        JSONArray recordInfos;
        String recordUrl;
        int courseId;
        float score;
        int evaluation;
        int uploadPercent;
        String engineVersion;
        long countFinalZipSize;
        String uploadId;
    }

    Holder holder = new Holder();

    /**
     * Synchronized and guarded by the null check because both the constructor task and the submit
     * task call it; only the first call builds. With one record URL there is at most one object
     * id. If the lookup fails, recordInfos becomes an empty array, not null, so that result is
     * cached too.
     */
    private synchronized void buildUploadData()
    {
        if (holder.recordInfos != null) {
            return;
        }
        final List<String> uploadUrls = new ArrayList<>();
        uploadUrls.add(holder.recordUrl);
        final List<String> objectIds = new ArrayList<>();
        convertToObjectIds(objectIds, uploadUrls);
        final JSONArray recordInfos = new JSONArray();
        convertToRecordInfos(recordInfos, objectIds);
        holder.recordInfos = recordInfos;
    }

    private void addToUploadQueue()
    {
        // The timestamp id is the ref key that onMessageEvent compares against, so events from
        // other batch uploads are ignored.
        holder.uploadId = "oral-feedback-" + System.currentTimeMillis();
        final BatchUploadLog log = new BatchUploadLog(BatchUploadLog.BATCH_USER_ORAL_FEEDBACK, holder.uploadId);
        TaskUtils.postGlobalTask(() -> {
            Auth.cur().fileMgr().save(holder.zipPath, ".zip", "up366", info -> {
                log.addFile(new File(holder.zipPath), info.getObjectId());
                // initParams reads the holder when the request is built, so it picks up the
                // evaluation and ossUrl set during submit.
                RequestParams<String> requestCommon = new RequestParams<String>("https://setup-api.example/client/userfeedback/spoken/save") {
                    @Override
                    public void initParams(Map<String, Object> params)
                    {
                        params.put("courseId", holder.courseId);
                        if (!StringUtils.isEmptyOrNull(Auth.getUserInfo().getMobile())) {
                            params.put("contactInfo", Auth.getUserInfo().getMobile());
                        }
                        // osVersion is an empty string when RELEASE is null, otherwise "android "
                        // followed by the release name.
                        params.put("osVersion", Build.VERSION.RELEASE == null ? "" : "android " + Build.VERSION.RELEASE);
                        params.put("mobileModel", AppConfigHelper.getInst().getAppModel() + "  " + Build.MODEL);
                        params.put("taskInfo", holder.taskInfo);
                        params.put("score", holder.score);
                        params.put("evaluation", holder.evaluation);
                        params.put("zippath", holder.ossUrl);
                        params.put("engineVersion", holder.engineVersion);
                    }

                    @Override
                    public void onResponse(Response resp, String result)
                    {
                        super.onResponse(resp, result);
                        // A non-zero response code is only logged; the dialog's state is driven by
                        // upload events, not by this response.
                        if (resp.getCode() != 0) {
                            Logger.error("upload log error:" + resp.toString());
                        }
                    }
                };
                log.addTask(requestCommon);
                Auth.cur().logMgr().addToBatchQueue(log);
            });
        });
    }

    /**
     * Example: a 200000-byte wav, one net file of 50000 bytes and a 1200-character JSON give
     * 251200. Entries of app_net that are directories add nothing.
     */
    private void buildFileSize() {
        long fileSize = 0L;
        for (Object recordInfo: holder.recordInfos) {
            JSONObject info = (JSONObject) recordInfo;
            String wavPath = info.getString("app_wav");
            String [] nets =  info.getString("app_net").split(",");

            fileSize += new File(wavPath).length();
            for (String net : nets) {
                if(! FileUtilsUp.isDir(net))
                    fileSize += new File(net).length();
            }
        }
        // The JSON text length approximates the size of answer.js written into the package.
        fileSize += holder.recordInfos.toJSONString().length();
        holder.countFinalZipSize = fileSize;
    }

    /**
     * A non-empty zipPath means the package already exists, so a second submit reuses it. Files
     * are staged under <user root>/oralupload/<guid>, and the zip is written next to that folder.
     */
    private synchronized void buildZipFile()
    {
        if (!StringUtils.isEmptyOrNull(holder.zipPath)) {
            return;
        }
        final String guid = UUID.randomUUID().toString();
        final String dirPath = FileUtilsUp.join(AppFileUtils.getUserRootPath(), "oralupload", guid);
        final String dataDirPath = FileUtilsUp.join(dirPath, "data");
        final String resultJs = FileUtilsUp.join(dataDirPath, "answer.js");
        final String showHtml = FileUtilsUp.join(dirPath, "index.html");
        final String answers = FileUtilsUp.join(dirPath, "answers.json");
        final String zipPath = dirPath + ".zip";

        for (Object recordInfo : holder.recordInfos) {
            JSONObject info = (JSONObject) recordInfo;
            final String wavTime = info.getString("app_time");
            final String wavPath = info.getString("app_wav");
            final String netPath = info.getString("app_net");
            final String[] nets = netPath.split(",");
            final String wavName = new File(wavPath).getName();
            // Example: "a1.wav" with app_time "1500" becomes "a1-1500"; the wav is copied to
            // data/a1-1500.wav and the net files go into data/a1-1500/net.
            final String newName = wavName.replace(".wav", "") + "-" + wavTime;
            final String newWavPath = FileUtilsUp.join(dataDirPath, newName + ".wav");
            final String newNetDir = FileUtilsUp.join(dataDirPath, newName, "net");
            // These entries in holder.recordInfos are rewritten to paths relative to the data
            // folder. buildFileSize reads the original paths and has already run in the
            // constructor.
            info.put("app_wav", newName + ".wav");
            info.put("app_net_dir", FileUtilsUp.join(newName, "net"));

            FileUtilsUp.copyFileOrDir(wavPath, newWavPath);
            for (final String net : nets) {
                // A directory entry is copied as the whole net folder; a file entry is copied
                // under its own name into that folder.
                if (FileUtilsUp.isDir(net)) {
                    FileUtilsUp.copyFileOrDir(net, newNetDir);
                } else {
                    final String netName = new File(net).getName();
                    final String newNetPath = FileUtilsUp.join(newNetDir, netName);
                    FileUtilsUp.copyFileOrDir(net, newNetPath);
                }
            }
        }
        // The "var data = " prefix makes answer.js a script that defines the record list for
        // index.html, which is copied from the oraltest/show.html asset.
        String resultJsContent = "var data = " + holder.recordInfos.toJSONString();
        String assetShowHtml = FileUtilsUp.getAssetFile("oraltest/show.html");

        FileUtilsUp.saveContentToFile(resultJs, resultJsContent);
        FileUtilsUp.saveContentToFile(showHtml, assetShowHtml);
        // answers.json keeps the original params JSON as received.
        FileUtilsUp.saveContentToFile(answers, holder.params.toJSONString());
        FileUtilsUp.zip(dirPath, zipPath);
        // The staging folder is removed once zipped. zipPath is set last, so if an earlier step
        // throws, the next call rebuilds from scratch.
        FileUtilsUp.deleteDirOrFile(dirPath);
        holder.zipPath = zipPath;
    }

    /**
     * URLs the file manager cannot resolve are logged and skipped, leaving objectIds shorter than
     * uploadUrls.
     */
    private void convertToObjectIds(List<String> objectIds, List<String> uploadUrls)
    {
        for (String uploadUrl : uploadUrls) {
            FileMapInfo info = Auth.cur().fileMgr().loadSync(uploadUrl, null);
            if (info == null) {
                Logger.error("TAG -  buildUploadFile uploadUrl:" + uploadUrl + " not found!");
                continue;
            }
            objectIds.add(info.getObjectId());
        }
    }

    private void convertToRecordInfos(JSONArray recordInfos, List<String> objectIds)
    {
        final String recordBin = AppFileUtils.getAppRootPath() + File.separator + "record.bin";
        if (!FileUtilsUp.isFileExists(recordBin)) {
            Logger.error("convertToRecordInfos record.bin not exists!");
        } else {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(recordBin);
                // record.bin holds entries of a 4-byte length followed by gzipped JSON
                byte[] sizeBuff = new byte[4];
                // Reading stops when read returns zero or less, meaning end of file.
                while (true) {
                    final int len = fis.read(sizeBuff);
                    if (len <= 0) {
                        break;
                    }
                    // The entry size is decoded from the 4 bytes just read, and a buffer of
                    // exactly that size is allocated.
                    final int size = Hex.byteArrayToInt(sizeBuff, 0);
                    byte[] buffer = new byte[size];
                    final int len1 = fis.read(buffer);
                    // A short read stops the scan with an error log; entries matched before it
                    // stay in recordInfos.
                    if (len1 != size) {
                        Logger.error("convertToRecordInfos - len:" + len1 + " size:" + size);
                        break;
                    }
                    final String json = new String(ZipStringUtils.gunzip(buffer));
                    final JSONObject jsonObject = JSON.parseObject(json);
                    if (jsonObject != null) {
                        final String appObjectId = jsonObject.getString("app_object_id");
                        // Only entries whose app_object_id is in objectIds are kept. engineVersion
                        // takes the version of the last matched entry.
                        if (objectIds.contains(appObjectId)) {
                            Logger.info("convertToRecordInfos - appObjectId:" + appObjectId);
                            recordInfos.add(jsonObject);
                            holder.engineVersion = jsonObject.getString("version");
                        }
                    }
                }
            } catch (Exception e) {
                // On any parse or read error, record.bin is copied to a .bak file and deleted. The
                // backup is uploaded as a common batch log and reported. Entries matched before
                // the error remain.
                Logger.error("convertToRecordInfos - ", e);
                FileUtilsUp.copyFileOrDir(recordBin, recordBin + ".bak");
                FileUtilsUp.deleteDirOrFile(recordBin);
                BatchUploadLog log = new BatchUploadLog(BatchUploadLog.BATCH_UPLOAD_COMMON, "record.bin");
                Auth.cur().fileMgr().save(recordBin + ".bak", ".bin", "up366", info -> {
                    log.addFile(new File(info.getPath()), info.getObjectId());
                    Auth.cur().logMgr().addToBatchQueue(log);
                    OpLog.record("ParseRecordBinError2", "uploadUrl:" + info.getUrl());
                    OpLog.report("ParseRecordBinError2", e.getMessage(), e);
                });
            } finally {
                // Closes the stream on every path, including after an exception.
                IOUtils.close(fis);
            }
        }
    }

    /**
     * Once SUCCESS is reached, the method returns without changing anything. Panels are hidden
     * only when the state changes to something other than UPLOADING, so progress updates keep the
     * uploading panel shown by PREPARE.
     */
    private void detectState(int state)
    {
        if (currentState == STATE_SUCCESS) {
            return;
        }
        if (currentState != state && (state != STATE_UPLOADING)) {
            ViewUtil.gone(binding.stateFailed, binding.stateSuccess, binding.stateUploading, binding.stateSelect);
        }
        switch (state) {
            case STATE_PREPARE:
                ViewUtil.visible(binding.stateUploading);
                binding.suProgressBar.setProgress(holder.uploadPercent);
                binding.suProgressBar.invalidate();
                binding.suProgressText.setText(StringUtils.format("%d%%", holder.uploadPercent));
                break;
            case STATE_SELECT:
                ViewUtil.visible(binding.stateSelect);
                break;
            case STATE_UPLOADING:
                binding.suProgressBar.setProgress(holder.uploadPercent);
                binding.suProgressBar.invalidate();
                binding.suProgressText.setText(StringUtils.format("%d%%", holder.uploadPercent));
                break;
            case STATE_SUCCESS:
                ViewUtil.visible(binding.stateSuccess);
                // The success panel stays for 1 second. Then the dialog closes,
                // FeedbackOralUploadSuccess is posted and the caller gets code 0 with "success".
                TaskUtils.postMainTaskDelay(1000L, () -> {
                    dialog.dismiss();
                    EventBusUtilsUp.post(new FeedbackOralUploadSuccess());
                    if (callbackCodeInfo != null) {
                        callbackCodeInfo.onResult(0, "success");
                    }
                });
                break;
            case STATE_FAILED:
                ViewUtil.visible(binding.stateFailed);
        }
        // The state is recorded after the UI update, so the next call compares against this one.
        currentState = state;
    }

    /**
     * Runs on the main thread, because it changes views through detectState.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommonUploadLogEvent e)
    {
        if (e.getType() != BatchUploadLog.BATCH_USER_ORAL_FEEDBACK) {
            return;
        }
        if (!e.getRefKey().equals(holder.uploadId)) {
            return;
        }
        // This check runs after the type and key filters, so only this dialog's own upload shows
        // the failed view.
        if (e.isFailed()) {
            Logger.error("FeedbackTaskRecord - onMessageEvent - ERROR : " + e.toString());
            detectState(STATE_FAILED);
        }
        // On success the local zip is deleted, since the queued upload has finished.
        if (e.isSuccess()) {
            detectState(STATE_SUCCESS);
            FileUtilsUp.deleteDirOrFile(holder.zipPath);
        }
        // After a failure, progress events are ignored until Retry moves the dialog back to
        // PREPARE.
        if (currentState == STATE_FAILED) {
            return;
        }
        if (e.isProgressUpdate()) {
            holder.uploadPercent = e.getPercent();
            detectState(STATE_UPLOADING);
        }
    }
}
