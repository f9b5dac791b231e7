/*
 * Keeps a local copy of the micro-course catalogue: subjects, knowledge tags, courses, and the
 * purchased, collected, liked and recommended marks. Web calls through HttpMgrV10 parse each
 * response, write rows with BaseMgr's database helpers and post an event-bus message so screens
 * reload from the local store. Local reads query vcourse_info joined with subject_vc_info and then
 * pass each course through initWatchCourseDownState to set download state and the new flag. Course
 * lists from the web all go through saveUrlCourseList and saveAndLoadPrice, which insert unseen
 * courses and refresh a fixed set of columns on the rest. Single-course writes started by the UI
 * are queued on one serial executor, so they run in the order they were posted.
 */
package com.up366.logic.vcourse.logic;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.bus.RecommendCourseInfoUpdate;
import com.up366.common.download.DownloadInfo;
import com.up366.common.download.DownloadMgr;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskExecutor;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.common.event_bus.CourseNewSubjectAndTags;
import com.up366.mobile.common.event_bus.CourseWebCollect;
import com.up366.mobile.common.event_bus.CourseWebHasBuy;
import com.up366.logic.common.event_bus.FlowPicsLoaded;
import com.up366.mobile.common.event_bus.LikeCourse;
import com.up366.logic.common.event_bus.VCourseListUpdate;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.log.ILogMgr;
import com.up366.logic.common.logic.log.model.BatchUploadLog;
import com.up366.logic.common.logic.log.model.CourseLog;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.homework.db.dictdata.SubjectVCInfo;
import com.up366.logic.mine.logic.authlogin.AuthInfo;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.logic.vcourse.db.SubjectTagInfo;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;
import com.up366.mobile.logic.vcourse.bean.Recommend;
import com.up366.logic.vcourse.logic.bean.SourceInfo;
import com.up366.logic.vcourse.logic.urlmodel.UrlAllInfoOfSubjects;
import com.up366.logic.vcourse.logic.urlmodel.UrlDictOfKnowtag;
import com.up366.logic.vcourse.logic.urlmodel.UrlDictOfSubjectCourse;
import com.up366.mobile.logic.vcourse.url_model.UrlVCourseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class VCourseMgr extends BaseMgr implements IVCourseMgr {

    /**
     * Preference key that holds the recommended-ads JSON array read by getRecommendAds.
     */
    private static final String RECOMMEND_AD = "ads";

    /**
     * Sent as the stage id with the combined subject request and used to filter local subjects in
     * getDictOfSubjectFromLocal.
     */
    private static final String STAGEID = "11322";

    /**
     * Liked-course lists are stored per user under this prefix followed by the user's uuid, so
     * each account keeps its own list.
     */
    private static final String LIKED_PREFIX = "liked_";

    /**
     * Runs posted tasks one at a time in posting order, so two queued writes to the same course
     * cannot interleave.
     */
    private TaskExecutor executor = TaskUtils.createSerialExecutor("course db task");

    public VCourseMgr(MgrFactory f) {
        super(f);
    }


    /**
     * 加载所有
     */
    @Override
    public void getAllInfoOfSubjectsFromWeb() {
        // This initParams does not call super.initParams and sends only stageid.
        RequestCommon<String> login = new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("stageid", STAGEID);
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                // One response carries both subject and tag lists. Both are saved before the
                // single CourseNewSubjectAndTags event is posted, so listeners see subjects and
                // tags that match.
                UrlAllInfoOfSubjects allInfoOfSubjects = JSON.parseObject(response, UrlAllInfoOfSubjects.class);
                List<UrlDictOfSubjectCourse> subjectUrlList = allInfoOfSubjects.getSubjects();
                List<UrlDictOfKnowtag> subjectUrlTags = allInfoOfSubjects.getTags();
                List<SubjectVCInfo> subjectList = new ArrayList<>();
                List<SubjectTagInfo> subjectTags = new ArrayList<>();
                for (UrlDictOfSubjectCourse urlDictOfSubjectCourse : subjectUrlList) {
                    SubjectVCInfo subjectInfo = urlDictOfSubjectCourse.getSubject();
                    subjectList.add(subjectInfo);
                }
                for (UrlDictOfKnowtag subjectUrlInfo : subjectUrlTags) {
                    SubjectTagInfo tagInfo = subjectUrlInfo.getSubjectTagInfo();
                    subjectTags.add(tagInfo);
                }
                saveOrUpdateAll(subjectList);
                saveOrUpdateAll(subjectTags);
                EventBusUtils.post(new CourseNewSubjectAndTags());
                return null;
            }
        };
        HttpMgrV10.getString("http://course.example/client/dictdata/getAllInfoOfSubjectsV20.action", login);
    }

    /**
     * Fetches subjects only. getAllInfoOfSubjectsFromWeb returns subjects and tags in one call.
     */
    @Deprecated
    @Override
    public void getDictOfSubjectFromWeb() {
        RequestCommon<String> login = new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                List<UrlDictOfSubjectCourse> subjectUrlList = JSON.parseArray(response, UrlDictOfSubjectCourse.class);
                List<SubjectVCInfo> subjectList = new ArrayList<>();
                Selector selector = Selector.from(SubjectVCInfo.class);
                for (UrlDictOfSubjectCourse urlDictOfSubjectCourse : subjectUrlList) {
                    SubjectVCInfo subjectInfo = urlDictOfSubjectCourse.getSubject();
                    subjectList.add(subjectInfo);
                    selector.where("pkid","=",subjectInfo.getPkid());
                }
                saveOrUpdateAll(subjectList);
                EventBusUtils.post(new CourseNewSubjectAndTags());
                return null;

            }
        };
        HttpMgrV10.getString("http://course.example/client/dictdata/getDictOfSubjectCourseV10.action", login);
    }

    @Deprecated
    @Override
    public void getDictOfKnowtagFromWeb(final SubjectVCInfo info) {
        // A null subject only logs a warning and sends no request.
        if (info == null) {
            Logger.warn("subject info is null...");
        } else {
            RequestCommon<String> login = new RequestCommon<String>() {
                @Override
                public void initParams(Map<String, String> params) {
                    super.initParams(params);
                    // The subject id and stage id select which tag dictionary the server returns.
                    params.put("subjectid", String.valueOf(info.getId()));
                    params.put("stageid", String.valueOf(info.getStageid()));
                }

                @Override
                public void onErrorResponse(ErrInfo error) {
                    super.onErrorResponse(error);
                    Logger.error("调用错误!http://course.example/client/dictdata/getDictOfKnowtagV10.action");
                }

                @Override
                public String hanleResponse(ErrInfo e, String response) {
                    List<UrlDictOfKnowtag> subjectUrlTags = JSON.parseArray(response, UrlDictOfKnowtag.class);
                    List<SubjectTagInfo> subjectTags = new ArrayList<>();
                    for (UrlDictOfKnowtag subjectUrlInfo : subjectUrlTags) {
                        SubjectTagInfo tagInfo = subjectUrlInfo.getSubjectTagInfo();
                        subjectTags.add(tagInfo);
                    }
                    saveOrUpdateAll(subjectTags);
                    EventBusUtils.post(new CourseNewSubjectAndTags());
                    return null;

                }
            };
            HttpMgrV10.getString("http://course.example/client/dictdata/getDictOfKnowtagV10.action", login);
        }
    }

    /**
     * 加载单个知识点下课程信息
     */
    @Override
    public void getListDataOfCourseFromWeb(final SubjectTagInfo tagInfo) {
        // A null tag sends no request and posts no VCourseListUpdate.
        if (tagInfo != null) {
            RequestCommon<String> login = new RequestCommon<String>() {
                @Override
                public void initParams(Map<String, String> params) {
                    super.initParams(params);
                    params.put("subjectid", String.valueOf(tagInfo.getSubjectId()));
                    params.put("knowtag", String.valueOf(tagInfo.getId()));
                    // flag is "1" when AuthInfo.isAuth() is true, otherwise "0".
                    params.put("flag",AuthInfo.isAuth() ? "1" : "0");
                    // Asks for page 1 with up to 500 courses. This one page is everything
                    // requested for the tag.
                    params.put("pageSize", "500");
                    params.put("pageNo", "1");
                }

                @Override
                public String hanleResponse(ErrInfo e, String response) {
                    // Only a non-empty body that starts with "[" is parsed as a course array. Any
                    // other body skips the save, but VCourseListUpdate is still posted, so the
                    // list view refreshes from whatever is stored locally.
                    if ((!StringUtils.isEmptyOrNull(response)) && response.startsWith("[")) {
                        List<UrlVCourseInfo> urlVcourses = JSON.parseArray(response, UrlVCourseInfo.class);
                        saveUrlCourseList(urlVcourses);
                    }
                    EventBusUtils.post(new VCourseListUpdate());
                    return null;
                }
            };
            HttpMgrV10.getString("http://course.example/client/course/getListDataOfMicroCourseV10.action", login);
        }

    }

    /**
     * Converts each web model with getVCourseInfo and saves the result through saveAndLoadPrice.
     * It returns the converted objects themselves, not rows read back from the database.
     */
    private List<VCourseInfo> saveUrlCourseList(List<UrlVCourseInfo> urlVcourses) {
        List<VCourseInfo> vcourses = new ArrayList<>();
        for (UrlVCourseInfo vCourseInfo : urlVcourses) {
            vcourses.add(vCourseInfo.getVCourseInfo());
        }
        return saveAndLoadPrice(vcourses);
    }

    /**
     * 加载【我买的】
     */
    @Override
    public void getListDataOfMyCourseFromWeb() {
        RequestCommon<String> login = new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("pageSize", "500");
                params.put("pageNo", "1");
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                List<UrlVCourseInfo> urlVcourses = JSON.parseArray(response, UrlVCourseInfo.class);
                // 以服务器返回的已购列表为准
                String sql = "update vcourse_info set has_buy = 0";
                execNonQuery(sql);
                // Must run after the reset above. updateAll in saveAndLoadPrice lists no has_buy
                // column, so the purchase flag on existing rows is written separately in the loop
                // below.
                List<VCourseInfo> list = saveUrlCourseList(urlVcourses);
                // 标记为已购并加密
                for (VCourseInfo info : list) {
                    info.setHasBuy(1);
                    // These are the same three columns updateHasBuy writes after encryptHasBuy, so
                    // the stored flag and its encrypted companion are updated together.
                    VCourseInfo.encryptHasBuy(info);
                }
                updateAll(list, "has_buy", "is_shelf", "encrypt");
                EventBusUtils.post(new CourseWebHasBuy());
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                // On failure the has_buy reset never runs and local flags stay as they were.
                // CourseWebHasBuy is still posted so waiting screens can stop.
                EventBusUtils.post(new CourseWebHasBuy());
            }
        };
        HttpMgrV10.getString("http://course.example/client/course/getListDataOfMyMicroCourseV10.action", login);
    }

    @Override
    public void getAllRecommendCourseFromWeb() {
        RequestCommon<String> login = new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("pageSize", "500");
                params.put("pageNo", "1");
                // flag "0" is sent only for unauthenticated users. Authenticated requests carry no
                // flag.
                if (!AuthInfo.isAuth())
                    params.put("flag", "0");
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                List<UrlVCourseInfo> urlVcourses = JSON.parseArray(response, UrlVCourseInfo.class);
                // 先清除推荐标记再保存
                String sql = "update vcourse_info set is_recommend = 0";
                // is_recommend is one of saveAndLoadPrice's update columns. Courses in the
                // response get back the server's value, and every other row stays at 0 from the
                // reset.
                execNonQuery(sql);
                saveUrlCourseList(urlVcourses);
                EventBusUtils.post(new RecommendCourseInfoUpdate());
                return null;
            }
        };
        HttpMgrV10.getString("http://course.example/client/course/getAllRecommendCourseV10.action", login);
    }

    /**
     * Looks up a file's view URL and MD5 by file id. The callback receives the parsed SourceInfo,
     * or null on an error response, so callers must test for null.
     */
    private void getSourceInfoFromWeb(final String fileId, final SourceResult sResult) {
        RequestCommon<String> login = new RequestCommon<String>() {

            @Override
            public void initParams(Map<String, String> params) {
                params.put("file_id", fileId);
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                SourceInfo sourceInfo = JSON.parseObject(response, SourceInfo.class);
                if (sResult != null) {
                    sResult.onResult(sourceInfo);
                }
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                if (sResult != null) {
                    sResult.onResult(null);
                }

            }
        };
        HttpMgrV10.getString("http://files.example/client/flipbook/getViewUrlByFileIdV10.action", login);
    }

    /**
     * Same contract as getSourceInfoFromWeb, but keyed by the course's uclassid: parsed SourceInfo
     * on success, null on error.
     */
    @Override
    public void getSourceInfoOfCourseFromWeb(final VCourseInfo info, final SourceResult sResult) {

        RequestCommon<String> login = new RequestCommon<String>() {

            @Override
            public void initParams(Map<String, String> params) {
                params.put("uclassid", info.getUclassId());
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                SourceInfo sourceInfo = JSON.parseObject(response, SourceInfo.class);
                if (sResult != null) {
                    sResult.onResult(sourceInfo);
                }
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                if (sResult != null) {
                    sResult.onResult(null);
                }

            }
        };
        HttpMgrV10.getString("http://course.example/client/course/getSourceInfoOfCourseV10.action", login);
    }

    /**
     * Copies only viewurl from the response into the caller's SourceInfo. On error the callback
     * still receives that same object, with its previous viewurl left in place.
     */
    @Override
    public void getSourceUrlOfCourseFromWeb(final VCourseInfo info, final SourceInfo sourceInfo, final SourceResult result) {
        RequestCommon<String> loginUserQuestionList = new RequestCommon<String>() {

            @Override
            public void initParams(Map<String, String> params) {
                params.put("uclassid", info.getUclassId());
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                SourceInfo sourceUrl = JSON.parseObject(response, SourceInfo.class);
                sourceInfo.setViewurl(sourceUrl.getViewurl());
                if (result != null) {
                    result.onResult(sourceInfo);
                }
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                if (result != null) {
                    result.onResult(sourceInfo);
                }
            }

        };
        HttpMgrV10.getString("http://course.example/client/course/getSourceUrlOfCourseV10.action", loginUserQuestionList);
    }

    @Override
    public List<SubjectVCInfo> getDictOfSubjectFromLocal() {
        // Returns only subjects of STAGEID. Tags are read without any filter.
        Selector selector = Selector.from(SubjectVCInfo.class).where("stageid", "=", STAGEID);
        return findAll(selector);
    }

    @Override
    public List<SubjectTagInfo> getDictOfKnowtagFromLocal() {

        return findAll(SubjectTagInfo.class);
    }

    /**
     * Changes each course in place. downState starts at 0, becomes 4 when the file exists, and
     * becomes 1 if DownloadMgr still has the course waiting. The threshold is three days in
     * seconds: 3600 * 24 * 3 = 259200. For example, with now = 1,000,000 a course with isNew 0
     * inserted at 700,000 is older than 740,800 and becomes isNew 1. A null list is ignored.
     */
    private void initWatchCourseDownState(List<VCourseInfo> courseInfos) {
        if (courseInfos != null) {
            int threeDayAgo = TimeUtils.getCurrentTimeInSeconds() - 3600 * 24 * 3;
            for (VCourseInfo courseInfo : courseInfos) {
                // checkHasBuy runs first so the hasBuy value tested below is the one it has
                // settled.
                VCourseInfo.checkHasBuy(courseInfo);
                courseInfo.setDownState(0);
                if (checkVideoDownState(courseInfo)) {//若资源存在则按下载完成处理...
                    courseInfo.setDownState(4);
                    //同步下数据库..
                    if (courseInfo.getHasDelete() != 1 && courseInfo.getHasBuy() == 1) {
                        // A purchased course whose file exists on disk gets has_delete set to 1,
                        // and that single column is written straight away.
                        courseInfo.setHasDelete(1);
                        update(courseInfo, "has_delete");
                    }
                }
                // This check comes after the file check, so a course still queued in DownloadMgr
                // reports state 1 with its percent even when a file already exists.
                if (DownloadMgr.checkWaitingDownload(courseInfo.getUclassId())) {
                    courseInfo.setDownState(1);
                    courseInfo.setDownPecent(DownloadMgr.getDownPercent(courseInfo.getUclassId()));
                }
                if (courseInfo.getIsNew() == 0 && courseInfo.getInsertTime() < threeDayAgo) {// 插入时间早于3天前
                    // The write is queued on the serial executor through updateNewCourse rather
                    // than done on the calling thread.
                    courseInfo.setIsNew(1);
                    updateNewCourse(courseInfo);
                }
            }
        }
    }

    /**
     * 检测 课程文件 是否下载完成
     */
    private boolean checkVideoDownState(VCourseInfo courseInfo) {
        // A course counts as downloaded only if a file exists at its local resource path. Size and
        // MD5 are not checked here.
        String videoPath = VCourseFileUtils.getDownloadResLocalPath(courseInfo);
        return FileHelper.isFileExists(videoPath);
    }

    @Override
    public void deleteMyVCourse(VCourseInfo info) {
        // Deletion takes two steps. A course already at HAS_DELETE moves to FINAL_DELETE, and any
        // other value moves to HAS_DELETE.
        if (VCourseInfo.HAS_DELETE == info.getHasDelete())
            info.setHasDelete(VCourseInfo.FINAL_DELETE);
        else
            info.setHasDelete(VCourseInfo.HAS_DELETE);
        update(info, "has_delete");
    }

    @Override
    public VCourseInfo getCourseByUClassid(String uclassId) {
        // uclassId is the primary key of vcourse_info.
        return findById(VCourseInfo.class, uclassId);
    }

    @Override
    public List<VCourseInfo> getRelatedVCourse(VCourseInfo info) {
        // Related courses share group_no, subject and stage with the given course, are on the
        // shelf, exclude the course itself, and are ordered by display_order. Every value is
        // quoted through sqlLiteral.
        String sql = "select c.*,s.name subject_name from vcourse_info c left join subject_vc_info s where group_no = " + sqlLiteral(info.getGroupNo()) +
                " and uclass_id <> " + sqlLiteral(info.getUclassId()) +
                " and c.stage_id = s.stageid and c.is_shelf = 1 and c.subject_id = s.id and c.subject_id = " + sqlLiteral(info.getSubjectId()) + " and c.stage_id = " + sqlLiteral(info.getStageId()) + " order by c.display_order";
        List<VCourseInfo> list = execute(VCourseInfo.class, sql);
        initWatchCourseDownState(list);
        return list;
    }

    /**
     * Wraps a value as an SQL string literal and doubles embedded quotes, so O'Neil becomes
     * 'O''Neil'. null becomes the text 'null' through String.valueOf.
     */
    private static String sqlLiteral(Object value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    @Override
    public void toDownloadCourseVideo(final VCourseInfo courseInfo) {

        final DownloadInfo downinfo = new DownloadInfo();
        downinfo.setKey(courseInfo.getUclassId());
        downinfo.setDowntype(0);
        downinfo.setNeedCheck(true);
        getSourceInfoOfCourseFromWeb(courseInfo, new SourceResult() {

            @Override
            public void onResult(SourceInfo info) {
                // A null SourceInfo, or an empty view URL or MD5, abandons the download. State 0
                // is posted as a DownloadEvent so listeners can reset, and a toast is shown.
                if (info == null  || StringUtils.isEmptyOrNull(info.getViewurl()) || StringUtils.isEmptyOrNull(info.getFilemd5())) {
                    downinfo.setState(0);
                    EventBusUtils.post(new DownloadEvent(downinfo));
                    ToastUtils.showToastMessage("资源获取失败.");
                } else {
                    downinfo.setDownloadUrl(info.getViewurl());
                    // This is the same path checkVideoDownState tests, so a finished download
                    // later shows as state 4.
                    downinfo.setFilePath(VCourseFileUtils.getDownloadResLocalPath(courseInfo));
                    downinfo.setFileMD5(info.getFilemd5());
                    downinfo.setFilesize(info.getFilesize());
                    DownloadMgr.addNewDownload(downinfo);
                    Logger.debug("VVVVV - toDownloadCourseVideo1 : " + JSON.toJSONString(downinfo));
                }
            }
        });
    }

    @Override
    public DownloadInfo toDownloadVideo(String videoId, final String videoPath, final CommonCallBack<String> callBack) {

        // The DownloadInfo is returned at once, before the source lookup answers. URL, path, MD5
        // and size are filled in later by the callback.
        final DownloadInfo downinfo = new DownloadInfo();
        downinfo.setName("videoId:" + videoId);
        downinfo.setKey(videoId);
        downinfo.setDowntype(5);

        downinfo.setNeedCheck(true);
        getSourceInfoFromWeb(videoId, new SourceResult() {

            @Override
            public void onResult(SourceInfo info) {
                if (info == null || StringUtils.isEmptyOrNull(info.getViewurl()) || StringUtils.isEmptyOrNull(info.getFilemd5())) {
                    downinfo.setState(0);
                    EventBusUtils.post(new DownloadEvent(downinfo));
                    // Only failure reaches callBack, with code 0. The success path hands the
                    // download to DownloadMgr and does not call callBack.
                    callBack.onResult(0, "资源获取失败.");
                    Logger.warn("资源获取失败.");
                } else {
                    downinfo.setDownloadUrl(info.getViewurl());
                    downinfo.setFilePath(videoPath);
                    downinfo.setFileMD5(info.getFilemd5());
                    downinfo.setFilesize(info.getFilesize());
                    DownloadMgr.addNewDownload(downinfo);
                    Logger.debug("LLLLL - LDXVideo-toDownloadVideo() : " + JSON.toJSONString(downinfo));
                }
            }
        });
        return downinfo;
    }

    /**
     * 加载全部课程图片
     */
    @Override
    public void downloadAllCoursePic() {
        // Preloads the image of every stored course through BitmapMgr. A null result from findAll
        // loads nothing.
        List<VCourseInfo> list = findAll(VCourseInfo.class);
        if (list != null) {
            for (VCourseInfo info : list) {
                String courseImgUrl = VCourseFileUtils.getAttachUrl(info, 1);
                BitmapMgr.loadImage(courseImgUrl);
            }
        }
    }

    @Override
    public void updateNewCourse(final VCourseInfo courseInfo) {
        // Queued on the serial executor, so this is ordered after any earlier queued write for the
        // course.
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                update(courseInfo, "is_new");
            }
        });

    }

    @Override
    public void getListDataOfMyCollectedCourseFromWeb() {
        // Only authenticated users send the request. Otherwise nothing happens and no event is
        // posted.
        if (AuthInfo.isAuth()) {
            RequestCommon<String> login = new RequestCommon<String>() {
                @Override
                public void initParams(Map<String, String> params) {
                    params.put("pageSize", "500");
                    params.put("pageNo", "1");
                }

                @Override
                public String hanleResponse(ErrInfo e, String response) {
                    List<UrlVCourseInfo> list = JSON.parseArray(response, UrlVCourseInfo.class);
                    String sql = "update vcourse_info set collect = 0";
                    // Resets collect on every row before marking the returned courses, so courses
                    // missing from the response end up uncollected.
                    execNonQuery(sql);
                    List<VCourseInfo> infos = saveUrlCourseList(list);
                    if (infos != null) {
                        for (VCourseInfo info : infos) {
                            info.setCollect(VCourseInfo.HAS_COLLECT);
                        }
                        updateAll(infos, "collect");
                        EventBusUtils.post(new CourseWebCollect());
                    }
                    return null;
                }
            };
            HttpMgrV10.getString("http://course.example/client/course/getListDataOfMyCollectedCourseV10.action", login);
        }
    }

    /**
     * Works in two passes. First it stamps each course with the current time and inserts those
     * whose uclass_id count is 0. Then it updates the listed columns for every course, so columns
     * left off the list (such as has_buy, collect, has_delete and watch_progress) keep their local
     * values.
     */
    private List<VCourseInfo> saveAndLoadPrice(List<VCourseInfo> infos) {
        List<VCourseInfo> tem = new ArrayList<>();
        Selector selector = Selector.from(VCourseInfo.class);
        for (VCourseInfo info : infos) {
            info.setLastUpdateTime(TimeUtils.getCurrentTimeInSeconds());
            selector.where("uclass_id", "=", info.getUclassId());
            if (count(selector) == 0) {
                tem.add(info);
            }
        }
        saveOrUpdateAll(tem);

        // Example: a stored course with has_buy 1 and collect 1 comes back in a tag list with a
        // new price. price and is_shelf are overwritten, while has_buy and collect stay 1 because
        // they are not listed.
        updateAll(infos, "is_recommend", "img_url", "area_id", "recommend_rank", "product_id", "hard_level",
                "knowledge_tag", "source_url", "insert_time", "source_type", "class_name", "version", "is_new", "description",
                "teacher_name", "fyear", "is_shelf", "diff_level", "subject_name", "last_update_time", "status", "group_no",
                "subject_id", "play_type", "liked_count", "display_order", "duration", "update_time", "attach", "class_type",
                "res_url", "grade_id", "add_time", "res_type", "stage_id", "down_pecent", "is_free", "price");
        return infos;
    }

    @Override
    public void getListDataOfMyLikedCourseFromWeb() {
        if (AuthInfo.isAuth()) {
            RequestCommon<String> login = new RequestCommon<String>() {
                @Override
                public void initParams(Map<String, String> params) {
                    params.put("pageSize", "500");
                    params.put("pageNo", "1");
                }

                @Override
                public String hanleResponse(ErrInfo e, String response) {
                    // The raw response body is stored as the liked list string for the current
                    // user.
                    saveMyLikedList(response);
                    return null;
                }
            };
            HttpMgrV10.getString("http://course.example/client/course/getListDataOfMyLikedCourseV10.action", login);
        }
    }

    private void saveMyLikedList(String courseIds) {
        String uuid = ContextMgr.getService(IAuthMgr.class).getUserInfo().getUuid();
        PreferenceUtils.putString(LIKED_PREFIX + uuid, courseIds);
    }

    @Override
    public String getMyLikedList() {
        String uuid = ContextMgr.getService(IAuthMgr.class).getUserInfo().getUuid();
        // Returns "-1" when nothing has been saved yet for this user.
        return PreferenceUtils.getString(LIKED_PREFIX + uuid, "-1");
    }

    @Override
    public void updateLikedCourseCountFromWeb(final VCourseInfo courseInfo, final CommonCallBack<String> callBack) {
        RequestCommon<String> login = new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("uclassid", courseInfo.getUclassId());
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                int res = JSON.parseObject(response).getIntValue("update");
                // update 1 appends ",uclass_id:<id>" to the list, -1 removes that entry, and other
                // values leave the list alone. liked_count then moves by res: 10 with -1 becomes
                // 9, and 0 leaves it unchanged.
                if (res == 1)
                    saveMyLikedList(getMyLikedList() + ",uclass_id:" + courseInfo.getUclassId());
                else if (res == -1)
                    saveMyLikedList(removeLikedId(getMyLikedList(), courseInfo.getUclassId()));
                courseInfo.setLikedCount(courseInfo.getLikedCount() + res);
                update(courseInfo, "liked_count");
                // Returning the response leads to onResponse below, which posts LikeCourse and
                // passes the ErrInfo code and text to callBack.
                return response;
            }

            @Override
            public void onResponse(ErrInfo e, String response) {
                EventBusUtils.post(new LikeCourse(courseInfo));
                callBack.onResult(e.getCode(), e.getInfo());
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                super.onErrorResponse(e);
                callBack.onResult(e.getCode(), e.getInfo());
            }
        };
        HttpMgrV10.getString("http://course.example/client/course/updateLikedCourseCountV10.action", login);
    }

    /**
     * Wraps the list in commas so every entry has a comma on both sides. Each cut keeps the
     * trailing comma, so an entry right after it can still match. Example:
     * "uclass_id:a,uclass_id:b" without a becomes ",uclass_id:b," and then "uclass_id:b". Removing
     * the only entry leaves "," whose length is below 2, which gives "".
     */
    private static String removeLikedId(String list, String uclassId) {
        String wrapped = "," + list + ",";
        String token = ",uclass_id:" + uclassId + ",";
        int i;
        while ((i = wrapped.indexOf(token)) >= 0) {
            wrapped = wrapped.substring(0, i) + wrapped.substring(i + token.length() - 1);
        }
        return wrapped.length() < 2 ? "" : wrapped.substring(1, wrapped.length() - 1);
    }

    @Override
    public void updateWatchProgress(final VCourseInfo courseInfo) {
        // Queued on the serial executor, so watch-progress writes for a course land in call order.
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                update(courseInfo, "watch_progress");
                Logger.debug("VVVVV - update watch progress :\u3000" + courseInfo.getUclassId() + " - " + courseInfo.getWatchProgress());
            }
        });
    }

    @Override
    public List<VCourseInfo> getMyCourseListFromLocal(int page, int pageSize) {
        // page is zero-based: page 2 with pageSize 10 gives limit 20, 10. Rows with has_delete 3
        // are excluded.
        String sql = "select c.*,s.name subject_name from vcourse_info c left join subject_vc_info s where " +
                "has_buy = 1 and has_delete <> 3 and c.stage_id = s.stageid and c.subject_id = s.id order by c.update_time desc limit " + pageSize * page + " , " + pageSize;
        List<VCourseInfo> list = execute(VCourseInfo.class, sql);

        // 按解密后的购买状态过滤
        List<VCourseInfo> tem = new ArrayList<>();
        // Filters by the purchase state checkHasBuy settles after the query, so a page may hold
        // fewer than pageSize courses.
        for (VCourseInfo info : list) {
            VCourseInfo.checkHasBuy(info);
            if (info.getHasBuy() == 0)
                tem.add(info);
        }
        list.removeAll(tem);
        initWatchCourseDownState(list);
        return list;
    }

    @Override
    public List<VCourseInfo> getMyCollectInfosFromLocal(int page, int pageSize) {
        // Collected, on-shelf courses, paged the same way as the purchased list but ordered by
        // display_order.
        String sql = "select c.*,s.name subject_name from vcourse_info c left join subject_vc_info s where " +
                "c.is_shelf = 1 and c.stage_id = s.stageid and c.subject_id = s.id  and c.collect = 1 order by c.display_order limit " + pageSize * page + " , " + pageSize;
        List<VCourseInfo> list = execute(VCourseInfo.class, sql);
        initWatchCourseDownState(list);
        return list;
    }

    @Override
    public List<Recommend> getRecommendAds() {
        List<Recommend> list = new ArrayList<>();
        // An empty or missing stored string returns an empty list and preloads nothing.
        String re = PreferenceUtils.getString(RECOMMEND_AD, "");
        if (!StringUtils.isEmptyOrNull(re)) {
            try {
                JSONArray jsonArray = NBSJSONArrayInstrumentation.init(re);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Recommend recommend = new Recommend(jsonObject);
                    list.add(recommend);
                }
                // Sorts ascending by displayOrder read as an integer.
                Collections.sort(list, new Comparator<Recommend>() {
                    @Override
                    public int compare(Recommend lhs, Recommend rhs) {
                        int l = Integer.valueOf(lhs.getDisplayOrder());
                        int h = Integer.valueOf(rhs.getDisplayOrder());
                        return l < h ? -1 : (l > h ? 1 : 0);
                    }
                });
            } catch (JSONException e) {
                // On a parse error the list keeps only the ads parsed before the failure,
                // unsorted, and their images are still preloaded below.
                Logger.error("parse recommend jsonArray error" + re);
            }
            // 预加载推荐广告图片
            for (Recommend recommend : list) {
                BitmapMgr.loadImage(recommend.getPicPath());
            }
        }
        return list;
    }

    @Override
    public void getRollingPictureFromWeb() {
        RequestCommon<String> login = new RequestCommon<String>() {
            @Override
            public String hanleResponse(ErrInfo e, String response) {
                // Stores the raw response under "flow_pics" and tells listeners with
                // FlowPicsLoaded.
                PreferenceUtils.putText("flow_pics", response);
                EventBusUtils.post(new FlowPicsLoaded());
                return null;
            }
        };
        HttpMgrV10.getString("http://course.example/client/course/getListDataOfRollingPictureV10.action", login);
    }

    @Override
    public List<VCourseInfo> getListDataOfCourseFromLocal(SubjectTagInfo tagInfo) {
        // A null tag returns null rather than an empty list.
        List<VCourseInfo> list = null;
        if (tagInfo != null) {
            // knowledge_tag is prefix-matched: tag id 12 gives '12%', which matches 12, 120 and
            // 12a.
            String sql = "select c.*,s.name subject_name from vcourse_info c left join subject_vc_info s where " +
                    "c.is_shelf = 1 and c.stage_id = s.stageid and c.subject_id = s.id  and c.subject_id = " + sqlLiteral(tagInfo.getSubjectId()) + " and c.stage_id = " + sqlLiteral(tagInfo.getStageId()) + " and c.knowledge_tag like " + sqlLiteral(tagInfo.getId() + "%") + " order by c.display_order";
            list = execute(VCourseInfo.class, sql);
            initWatchCourseDownState(list);
        }
        return list;
    }

    @Override
    public List<VCourseInfo> getTwoRecommendCourseFromLocal(SubjectTagInfo tagInfo) {
        // Picks at most two recommended on-shelf courses of the tag, by recommend_rank and then
        // display_order. tagInfo must not be null.
        String sql = "select c.*,s.name subject_name from vcourse_info c left join subject_vc_info s where " +
                "c.is_shelf = 1 and c.stage_id = s.stageid and c.subject_id = s.id  and c.subject_id = " + sqlLiteral(tagInfo.getSubjectId()) + " and c.stage_id = " + sqlLiteral(tagInfo.getStageId()) + " and c.knowledge_tag like " + sqlLiteral(tagInfo.getId() + "%") + " and c.is_recommend = 1 order by c.recommend_rank,c.display_order limit 0,2";
        List<VCourseInfo> list = execute(VCourseInfo.class, sql);
        // 每个知识点最多自动刷新一次课程列表
        String refreshRecorder = PreferenceUtils.getString("vk_refresh_recorder", "");
        // The recorder is a comma-joined list of guid hash codes. Adding a trailing comma lets
        // every entry be matched as ",<hash>,". For example, ",5,17" becomes ",5,17," and so
        // contains ",17,". The first visit to a tag appends its hash and fetches from the web, and
        // that result arrives later through VCourseListUpdate while the current local list is
        // returned now.
        String hashStr = tagInfo.getGuid().hashCode() + "";
        if (!(refreshRecorder + ",").contains("," + hashStr + ",")) {
            PreferenceUtils.putString("vk_refresh_recorder", refreshRecorder + "," + hashStr);
            getListDataOfCourseFromWeb(tagInfo);
        }
        initWatchCourseDownState(list);
        return list;
    }

    @Override
    public void addCollectedCourseToWeb(final VCourseInfo info, final CommonCallBack<Integer> callBack) {
        final RequestCommon<Integer> request = new RequestCommon<Integer>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("uclassid", info.getUclassId());
            }

            @Override
            public Integer hanleResponse(ErrInfo e, String response) {
                com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(response);
                int resultCode = 0;
                // add 1 or 3 marks the course collected and 2 marks it uncollected. Other codes
                // leave collect as it is but still write the column. A response without add
                // returns 0 and writes nothing.
                if (jsonObj.containsKey("add")) {
                    resultCode = jsonObj.getIntValue("add");
                    switch (resultCode) {
                        case 1:
                        case 3:
                            info.setCollect(VCourseInfo.HAS_COLLECT);
                            break;
                        case 2:
                            info.setCollect(VCourseInfo.NO_COLLECT);
                            break;
                        default:
                            break;
                    }
                    update(info, "collect");
                }
                return resultCode;
            }

            @Override
            public void onResponse(ErrInfo e, Integer resultCode) {
                callBack.onResult(resultCode.intValue());
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                // An error response reports -2 to the callback.
                callBack.onResult(-2);
                Logger.error("调用错误!http://course.example/client/course/addCollectedCourseV10.action");
            }
        };

        HttpMgrV10.getString("http://course.example/client/course/addCollectedCourseV10.action", request);
    }

    @Override
    public void getDetailOfOneCourseFromWeb(String uclass_id) {
        // Same as the two-argument form with no callback.
        getDetailOfOneCourseFromWeb(uclass_id, null);
    }

    @Override
    public void getDetailOfOneCourseFromWeb(final String uclass_id, final ICourseResult result) {
        RequestCommon<String> http = new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("uclassid", uclass_id);
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                final UrlVCourseInfo urlVCourseInfo = JSON.parseObject(response, UrlVCourseInfo.class);
                List<UrlVCourseInfo> urlVcourses = new ArrayList<>();
                urlVcourses.add(urlVCourseInfo);
                // The callback gets the saved entity from the one-element list, not a row read
                // back from the database.
                List<VCourseInfo> list = saveUrlCourseList(urlVcourses);
                if (result != null) {
                    if(list != null && list.size() > 0) {
                        result.onResult(list.get(0));
                    }

                }
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                // On error the result callback is never called, only a log line is written.
                Logger.error("调用错误!http://course.example/client/course/getDetailOfOneCourseV10.action");
            }
        };
        HttpMgrV10.getString("http://course.example/client/course/getDetailOfOneCourseV10.action", http);
    }

    @Override
    public void updateHasBuy(final VCourseInfo courseInfo) {
        // Runs encryptHasBuy and the three-column write together on the serial executor, so they
        // stay in order with other queued writes.
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                VCourseInfo.encryptHasBuy(courseInfo);
                update(courseInfo, "has_buy", "is_shelf", "encrypt");
            }
        });
    }

    @Override
    public void updateHasDelete(final VCourseInfo courseInfo) {
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                update(courseInfo, "has_delete");
            }
        });
    }

    @Override
    public void submitCourseLog(final CourseLog log) {
        RequestCommon<String> requestCommon = new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                // Maps the CourseLog fields onto the request parameters.
                params.put("uclassid", log.getCourseId());
                params.put("intime", String.valueOf(log.getInTime()));
                params.put("outtime", String.valueOf(log.getOutTime()));
                params.put("watchLesson", String.valueOf(log.getWatTime()));
                params.put("watchHomework", String.valueOf(log.getWatCkzy()));
                params.put("watchAnalysis", String.valueOf(log.getWatCkjx()));
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                return null;
            }
        };
        // The URL is set on the request because it is not sent through HttpMgrV10. It is wrapped
        // in a BatchUploadLog with a random id and handed to ILogMgr's batch queue.
        requestCommon.setConfigUrl("http://course.example/client/course/submitLessonDataV10.action");
        BatchUploadLog bLog = new BatchUploadLog(BatchUploadLog.BATCH_UPLOAD_COMMON, String.valueOf(Math.random()));
        bLog.addTask(requestCommon);
        ContextMgr.getService(ILogMgr.class).addToBatchQuene(bLog);
    }
}
