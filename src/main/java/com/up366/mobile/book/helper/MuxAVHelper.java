/*
 * Mixes recorded dubbing clips and a background track over a video and reports the outcome to the
 * study page's JavaScript. mux parses a JSON request into a CombineAVs.ParamHolder and runs
 * CombineAVs on the executor shared with V7MuxAVHelper. It then saves the output through the file
 * manager. On success the save callback, and on failure the catch block, raise EVT_MIX_AUDIO_VIDEO
 * with code, path and url and delete the temporary av_tmp directory. requireInside keeps the
 * output and recording paths inside the page's chapter data directory.
 */
package com.up366.mobile.book.helper;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskExecutor;
import com.up366.mediamuxlibrary.CombineAVs;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.AppFileUtils;

import java.io.File;
import java.io.IOException;

public class MuxAVHelper {
    private final StudyActivity context;
    private final StudyPageWebView webView;
    private final CatalogPage page;
    private final V6RegisterHelper registerHelper;
    private final V6ChapterDataHelper dataHelper;
    private final TaskExecutor executor;

    public MuxAVHelper(StudyActivity context, StudyPageWebView webView, V6ChapterDataHelper dataHelper,
                       CatalogPage page, V6RegisterHelper registerHelper) {
        this.context = context;
        this.webView = webView;
        this.dataHelper = dataHelper;
        this.registerHelper = registerHelper;
        this.page = page;
        // Shared with V7MuxAVHelper, so jobs from both helpers run through the same executor.
        this.executor = V7MuxAVHelper.executor;
    }

    /**
     * params needs video and bgAudio paths relative to the web view's current directory, plus an
     * audios array of recordId, startTime and endTime in milliseconds. Any exception, including a
     * missing audios array, ends with code 1.
     */
    public void mux(String params) {
        executor.post(() -> {
            OpLog.report("配音合成-start", params);
            String destDir = FileUtilsUp.join(AppFileUtils.getCacheDir(), "av_tmp");
            JSONObject result = new JSONObject();
            try {
                JSONObject paramObj = JSON.parseObject(params);
                final CombineAVs.ParamHolder paramHolder = new CombineAVs.ParamHolder();
                // The temporary directory is wiped and recreated for every job.
                FileUtilsUp.deleteDirOrFile(destDir);
                new File(destDir).mkdirs();//手动创建一个目录；
                paramHolder.destDir = destDir;
                if(!paramHolder.destDir.endsWith("/"))
                    paramHolder.destDir +="/";
                paramHolder.video = FileUtilsUp.join(webView.getCurrentDir(), paramObj.getString("video"));

                final String bgAudio = FileUtilsUp.join(webView.getCurrentDir(), paramObj.getString("bgAudio"));
                // Keeps only the text after the last slash, so the output takes the source video's
                // file name.
                final String videoName = paramHolder.video.replaceFirst("^.*/", "");
                final String chapterDir = FileUtilsUp.join(dataHelper.getChapterRootDataDir(page), page.obj.getId());
                paramHolder.destVideo = requireInside(chapterDir,
                        FileUtilsUp.join(dataHelper.getChapterRootDataDir(page), page.obj.getId(), videoName));
                // The background track goes first, with start and end 0 and type 2.
                paramHolder.audios.add(new CombineAVs.AudioHolder(0, 0, bgAudio, null, 2));//0为背景音 wav类型为2
                // Removes any earlier output of the same name before mixing.
                FileUtilsUp.deleteDirOrFile(paramHolder.destVideo);
                long duration = 0;
                JSONArray audios =  paramObj.getJSONArray("audios");
                for (int i = 0; i < audios.size(); i++) {
                    JSONObject audio = (JSONObject) audios.get(i);
                    final String recordId = audio.getString("recordId");
                    String recordPath = null;
                    int wavType = 0;
                    if (!StringUtils.isEmptyOrNull(recordId)) {
                        recordPath = requireInside(chapterDir, FileUtilsUp.join(dataHelper.getChapterRootDataDir(page), page.obj.getId(),
                                recordId + ".wav"));
                    }
                    // Type 1 marks a clip whose recording file is not found; a found file keeps
                    // type 0.
                    if (!FileUtilsUp.isFileExists(recordPath)) {
                        wavType = 1;
                    }
                    int startMilliSeconds = audio.getIntValue("startTime");
                    int endMilliSeconds = audio.getIntValue("endTime");
                    paramHolder.audios.add(new CombineAVs.AudioHolder(startMilliSeconds, endMilliSeconds,
                            recordPath, null, wavType));
                    // duration ends as the largest endTime and is used only in the timing log.
                    duration = Math.max(duration, endMilliSeconds);
                }
                long time = SystemClock.uptimeMillis();
                new CombineAVs().start(context, paramHolder);
                long time1 = SystemClock.uptimeMillis() - time;
                OpLog.report("配音合成时长", "duration:" + duration + ",used-time:" + time1);
                result.put("code", 0);
                result.put("path", paramHolder.destVideo);
                // On success, the JS event and the temporary-directory cleanup happen only inside
                // this save callback, after url is added.
                Auth.cur().fileMgr().save(paramHolder.destVideo, ".mp4", "video-uncheck",
                    resVideo -> {
                        result.put("url", resVideo.getUrl());
                        OpLog.report("配音合成-end", params);
                        registerHelper.callJsEvent("EVT_MIX_AUDIO_VIDEO", "(%s)", result.toJSONString());
                        FileUtilsUp.deleteDirOrFile(destDir);
                    });
            } catch (Exception e) {
                Logger.error("TAG - MuxAVHelper - mux - ", e);
                OpLog.report("配音合成-error", params, e);
                result.put("code", 1);
                result.put("path", "");
                result.put("url", "");
                registerHelper.callJsEvent("EVT_MIX_AUDIO_VIDEO", "(%s)", result.toJSONString());
                FileUtilsUp.deleteDirOrFile(destDir);
            }
        });
    }

    /**
     * Resolves both paths canonically, following .. and symbolic links, and requires the target
     * strictly below baseDir, so baseDir itself fails. The unchanged path is returned. Example:
     * recordId ../../x gives chapterDir/../../x.wav, which resolves outside and throws
     * IOException, sending mux into its error branch.
     */
    private static String requireInside(String baseDir, String path) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        if (!target.startsWith(base + File.separator)) {
            throw new IOException("path outside of " + baseDir + ": " + path);
        }
        return path;
    }
}
