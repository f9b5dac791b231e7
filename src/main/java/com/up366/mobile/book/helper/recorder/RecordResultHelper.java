/*
 * Does the bookkeeping around speech scoring. A preference marker records when a recording starts
 * and is reset to 0 when it ends. After scoring, the session's engine JSON plus app_ metadata is
 * gzipped into a single record.bin under the app root. When the result is abnormal or carries an
 * engine error code, the wav, reference files, result JSON and optionally the engine log are
 * zipped and uploaded, but only on Wi-Fi. reportEngineError reads the marker: if a recording
 * started under five minutes ago and never reached updateRecordOver, it uploads record.bin with
 * the tail of the first engine log.
 */
package com.up366.mobile.book.helper.recorder;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.asecengine.englishengine.AsecSession;
import com.up366.asecengine.englishengine.AsesLogHelper;
import com.up366.asecengine.englishengine.AsesModelHelper;
import com.up366.common.FileUtilsUp;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.TimeUtils;
import com.up366.common.ZipStringUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskExecutor;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.compat.SpecialUserUtils;
import com.up366.mobile.common.compat.ZipOralDataToShareCompat;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.AppFileUtils;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.utils.alifile.AliFileMgrV2;
import com.up366.mobile.common.utils.alifile.FileMapInfo;
import com.up366.mobile.common.utils.alifile.IOSSCallback;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

public class RecordResultHelper {

    /**
     * This is a serial executor, so tasks from saveEngineLog and uploadEngineLog run one at a time
     * in the order posted, and their writes to the shared record.bin never overlap.
     */
    private static final TaskExecutor serialExecutor = TaskUtils.createSerialExecutor("saveRecordResultToLog");

    /**
     * 音频评分日志保存
     */
    static void saveEngineLog(String objectId, AsecSession session) {
        Logger.info("TAG - RecordResultHelper - saveEngineLog - objectId:" + objectId);
        // The marker is cleared synchronously, before any background work, so a later
        // reportEngineError does not treat this finished recording as interrupted.
        updateRecordOver();
        // 口语测试用户保存答案
        if (SpecialUserUtils.isOralTester()) {
            ZipOralDataToShareCompat.saveAnswer(session);
        }
        // 评分之后, 检测日志是否正常, 是否需要压缩保存日志文件
        serialExecutor.post(() -> {
            String app_wavPath = session.getWavPath();
            String app_netFiles = session.getNetFiles();
            String app_recordId = session.getRecordId();
            long app_duration = session.getDuration();
            // fastjson returns null for null or empty text. In that case a fallback object
            // carrying only the engine error code and stack is built, so record.bin is always
            // written.
            JSONObject json = JSON.parseObject(session.getJsonResult());
            if (json == null) {
                json = new JSONObject();
                json.put("app_engine_error_code", session.getEngineErrorCode());
                json.put("app_engine_error_stack", session.getEngineErrorStack());
            }
            // The app_ keys are added to the engine JSON and overwrite any keys of the same name.
            json.put("app_time", TimeUtils.getCurrentNtpTimeInMillisecond());
            json.put("app_wav", app_wavPath);
            json.put("app_net", app_netFiles);
            json.put("app_object_id", objectId);
            json.put("app_record_id", app_recordId);
            json.put("app_duration", app_duration);
            // record.bin is one fixed path, so each save replaces the previous one.
            // reportEngineError later uploads whatever this file last held.
            String fileName = FileUtilsUp.join(AppFileUtils.getAppRootPath(), "record.bin");
            final byte[] datas = ZipStringUtils.gzip(json.toJSONString().getBytes());
            AppFileUtils.saveBinaryFileRecord(fileName, datas);
            // 类型11不需要上传
            if(session.getType() == AsecSession.PART_NO_SCORE) {
                return;
            }

            // 日志检测异常结果
            if(json.getBooleanValue("abnormal")) {
                OpLog.report("speech-engine-error-abnormal-json", json.toJSONString());
                if (NetworkUtilsUp.isWifiConnect()) {
                    String tempPath = getZipFile(session.getWavPath(), session.getNetFiles().split(","),
                            session.getJsonResult(), AsesLogHelper.getLogFile(session));
                    Auth.cur().fileMgr().save(tempPath, ".zip", "up366", info -> {
                        OpLog.record("speech-engine-error-abnormal-file", "url:" + info.getUrl());
                        uploadRecordFile("speech-engine-error-abnormal-file", info);
                    });
                }
            }

            //上传wav和评分结果
            if (session.getEngineErrorCode() != 0) {
                Logger.error("TAG - RecordResultHelper - saveEngineLog - session.getEngineErrorCode() = " + session.getEngineErrorCode());
                OpLog.record("speech-engine-error", "netType:" + NetworkUtilsUp.getNetType());
                OpLog.record("speech-engine-error", "EngineErrorCode:" + session.getEngineErrorCode());
                if (NetworkUtilsUp.isWifiConnect()) {
                    String tempPath = getZipFile(session.getWavPath(), session.getNetFiles().split(","), session.getJsonResult());
                    Auth.cur().fileMgr().save(tempPath, ".zip", "up366", info -> {
                        OpLog.record("speech-engine-error", "url:" + info.getUrl());
                        uploadRecordFile("speech-engine-error", info);
                    });
                }
                // The JSON report is sent whatever the network type; only the file upload needs
                // Wi-Fi.
                OpLog.report("speech-engine-error", json.toJSONString());
            }

            //删除log临时文件
            AsesLogHelper.cleanLog(session);
        });
    }

    /**
     * 录音开始时标记
     */
    public static void updateRecordStart() {
        Logger.info("TAG - RecordResultHelper - updateRecordStart");
        // The value stored is the start time in milliseconds; any nonzero value means a recording
        // is in progress.
        PreferenceUtils.putLong("--record-running", TimeUtils.getCurrentNtpTimeInMillisecond());
    }

    /**
     * 录音结束后清除标记
     */
    public static void updateRecordOver() {
        Logger.info("TAG - RecordResultHelper - updateRecordOver");
        // 0 is the "not recording" value that getStartRecordTime returns and reportEngineError
        // tests.
        PreferenceUtils.putLong("--record-running", 0L);
    }

    /**
     * 获取最后一次录音的开始时间, 未在录音时为0。
     */
    public static long getStartRecordTime() {
        return PreferenceUtils.getLong("--record-running", 0L);
    }

    /**
     * 引擎日志上传
     */
    public static void reportEngineError() {
        TaskUtils.postGlobalTask(() -> {
            AsesLogHelper.setLogDir(AppFileUtils.getLogPath());
            AsesModelHelper modelHelper = AsesModelHelper.create();
            // 删除引擎日志配置文件
            String logCfgPath = FileUtilsUp.join(modelHelper.getModelDir(), "config/ases_log.conf");
            // The path is resolved inside the directory reported by AsesModelHelper.create().
            FileUtilsUp.deleteDirOrFile(logCfgPath);
            long lastStartRecordTime = getStartRecordTime();
            long currentTime = TimeUtils.getCurrentNtpTimeInMillisecond();
            List<String> listLog = AsesLogHelper.listLogs();
            //上次录音未正常结束且距今不超过5分钟时上报
            if (lastStartRecordTime != 0 && (currentTime - lastStartRecordTime) <= 5 * 60 * 1000) {
                // Clearing happens before the upload, so calling this again does not report the
                // same recording twice.
                updateRecordOver();
                // With no logs the method returns here and the cleanup task is never posted; with
                // an empty list there is nothing to delete anyway.
                if (listLog.size() == 0) {
                    return;
                }
                //只取第一条
                String logFilepath = listLog.get(0);
                // The log tail is read synchronously now, before the delayed cleanup below deletes
                // the file.
                final String content = getEngineLogLast100K(logFilepath);
                // The batch id is a random double rendered as text.
                final BatchUploadLog log = new BatchUploadLog(BatchUploadLog.BATCH_UPLOAD_COMMON, String.valueOf(Math.random()));
                File recordBin = new File(AppFileUtils.getAppRootPath() + File.separator + "record.bin");
                //record.bin文件（里面含有时间、wav、net路径、引擎内部错误等信息）
                Auth.cur().fileMgr().save(recordBin.getPath(), null, "up366", info -> {
                    Logger.error("ASES_ENGINE_ERROR:" + "\n" + "recordBin url:" + info.getUrl() + "\n" + "content:" + content);
                    OpLog.report("ASES_ENGINE_ERROR", "recordBin url:" + info.getUrl() + "\n" + "content:" + content);
                    log.addFile(recordBin, info.getObjectId());
                    Auth.cur().logMgr().addToBatchQueue(log);
                });
            }
            // Every listed engine log is deleted after a 1000 ms delay, whether or not it was
            // reported.
            TaskUtils.postLazyTaskGlobal("clean engine log file", 1000, () -> {
                for (String engineLog : listLog) {
                    FileUtilsUp.deleteDirOrFile(engineLog);
                }
            });
        });
    }

    /**
     * Builds the same record.bin as saveEngineLog, adding app_md5 and leaving out app_object_id.
     * It does not touch the recording marker, skips the abnormal check and cleanLog, and reports
     * unconditionally for every scored type.
     */
    static void uploadEngineLog(AsecSession session) {
        serialExecutor.post(() -> {
            String app_wavMd5 = session.getMd5Str();
            String app_wavPath = session.getWavPath();
            String app_netFiles = session.getNetFiles();
            String app_recordId = session.getRecordId();
            long app_duration = session.getDuration();
            JSONObject json = JSON.parseObject(session.getJsonResult());
            if (json == null) {
                json = new JSONObject();
                json.put("app_engine_error_code", session.getEngineErrorCode());
                json.put("app_engine_error_stack", session.getEngineErrorStack());
            }
            json.put("app_time", TimeUtils.getCurrentNtpTimeInMillisecond());
            json.put("app_md5", app_wavMd5);
            json.put("app_wav", app_wavPath);
            json.put("app_net", app_netFiles);
            json.put("app_record_id", app_recordId);
            json.put("app_duration", app_duration);
            String fileName = FileUtilsUp.join(AppFileUtils.getAppRootPath(), "record.bin");
            final byte[] datas = ZipStringUtils.gzip(json.toJSONString().getBytes());
            AppFileUtils.saveBinaryFileRecord(fileName, datas);
            if (session.getType() == AsecSession.PART_NO_SCORE) {
                return;
            }
            Logger.info("TAG - RecordResultHelper - uploadEngineLog - netType:" + NetworkUtilsUp.getNetType());
            OpLog.record("ENGINE_ERROR_RECORD", "netType:" + NetworkUtilsUp.getNetType());
            OpLog.record("ENGINE_ERROR_RECORD", "EngineErrorCode:" + session.getEngineErrorCode());
            if (NetworkUtilsUp.isWifiConnect()) {
                String tempPath = getZipFile(session.getWavPath(), session.getNetFiles().split(","), session.getJsonResult());
                Auth.cur().fileMgr().save(tempPath, ".zip", "up366", info -> {
                    OpLog.record("ENGINE_ERROR_RECORD", "url:" + info.getUrl());
                    uploadRecordFile("ENGINE_ERROR_RECORD", info);
                });
            }
            OpLog.report("ENGINE_ERROR_RECORD", json.toJSONString());
        });
    }

    /**
     * Copies the wav, each reference file and result.json flat into a unique folder under
     * root/asec, then zips it to the folder path plus ".zip". The folder name is the NTP
     * millisecond time plus Math.random as a double, e.g. 5000 + 0.25 gives "5000.25". The folder
     * is deleted only if zipping succeeded, and the zip path is returned either way.
     */
    private static String getZipFile(String wavPath, String[] netFiles, String jsonResult) {
        String filePath = FileUtilsUp.join(AppFileUtils.getAppRootPath(), "asec", String.valueOf(TimeUtils.getCurrentNtpTimeInMillisecond() + Math.random()));
        String wav = FileUtilsUp.join(filePath, new File(wavPath).getName());
        String zipPath = filePath + ".zip";
        FileUtilsUp.copyFileOrDir(wavPath, wav);
        for (String netfile : netFiles) {
            File file = new File(netfile);
            File target = new File(FileUtilsUp.join(filePath, file.getName()));
            FileUtilsUp.copyFileOrDir(file, target);
        }
        FileUtilsUp.saveContentToFile(FileUtilsUp.join(filePath, "result.json"), jsonResult);
        if (FileUtilsUp.zip(filePath, zipPath)) {
            FileUtilsUp.deleteDirOrFile(filePath);
        }
        return zipPath;
    }

    /**
     * Differs from the three-argument variant by also copying the engine log and by placing
     * reference files in a "net" subfolder.
     */
    private static String getZipFile(String wavPath, String[] netFiles, String jsonResult, String engineLogFile) {
        String filePath = FileUtilsUp.join(AppFileUtils.getAppRootPath(), "asec", String.valueOf(TimeUtils.getCurrentNtpTimeInMillisecond() + Math.random()));
        String wav = FileUtilsUp.join(filePath, new File(wavPath).getName());
        String log = FileUtilsUp.join(filePath, new File(engineLogFile).getName());
        String zipPath = filePath + ".zip";
        //copy log
        FileUtilsUp.copyFileOrDir(engineLogFile, log);
        //copy wav
        FileUtilsUp.copyFileOrDir(wavPath, wav);
        //copy net files
        for (String netfile : netFiles) {
            File file = new File(netfile);
            File target = new File(FileUtilsUp.join(filePath, "net", file.getName()));
            FileUtilsUp.copyFileOrDir(file, target);
        }
        //copy result json.
        FileUtilsUp.saveContentToFile(FileUtilsUp.join(filePath, "result.json"), jsonResult);

        //zip all files
        if (FileUtilsUp.zip(filePath, zipPath)) {
            FileUtilsUp.deleteDirOrFile(filePath);
        }
        return zipPath;
    }

    /**
     * After logging the start, uploads the mapped file. The local zip is deleted on both success
     * and failure, so nothing here retries a failed upload.
     */
    private static void uploadRecordFile(final String logKey, final FileMapInfo info) {
        OpLog.record(logKey, "start: url:" + info.getUrl() + " zip:" + info.getPath() + " time:" + TimeUtils.getCurrentNtpTimeInMillisecond());
        AliFileMgrV2.uploadFile(info, new IOSSCallback() {
            @Override
            public void onSuccess() {
                OpLog.report(logKey, "success");
                FileUtilsUp.deleteDirOrFile(info.getPath());
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.error("TAG - RecordResultHelper - onFailure - code = [" + code + "], info = [" + msg + "] logKey:"
                        + logKey);
                OpLog.report(logKey, "error! code = [" + code + "], info = [" + msg + "]");
                FileUtilsUp.deleteDirOrFile(info.getPath());
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }
        });
    }

    /**
     * Reads at most the last 100 KiB. For example, a 30,000-byte file is read whole, while a
     * 250,000-byte file is read from offset 147,600 for 102,400 bytes. The bytes are decoded with
     * the platform charset.
     */
    private static String getEngineLogLast100K(String logFilepath) {
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(logFilepath, "r")) {
            long fileLength = randomAccessFile.length();
            int defaultBufferSize = 100 * 1024;
            byte[] buf = new byte[defaultBufferSize];
            if (fileLength < 100 * 1024) {
                buf = new byte[(int) fileLength];
            } else {
                randomAccessFile.seek(fileLength - defaultBufferSize);
            }
            randomAccessFile.read(buf);
            return new String(buf);
        } catch (Exception e) {
            Logger.info("TAG - RecordResultHelper - getEngineLogLast100K - ", e);
            return Log.getStackTraceString(e);
        }
    }
}
