/*
 * Builds a dubbed video by having CombineAVs mix a background track and per-segment voice
 * recordings onto a source video. The result is stored through the file manager, and its local
 * path and URL are reported. Jobs run one at a time on a static serial executor, so the single
 * "av_tmp" scratch directory is never used by two jobs at once. That directory is wiped before
 * each job and again after it succeeds or fails. Inputs resolve against the web view's current
 * directory, while recordings and output live under the page's directory in the chapter data.
 */
package com.up366.mobile.book.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskExecutor;
import com.up366.common.task.TaskUtils;
import com.up366.mediamuxlibrary.CombineAVs;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.AppFileUtils;

import java.io.File;
import java.io.IOException;

public class V7MuxAVHelper {

    private final StudyActivity context;
    private final StudyPageWebView webView;
    private final V7ChapterDataHelper dataHelper;
    private final CatalogPage page;
    /**
     * The executor is static, so mux jobs from every helper instance queue behind one another.
     */
    public static final TaskExecutor executor = TaskUtils.createSerialExecutor("muxav");

    public V7MuxAVHelper(StudyActivity context, StudyPageWebView webView, V7ChapterDataHelper dataHelper, CatalogPage page) {
        this.context = context;
        this.webView = webView;
        this.dataHelper = dataHelper;
        this.page = page;
    }

    public void mux(String params, IMuxCallback callback){
        executor.post(()->{
            OpLog.report("配音合成-start", params);
            String tmpDir = FileUtilsUp.join(AppFileUtils.getCacheDir(), "av_tmp");
            try {
                JSONObject paramObj = JSON.parseObject(params);
                CombineAVs.ParamHolder holder = new CombineAVs.ParamHolder();
                // Clearing and then recreating the directory gives CombineAVs an empty scratch
                // directory, whose path must end in "/".
                FileUtilsUp.deleteDirOrFile(tmpDir);
                // 创建临时文件夹得到全路径  空文件夹后面会删除
                new File(tmpDir).mkdirs();
                holder.destDir = tmpDir;
                if(!holder.destDir.endsWith("/")){
                    holder.destDir = holder.destDir + "/";
                }
                // 输入视频
                holder.video = FileUtilsUp.join(webView.getCurrentDir(), paramObj.getString("video"));
                // 背景audio
                String bg = FileUtilsUp.join(webView.getCurrentDir(), paramObj.getString("bgAudio"));
                // 输出文件与输入视频同名
                String outName = holder.video.replaceFirst("^.*/","");
                holder.destVideo = FileUtilsUp.join(dataHelper.getChapterRootDataDir(page) , page.obj.getId(), outName);
                // The background track is added first, with zero start and end times and op 2,
                // ahead of all voice segments.
                holder.audios.add(new CombineAVs.AudioHolder(0L, 0L, bg, null, 2));
                // 先删除之前的文件
                FileUtilsUp.deleteDirOrFile(holder.destVideo);
                // 语音索引
                JSONArray audios = paramObj.getJSONArray("audios");
                for(int i = 0; i < audios.size(); i++){
                    JSONObject a = (JSONObject) audios.get(i);
                    String path = null;
                    int op = 0;
                    // 录制的语音
                    String recordId = a.getString("recordId");
                    // A recordId maps to <chapterDataDir>/<pageId>/<recordId>.wav. An id such as
                    // "../x" that resolves outside the page directory is rejected, which sets path
                    // to null.
                    if(!StringUtils.isEmptyOrNull(recordId)){
                        String recordDir = FileUtilsUp.join(dataHelper.getChapterRootDataDir(page) , page.obj.getId());
                        path = FileUtilsUp.join(dataHelper.getChapterRootDataDir(page) , page.obj.getId(),
                                recordId + ".wav");
                        if(!isInsideDir(recordDir, path)){
                            path = null;
                        }
                    }
                    // When no usable recording file exists, the segment keeps its timing but gets
                    // op 1.
                    if(!FileUtilsUp.isFileExists(path)){
                        op = 1;
                    }
                    // getIntValue yields 0 for a missing time.
                    int startTime = a.getIntValue("startTime");
                    int endTime = a.getIntValue("endTime");
                    holder.audios.add(new CombineAVs.AudioHolder(startTime, endTime, path, null, op));
                }
                new CombineAVs().start(context, holder);
                // Success is reported only from the save callback, and the scratch directory is
                // deleted after that callback fires.
                Auth.cur().fileMgr().save(holder.destVideo, ".mp4", "video-uncheck",
                        info->{
                            OpLog.report("配音合成-end", params);
                            callback.onResult(0, info.getPath(), info.getUrl());
                            FileUtilsUp.deleteDirOrFile(tmpDir);
                        });
            } catch (Exception e) {
                // Any failure reports code 1 with a null path and URL, and then clears the scratch
                // directory.
                Logger.error("TAG - MuxAVHelper - mux - ", e);
                OpLog.report("配音合成-error", params, e);
                callback.onResult(1, null, null);
                FileUtilsUp.deleteDirOrFile(tmpDir);
            }
        });

    }
    /**
     * Canonical paths resolve ".." and symbolic links. Appending the separator stops a sibling
     * such as "pageX" from matching "page", and the directory itself does not count as inside.
     */
    private static boolean isInsideDir(String dir, String path) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.startsWith(base + File.separator);
    }
    public interface IMuxCallback{
        void onResult(int code, String localPath, String url);
    }
}
