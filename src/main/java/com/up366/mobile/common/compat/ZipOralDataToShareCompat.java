/*
 * Collects oral-test recordings and their scoring results under an "oraltest" folder in the app
 * root, then zips and uploads that folder. saveAnswer runs on a serial executor and copies each
 * session's wav file and net files into oraltest/data under a timestamped name. It also appends
 * the session's JSON result, extended with app fields, to answer.json as a comma-terminated entry.
 * share turns answer.json into a JavaScript data file, adds index.html from assets, zips the
 * folder, saves and uploads it, posts progress events and stores the URL on success. clear deletes
 * the folder and the zip in the background.
 */
package com.up366.mobile.common.compat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.asecengine.englishengine.AsecSession;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskExecutor;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.event.OralUploadLogEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.AppFileUtils;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.utils.alifile.AliFileMgrV2;
import com.up366.mobile.common.utils.alifile.IOSSCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class ZipOralDataToShareCompat {

    /**
     * A single serial executor makes appends to answer.json from several sessions run one after
     * another, so their writes do not interleave.
     */
    private static TaskExecutor executor = TaskUtils.createSerialExecutor("saveOralData");

    private static String dirPath = FileUtilsUp.join(AppFileUtils.getAppRootPath(), "oraltest");
    private static String dataDirPath = FileUtilsUp.join(dirPath, "data");
    /**
     * Holds comma-terminated JSON objects with no surrounding brackets; getZipFile wraps them into
     * an array.
     */
    protected static String resultJsonPath = FileUtilsUp.join(dataDirPath,  "answer.json");

    public static boolean isUploadTodayData() {
        String todayUrl = getTodayDataUrl();
        // The object key built in share contains today's date as yyyy/MM/dd, so a stored URL
        // containing that path counts as today's upload; an empty preference gives false.
        return todayUrl.contains(TimeUtils.formatTime(new Date(), "yyyy/MM/dd"));
    }

    public static String getTodayDataUrl() {
        return PreferenceUtils.getString("ORAL_TEST_DATA", "");
    }

    public void share(){
        // 生成zip文件
        // 上传zip文件
        File zipFile = getZipFile();
        String username = Auth.getUserInfo().getUsername();
        // For example, user u1 gets oraltest/<yyyy/MM/dd>/android/u1.zip, so a second upload by
        // the same user on the same day uses the same key.
        String objectKey = "oraltest/" + TimeUtils.formatTime(new Date(), "yyyy/MM/dd")
                + "/android/" + username + ".zip";
        Auth.cur().fileMgr().save(zipFile.getPath(), ".zip", "up366", objectKey, info -> {
            Logger.error("share File path " + info.getUrl());
            AliFileMgrV2.uploadFile(info, new IOSSCallback() {
                @Override
                public void onSuccess() {
                    // 获取分享连接
                    PreferenceUtils.putString("ORAL_TEST_DATA", info.getUrl());
                    // The event codes used here are 2 for progress, 3 for success and 4 for
                    // failure; byte counts are passed only with progress.
                    EventBusUtilsUp.post(new OralUploadLogEvent("", 3, 0, 0));
                }

                @Override
                public void onFailure(int code, String msg) {
                    EventBusUtilsUp.post(new OralUploadLogEvent(msg, 4, 0, 0));
                }

                @Override
                public void onProgress(long currentSize, long totalSize) {
                    EventBusUtilsUp.post(new OralUploadLogEvent("", 2, currentSize, totalSize));
                }
            });
        });

    }

    private File getZipFile(){
        String resultJs = FileUtilsUp.join(dataDirPath, "answer.js");
        String showHtml = FileUtilsUp.join(dirPath, "index.html");
        // The zip is written beside the folder rather than inside it, so the zip does not contain
        // itself.
        String zipPath = dirPath + ".zip";

        // Makes sure the data directory exists before files are read or written there.
        FileUtilsUp.mkdirParentDir(resultJsonPath);
        // Each entry in answer.json ends with a comma, so appending "false]" closes the array. For
        // example, {a},{b}, becomes var data = [{a},{b},false], and an empty file gives [false].
        String result = "var data = [" + FileUtilsUp.getFileContent(resultJsonPath) + "false]";
        String assetShowHtml = FileUtilsUp.getAssetFile("oraltest/show.html");

        FileUtilsUp.saveContentToFile(resultJs, result);
        FileUtilsUp.saveContentToFile(showHtml, assetShowHtml);
        FileUtilsUp.zip(dirPath, zipPath);

        return new File(zipPath);
    }

    public void clear(){
        String zipPath = dirPath + ".zip";
        // The deletion runs on the global task queue, not on the saveAnswer executor.
        TaskUtils.postGlobalTask(() -> {
            FileUtilsUp.deleteDirOrFile(dirPath);
            FileUtilsUp.deleteDirOrFile(zipPath);
        });
    }

    /**
     * 发音存储方法
     */
    public static void saveAnswer(AsecSession session) {
        // 本地文件管理，生成绝对文件路径
        // 并且在本地存储文件json数据
        executor.post(() -> {
            String wavPath = session.getWavPath();
            String netFiles = session.getNetFiles();
            // A session without net files is skipped entirely: nothing is copied and nothing is
            // recorded.
            if (StringUtils.isEmptyOrNull(netFiles)) {
                return;
            }
            String name = new File(wavPath).getName().replace(".wav", "")
                    + "-" + TimeUtils.getCurrentNtpTimeInMillisecond();
            String newWav = FileUtilsUp.join(dataDirPath, name + ".wav");
            String newNetDir = FileUtilsUp.join(dataDirPath, name, "net");
            String[] split = netFiles.split(",");

            FileUtilsUp.copyFileOrDir(wavPath, newWav);
            // A directory entry is copied as the whole net folder, while a file entry goes inside
            // that folder under its own name.
            for (String net : split) {
                if (FileUtilsUp.isDir(net)) {
                    FileUtilsUp.copyFileOrDir(net, newNetDir);
                } else {
                    String netName = new File(net).getName();
                    String newNetPath = FileUtilsUp.join(newNetDir, netName);
                    FileUtilsUp.copyFileOrDir(net, newNetPath);
                }
            }

            String app_md5 = session.getMd5Str();
            String app_wav = name + ".wav";
            long app_duration = session.getDuration();

            // The app fields link the result to its copied files: app_wav names the wav file and
            // app_net_dir names the folder holding net.
            JSONObject json = JSON.parseObject(session.getJsonResult());
            json.put("app_time", TimeUtils.getCurrentNtpTimeInMillisecond());
            json.put("app_md5", app_md5);
            json.put("app_wav", app_wav);
            json.put("app_net_dir", name);
            json.put("app_duration", app_duration);
            FileUtilsUp.mkdirParentDir(resultJsonPath);
            File rec = new File(resultJsonPath);
            // Opens in append mode, and the trailing comma keeps the entry in the format
            // getZipFile expects.
            FileOutputStream fos = new FileOutputStream(rec, true);
            String s = json.toJSONString() + ",";
            fos.write(s.getBytes());
            fos.close();

        });
    }
}
