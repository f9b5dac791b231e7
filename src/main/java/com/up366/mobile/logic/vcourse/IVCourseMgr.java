/*
 * Declares the operations on video courses: fetching course lists, subject and tag dictionaries,
 * recommendations, details, source info and liked or collected lists from the web, and reading the
 * same data locally. It also covers downloading videos and pictures, submitting course logs, and
 * updating a course's bought, deleted, new and watch-progress state. Methods named FromLocal
 * return lists directly, while methods named FromWeb return void, some of them passing their
 * result to a callback argument.
 */
package com.up366.mobile.logic.vcourse;

import com.up366.common.download.DownloadInfo;
import com.up366.mobile.db.model.vkinfo.SubjectInfo;
import com.up366.mobile.db.model.vkinfo.SubjectTagInfo;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.mobile.logic.log.CourseLog;
import com.up366.mobile.logic.vcourse.bean.Recommend;
import com.up366.mobile.logic.vcourse.bean.SourceInfo;

import java.util.List;

public interface IVCourseMgr {
	public void deleteMyVCourse(VCourseInfo course);

	public void updateNewCourse(VCourseInfo course);

	public void updateHasBuy(VCourseInfo course);

	public void updateHasDelete(VCourseInfo course);

	// 更新观看进度
	public void updateWatchProgress(VCourseInfo course);

	public void submitCourseLog(CourseLog log);

	public void submitCourseLogToWeb();


	public void getListDataOfCourseFromWeb(SubjectTagInfo currSubjectTagInfo);

	public List<VCourseInfo> getListDataOfCourseFromLocal(SubjectTagInfo currSubjectTagInfo);

	// 课程标签: 科目和类型
	public void getDictOfKnowtagFromWeb(SubjectInfo currSubjectInfo);

	public void getDictOfSubjectFromWeb();

	public List<SubjectTagInfo> getDictOfKnowtagFromLocal();

	public List<SubjectInfo> getDictOfSubjectFromLocal();
	
	//获取所有推荐课程
	public void getAllRecommendCourseFromWeb();


	//课程下载
	public void toDownloadCourseVideo(VCourseInfo course);

	//获取单个视频下载状态
	public DownloadInfo toDownloadVideo(String url, String path,
			final CommonCallBack<String> callBack);

	void downloadAllCoursePic();
	
	public List<VCourseInfo> getTwoRecommendCourseFromLocal(SubjectTagInfo currSubjectTagInfo);

	// 获取我的所有视频的列表
	public List<VCourseInfo> getMyCourseListFromLocal();

	/**
	 * This overload hands the fetched course to the given ICourseResult; the one-argument form
	 * below takes no callback.
	 */
	public void getDetailOfOneCourseFromWeb(String uclassId,
			ICourseResult result);

	public void getDetailOfOneCourseFromWeb(String uclassId);
	
	public VCourseInfo getCourseByUClassid(String uclassId);

	public void getSourceUrlOfCourseFromWeb(VCourseInfo courseInfo,
			SourceInfo sourceInfo, SourceResult result);

	public void getListDataOfMyCourseFromWeb();

	/**
	 * Callback type for getDetailOfOneCourseFromWeb(uclassId, result), receiving a single
	 * VCourseInfo.
	 */
	public interface ICourseResult {
		public void onResult(VCourseInfo courseInfo);
	}

	public void getSourceInfoOfCourseFromWeb(VCourseInfo courseInfo,
			SourceResult result);

	/**
	 * Callback type receiving a SourceInfo, used by both getSourceUrlOfCourseFromWeb and
	 * getSourceInfoOfCourseFromWeb.
	 */
	public interface SourceResult {
		public void onResult(SourceInfo sourceInfo);
	}

	public List<VCourseInfo> getRelatedVCourse(final VCourseInfo courseInfo);
	
	public List<Recommend> getRecommendAds();

	public void getRecommendAdsFromWeb();

	public void getListDataOfMyLikedCourseFromWeb();
	
	public void getListDataOfMyCollectedCourseFromWeb();

	public String getMyLikedList();
	
	public List<VCourseInfo> getMyCollectInfosFromLocal();

	/**
	 * Reports through a String-typed CommonCallBack, while addCollectedCourseToWeb below reports
	 * through an Integer-typed one.
	 */
	void updateLikedCourseCountFromWeb(VCourseInfo course,
			final CommonCallBack<String> callback);
	
	void addCollectedCourseToWeb(VCourseInfo course,
			final CommonCallBack<Integer> callback);
}
