/*
 * Declares the course operations used by the course screens: fetching recommendations, subject and
 * tag dictionaries, course lists, course details and video sources from the web, reading cached
 * copies locally, and updating per-course flags, progress and downloads. Every method whose name
 * ends in FromWeb or ToWeb returns void and reports back only through a callback when one is
 * passed, while each FromLocal method returns its data directly. The nested SourceResult and
 * ICourseResult interfaces carry the results of source lookups and course-detail loads.
 */
package com.up366.logic.vcourse.logic;

import com.up366.common.download.DownloadInfo;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.log.model.CourseLog;
import com.up366.logic.homework.db.dictdata.SubjectVCInfo;
import com.up366.logic.vcourse.db.SubjectTagInfo;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;
import com.up366.mobile.logic.vcourse.bean.Recommend;
import com.up366.logic.vcourse.logic.bean.SourceInfo;

import java.util.List;

public interface IVCourseMgr {
    /**
     * Callback type taken by both getSourceInfoOfCourseFromWeb and getSourceUrlOfCourseFromWeb.
     */
    interface SourceResult {
        void onResult(SourceInfo sourceInfo);
    }

    /**
     * Callback type taken by the two-argument getDetailOfOneCourseFromWeb.
     */
    interface ICourseResult {
        void onResult(VCourseInfo vCourseInfo);
    }

    /** 获取推荐课程广告 */
    void getAllRecommendCourseFromWeb();

    List<Recommend> getRecommendAds() ;

    /** 获取主页: 机构课程列表 */
    List<SubjectTagInfo> getDictOfKnowtagFromLocal();

    /**
     * Still part of the contract despite the deprecation, so every implementation must provide it.
     */
    @Deprecated
    void getDictOfKnowtagFromWeb(SubjectVCInfo subjectVCInfo);

    void getRollingPictureFromWeb();

    /** 获取我收藏的课程 (VCourseMgr implements it with @Override; the interface had lost it) */
    void getListDataOfMyCollectedCourseFromWeb();

    /** 获取主页-每个列表下的课程列表 */
    void getAllInfoOfSubjectsFromWeb();

    /** 获取主页->标签列表 tabs */
    List<SubjectVCInfo> getDictOfSubjectFromLocal();

    /**
     * Deprecated but still required of every implementation.
     */
    @Deprecated
    void getDictOfSubjectFromWeb();

    /** 获取主页下每个列表的推荐课程 */
    List<VCourseInfo> getTwoRecommendCourseFromLocal(SubjectTagInfo subject);

    /** 获取主页下每个列表的所有课程 */
    List<VCourseInfo> getListDataOfCourseFromLocal(SubjectTagInfo subject);

    void getListDataOfCourseFromWeb(SubjectTagInfo subject);

    /** 下载全部课程的图片 */
    void downloadAllCoursePic();

    /** 获取一个课程的信息和source*/
    void getDetailOfOneCourseFromWeb(String uclassId) ;

    /**
     * Same lookup as the one-argument form, plus a callback for the loaded course.
     */
    void getDetailOfOneCourseFromWeb(String uclassId, ICourseResult courseResult) ;

    void getSourceInfoOfCourseFromWeb(VCourseInfo course, SourceResult sourceResult);

    /**
     * Unlike getSourceInfoOfCourseFromWeb, this takes a SourceInfo as well as the course, and
     * reports through the same SourceResult type.
     */
    void getSourceUrlOfCourseFromWeb(VCourseInfo course, SourceInfo sourceInfo,SourceResult sourceResult);

    VCourseInfo getCourseByUClassid(String uClassId) ;

    void updateLikedCourseCountFromWeb(VCourseInfo course,CommonCallBack<String> callBack);
    /** 更新数据，watchProgress*/
     void updateWatchProgress(VCourseInfo course);

    /** 判断课程是否下架*/
    void updateHasDelete(VCourseInfo course);
    /** 有新课*/
    void updateNewCourse(VCourseInfo course);

    /** 更新数据库，hasBuy*/
    void updateHasBuy(VCourseInfo course) ;
    /** 获得该课程的推荐课程*/
    List<VCourseInfo> getRelatedVCourse(VCourseInfo courseInfo);


    /**
     * Works from a URL and uclassId rather than a VCourseInfo, and is the only method here
     * returning a DownloadInfo besides taking a callback.
     */
    DownloadInfo toDownloadVideo(String url, String uclassId, CommonCallBack<String> commonCallBack);

    void toDownloadCourseVideo(VCourseInfo courseInfo);

    //课程手机端行为日志接口
    void submitCourseLog(CourseLog courseLog);

    //课程：我的讲义接口
    void getListDataOfMyCourseFromWeb();
    /**
     * Takes an int type and an int update flag rather than a subject, unlike the other list
     * readers.
     */
    List<VCourseInfo> getMyCourseListFromLocal(int type, int mIsNeedUpdate);

    //课程：点赞和取消赞
    void addCollectedCourseToWeb(VCourseInfo courseInfo, CommonCallBack<Integer> callBack);
    void getListDataOfMyLikedCourseFromWeb();
    /**
     * Takes a start index and a count rather than a subject or type.
     */
    List<VCourseInfo> getMyCollectInfosFromLocal(int currentIndex, int num);
   /**
    * Returns a String, unlike the list-returning liked and collected course methods.
    */
   String getMyLikedList();
   // 删除我的讲义Item
   void deleteMyVCourse(final VCourseInfo vCourseInfo);
}
