/*
 * Manages the micro-course catalogue on the client. It fetches subject, knowledge-tag, course,
 * price, source and recommendation data from web endpoints and writes the results into the course,
 * subject and tag storages. It then reads them back through storage callbacks and hands filtered
 * lists to listeners on the main executor. Many web fetches are throttled by a DataCache flag
 * written before the request goes out, and the list fetches follow a fixed chain: parse, save
 * through saveAndLoadPrice, then (for bought, collected and recommended courses) reload locally.
 * Before most lists reach a listener, initWatchCourseDownState adds on-disk, in-queue and newness
 * state. Recommendation ads and each student's liked list live in one private SharedPreferences
 * file, and two field-held queues drive one-at-a-time picture downloads.
 */
package com.up366.mobile.logic.course;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.up366.mobile.Up366Application;
import com.up366.common.http.DataCache;
import com.up366.mobile.common.EncryptFile;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.common.download.BizDownload;
import com.up366.mobile.common.download.BizDownloadBuilder;
import com.up366.mobile.common.download.DownloadInfo;
import com.up366.mobile.common.download.ICourseDownloadMgr;
import com.up366.mobile.common.download.IDownloadMgr;
import com.up366.mobile.common.http.HttpParameters;
import com.up366.common.log.Logger;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.BaseMgr;
import com.up366.mobile.logic.ServiceFactory;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.account.IAccountMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.http.HttpGetTaskInfo;
import com.up366.mobile.logic.http.HttpJsonResponseHandler;
import com.up366.mobile.logic.http.HttpMgr;
import com.up366.mobile.logic.http.HttpMgrUtils;
import com.up366.mobile.logic.integral.IIntegralRuleMgr;
import com.up366.mobile.logic.notbook.model.PriceInfo;
import com.up366.mobile.logic.storage.IStorageMgr;
import com.up366.mobile.logic.storage.ISubjectStorage;
import com.up366.mobile.logic.storage.ISubjectTagStorage;
import com.up366.mobile.logic.storage.IVCourseStorage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method either starts an asynchronous request or storage query and returns at once,
 * or just forwards an update to storage. Results arrive only through the listener or callback
 * passed in, or through the listener stored by setMyCourseInfoListener.
 */
public class VCourseMgr extends BaseMgr implements IVCourseMgr {

    /**
     * The storages are taken once from IStorageMgr in the constructor and reused by the queries
     * and updates below, though a few methods look the course storage up again through ServiceMgr.
     */
    private final IVCourseStorage vCourseStorage;

    private final ISubjectTagStorage subjectTagStorage;

    private final ISubjectStorage subjectStorage;

    /**
     * IStorageMgr must already be available from the factory, because all three storages are
     * resolved here before any other method can run.
     */
    public VCourseMgr(ServiceFactory serviceFactory) {
        super(serviceFactory);
        IStorageMgr storageMgr = getServiceFactory().getService(IStorageMgr.class);
        vCourseStorage = storageMgr.getVCourseStorage();
        subjectTagStorage = storageMgr.getSubjectTagStorage();
        subjectStorage = storageMgr.getSubjectStorage();
    }

    /**
     * Replaced wholesale by each getMyCourseListFromLocal result; it is the same list object
     * handed to the listener, so callers see the very objects that initWatchCourseDownState has
     * just modified.
     */
    private List<VCourseInfo> myCourseInfos = new ArrayList<VCourseInfo>();
    /**
     * Default listener for the parameterless overloads, such as getWatchCourseInfosFromLocal,
     * getListDataOfCourseFromLocal(info) and getMyCollectInfosFromLocal; while it is null those
     * overloads still load data but notify no one.
     */
    private MyCourseInfoListener myCourselistener = null;
    /**
     * Work queue for course picture downloads: downLoadCoursePic removes the head at each step, so
     * the list empties as downloads proceed, and a new downloadAllCoursePic call replaces whatever
     * is left.
     */
    private List<VCourseInfo> downPicList = new ArrayList<VCourseInfo>();
    /**
     * Work queue for recommendation pictures, drained the same way by downLoadRecommedPic and
     * refilled from the cached ads JSON each time ads are served.
     */
    private List<Recommend> downqueue = new ArrayList<Recommend>();

    /**
     * Name of the private preferences file that holds both the cached ads JSON and every student's
     * liked-course list.
     */
    private static final String RECOMMEND_LINKED_SECTION = "com.up366.rec_linked";
    private static final String RECOMMEND_AD = "ads";
    /**
     * Liked lists are keyed as this prefix plus the student uuid, so each account reads and writes
     * its own entry in the shared file.
     */
    private static final String LINKED_PREFIX = "linked_";


    /**
     * Reloads the user's courses into myCourseInfos and reports them to the stored listener; the
     * bought-courses web refresh calls this once its results are saved.
     */
    @Override
    public void getWatchCourseInfosFromLocal() {
        getMyCourseListFromLocal(myCourselistener);
    }

    /**
     * The storage callback stores the list in the field first. Then, only when a listener is
     * given, it posts a task that adds download state and delivers the list. With a null listener
     * the field is still refreshed, but initWatchCourseDownState is not run.
     */
    @Override
    public void getMyCourseListFromLocal(MyCourseInfoListener listener) {
        vCourseStorage.getMyVCourseInfoList(new IVCourseStorage.VCourseInfoResults() {
            @Override
            public void onResult(List<VCourseInfo> list) {
                myCourseInfos = list;
                if (listener != null) {
                    TaskUtils.getMainExecutor().post(new Task() {
                        @Override
                        public void run() throws Exception {
                            initWatchCourseDownState(myCourseInfos);
                            listener.onMyCourseInfosResults(myCourseInfos);
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化观看课程的信息
     */
    private void initWatchCourseDownState(List<VCourseInfo> courseInfos) {
        // A null list is ignored. Otherwise three passes run in order over the same list, so later
        // passes win: a course whose file is on disk gets state 4, but if it is also in the
        // download queue the second pass sets it to 2 with a percentage. The third pass only
        // raises isNew from 0 to 1. Each changed flag is written back to storage one course at a
        // time.
        if (courseInfos != null) {
            //先看本地是否已经存在该文件_置下载状态
            Iterator<VCourseInfo> iterator = courseInfos.iterator();
            while (iterator.hasNext()) {
                VCourseInfo courseInfo = iterator.next();
                // For a course found on disk that is bought (hasBuy 1) and whose hasDelete is not
                // yet 1, hasDelete is set to 1 and saved; after that the condition is false, so
                // the write happens at most once per course.
                if (checkVideoDownState(courseInfo)) {
                    courseInfo.setDownState(4);
                    if (!(courseInfo.getHasDelete() == 1) && courseInfo.getHasBuy() == 1) {
                        courseInfo.setHasDelete(1);
                        ServiceMgr.getService(IStorageMgr.class).getVCourseStorage().updateHasDelete
                                (courseInfo);
                    }
                }
            }

            // A non-null DownloadInfo found under the course's uclassId means the download manager
            // currently has the course in its queue.
            ICourseDownloadMgr downMgr = ServiceMgr.getService(ICourseDownloadMgr.class);
            //下载队列中的课程置下载状态和进度
            iterator = courseInfos.iterator();
            while (iterator.hasNext()) {
                VCourseInfo ic = iterator.next();
                DownloadInfo info = downMgr.getDownloadInfo(ic.getUclassId());
                if (info != null) {
                    ic.setDownState(2);
                    // A zero total size yields 0% instead of dividing by zero. Otherwise the
                    // percentage is floored by integer division, with the multiply by 100 done
                    // first: completesize 512 of totalsize 2048 gives 51200 / 2048 = 25.
                    if (info.getTotalsize() == 0) ic.setDownPecent(0);
                    else
                        ic.setDownPecent((int) ((info.getCompletesize() * 100) / info.getTotalsize()));
                }
            }

            // The cutoff is now minus 259200 seconds (3 × 24 × 60 × 60). With now at 1,000,000 the
            // cutoff is 740,800, so a course inserted at 700,000 with isNew 0 is switched to 1 and
            // saved, while one inserted at 800,000 is left alone.
            int threeDayAgo = TimeUtils.getCurrentTimeInSeconds() - 3 * 24 * 60 * 60;
            iterator = courseInfos.iterator();
            while (iterator.hasNext()) {
                VCourseInfo ic = iterator.next();
                if (ic.getIsNew() == 0 && ic.getInsertTime() < threeDayAgo) {
                    ic.setIsNew(1);
                    vCourseStorage.updateNewCourse(ic);
                }
            }
            Logger.debug("TEST- - 0006");
        }
    }

    /**
     * 检查视频下载的状态
     */
    private boolean checkVideoDownState(VCourseInfo courseInfo) {
        // The local path is computed before addVersionCode is applied to the course, and the check
        // is only whether a file exists at that path; the file's size and completeness are not
        // examined.
        String videoPath = VCourseFileUtils.getDownloadResLocalPath(courseInfo);
        EncryptFile.addVersionCode(courseInfo);
        return FileHelper.isFileExists(videoPath);
    }

    /**
     * Fetches the subject dictionary at most once per cache window (value 10). The flag is written
     * before the request is sent, so repeat calls inside the window skip the request even if this
     * one later fails.
     */
    @Override
    public void getDictOfSubjectFromWeb() {
        if (!DataCache.isNoOutOfDate("getDictOfSubjectFromWeb")) {
            DataCache.addCacheFlag("getDictOfSubjectFromWeb", 10);
            HttpGetTaskInfo httpTaskInfo = new HttpGetTaskInfo("getDictOfSubjectCourse") {

                @Override
                public void initParameters(HttpParameters parameters) {
                }
            };
            HttpJsonResponseHandler responsehandler = new HttpJsonResponseHandler() {

                @Override
                public void onJsonResponse(String content) throws Exception {
                    Logger.debug("VVVVV - getDictOfSubject:" + content);
                    // This endpoint signals failure with the literal bodies "[-1]" and "[-2]",
                    // matched exactly. Any other body is parsed as a JSON array, and a body that
                    // is not one makes the JSONArray constructor throw JSONException.
                    if (content == null) {
                        Logger.error("null!getDictOfSubjectCourse");
                    } else if ("[-1]".equals(content)) {
                        Logger.error("调用错误!getDictOfSubjectCourse");
                    } else if ("[-2]".equals(content)) {
                        Logger.error("参数错误!getDictOfSubjectCourse");
                    } else {
                        JSONArray jsonArray = new JSONArray(content);
                        List<SubjectInfo> subjectInfoList = new ArrayList<SubjectInfo>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObj = jsonArray.getJSONObject(i);
                            SubjectInfo item = new SubjectInfo(itemObj);
                            subjectInfoList.add(item);
                        }
                        // Each array element becomes one SubjectInfo, and the whole list is saved
                        // in a single call; an empty array saves an empty list.
                        subjectStorage.saveSubjectInfoList(subjectInfoList);
                    }
                }

                @Override
                public void onErrorInThreadPool(Exception e, HttpResponse response) {
                    Logger.error(e.getMessage(), e);
                }
            };
            HttpMgr.get(httpTaskInfo, responsehandler);
        }

    }

    /**
     * A null subject returns before any cache work. The cache key uses the subject's keyId while
     * the request parameter uses its id, so throttling is per subject, with a window value of 5.
     */
    @Override
    public void getDictOfKnowtagFromWeb(final SubjectInfo info) {
        if (info == null) return;
        if (!DataCache.isNoOutOfDate("getDictOfKnowtagFromWeb_" + info.getKeyId())) {
            DataCache.addCacheFlag("getDictOfKnowtagFromWeb_" + info.getKeyId(), 5);
            HttpGetTaskInfo httpTaskInfo = new HttpGetTaskInfo("getDictOfKnowtag") {

                @Override
                public void initParameters(HttpParameters parameters) {
                    parameters.addParameter("subjectid", String.valueOf(info.getId()));
                }
            };
            HttpJsonResponseHandler responsehandler = new HttpJsonResponseHandler() {

                @Override
                public void onJsonResponse(String content) throws Exception {
                    Logger.debug("VVVVV - getDictOfKnowtag:" + content);
                    if (content == null) {
                        Logger.error("null!getDictOfKnowtag");
                    } else if ("[-1]".equals(content)) {
                        Logger.error("调用错误!getDictOfKnowtag");
                    } else if ("[-2]".equals(content)) {
                        Logger.error("参数错误!getDictOfKnowtag");
                    } else {
                        JSONArray jsonArray = new JSONArray(content);
                        List<SubjectTagInfo> subjectTagInfoList = new ArrayList<SubjectTagInfo>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObj = jsonArray.getJSONObject(i);
                            SubjectTagInfo item = new SubjectTagInfo(itemObj);
                            subjectTagInfoList.add(item);
                        }
                        subjectTagStorage.saveSubjectTagInfoList(subjectTagInfoList);
                    }
                }

                @Override
                public void onErrorInThreadPool(Exception e, HttpResponse response) {
                    Logger.error(e.getMessage(), e);
                }
            };
            HttpMgr.get(httpTaskInfo, responsehandler);
        }
    }

    /**
     * Not throttled on entry: getListDataOfCourseFromLocal checks the per-tag flag before calling
     * this. The flag, "getListDataOfCourseFromWeb_" plus the tag guid, is written only after a
     * parsed response, with the value 24 * 60 * 60 = 86400.
     */
    @Override
    public void getListDataOfCourseFromWeb(final SubjectTagInfo tagInfo) {
        if (tagInfo == null) return;
        HttpGetTaskInfo httpTaskInfo = new HttpGetTaskInfo("getListDataOfMicroCourseV4") {

            @Override
            public void initParameters(HttpParameters parameters) {
                parameters.addParameter("subjectid", String.valueOf(tagInfo.getSubjectId()));
                parameters.addParameter("knowtag", String.valueOf(tagInfo.getId()));
            }
        };
        HttpJsonResponseHandler responsehandler = new HttpJsonResponseHandler() {

            @Override
            public void onJsonResponse(String content) throws Exception {
                Logger.debug("VVVVV - getListDataOfCourse:" + content);
                if (content == null) {
                    Logger.error("null!getDictOfKnowtag");
                } else if ("[-1]".equals(content)) {
                    Logger.error("调用错误!getDictOfKnowtag");
                } else if ("[-2]".equals(content)) {
                    Logger.error("参数错误!getDictOfKnowtag");
                } else {
                    JSONArray jsonArray = new JSONArray(content);
                    List<VCourseInfo> courseInfoList = new ArrayList<VCourseInfo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemObj = jsonArray.getJSONObject(i);
                        VCourseInfo item = new VCourseInfo(itemObj);
                        item.setLastUpdateTime(TimeUtils.getCurrentTimeInSeconds());
                        courseInfoList.add(item);
                    }
                    // After saving, saveAndLoadPrice also requests prices for these courses. No
                    // listener is notified from this handler, so a caller's view picks up the new
                    // courses only on a later local load.
                    vCourseStorage.saveVCourseInfoList(courseInfoList);

                    saveAndLoadPrice(courseInfoList);

                    DataCache.addCacheFlag("getListDataOfCourseFromWeb_" + tagInfo.getGuid(), 24
                            * 60 * 60);
                }
            }

            @Override
            public void onErrorInThreadPool(Exception e, HttpResponse response) {
                Logger.error(e.getMessage(), e);
            }
        };
        HttpMgr.get(httpTaskInfo, responsehandler);
    }

    /**
     * Refreshes the user's bought courses, throttled with window value 5. Each parsed course is
     * marked hasBuy 1 and updated individually, then the whole list is saved and priced. Finally
     * getWatchCourseInfosFromLocal rereads storage so that myCourseInfos and the stored listener
     * reflect the result.
     */
    @Override
    public void getListDataOfMyCourseFromWeb() {
        if (!DataCache.isNoOutOfDate("getListDataOfMyCourseFromWeb")) {
            DataCache.addCacheFlag("getListDataOfMyCourseFromWeb", 5);
            HttpGetTaskInfo httpTaskInfo = new HttpGetTaskInfo("getListDataOfMyMicroCourseV4") {

                @Override
                public void initParameters(HttpParameters parameters) {
                    parameters.addParameter("parameter", "parameter");
                }
            };
            HttpJsonResponseHandler responsehandler = new HttpJsonResponseHandler() {

                @Override
                public void onJsonResponse(String content) throws Exception {
                    Logger.debug("VVVVV - getListDataOfMyCourse:" + content);
                    if (content == null) {
                        Logger.error("null!getListDataOfMyMicroCourseV4");
                    } else if ("[-1]".equals(content)) {
                        Logger.error("调用错误!getListDataOfMyMicroCourseV4");
                    } else if ("[-2]".equals(content)) {
                        Logger.error("参数错误!getListDataOfMyMicroCourseV4");
                    } else {
                        JSONArray jsonArray = new JSONArray(content);
                        List<VCourseInfo> courseInfoList = new ArrayList<VCourseInfo>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObj = jsonArray.getJSONObject(i);
                            VCourseInfo item = new VCourseInfo(itemObj);
                            item.setHasBuy(1);
                            item.setLastUpdateTime(TimeUtils.getCurrentTimeInSeconds());
                            vCourseStorage.updateHasBuy(item);
                            courseInfoList.add(item);
                        }
                        saveAndLoadPrice(courseInfoList);

                        getWatchCourseInfosFromLocal();
                    }
                }

                @Override
                public void onErrorInThreadPool(Exception e, HttpResponse response) {
                    Logger.error(e.getMessage(), e);
                }
            };
            HttpMgr.get(httpTaskInfo, responsehandler);
        }
    }

    /**
     * 加载全部推荐微课
     */
    @Override
    public void getAllRecommendCourseFromWeb() {
        // Not throttled on entry; getListDataOfCourseFromLocal calls it only when the
        // "getAllRecommendCourseFromWeb" flag is out of date, and that flag is written only after
        // a parsed response, with 86400.
        HttpGetTaskInfo httpTaskInfo = new HttpGetTaskInfo("getAllRecommendCourseV4") {

            @Override
            public void initParameters(HttpParameters parameters) {
                parameters.addParameter("parameter", "parameter");
            }
        };
        HttpJsonResponseHandler responsehandler = new HttpJsonResponseHandler() {

            @Override
            public void onJsonResponse(String content) throws Exception {
                Logger.debug("VVVVV - getAllRecommendCourse:" + content);
                if (content == null) {
                    Logger.error("null!getAllRecommendCourseV4");
                } else if ("[-1]".equals(content)) {
                    Logger.error("调用错误!getAllRecommendCourseV4");
                } else if ("[-2]".equals(content)) {
                    Logger.error("参数错误!getAllRecommendCourseV4");
                } else {
                    JSONArray jsonArray = new JSONArray(content);
                    List<VCourseInfo> courseInfoList = new ArrayList<VCourseInfo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemObj = jsonArray.getJSONObject(i);
                        VCourseInfo item = new VCourseInfo(itemObj);
                        // Each course is flagged isRecommend 1 before updateRecommendCourse, which
                        // is the field the "-1" tag branch of getListDataOfCourseFromLocal selects
                        // on.
                        item.setIsRecommend(1);
                        vCourseStorage.updateRecommendCourse(item);
                        courseInfoList.add(item);
                    }

                    saveAndLoadPrice(courseInfoList);

                    // A tag whose id is "-1" selects the recommended branch of
                    // getListDataOfCourseFromLocal, so this reload delivers the freshly saved
                    // recommended courses to the stored listener.
                    SubjectTagInfo info = new SubjectTagInfo();
                    info.setId("-1");
                    getListDataOfCourseFromLocal(info);

                    //保存接口缓存
                    DataCache.addCacheFlag("getAllRecommendCourseFromWeb", 24 * 60 * 60);
                }
            }

            @Override
            public void onErrorInThreadPool(Exception e, HttpResponse response) {
                Logger.error(e.getMessage(), e);
            }
        };
        HttpMgr.get(httpTaskInfo, responsehandler);
    }

    /**
     * Hands the stored subject list straight to result on whichever thread storage calls back on,
     * without posting to the main executor; result must not be null.
     */
    @Override
    public void getDictOfSubjectFromLocal(final VCourseMgrInterface result) {
        subjectStorage.getSubjectInfoList(new ISubjectStorage.SubjectInfoResults() {
            @Override
            public void onResult(List<SubjectInfo> list) {
                result.onSubjectResults(list);
            }
        });
    }

    /**
     * Returns every stored tag, with no filtering by subject, on the storage callback thread;
     * result must not be null.
     */
    @Override
    public void getDictOfKnowtagFromLocal(final VCourseMgrInterface result) {

        subjectTagStorage.getSubjectTagInfoList(new ISubjectTagStorage.SubjectTagInfoResults() {
            @Override
            public void onResult(List<SubjectTagInfo> list) {
                result.onSubjectKnowTagResults(list);
            }
        });
    }

    @Override
    public void getListDataOfCourseFromLocal(final SubjectTagInfo info) {
        getListDataOfCourseFromLocal(info, myCourselistener);
    }

    /**
     * Reads every stored course and filters in memory. For tag id "-1" only courses with
     * isRecommend 1 are kept. For any other tag a course must match subjectId and stageId, and its
     * knowledgeTag must start with the tag id, so tag "12" also keeps a course tagged "123". In
     * either branch an expired cache flag triggers a web refresh whose result is only saved, so
     * fresh data appears on the next local load, not in this callback.
     */
    @Override
    public void getListDataOfCourseFromLocal(final SubjectTagInfo info, final MyCourseInfoListener result) {
        vCourseStorage.getVCourseInfoList(new IVCourseStorage.VCourseInfoResults() {
            @Override
            public void onResult(List<VCourseInfo> list) {
                Logger.debug("TEST- - 0004.5:" + list.size());
                final List<VCourseInfo> lists = new ArrayList<VCourseInfo>();
                String tagId = info.getId();
                if("-1".equals(info.getId())){
                    for (VCourseInfo cInfo : list) {
                        if (cInfo.getIsRecommend() == 1) {
                            lists.add(cInfo);
                        }
                    }

                    //缓存时间过了再请求
                    if (DataCache.isOutOfDate("getAllRecommendCourseFromWeb")) {
                        getAllRecommendCourseFromWeb();
                    }
                }else{
                    for (VCourseInfo cInfo : list) {
                        if (cInfo.getSubjectId() == info.getSubjectId() && cInfo.getStageId() ==
                                info.getStageId() && cInfo.getKnowledgeTag().startsWith(tagId)) {
                            lists.add(cInfo);
                        }
                    }
                    //缓存时间过了再请求
                    if (DataCache.isOutOfDate("getListDataOfCourseFromWeb_" + info.getGuid())) {
                        getListDataOfCourseFromWeb(info);
                    }
                }
                Logger.debug("TEST- - 0005:" + lists.size());
                // Download and newness state is added on the storage callback thread before
                // posting, so the listener receives objects that already carry it; a null result
                // still runs this pass and its storage writes.
                initWatchCourseDownState(lists);
                Logger.debug("TEST- - 0007");
                if (result != null) {
                    Logger.debug("TEST- - 0008:" + lists.size());
                    TaskUtils.getMainExecutor().post(new Task() {
                        @Override
                        public void run() throws Exception {
                            result.onMyCourseInfosResults(lists);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same source as getMyCourseListFromLocal, but it leaves myCourseInfos untouched, adds
     * download state on the storage callback thread and delivers to the stored listener.
     */
    @Override
    public void getListDataOfMyCourseFromLocal() {
        vCourseStorage.getMyVCourseInfoList(new IVCourseStorage.VCourseInfoResults() {
            @Override
            public void onResult(List<VCourseInfo> list) {
                initWatchCourseDownState(list);
                if (myCourselistener != null) {
                    final List<VCourseInfo> infos = list;
                    TaskUtils.getMainExecutor().post(new Task() {
                        @Override
                        public void run() throws Exception {
                            myCourselistener.onMyCourseInfosResults(infos);
                        }
                    });
                }
            }
        });
    }

    /**
     * Two-stage delete: a course already at HAS_DELETE moves to FINAL_DELETE, and any other value,
     * including FINAL_DELETE, becomes HAS_DELETE. The new value is saved at once.
     */
    @Override
    public void deleteMyVCourse(VCourseInfo info) {

        if (VCourseInfo.HAS_DELETE == info.getHasDelete()) {
            info.setHasDelete(VCourseInfo.FINAL_DELETE);
        } else {
            info.setHasDelete(VCourseInfo.HAS_DELETE);
        }
        vCourseStorage.updateHasDelete(info);
    }

    @Override
    public void setMyCourseInfoListener(MyCourseInfoListener myCourselistener) {
        this.myCourselistener = myCourselistener;
    }

    /**
     * Looks up one course using a probe VCourseInfo that carries only the uclassId. A missing
     * course reaches the listener as null. A found course gets state 4 when its file is on disk,
     * with no download-queue or newness pass. A null listener skips even the disk check.
     */
    @Override
    public void getCourseByUClassid(String uclassId, CourseInfoListener result) {
        VCourseInfo info = new VCourseInfo();
        info.setUclassId(uclassId);

        vCourseStorage.getVCourseInfo(info, new IVCourseStorage.VCourseInfoResult() {

            @Override
            public void onResult(VCourseInfo info) {
                if (result != null) {
                    if (info != null) {
                        boolean isExist = checkVideoDownState(info);
                        if (isExist) {
                            info.setDownState(4);
                        }
                    }
                    final VCourseInfo finalInfo = info;
                    TaskUtils.getMainExecutor().post(new Task() {
                        @Override
                        public void run() throws Exception {
                            result.onCourseResult(finalInfo);
                        }
                    });
                }
            }
        });

    }

    /**
     * A notification with downpercent 1 is posted before any network call, so the view can show
     * the course as started. The download is queued only once getSourceInfoOfCourseFromWeb
     * delivers source info; if that request fails or returns an error body, no callback fires and
     * nothing is queued.
     */
    @Override
    public void toDownloadCourseVideo(final VCourseInfo courseInfo) {
        Intent intent = new Intent();
        DownloadInfo info = new DownloadInfo();
        info.setForeignkey(courseInfo.getUclassId());
        info.setDownpercent(1);
        intent.putExtra("downloadInfo", info);
        NotificationCenter.post("noti_download_course_download", intent);

        getSourceInfoOfCourseFromWeb(courseInfo, new SourceResult() {
            @Override
            public void onResult(SourseInfo info) {
                // The source URL is set on the course before BizDownloadBuilder reads it, and the
                // MD5 and size from the same response are copied onto the BizDownload handed to
                // the course download queue.
                courseInfo.setSourceUrl(info.getViewurl());
                BizDownload biz = BizDownloadBuilder.generateBizDownload(courseInfo);
                biz.setFileMD5(info.getFilemd5());
                biz.setFileSize(info.getFilesize());
                ServiceMgr.getService(ICourseDownloadMgr.class).addInterruptDownloadQueue(biz);
            }
        });

    }

    /**
     * 获取相关视频
     */
    @Override
    public void getRelatedVCourse(VCourseInfo info, final RelatedListener result) {
        // Wraps result so the related courses get download and newness state first. The wrapped
        // result is then called directly on the storage callback thread rather than posted to the
        // main executor, so result must not be null.
        vCourseStorage.getRelatedVCourseList(info, new RelatedListener() {

            @Override
            public void onRelatedCourseResult(List<VCourseInfo> vCourses) {
                initWatchCourseDownState(vCourses);
                result.onRelatedCourseResult(vCourses);
            }
        });
    }

    /**
     * 下载课程详情的图片接口
     */
    @Override
    public void downloadAllCoursePic() {
        // Loads all stored courses into the shared picture queue and starts the chain with flag 1.
        vCourseStorage.getVCourseInfoList(new IVCourseStorage.VCourseInfoResults() {
            @Override
            public void onResult(List<VCourseInfo> list) {
                downPicList = list;
                downLoadCoursePic(1);
            }
        });
    }

    /**
     * 下载微课图片
     */
    private void downLoadCoursePic(final int flag) {
        // Processes the queue one course at a time. The head is removed; if its picture already
        // exists the next course is started immediately, otherwise a download starts and the next
        // course is started from its callback. Later steps always pass flag 1. When N pictures in
        // a row already exist, this call nests N levels deep before returning.
        if (downPicList == null || downPicList.size() < 1) return;
        VCourseInfo courseInfo = downPicList.remove(0);
        final String courseImg = VCourseFileUtils.getCoursePicPath(courseInfo, flag);
        final String courseImgUrl = VCourseFileUtils.getAttachUrl(courseInfo, flag);

        if (VCourseFileUtils.isCoursePicExists(courseInfo, flag)) {
            downLoadCoursePic(1);
        } else {
            Logger.debug("download course detail picture :" + courseImgUrl);
            ServiceMgr.getService(IDownloadMgr.class).downloadImage(courseImgUrl, courseImg,
                    new IDownloadMgr.DownLoadPictureResult() {
                        @Override
                        public void onResult(String imageUrl, String filePath, boolean isSuccessful) {
                            // The next picture is started whether or not this download succeeded,
                            // so one failure is logged but does not stop the rest of the queue.
                            downLoadCoursePic(1);
                            if (!isSuccessful) {
                                Logger.error("course detail picture download error :" + courseImgUrl);
                            }
                        }
                    });
        }
    }

    /**
     * 请求产品价格
     */
    @Override
    public void loadVcoursesPriceFromWeb(List<VCourseInfo> courseInfos) {

        // Returns at once when offline or when given a null or empty list. The cache key uses only
        // the first course's uclassId with a window value of 5, so two lists starting with the
        // same course share one throttle.
        if (!NetworkStatus.getInstance().isConnected()) return;

        if (courseInfos == null || courseInfos.size() == 0) return;
        if (!DataCache.isNoOutOfDate("loadVcoursesPriceFromWeb_" + courseInfos.get(0).getUclassId())) {

            DataCache.addCacheFlag("loadVcoursesPriceFromWeb_" + courseInfos.get(0).getUclassId(), 5);

            final String productIds = getProductListString(courseInfos);

            HttpGetTaskInfo taskinfo = new HttpGetTaskInfo("getproductprice") {
                @Override
                public void initParameters(HttpParameters parameters) {
                    parameters.addParameter("spId", "10");
                    parameters.addParameter("productId", productIds);
                }
            };
            HttpJsonResponseHandler responseHandler = new HttpJsonResponseHandler() {

                @Override
                public void onJsonResponse(String jsonContent) throws Exception {
                    Logger.debug("VVVVV - loadVcoursesPriceFromWeb:" + jsonContent);
                    // The body must be an object with a "result" object holding an int "code".
                    // Code 0 means success: its priceList entries become PriceInfo records,
                    // applied to stored courses by product id. Any other code is only logged,
                    // together with the info text and the requested ids.
                    JSONObject resJsonObject = new JSONObject(jsonContent).getJSONObject("result");
                    int code = resJsonObject.getInt("code");
                    if (code == 0) {
                        JSONArray priceList = resJsonObject.optJSONArray("priceList");
                        List<PriceInfo> priceInfos = new ArrayList<PriceInfo>();
                        for (int i = 0; i < priceList.length(); i++) {
                            PriceInfo newInfo = new PriceInfo(priceList.getJSONObject(i));
                            priceInfos.add(newInfo);
                        }
                        IVCourseStorage vcoStorage = ServiceMgr.getService(IStorageMgr.class).getVCourseStorage();
                        vcoStorage.updateVcoursePriceByProductId(priceInfos);

                    } else {
                        Logger.error("loadBooksPriceFromWeb error,code : " + code + "info :" + resJsonObject
                                .optString("info", "no ") + " productIds:" + productIds);
                    }
                }
            };
            HttpMgr.get(taskinfo, responseHandler);
        }
    }

    /**
     * Appends a comma after every product id, including the last, so ids 7 and 9 give "7,9,"; an
     * empty collection gives an empty string.
     */
    private  synchronized String getProductListString(Collection<VCourseInfo> courseInfos) {
        StringBuilder idbuild = new StringBuilder();
        for (VCourseInfo info : courseInfos) {
            idbuild.append(info.getProductId() + ",");
        }
        return idbuild.toString();
    }

    /**
     * 获取资源
     */
    @Override
    public void getSourceInfoOfCourseFromWeb(final VCourseInfo info, final SourceResult result) {
        HttpGetTaskInfo httpTaskInfo = new HttpGetTaskInfo("getSourceInfoOfCourseV4") {

            @Override
            public void initParameters(HttpParameters parameters) {
                parameters.addParameter("uclassid", info.getUclassId());
            }
        };
        HttpJsonResponseHandler responsehandler = new HttpJsonResponseHandler() {

            @Override
            public void onJsonResponse(String content) throws Exception {
                Logger.debug("VVVVV - getSourceInfoOfCourseFromWeb:" + content);
                // This endpoint signals failure with JSON bodies whose code is the string "-1" or
                // "-2", matched character for character. In those cases, and on network errors,
                // result is never called. On success "sourceInfo" is read as a string holding
                // nested JSON, so it is parsed a second time before SourseInfo is built.
                if (content == null) {
                    Logger.error("null!getSourceInfoOfCourseV4");
                } else if ("{\"code\":\"-1\"}".equals(content)) {
                    Logger.error("调用错误!getSourceInfoOfCourseV4");
                } else if ("{\"code\":\"-2\"}".equals(content)) {
                    Logger.error("参数错误!getSourceInfoOfCourseV4");
                } else {
                    JSONObject obj = new JSONObject(content);
                    JSONObject sourceJson = new JSONObject(obj.getString("sourceInfo"));
                    SourseInfo sourceInfo = new SourseInfo(sourceJson);
                    Logger.debug("VVVVV - getFilemd5:" + sourceInfo.getFilemd5());
                    Logger.debug("VVVVV - getFilesize:" + sourceInfo.getFilesize());
                    Logger.debug("VVVVV - getViewurl:" + sourceInfo.getViewurl());
                    if (result != null) {
                        result.onResult(sourceInfo);
                    }
                }
            }

            @Override
            public void onErrorInThreadPool(Exception e, HttpResponse response) {
                Logger.error(e.getMessage(), e);
            }
        };
        HttpMgr.get(httpTaskInfo, responsehandler);

    }

    /**
     * 获取资源URL
     */
    @Override
    public void getSourceUrlOfCourseFromWeb(final VCourseInfo info, final SourseInfo sourceInfo, final SourceResult result) {
        // Fills in only the view URL of an existing SourseInfo. On a network error the callback
        // still receives the same object with its previous URL, whereas a null or error-code body
        // produces no callback at all.
        HttpGetTaskInfo httpTaskInfo = new HttpGetTaskInfo("getSourceUrlOfCourseV4") {

            @Override
            public void initParameters(HttpParameters parameters) {
                parameters.addParameter("uclassid", info.getUclassId());
            }
        };
        HttpJsonResponseHandler responsehandler = new HttpJsonResponseHandler() {

            @Override
            public void onJsonResponse(String content) throws Exception {
                Logger.debug("VVVVV - getSourceUrlOfCourseFromWeb:" + content);
                if (content == null) {
                    Logger.error("null!getSourceUrlOfCourseV4");
                } else if ("{\"code\":\"-1\"}".equals(content)) {
                    Logger.error("调用错误!getSourceUrlOfCourseV4");
                } else if ("{\"code\":\"-2\"}".equals(content)) {
                    Logger.error("参数错误!getSourceUrlOfCourseV4");
                } else {
                    JSONObject obj = new JSONObject(content);
                    // Only source_url is taken from the response; the MD5 and size already on
                    // sourceInfo are left as they were.
                    sourceInfo.setViewurl(obj.getString("source_url"));
                    Logger.debug("getFilemd5:" + sourceInfo.getFilemd5());
                    Logger.debug("getFilesize:" + sourceInfo.getFilesize());
                    Logger.debug("getViewurl:" + sourceInfo.getViewurl());
                    if (result != null) {
                        result.onResult(sourceInfo);
                    }
                }
            }

            @Override
            public void onErrorInThreadPool(Exception e, HttpResponse response) {
                if (result != null) {
                    result.onResult(sourceInfo);
                }
                Logger.error(e.getMessage(), e);
            }
        };
        HttpMgr.get(httpTaskInfo, responsehandler);

    }

    @Override
    public void updateWatchProgress(VCourseInfo courseInfo) {
        vCourseStorage.updateWatchProgress(courseInfo);
    }

    @Override
    public void updateNewCourse(VCourseInfo courseInfo) {
        vCourseStorage.updateNewCourse(courseInfo);
    }

    @Override
    public void getRecommendAdsFromWeb(final RecommendAdInterface rInterface) {
        // Offline calls return without notifying rInterface; otherwise the fetch is throttled with
        // window value 5.
        if (!NetworkStatus.getInstance().isConnected()) return;
        if (!DataCache.isNoOutOfDate("getRecommendAdsFromWeb")) {
            DataCache.addCacheFlag("getRecommendAdsFromWeb", 5);
            HttpGetTaskInfo taskInfo = new HttpGetTaskInfo("getListDataOfRollingPicture") {
                @Override
                public void initParameters(HttpParameters params) {
                }
            };
            HttpJsonResponseHandler responseHandler = new HttpJsonResponseHandler() {
                @Override
                public void onJsonResponse(String jsonContent) throws Exception {
                    // Any body containing the text "-1" anywhere is treated as an error. Otherwise
                    // the raw JSON is stored first, so that getRecommendAds can parse it back from
                    // preferences.
                    if (jsonContent.contains("-1")) {
                        Logger.error("return recommend jsonContent error :" + jsonContent);
                    } else {
                        saveRecommend(jsonContent);
                        // The download queue and the list given to the view come from two separate
                        // parses, because downLoadRecommedPic drains the queue by removing entries
                        // from it.
                        downqueue = getRecommendAds();
                        downLoadRecommedPic();
                        notifyView(rInterface, getRecommendAds());
                    }
                }

                @Override
                public void onErrorInThreadPool(Exception e, HttpResponse response) {
                    Logger.error(e.getMessage(), e);
                }
            };
            HttpMgr.get(taskInfo, responseHandler);
        }
    }

    /**
     * Picture downloads run one at a time. The head is removed; if its picture is already on disk
     * the next one starts at once, otherwise downImg starts the next one from its download
     * callback, whether or not that download succeeded.
     */
    private void downLoadRecommedPic() {
        if (downqueue == null || downqueue.size() < 1) return;
        Recommend re = downqueue.remove(0);
        String url = re.getPicPath();
        if (VCourseFileUtils.iRecommendPicExists(url)) {
            downLoadRecommedPic();
        } else {
            downImg(re);
        }
    }

    private void downImg(Recommend re) {
        final String url = re.getPicPath();
        // The local file path is derived from the picture URL, the same way iRecommendPicExists is
        // asked about it in downLoadRecommedPic.
        final String imgPath = VCourseFileUtils.getRecommendPicPath(url);
        ServiceMgr.getService(IDownloadMgr.class).downloadImage(url, imgPath, new
                IDownloadMgr.DownLoadPictureResult() {

                    @Override
                    public void onResult(String imageUrl, String filePath, boolean isSuccessful) {
                        downLoadRecommedPic();
                        if (!isSuccessful) {
                            Logger.error("course detail picture download error :" + imageUrl);
                        }
                    }
                });
    }

    /**
     * 保存广告推荐
     */
    private void saveRecommend(String recommend) {
        // commit writes synchronously and replaces the previous ads JSON entirely, so only the
        // latest response is kept.
        SharedPreferences setting = Up366Application.getGlobalContext().getSharedPreferences
                (RECOMMEND_LINKED_SECTION, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putString(RECOMMEND_AD, recommend);
        edit.commit();
    }

    /**
     * Serves ads from the cached JSON without any network call: it refills the picture queue,
     * starts the downloads and posts the sorted list to rInterface if it is not null.
     */
    @Override
    public void getRecommendAds(RecommendAdInterface rInterface) {
        downqueue = getRecommendAds();
        downLoadRecommedPic();
        notifyView(rInterface, getRecommendAds());
    }


    /**
     * 从本地获取广告推荐
     */
    public List<Recommend> getRecommendAds() {
        // Returns an empty list when nothing is cached. Entries are sorted in ascending order of
        // displayOrder parsed as an integer, so orders "3", "1", "2" come out as 1, 2, 3, and
        // equal orders keep their JSON order because Collections.sort is stable. On a JSON parse
        // failure, whatever was parsed before it is returned unsorted; only JSONException is
        // caught.
        List<Recommend> list = new ArrayList<Recommend>();
        String re = getRecommend();
        if (!StringUtils.isEmptyOrNull(re)) {
            try {
                JSONArray jsonArray = new JSONArray(re);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Recommend recommend = new Recommend(jsonArray.getJSONObject(i));
                    list.add(recommend);
                }
                Collections.sort(list, new Comparator<Recommend>() {
                    @Override
                    public int compare(Recommend lhs, Recommend rhs) {
                        int l = Integer.valueOf(lhs.getDisplayOrder());
                        int h = Integer.valueOf(rhs.getDisplayOrder());
                        if (l < h) return -1;
                        else if (l > h) return 1;
                        else return 0;
                    }
                });
            } catch (JSONException e) {
                Logger.error("parse recommend jsonArray error" + re);
            }
        }
        return list;
    }

    /**
     * 获取从网络获取广告推荐接口的http返回结果
     */
    private String getRecommend() {
        // Defaults to an empty string when no ads have been saved, which getRecommendAds turns
        // into an empty list.
        SharedPreferences setting = Up366Application.getGlobalContext().getSharedPreferences
                (RECOMMEND_LINKED_SECTION, Context.MODE_PRIVATE);
        String recommend = setting.getString(RECOMMEND_AD, "");
        return recommend;
    }

    /**
     * 更新点赞数
     */
    @Override
    public void updateLikedCourseCountFromWeb(final VCourseInfo info, final CallBack callBack) {
        // The student uuid is read when the request starts, so the liked list is written under the
        // account active at that moment, even if the response arrives later.
        final String uuid = ServiceMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid();
        HttpGetTaskInfo httpTaskInfo = new HttpGetTaskInfo("updateLikedCourseCount") {

            @Override
            public void initParameters(HttpParameters parameters) {
                parameters.addParameter("uclassid", info.getUclassId());
            }
        };
        HttpJsonResponseHandler responsehandler = new HttpJsonResponseHandler() {

            @Override
            public void onJsonResponse(final String content) throws Exception {
                // All handling, callbacks included, is posted to the main executor. A null body
                // gives no callback, the "-1" and "-2" code bodies report -11 and -12, a body
                // without "result" reports 0, and a network error reports -3.
                TaskUtils.getMainExecutor().post(new Task() {
                    @Override
                    public void run() throws Exception {
                        Logger.debug("VVVVV - updateLikedCourseCountFromWeb:" + content);
                        if (content == null) {
                            Logger.error("null!updateLikedCourseCount");
                        } else if ("{\"code\":\"-1\"}".equals(content)) {
                            callBack.onResult(-11);
                            Logger.error("调用错误!updateLikedCourseCount");
                        } else if ("{\"code\":\"-2\"}".equals(content)) {
                            callBack.onResult(-12);
                            Logger.error("参数错误!updateLikedCourseCount");
                        } else {
                            JSONObject jsonObj = new JSONObject(content);
                            if (jsonObj.has("result")) {
                                // Result 1 appends ",uclass_id:" plus the id to the stored liked
                                // list, and -1 removes every occurrence of the id text from it.
                                // The value is also added to recommendCount, so a count of 10
                                // becomes 11 or 9. With no stored list the default "-1" is the
                                // base, so a first like of course 55 stores "-1,uclass_id:55".
                                int res = jsonObj.getInt("result");
                                if (res == 1) saveLinked(uuid, getMyLinkedList() + ",uclass_id:"
                                        + info.getUclassId());
                                else if (res == -1) saveLinked(uuid, getMyLinkedList().replace(info
                                        .getUclassId(), ""));
                                info.setRecommendCount(info.getRecommendCount() + res);

                                List<VCourseInfo> infos = new ArrayList<VCourseInfo>();
                                infos.add(info);
                                // The changed count is persisted through saveAndLoadPrice, which
                                // also requests the price of this single course, before the caller
                                // hears the result.
                                saveAndLoadPrice(infos);

                                callBack.onResult(res);
                            } else {
                                callBack.onResult(0);
                            }
                        }
                    }
                });
            }

            @Override
            public void onErrorInThreadPool(Exception e, HttpResponse response) {
                TaskUtils.getMainExecutor().post(new Task() {
                    @Override
                    public void run() throws Exception {
                        callBack.onResult(-3);
                        Logger.error(e.getMessage(), e);
                    }
                });
            }
        };
        HttpMgr.get(httpTaskInfo, responsehandler);
    }

    /**
     * 获取我收藏的课程
     */
    @Override
    public void getListDataOfMyCollectedCourseFromWeb() {
        // Throttled with window value 5. Each course is marked collected and updated individually,
        // then the list is saved and priced, and getMyCollectInfosFromLocal reloads the collected
        // courses for the stored listener.
        if (!DataCache.isNoOutOfDate("getListDataOfMyCollectedCourse")) {
            DataCache.addCacheFlag("getListDataOfMyCollectedCourse", 5);
            HttpGetTaskInfo httpTaskInfo = new HttpGetTaskInfo("getListDataOfMyCollectedCourse") {

                @Override
                public void initParameters(HttpParameters parameters) {
                    parameters.addParameter("parameter", "parameter");
                }
            };
            HttpJsonResponseHandler responsehandler = new HttpJsonResponseHandler() {

                @Override
                public void onJsonResponse(String content) throws Exception {
                    Logger.debug("VVVVV - getListDataOfMyCollectedCourseFromWeb:" + content);
                    if (content == null) {
                        Logger.error("null!getListDataOfMyCollectedCourse");
                    } else if ("[-1]".equals(content)) {
                        Logger.error("调用错误!getListDataOfMyCollectedCourse");
                    } else if ("[-2]".equals(content)) {
                        Logger.error("参数错误!getListDataOfMyCollectedCourse");
                    } else {
                        JSONArray jsonArray = new JSONArray(content);
                        List<VCourseInfo> courseInfoList = new ArrayList<VCourseInfo>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObj = jsonArray.getJSONObject(i);
                            VCourseInfo item = new VCourseInfo(itemObj);
                            item.setCollect(VCourseInfo.HAS_COLLECT);
                            item.setLastUpdateTime(TimeUtils.getCurrentTimeInSeconds());
                            vCourseStorage.updateCollect(item);
                            courseInfoList.add(item);
                        }
                        saveAndLoadPrice(courseInfoList);
                        getMyCollectInfosFromLocal();
                    }
                }

                @Override
                public void onErrorInThreadPool(Exception e, HttpResponse response) {
                    Logger.error(e.getMessage(), e);
                }
            };
            HttpMgr.get(httpTaskInfo, responsehandler);
        }

    }

    /**
     * Saves the list, then asks for prices for the same courses; the price request is still
     * subject to the network check and the first-course throttle in loadVcoursesPriceFromWeb.
     */
    private void saveAndLoadPrice(List<VCourseInfo> courseInfoList) {
        vCourseStorage.saveVCourseInfoList(courseInfoList);
        loadVcoursesPriceFromWeb(courseInfoList);
    }

    @Override
    public void getMyCollectInfosFromLocal() {
        getMyCollectInfosFromLocal(myCourselistener);
    }

    /**
     * Adds download and newness state to the collected courses on the storage callback thread,
     * then posts them to listener; a null listener still gets the state pass and its storage
     * writes.
     */
    @Override
    public void getMyCollectInfosFromLocal(final MyCourseInfoListener listener) {
        vCourseStorage.getMyCollectVCourseInfoList(new IVCourseStorage.VCourseInfoResults() {

            @Override
            public void onResult(final List<VCourseInfo> list) {
                initWatchCourseDownState(list);

                if (listener != null) {
                    TaskUtils.getMainExecutor().post(new Task() {
                        @Override
                        public void run() throws Exception {
                            listener.onMyCourseInfosResults(list);
                        }
                    });
                }
            }
        });
    }

    /**
     * 收藏课程接口
     */
    @Override
    public void addCollectedCourseToWeb(final VCourseInfo info, final CallBack callBack) {
        HttpGetTaskInfo httpTaskInfo = new HttpGetTaskInfo("addCollectedCourse") {

            @Override
            public void initParameters(HttpParameters parameters) {
                parameters.addParameter("uclassid", info.getUclassId());
            }
        };
        HttpJsonResponseHandler responsehandler = new HttpJsonResponseHandler() {

            @Override
            public void onJsonResponse(final String content) throws Exception {
                TaskUtils.getMainExecutor().post(new Task() {
                    @Override
                    public void run() throws Exception {
                        Logger.debug("VVVVV - addCollectedCourse:" + content);
                        // All of this runs on the main executor. A null body and both error-code
                        // bodies report -1, a body without "result" reports 0, and a network error
                        // reports -2.
                        if (content == null) {
                            Logger.error("null!addCollectedCourse");
                            callBack.onResult(-1);
                        } else if ("{\"code\":\"-1\"}".equals(content)) {
                            callBack.onResult(-1);
                            Logger.error("调用错误!addCollectedCourse");
                        } else if ("{\"code\":\"-2\"}".equals(content)) {
                            callBack.onResult(-1);
                            Logger.error("参数错误!addCollectedCourse");
                        } else {
                            JSONObject jsonObj = new JSONObject(content);
                            if (jsonObj.has("result")) {
                                int resultCode = jsonObj.getInt("result");
                                // Results 1 and 3 mark the course collected and 2 marks it not
                                // collected. Any other value leaves the flag as it was, yet the
                                // course is still saved and the raw value is passed to callBack.
                                switch (resultCode) {
                                    case 1:
                                        info.setCollect(VCourseInfo.HAS_COLLECT);
                                        break;
                                    case 2:
                                        info.setCollect(VCourseInfo.NO_COLLECT);
                                        break;
                                    case 3:
                                        info.setCollect(VCourseInfo.HAS_COLLECT);
                                        break;
                                }
                                vCourseStorage.updateCollect(info);
                                callBack.onResult(jsonObj.getInt("result"));
                            } else callBack.onResult(0);
                        }
                    }
                });
            }

            @Override
            public void onErrorInThreadPool(Exception e, HttpResponse response) {
                TaskUtils.getMainExecutor().post(new Task() {
                    @Override
                    public void run() throws Exception {
                        Logger.error(e.getMessage(), e);
                        callBack.onResult(-2);
                    }
                });
            }
        };
        HttpMgr.get(httpTaskInfo, responsehandler);

    }

    /**
     * 单课程详细信息接口
     */
    @Override
    public void getDetailOfOneCourseFromWeb(final String uclass_id, final CourseInfoListener courseInfoListener) {
        HttpGetTaskInfo httpTaskInfo = new HttpGetTaskInfo("getDetailOfOneCourseV4") {

            @Override
            public void initParameters(HttpParameters parameters) {
                parameters.addParameter("uclassid", uclass_id);
            }
        };
        HttpJsonResponseHandler responsehandler = new HttpJsonResponseHandler() {

            @Override
            public void onJsonResponse(String content) throws Exception {
                Logger.debug("VVVVV - getDetailOfCourse:" + content);
                // A null or error-code body is only logged, so courseInfoListener is not called in
                // those cases, while a network error calls it with null. A parsed course is
                // stamped with the current time, saved and priced before it is posted to the
                // listener.
                if (content == null) {
                    Logger.error("null!getDetailOfOneCourseV4");
                } else if ("{\"code\":\"-1\"}".equals(content)) {
                    Logger.error("调用错误!getDetailOfOneCourseV4");
                } else if ("{\"code\":\"-2\"}".equals(content)) {
                    Logger.error("参数错误!getDetailOfOneCourseV4");
                } else {
                    JSONObject obj = new JSONObject(content);
                    final VCourseInfo info = new VCourseInfo(obj);
                    info.setLastUpdateTime(TimeUtils.getCurrentTimeInSeconds());

                    List<VCourseInfo> infos = new ArrayList<VCourseInfo>();
                    infos.add(info);
                    saveAndLoadPrice(infos);

                    if (courseInfoListener != null) {
                        TaskUtils.getMainExecutor().post(new Task() {
                            @Override
                            public void run() throws Exception {
                                courseInfoListener.onCourseResult(info);
                            }
                        });
                    }
                }
            }

            @Override
            public void onErrorInThreadPool(Exception e, HttpResponse response) {
                Logger.error(e.getMessage(), e);
                if (courseInfoListener != null) {
                    TaskUtils.getMainExecutor().post(new Task() {
                        @Override
                        public void run() throws Exception {
                            courseInfoListener.onCourseResult(null);
                        }
                    });
                }
            }
        };
        HttpMgr.get(httpTaskInfo, responsehandler);

    }

    /**
     * Refreshes and stores one course without notifying anyone; the price request still follows
     * through saveAndLoadPrice.
     */
    @Override
    public void getDetailOfOneCourseFromWeb(final String uclassid) {
        getDetailOfOneCourseFromWeb(uclassid, null);
    }


    /**
     * With a null rInterface nothing is posted; otherwise the list is delivered on the main
     * executor.
     */
    private void notifyView(final RecommendAdInterface rInterface, final List<Recommend> list) {
        if (rInterface != null) {
            TaskUtils.getMainExecutor().post(new Task() {
                @Override
                public void run() throws Exception {
                    rInterface.onRecommendResults(list);
                }
            });
        }
    }

    /**
     * Replaces the current student's stored liked list with the raw response body, unparsed; null
     * and error-code bodies leave the previous list in place.
     */
    @Override
    public void getListDataOfMyLikedCourse() {
        final String uuid = ServiceMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid();
        HttpGetTaskInfo taskInfo = new HttpGetTaskInfo(HttpMgrUtils.getListDataOfMyLikedCourse) {
            @Override
            public void initParameters(HttpParameters params) {
            }
        };
        HttpJsonResponseHandler responseHandler = new HttpJsonResponseHandler() {
            @Override
            public void onJsonResponse(String content) throws Exception {
                if (content == null) {
                    Logger.error("null!" + HttpMgrUtils.getListDataOfMyLikedCourse);
                } else if ("{\"code\":\"-1\"}".equals(content)) {
                    Logger.error("调用错误!" + HttpMgrUtils.getListDataOfMyLikedCourse);
                } else if ("{\"code\":\"-2\"}".equals(content)) {
                    Logger.error("参数错误!" + HttpMgrUtils.getListDataOfMyLikedCourse);
                } else {
                    saveLinked(uuid, content);
                }
            }

            @Override
            public void onErrorInThreadPool(Exception e, HttpResponse response) {
                Logger.error(e.getMessage(), e);
            }
        };
        HttpMgr.get(taskInfo, responseHandler);
    }

    /**
     * Writes the liked list under the prefix plus uuid with a synchronous commit; a null uuid
     * produces the key "linked_null" through string concatenation.
     */
    private void saveLinked(String uuid, String Linked) {
        SharedPreferences setting = Up366Application.getGlobalContext().getSharedPreferences
                (RECOMMEND_LINKED_SECTION, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putString(LINKED_PREFIX + uuid, Linked);
        edit.commit();
    }

    /**
     * 获取我点赞的课程列表
     */
    @Override
    public String getMyLinkedList() {
        // Returns "-1" when this student has no stored list yet. Otherwise the value is the raw
        // response from getListDataOfMyLikedCourse, possibly with entries appended or removed by
        // updateLikedCourseCountFromWeb.
        String uuid = ServiceMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid();
        SharedPreferences setting = Up366Application.getGlobalContext().getSharedPreferences
                (RECOMMEND_LINKED_SECTION, Context.MODE_PRIVATE);
        String linked = setting.getString(LINKED_PREFIX + uuid, "-1");
        return linked;
    }

    /**
     * 初始化微课数据
     */
    @Override
    public void initWebVCourseData() {
        // Runs the start-up batch at most once per window of 10 * 60 = 600: integral rules, my
        // integral, account balance, then the liked list. The liked list is fetched through the
        // IVCourseMgr registered with ServiceMgr rather than through this instance.
        if (!DataCache.isNoOutOfDate("initWebVCourseData")) {
            DataCache.addCacheFlag("initWebVCourseData", 10 * 60);

            //加载积分规则
            IIntegralRuleMgr ruleMgr = ServiceMgr.getService(IIntegralRuleMgr.class);
            ruleMgr.loadRuleFromWeb();

            //加载积分到本地
            ruleMgr.loadMyIntegralFromWeb();

            //加载余额到本地
            IAccountMgr accountMgr = ServiceMgr.getService(IAccountMgr.class);
            accountMgr.getMyAccountFromWeb(null);

            IVCourseMgr vCourseMgr = ServiceMgr.getService(IVCourseMgr.class);

            //得到我点赞的列表
            vCourseMgr.getListDataOfMyLikedCourse();
        }
    }
}
