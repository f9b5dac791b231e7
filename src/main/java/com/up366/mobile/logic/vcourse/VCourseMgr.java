/*
 * Keeps the local micro-course catalogue in step with the server and answers course queries from
 * the local database. Web methods fetch JSON through HttpMgrV10, parse it with fastjson, and store
 * it with the BaseMgr helpers. They then post event-bus notices so screens can reload. New data
 * cascades downwards: a new subject fetches its knowledge tags, and a new tag fetches its course
 * list. Local reads run raw SQL that joins vcourse_info with subjects, then pass the rows through
 * initWatchCourseDownState to set download, purchase and "new" flags. Small single-column writes
 * go through one serial executor, liked ids and recommend ads are cached in preferences, and
 * course logs are queued in ILogMgr and sent one at a time.
 */
package com.up366.mobile.logic.vcourse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.db.sqlite.Selector;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.bus.DownloadEvent;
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
import com.up366.mobile.common.event_bus.LikeCourse;
import com.up366.mobile.common.event_bus.RecommendRollingPic;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.utils.ToastUtils;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.db.model.vkinfo.SubjectInfo;
import com.up366.mobile.db.model.vkinfo.SubjectTagInfo;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.mobile.logic.log.CourseLog;
import com.up366.mobile.logic.log.ILogMgr;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.BaseMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.service.MgrFactory;
import com.up366.mobile.logic.vcourse.bean.Recommend;
import com.up366.mobile.logic.vcourse.bean.SourceInfo;
import com.up366.mobile.logic.vcourse.url_model.UrlDictOfKnowtag;
import com.up366.mobile.logic.vcourse.url_model.UrlDictOfSubjectCourse;
import com.up366.mobile.logic.vcourse.url_model.UrlVCourseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("unchecked")
public class VCourseMgr extends BaseMgr implements IVCourseMgr {

    /**
     * Preference key for the raw rolling-picture JSON; getRecommendAdsFromWeb writes it and
     * getRecommendAds reads it.
     */
    private static final String RECOMMEND_AD = "ads";

    /**
     * A single serial executor, so the is_new, watch_progress, has_buy and has_delete writes
     * posted below run one at a time, in the order they were posted.
     */
    private TaskExecutor executor = TaskUtils.createSerialExecutor("course db task");

    public VCourseMgr(MgrFactory factory) {
        super(factory);
    }

    @Override
    public void getDictOfSubjectFromWeb() {
        HttpMgrV10.getString("getDictOfSubjectCourseV10", new RequestCommon<String>() {

            // The subject list response is parsed into UrlDictOfSubjectCourse entries. Each
            // subject is looked up by key_id, and a subject with no local row starts a tag fetch
            // for itself.
            @Override
            public String hanleResponse(ErrInfo errInfo, String response) {
                List<UrlDictOfSubjectCourse> subjectUrlList = JSON.parseArray(response,
                        UrlDictOfSubjectCourse.class);
                List<SubjectInfo> subjectList = new ArrayList<SubjectInfo>();
                Selector selector = Selector.from(SubjectInfo.class);
                boolean hasNewSubject = false;
                for (UrlDictOfSubjectCourse urlDictOfSubjectCourse : subjectUrlList) {
                    SubjectInfo subjectInfo = urlDictOfSubjectCourse.getSubject();
                    subjectList.add(subjectInfo);

                    // The count is taken before saveOrUpdateAll below, so a subject is "new" only
                    // when no row with its key_id existed before this response arrived.
                    selector.where("key_id", "=", subjectInfo.getKeyId());
                    int count = count(selector);
                    if (count == 0) {
                        // The tag fetch is a separate asynchronous request, and it posts its own
                        // CourseNewSubjectAndTags when it finds new tags.
                        getDictOfKnowtagFromWeb(subjectInfo); // 没有新的科目课程不发通知
                        hasNewSubject = true;
                    }
                }
                // Every returned subject is saved, whether new or not. Saving happens after the
                // loop, so the counts above still see the state before this response.
                saveOrUpdateAll(subjectList);

                // The notice is posted at most once per response, however many subjects were new.
                if (hasNewSubject) {
                    EventBusUtils.post(new CourseNewSubjectAndTags());
                }
                return null;
            }

        });
    }

    // 获取科目下的知识标签
    @Override
    public void getDictOfKnowtagFromWeb(final SubjectInfo info) {
        // A null subject sends no request and only logs.
        if (info == null) {
            Logger.warn("subject info is null...");
        } else {
            HttpMgrV10.getString("getDictOfKnowtagV10", new RequestCommon<String>() {
                @Override
                public void initParams(Map<String, String> params) {
                    super.initParams(params);
                    // The tag list is scoped by the subject's id and stage id.
                    params.put("subjectid", String.valueOf(info.getId()));
                    params.put("stageid", String.valueOf(info.getStageId()));
                }

                @Override
                public String hanleResponse(ErrInfo errInfo, String response) {
                    List<UrlDictOfKnowtag> subjectUrlTags = JSON.parseArray(response,
                            UrlDictOfKnowtag.class);
                    List<SubjectTagInfo> subjectTags = new ArrayList<SubjectTagInfo>();
                    Selector selector = Selector.from(SubjectTagInfo.class);
                    boolean hasNewSubject = false;
                    for (UrlDictOfKnowtag subjectUrlInfo : subjectUrlTags) {
                        SubjectTagInfo tagInfo = subjectUrlInfo.getSubjectTagInfo();
                        subjectTags.add(tagInfo);
                        // Tags are matched by guid. Each tag with no local row triggers a
                        // course-list fetch for that tag before the batch save.
                        selector.where("guid", "=", tagInfo.getGuid());
                        int count = count(selector);
                        if (count == 0) {
                            hasNewSubject = true;
                            getListDataOfCourseFromWeb(tagInfo);
                        }
                    }
                    // All returned tags are saved, including ones already stored.
                    saveOrUpdateAll(subjectTags);

                    if (hasNewSubject) {
                        EventBusUtils.post(new CourseNewSubjectAndTags());
                    }
                    return null;
                }

                @Override
                public void onErrorResponse(ErrInfo errInfo) {
                    // Without a super call, an error is only logged here, and no event or retry
                    // follows.
                    Logger.error("调用错误!getDictOfKnowtagV10");
                }
            });
        }
    }

    /**
     * 获取知识标签下所有课程列表
     */
    @Override
    public void getListDataOfCourseFromWeb(final SubjectTagInfo tagInfo) {
        // A null tag returns at once, with no request and no log.
        if (tagInfo == null)
            return;
        HttpMgrV10.getString("getListDataOfMicroCourseV10",
                new RequestCommon<String>() {

                    @Override
                    public void initParams(Map<String, String> params) {
                        super.initParams(params);
                        params.put("subjectid", String.valueOf(tagInfo.getSubjectId()));
                        params.put("knowtag", String.valueOf(tagInfo.getId()));
                        // Only page 1 with a page size of 500 is requested, so at most the first
                        // 500 courses of a tag come back from one call.
                        params.put("pageSize","500");
                        params.put("pageNo","1");
                    }

                    @Override
                    public String hanleResponse(ErrInfo errInfo, String response) {
                        List<UrlVCourseInfo> urlVcourses = JSON.parseArray(response,
                                UrlVCourseInfo.class);
                        // The saved list returned by saveUrlCourseList is not used here, and no
                        // event is posted.
                        saveUrlCourseList(urlVcourses);
                        return null;
                    }

                });
    }

    /**
     * Each UrlVCourseInfo is converted to a VCourseInfo and the batch goes to saveAndLoadPrice.
     * The returned list holds these in-memory objects, not rows read back from the database. Empty
     * input gives an empty list.
     */
    private List<VCourseInfo> saveUrlCourseList(List<UrlVCourseInfo> urlVcourses) {
        List<VCourseInfo> vcourses = new ArrayList<VCourseInfo>();
        for (UrlVCourseInfo vCourseInfo : urlVcourses) {
            vcourses.add(vCourseInfo.getVCourseInfo());
        }

        return saveAndLoadPrice(vcourses);
    }

    /**
     * 获取所有已购课程列表
     */
    @Override
    public void getListDataOfMyCourseFromWeb() {
        // Only an authenticated user requests the purchased list; otherwise nothing is sent.
        IAuthMgr authMgr = ContextMgr.getService(IAuthMgr.class);
        if (authMgr.getAuthInfo().isAuthed()) {
            HttpMgrV10.getString("getListDataOfMyMicroCourseV10", new RequestCommon<String>() {

                @Override
                public void initParams(Map<String, String> params) {
                    super.initParams(params);
                    params.put("pageSize","500");
                    params.put("pageNo","1");
                }

                @Override
                public String hanleResponse(ErrInfo errInfo, String response) {
                    List<UrlVCourseInfo> urlVcourses = JSON.parseArray(response,
                            UrlVCourseInfo.class);
                    // The courses are first upserted like any course list, then marked as bought
                    // below.
                    List<VCourseInfo> list = saveUrlCourseList(urlVcourses);
                    for (VCourseInfo info : list) {
                        // Every returned course is set to bought, and encryptHasBuy is called on
                        // it before the write.
                        info.setHasBuy(1);
                        VCourseInfo.encryptHasBuy(info);
                    }
                    // For courses that already existed, has_buy and encrypt are not among the
                    // columns saveAndLoadPrice updates, so this write is where they change.
                    updateAll(list, "has_buy", "is_shelf" ,"encrypt");
                    // Posted only after the purchase columns are written, so listeners that reload
                    // read the new state.
                    EventBusUtils.post(new CourseWebHasBuy());
                    return null;
                }

            });
        }
    }

    @Override
    public void getAllRecommendCourseFromWeb() {

        // Recommended courses are only upserted into the course table; no event is posted.
        HttpMgrV10.getString("getAllRecommendCourseV10", new RequestCommon<String>() {

            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("pageSize","500");
                params.put("pageNo","1");
            }

            @Override
            public String hanleResponse(ErrInfo errInfo, String response) {
                List<UrlVCourseInfo> urlVcourses = JSON.parseArray(response,
                        UrlVCourseInfo.class);
                saveUrlCourseList(urlVcourses);
                return null;
            }

        });
    }

    /**
     * Resolves a file id into a SourceInfo. On success the callback gets the parsed object, and on
     * an error response it gets null, so one onResult handles both outcomes.
     */
    private void getSourceInfoFromWeb(final String fileId, final SourceResult sResult) {
        HttpMgrV10.getString("getViewUrlByFileIdV10", new RequestCommon<String>() {

            @Override
            public void initParams(Map<String, String> params) {
                // file_id is the only parameter this override puts in, and super.initParams is not
                // called.
                params.put("file_id", fileId);
            }

            @Override
            public String hanleResponse(ErrInfo errInfo, String response) {
                SourceInfo sourceInfo = JSON.parseObject(response, SourceInfo.class);
                if (sResult != null) {
                    sResult.onResult(sourceInfo);
                }
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                if (sResult != null) {
                    sResult.onResult(null);
                }
            }

        });
    }

    /**
     * 通过uclassid获取 资料信息
     */
    @Override
    public void getSourceInfoOfCourseFromWeb(final VCourseInfo info,
                                             final SourceResult sResult) {
        // Same callback contract as getSourceInfoFromWeb, keyed by the course's uclass id: parsed
        // info on success, null on an error response.
        HttpMgrV10.getString("getSourceInfoOfCourseV10", new RequestCommon<String>() {

            @Override
            public void initParams(Map<String, String> params) {
                params.put("uclassid", info.getUclassId());
            }

            @Override
            public String hanleResponse(ErrInfo errInfo, String response) {
                SourceInfo sourceInfo = JSON.parseObject(response, SourceInfo.class);
                if (sResult != null) {
                    sResult.onResult(sourceInfo);
                }
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                if (sResult != null) {
                    sResult.onResult(null);
                }
            }

        });
    }

    @Override
    public void getSourceUrlOfCourseFromWeb(final VCourseInfo info, final SourceInfo sourceInfo, final SourceResult result) {
        // Only the fetched viewurl is copied into the caller's sourceInfo. On an error the
        // caller's object is passed back unchanged, so the callback is not given null from either
        // path, and callers must check viewurl themselves.
        HttpMgrV10.getString("getSourceUrlOfCourseV10", new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("uclassid", info.getUclassId());
            }

            @Override
            public String hanleResponse(ErrInfo errInfo, String response) {
                SourceInfo sourceUrl = JSON.parseObject(response, SourceInfo.class);
                sourceInfo.setViewurl(sourceUrl.getViewurl());
                if (result != null)
                    result.onResult(sourceInfo);
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                if (result != null)
                    result.onResult(sourceInfo);
            }
        });
    }

    @Override
    public List<SubjectInfo> getDictOfSubjectFromLocal() {
        // Only subjects with the fixed stage id 11322 and the enabled flag are returned.
        Selector selector = Selector.from(SubjectInfo.class)
                .where("stage_id", "=",        11322)
                .and(   "is_enabled", "=", SubjectInfo.ENABLE);
        return findAll(selector);
    }

    @Override
    public List<SubjectTagInfo> getDictOfKnowtagFromLocal() {
        // All stored tags are returned, with no stage or subject filter.
        return findAll(SubjectTagInfo.class);
    }

    /**
     * Mutates each course in place and returns nothing; a null list is skipped. Some changed flags
     * are written back here: has_delete synchronously on the caller's thread, and is_new through
     * the executor.
     */
    private void initWatchCourseDownState(List<VCourseInfo> courseInfos){
        if (courseInfos != null){
            // The cut-off is in seconds. For example, with now = 1,000,000 the limit is 1,000,000
            // − 259,200 = 740,800, so a course inserted at 700,000 counts as older than three
            // days.
            int threeDayAgo = TimeUtils.getCurrentTimeInSeconds() - 3*24*60*60;
            for (VCourseInfo courseInfo:courseInfos){
                // checkHasBuy runs before the getHasBuy read below. downState is then reset to 0,
                // so a stale value from an earlier call never survives.
                VCourseInfo.checkHasBuy(courseInfo);
                courseInfo.setDownState(0);
                if(checkVideoDownState(courseInfo)){
                    // downState becomes 4 when a video file exists at the course's download path.
                    courseInfo.setDownState(4);
                    // 当存在有视频时，判断课程状态是否已经删除
                    //若未删除；更改已删除状态为1，并更新
                    if( courseInfo.getHasDelete() != 1 && courseInfo.getHasBuy() == 1  ){
                        courseInfo.setHasDelete(1);
                        update(courseInfo,"has_delete");
                    }

                }

                // This check comes after the file check, so a course that DownloadMgr still has
                // waiting gets 1 and its percent, replacing 4.
                if(DownloadMgr.checkWaitingDownload(courseInfo.getUclassId())){
                    courseInfo.setDownState(1);
                    courseInfo.setDownPecent(DownloadMgr.getDownPercent(courseInfo.getUclassId()));
                }
                // is_new moves from 0 to 1 once the insert time is past the three-day cut-off. The
                // row write is queued on the executor, while the object changes at once.
                if(courseInfo.getIsNew() == 0&&courseInfo.getInsertTime()<threeDayAgo){
                    courseInfo.setIsNew(1);
                    updateNewCourse(courseInfo);
                }
            }
        }
    }

    /**
     * Derives the local path from the course and reports whether a file exists there.
     */
    private boolean checkVideoDownState(VCourseInfo courseInfo){
        String videoPath = VCourseFileUtils.getDownloadResLocalPath(courseInfo);
        return FileHelper.isFileExists(videoPath);
    }

    // 转义 SQL 字符串字面量中的单引号
    private static String escapeSql(Object value) {
        // Doubles each single quote so the value can sit inside a '...' SQL literal: O'Neil
        // becomes O''Neil. String.valueOf turns null into the text "null".
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 删除课程
     */
    @Override
    public void deleteMyVCourse(VCourseInfo info) {
        // Two-way choice, not a cycle: a course at HAS_DELETE moves to FINAL_DELETE, and any other
        // value, including FINAL_DELETE, is set to HAS_DELETE.
        if(VCourseInfo.HAS_DELETE == info.getHasDelete()){
            info.setHasDelete(VCourseInfo.FINAL_DELETE);
        }else{
            info.setHasDelete(VCourseInfo.HAS_DELETE);
        }

        // Only the has_delete column is written, on the caller's thread.
        update(info ,"has_delete");
    }

    @Override
    public VCourseInfo getCourseByUClassid(String uclassId) {
        // Looks up the course row by its uclass id as the primary key.
        return findById(VCourseInfo.class,uclassId);
    }

    @Override
    public List<VCourseInfo> getRelatedVCourse(VCourseInfo info) {
        // Returns the other on-shelf courses with the same group_no, subject and stage, excluding
        // this course itself, ordered by display_order. Each value is passed through escapeSql and
        // quoted, and the join adds subject_name.
        final String sql = "select c.*,s.name subject_name from vcourse_info c left join subjects s where group_no = '"
                + escapeSql(info.getGroupNo())
                + "' and uclass_id <> '"
                + escapeSql(info.getUclassId())
                + "' and c.stage_id = s.stage_id and c.is_shelf = 1 and c.subject_id = s.id and c.subject_id = '"
                + escapeSql(info.getSubjectId())
                + "' and c.stage_id = '"
                + escapeSql(info.getStageId())
                + "' order by c.display_order";
        List<VCourseInfo> list = execute(VCourseInfo.class, sql);
        // Related courses get the same download, purchase and "new" flags as the other local
        // lists.
        initWatchCourseDownState(list);
        return list;
    }

    /**
     * 课程视频下载
     */
    @Override
    public void toDownloadCourseVideo(final VCourseInfo courseInfo) {

        // Keyed by uclass id, the same key initWatchCourseDownState uses with checkWaitingDownload
        // and getDownPercent, so a queued download shows up in the course lists.
        final DownloadInfo downinfo = new DownloadInfo();
        downinfo.setKey(courseInfo.getUclassId());
        downinfo.setDowntype(0);
        downinfo.setNeedCheck(true);

        // The download is queued only after the source info arrives with both a non-empty viewurl
        // and a non-empty filemd5. The file goes to the course's standard download path.
        getSourceInfoOfCourseFromWeb(courseInfo, new SourceResult() {
            @Override
            public void onResult(SourceInfo info) {
                if (info != null && !StringUtils.isEmptyOrNull(info.getViewurl()) && !StringUtils.isEmptyOrNull(info.getFilemd5())) {
                    downinfo.setDownloadUrl(info.getViewurl());
                    downinfo.setFilePath(VCourseFileUtils.getDownloadResLocalPath(courseInfo));
                    downinfo.setFileMD5(info.getFilemd5());
                    downinfo.setFilesize(info.getFilesize());
                    DownloadMgr.addNewDownload(downinfo);
                    Logger.debug("VVVVV - toDownloadCourseVideo1 : " + JSON.toJSONString(downinfo));
                } else {
                    // On failure, a DownloadEvent with state 0 is posted for this key so listeners
                    // can reset, and a toast is shown.
                    downinfo.setState(0);
                    EventBusUtils.post(new DownloadEvent(downinfo));
                    ToastUtils.showToastMessage("资源获取失败.");
                }
            }
        });
    }

    /**
     * 灵动形象课程播放下载
     */
    @Override
    public DownloadInfo toDownloadVideo(final String videoId, final String videoPath, final CommonCallBack<String> callBack) {

        // Keyed by the video id with download type 5 and a caller-chosen path. The object is built
        // before its URL is known.
        final DownloadInfo downinfo = new DownloadInfo();
        downinfo.setName("videoId:" + videoId);
        downinfo.setKey(videoId);
        downinfo.setDowntype(5);
        downinfo.setNeedCheck(true);

        getSourceInfoFromWeb(videoId, new SourceResult() {
            @Override
            public void onResult(SourceInfo info) {
                // Same acceptance rule as course downloads: a viewurl and an md5 must both be
                // present before DownloadMgr gets the task.
                if (info != null && !StringUtils.isEmptyOrNull(info.getViewurl()) && !StringUtils.isEmptyOrNull(info.getFilemd5())) {
                    downinfo.setDownloadUrl(info.getViewurl());
                    downinfo.setFilePath(videoPath);
                    downinfo.setFileMD5(info.getFilemd5());
                    downinfo.setFilesize(info.getFilesize());
                    DownloadMgr.addNewDownload(downinfo);
                    Logger.debug("LLLLL - LDXVideo-toDownloadVideo() : " + JSON.toJSONString(downinfo));
                } else {
                    downinfo.setState(0);
                    EventBusUtils.post(new DownloadEvent(downinfo));
                    // The failure path calls callBack without a null check, so callers must pass
                    // one. The success path does not call it.
                    callBack.onResult(0, "资源获取失败.");
                    Logger.warn("资源获取失败.");
                }
            }
        });

        // Returned at once. The same instance is filled in and queued later by the asynchronous
        // callback.
        return downinfo;
    }

    @Override
    public void downloadAllCoursePic() {
        // Preloads the type-1 attachment image of every stored course through BitmapMgr. An empty
        // table loads nothing.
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
        // Queued on the serial executor, so only is_new is written and the caller does not wait
        // for the database.
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                update(courseInfo, "is_new");
            }
        });

    }

    @Override
    public void getListDataOfMyCollectedCourseFromWeb() {

        // Only an authenticated user asks for the collected list.
        if (ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed()) {
            HttpMgrV10.getString("getListDataOfMyCollectedCourseV10", new RequestCommon<String>() {
                @Override
                public void initParams(Map<String, String> params) {
                    params.put("pageSize","500");
                    params.put("pageNo","1");
                }
                @Override
                public String hanleResponse(ErrInfo errInfo, String response) {
                    List<UrlVCourseInfo> list = JSON.parseArray(response, UrlVCourseInfo.class);
                    // Courses are upserted first. Each returned one is then marked HAS_COLLECT and
                    // only the collect column is written. This sets flags and clears none, and the
                    // event follows the write.
                    List<VCourseInfo> infos = saveUrlCourseList(list);
                    if (infos != null) {
                        for (VCourseInfo info : infos)
                            info.setCollect(VCourseInfo.HAS_COLLECT);
                        updateAll(infos, "collect");
                        EventBusUtils.post(new CourseWebCollect());
                    }
                    return null;
                }
            });
        }

    }

    /**
     * Two-step upsert. Every course is stamped with the current time, those with no row for their
     * uclass_id are inserted, then the listed columns are updated for the whole batch. For
     * example, of courses A (stored) and B (not stored), only B is inserted, and both get the
     * column update.
     */
    private List<VCourseInfo> saveAndLoadPrice(List<VCourseInfo> infos) {
        List<VCourseInfo> tem = new ArrayList<VCourseInfo>();
        Selector selector = Selector.from(VCourseInfo.class);
        for (VCourseInfo info : infos) {
            info.setLastUpdateTime(TimeUtils.getCurrentTimeInSeconds());
            // The count runs per course before any insert, so duplicates within one batch each
            // count as missing.
            selector.where("uclass_id", "=", info.getUclassId());
            if (count(selector) == 0)
                tem.add(info);
        }

        saveOrUpdateAll(tem);

        // Local-only columns such as has_buy, encrypt, collect, has_delete and watch_progress are
        // not in this list, so refreshing an existing course keeps their local values.
        updateAll(infos, "img_url", "area_id", "recommend_rank", "product_id", "hard_level",
                "knowledge_tag", "source_url", "insert_time", "source_type", "class_name",
                "version", "is_new", "description", "teacher_name", "fyear", "is_shelf",
                "diff_level", "subject_name", "last_update_time", "status", "group_no",
                "subject_id", "play_type", "liked_count", "display_order",
                "duration", "update_time", "attach", "class_type", "res_url", "grade_id",
                "add_time", "res_type", "stage_id", "down_pecent", "is_free", "price");

        return infos;
    }

    /**
     * The prefix plus the student uuid forms the preference key of the liked list.
     */
    private static final String LIKED_PREFIX = "liked_";

    @Override
    public void getListDataOfMyLikedCourseFromWeb() {

        if (ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed()) {
            HttpMgrV10.getString("getListDataOfMyLikedCourseV10", new RequestCommon<String>() {

                @Override
                public void initParams(Map<String, String> params) {
                    params.put("pageSize","500");
                    params.put("pageNo","1");
                }

                @Override
                public String hanleResponse(ErrInfo errInfo, String response) {
                    // The raw response text is stored unchanged as the liked list.
                    saveMyLikedList(response);
                    return null;
                }

            });
        }

    }

    private void saveMyLikedList(String courseIds) {
        // Keyed by the current student's uuid, so each login keeps its own liked list.
        String uuid = ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid();
        PreferenceUtils.putString(LIKED_PREFIX + uuid, courseIds);
    }

    @Override
    public String getMyLikedList() {
        String uuid = ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid();
        // Returns "-1" when nothing is stored, and the append in updateLikedCourseCountFromWeb
        // builds on that default.
        return PreferenceUtils.getString(LIKED_PREFIX + uuid, "-1");
    }

    /**
     * Removes every ",uclass_id:<id>," entry. For "-1,uclass_id:7,uclass_id:8" and id 7, the
     * wrapped text ",-1,uclass_id:7,uclass_id:8," loses the 13-character token but keeps one
     * comma, giving "-1,uclass_id:8". The trailing comma in the token keeps id 70 from matching id
     * 7.
     */
    private static String removeLikedId(String list, String uclassId) {
        String wrapped = "," + list + ",";
        String token = ",uclass_id:" + uclassId + ",";
        int i;
        while ((i = wrapped.indexOf(token)) >= 0) {
            // Cutting from i + token.length() - 1 keeps the token's last comma as the separator
            // before the next entry, so adjacent matches are also found.
            wrapped = wrapped.substring(0, i) + wrapped.substring(i + token.length() - 1);
        }
        // The wrapping commas are stripped. An empty list wraps to ",," and comes back as "".
        return wrapped.length() < 2 ? "" : wrapped.substring(1, wrapped.length() - 1);
    }

    @Override
    public void updateLikedCourseCountFromWeb(final VCourseInfo courseInfo,
                                              final CommonCallBack<String> callBack) {
        HttpMgrV10.getString("updateLikedCourseCountV10", new RequestCommon<String>() {

            @Override
            public void initParams(Map<String, String> params) {
                params.put("uclassid", courseInfo.getUclassId());
            }

            @Override
            public String hanleResponse(ErrInfo errInfo, String response) {
                // The "update" value drives both changes. 1 appends the id, and −1 removes it.
                // liked_count moves by the same amount, so 5 becomes 4 on −1, and any other value,
                // such as 0, leaves both as they are.
                int res = JSON.parseObject(response).getIntValue("update");
                if (res == 1) {
                    // Appends to whatever is stored. With nothing stored and id 7, the list
                    // becomes "-1,uclass_id:7".
                    saveMyLikedList(getMyLikedList() + ",uclass_id:" + courseInfo.getUclassId());
                } else if (res == -1) {
                    // Unliking removes the whole ",uclass_id:" entry of this id only.
                    saveMyLikedList(removeLikedId(getMyLikedList(), courseInfo.getUclassId()));
                }
                courseInfo.setLikedCount(courseInfo.getLikedCount() + res);
                // Written synchronously inside the response handler, before onResponse fires.
                update(courseInfo, "liked_count"); // 更新改变后的喜欢数
                return response;
            }

            @Override
            public void onResponse(ErrInfo errInfo, String s) {
                // A successful response posts LikeCourse before calling back with the response
                // code and info. The error path only calls back.
                EventBusUtils.post(new LikeCourse(courseInfo));
                callBack.onResult(errInfo.getCode(), errInfo.getInfo());
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                callBack.onResult(errInfo.getCode(), errInfo.getInfo());
            }

        });
    }

    @Override
    public void updateWatchProgress(final VCourseInfo courseInfo) {
        // Watch progress is written on the serial executor, so repeated calls land in order.
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                update(courseInfo, "watch_progress");
                Logger.debug("VVVVV - update watch progress :　" + courseInfo.getUclassId() + " - " + courseInfo.getWatchProgress());
            }
        });

    }

    @Override
    public List<VCourseInfo> getMyCourseListFromLocal() {
        // Bought, on-shelf courses whose has_delete is not 3, newest update_time first, with
        // subject_name from the join.
        final String sql = "select c.*,s.name subject_name from vcourse_info c left join subjects s where has_buy = 1 and has_delete <> 3 and c.is_shelf = 1 and c.stage_id = s.stage_id and c.subject_id = s.id order by c.update_time desc";
        List<VCourseInfo> list = execute(VCourseInfo.class, sql);

        List<VCourseInfo> tem = new ArrayList<VCourseInfo>();
        // checkHasBuy decides the result, and courses that come out not bought are dropped. They
        // are gathered first and removed after the loop, because removing during a for-each would
        // throw ConcurrentModificationException.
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
    public List<VCourseInfo> getMyCollectInfosFromLocal() {
        // Collected, on-shelf courses in display_order, with subject_name from the join.
        final String sql = "select c.*,s.name subject_name from vcourse_info c left join subjects s where c.is_shelf = 1 and c.stage_id = s.stage_id and c.subject_id = s.id  and c.collect = 1 order by c.display_order";
        List<VCourseInfo> list = execute(VCourseInfo.class, sql);
        initWatchCourseDownState(list);
        return list;
    }

    @Override
    public List<Recommend> getRecommendAds() {
        List<Recommend> list = new ArrayList<>();

        // Built from the cached JSON. An empty or missing cache gives an empty list and loads no
        // images.
        String re = PreferenceUtils.getString(RECOMMEND_AD, "");
        if (!StringUtils.isEmptyOrNull(re)) {
            try {
                JSONArray jsonArray = new JSONArray(re);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Recommend recommend = new Recommend(jsonArray.getJSONObject(i));
                    list.add(recommend);
                }
                // Orders by display order parsed as numbers, so "2" sorts before "10", which
                // string order would reverse.
                Collections.sort(list, new Comparator<Recommend>() {
                    @Override
                    public int compare(Recommend lhs, Recommend rhs) {
                        int l = Integer.valueOf(lhs.getDisplayOrder());
                        int h = Integer.valueOf(rhs.getDisplayOrder());
                        return l < h ? -1 : l > h ? 1 : 0;
                    }
                });

            } catch (JSONException e1) {
                Logger.error("parse recommend jsonArray error" + re);
            }
            for (Recommend recommend : list) {
                BitmapMgr.loadImage(recommend.getPicPath());
            }
        }

        return list;

    }

    @Override
    public void getRecommendAdsFromWeb() {
        HttpMgrV10.getString("getListDataOfRollingPictureV10", new RequestCommon<String>() {

            @Override
            public String hanleResponse(ErrInfo errInfo, String response) {
                // The raw response is cached first, and the event is posted last, so listeners
                // that call getRecommendAds read the new data.
                PreferenceUtils.putString(RECOMMEND_AD, response);
                List<Recommend> downqueue = getRecommendAds();
                for (Recommend recommend : downqueue) {
                    BitmapMgr.loadImage(recommend.getPicPath());
                }
                EventBusUtils.post(new RecommendRollingPic());
                return null;
            }

        });
    }

    @Override
    public List<VCourseInfo> getListDataOfCourseFromLocal(SubjectTagInfo info) {
        if (info == null)
            return null;
        // Matches on-shelf courses of the tag's subject and stage whose knowledge_tag starts with
        // the tag id, as a LIKE prefix.
        final String sql = "select c.*,s.name subject_name from vcourse_info c left join subjects s"
                + " where c.is_shelf = 1 and c.stage_id = s.stage_id and c.subject_id = s.id "
                + " and c.subject_id = " + info.getSubjectId()
                + " and c.stage_id = " + info.getStageId()
                + " and c.knowledge_tag like '" + escapeSql(info.getId()) + "%'"
                + " order by c.display_order";
        List<VCourseInfo> list = execute(VCourseInfo.class, sql);
        // vk_refresh_recorder is a comma-joined list of guid hash codes. A tag not yet in it is
        // added and refreshed from the web. For example, the recorder ",-5,42" plus "," contains
        // ",42,", so hash 42 counts as already seen.
        String refreshRecorder = PreferenceUtils.getString("vk_refresh_recorder", "");
        String hashStr = info.getGuid().hashCode() + "";
        if (!(refreshRecorder + ",").contains("," + hashStr + ",")) {
            PreferenceUtils.putString("vk_refresh_recorder", refreshRecorder + "," + hashStr);
            getListDataOfCourseFromWeb(info);
        } else {
            // A tag already seen is refetched only when its local list is empty, so the caller
            // gets what is stored now and the web result lands later.
            if (list == null || list.size() == 0)
                getListDataOfCourseFromWeb(info);
        }
        initWatchCourseDownState(list);
        return list;
    }

    @Override
    public List<VCourseInfo> getTwoRecommendCourseFromLocal(SubjectTagInfo info) {
        // The top two recommended courses by recommend_rank, then display_order. info must be
        // non-null, because it is used without a check.
        final String sql = "select c.*,s.name subject_name from vcourse_info c left join subjects s"
                + " where c.is_shelf = 1 and c.stage_id = s.stage_id and c.subject_id = s.id "
                + " and c.subject_id = " + info.getSubjectId()
                + " and c.stage_id = " + info.getStageId()
                + " and c.knowledge_tag like '" + escapeSql(info.getId()) + "%' and c.is_recommend = 1"
                + " order by c.recommend_rank,c.display_order limit 0,2";
        List<VCourseInfo> list = execute(VCourseInfo.class, sql);
        String refreshRecorder = PreferenceUtils.getString("vk_refresh_recorder", "");
        String hashStr = info.getGuid().hashCode() + "";
        // Refreshes only the first time this tag's guid hash is recorded. An empty result alone
        // does not refetch here.
        if (!(refreshRecorder + ",").contains("," + hashStr + ",")) {
            PreferenceUtils.putString("vk_refresh_recorder", refreshRecorder + "," + hashStr);
            getListDataOfCourseFromWeb(info);
        }
        initWatchCourseDownState(list);
        return list;
    }

    @Override
    public void addCollectedCourseToWeb(final VCourseInfo info, final CommonCallBack<Integer> commonCallBack) {

        HttpMgrV10.getString("addCollectedCourseV10", new RequestCommon<Integer>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("uclassid", info.getUclassId());
            }

            @Override
            public Integer hanleResponse(ErrInfo errInfo, String response) {
                // An "add" of 1 or 3 sets HAS_COLLECT and 2 sets NO_COLLECT; any other value
                // leaves collect as it is. The row is written whenever "add" is present, and
                // without it the result is 0 and nothing is written.
                JSONObject jsonObj = JSON.parseObject(response);
                int resultCode = 0;
                if (jsonObj.containsKey("add")) {
                    resultCode = jsonObj.getIntValue("add");
                    switch (resultCode) {
                        case 1: // 1收藏成功
                        case 3: // 3本来就是已收藏 本地修改：
                            info.setCollect(VCourseInfo.HAS_COLLECT);
                            break;
                        case 2:
                            info.setCollect(VCourseInfo.NO_COLLECT);
                            break;
                    }
                    update(info, "collect");
                }
                return resultCode;
            }

            @Override
            public void onResponse(ErrInfo errInfo, Integer resultCode) {
                // The callback gets the code returned from hanleResponse, and a failed request
                // gets −2.
                commonCallBack.onResult(resultCode);
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                commonCallBack.onResult(-2);
                Logger.error("调用错误!addCollectedCourseV10");
            }
        });

    }

    @Override
    public void getDetailOfOneCourseFromWeb(String uclass_id) {
        // The same fetch with no result callback.
        getDetailOfOneCourseFromWeb(uclass_id,null);
    }

    @Override
    public void getDetailOfOneCourseFromWeb(final String uclass_id
            , final ICourseResult result
    ) {
        HttpMgrV10.getString("getDetailOfOneCourseV10", new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("uclassid", uclass_id);
            }

            @Override
            public String hanleResponse(ErrInfo errInfo, String response) {
                // The single object is wrapped in a list so it goes through the same upsert as
                // list responses. The callback gets the converted in-memory course.
                UrlVCourseInfo urlVCourseInfo = JSON.parseObject(response, UrlVCourseInfo.class);
                List<UrlVCourseInfo> urlVcourses = new ArrayList<>();
                urlVcourses.add(urlVCourseInfo);
                List<VCourseInfo> list = saveUrlCourseList(urlVcourses);
                if(result != null && list != null && list.size() > 0){
                    result.onResult(list.get(0));
                }
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                // An error is only logged, and result is not called.
                Logger.error("调用错误!getDetailOfOneCourseV10");
            }
        });
    }

    @Override
    public void updateHasBuy(final VCourseInfo courseInfo) {
        executor.post(new Task(){
            @Override
            public void run() throws Exception {
                // encryptHasBuy runs on the executor right before has_buy, is_shelf and encrypt
                // are written together.
                VCourseInfo.encryptHasBuy(courseInfo);
                update(courseInfo,"has_buy","is_shelf","encrypt");
            }
        });
    }

    @Override
    public void updateHasDelete(final VCourseInfo courseInfo) {
        executor.post(new Task(){
            @Override
            public void run() throws Exception {
                // Only has_delete is written, on the serial executor.
                update(courseInfo, "has_delete");
            }
        });
    }


    @Override
    public void submitCourseLog(CourseLog log) {
        // Logs are kept only for the user type 1030410; for any other type the log is dropped
        // before it is queued.
        if (ContextMgr.getService(IAuthMgr.class).getStudentInfo().getUserType()
                != 1030410) {
            Logger.info("not student type ...");
            return;
        }
        // The log is saved to the ILogMgr queue before sending, so it persists if the request
        // fails, and then the drain loop starts.
        ContextMgr.getService(ILogMgr.class).saveOneTask(log.getGuid(), log);
        submitCourseLogToWeb();
    }

    @Override
    public void submitCourseLogToWeb() {
        // Takes one pending log, marks it running, and sends it. Success marks it complete and
        // calls this method again for the next log until none remain. A failure marks the log
        // failed and ends the chain.
        final CourseLog log = ContextMgr.getService(ILogMgr.class).getOneTask(CourseLog.class);
        if (log == null) {
            Logger.debug("task run over ...");
            return;
        }
        ContextMgr.getService(ILogMgr.class).updateStateRunning(log.getGuid());
        HttpMgrV10.getString("submitLessonDataV10", new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                // Course id, entry and exit times, and the three watch measures are sent as
                // strings.
                params.put("uclassid", log.getCourseId());
                params.put("intime", String.valueOf(log.getInTime()));
                params.put("outtime", String.valueOf(log.getOutTime()));
                params.put("watchLesson", String.valueOf(log.getWatTime()));
                params.put("watchHomework", String.valueOf(log.getWatCkzy()));
                params.put("watchAnalysis", String.valueOf(log.getWatCkjx()));
            }

            @Override
            public String hanleResponse(ErrInfo errInfo, String response) {
                ContextMgr.getService(ILogMgr.class).updateStateComplate(log.getGuid());
                Logger.debug("submitLessonData success ... ");

                // 提交完成继续提交
                submitCourseLogToWeb();

                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                // After a failure nothing here resubmits. The next submitCourseLog call starts the
                // drain loop again.
                ContextMgr.getService(ILogMgr.class).updateStatefailed(log.getGuid());
            }
        });
    }

}
