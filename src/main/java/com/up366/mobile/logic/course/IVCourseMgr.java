/*
 * Declares the contract of the interactive course manager, plus the callback interfaces it reports
 * through. Most operations come as ...FromWeb methods that go to the server and ...FromLocal
 * methods that read stored data. Results reach either a listener passed as an argument or one
 * registered earlier with setMyCourseInfoListener. Several methods take no listener and return
 * void, so nothing in their signature carries a result back.
 */
package com.up366.mobile.logic.course;

import java.util.List;

/**
 * 互动课程管理器
 */
public interface IVCourseMgr {

	/**
	 * Delivers the tag list and the course list together in a single call.
	 */
	public interface SortCourseInfoListener {
		void onSortResults(List<SubjectTagInfo> tagList,
				List<VCourseInfo> courseList);
	}

	public interface MyCourseInfoListener {
		void onMyCourseInfosResults(List<VCourseInfo> infos);
	}

	public interface CourseInfoListener {
		void onCourseResult(VCourseInfo info);
	}

	public interface VCourseMgrInterface {
		void onSubjectResults(List<SubjectInfo> subjects);

		void onSubjectKnowTagResults(List<SubjectTagInfo> tags);
	}

	/**
	 * Reports an int result code; the meaning of its values is left to implementations.
	 */
	public interface CallBack {
		void onResult(int ret);
	}

	public interface RelatedListener {
		void onRelatedCourseResult(List<VCourseInfo> couseList);
	}

	public interface RecommendAdInterface {
		void onRecommendResults(List<Recommend> recommendList);
	}

	/**
	 * Passes back a SourseInfo, which holds the view URL, size and MD5 of a downloadable resource.
	 */
	public interface SourceResult {
		void onResult(SourseInfo info);
	}

	// 设置监听器
	void setMyCourseInfoListener(MyCourseInfoListener infoListener);

	// /////////////////////////////////////////////////////////////////////////////
	// 关于科目
	void getDictOfSubjectFromLocal(VCourseMgrInterface infoListener);

	/**
	 * Unlike the local variant above, this takes no listener, so no result comes back through this
	 * call.
	 */
	void getDictOfSubjectFromWeb();

	// /////////////////////////////////////////////////////////////////////////////
	// 知识标签
	void getDictOfKnowtagFromLocal(VCourseMgrInterface infoListener);

	/**
	 * Takes the subject whose knowledge tags are fetched.
	 */
	void getDictOfKnowtagFromWeb(SubjectInfo info);

	// /////////////////////////////////////////////////////////////////////////////
	// 网络课程数据
	void getListDataOfCourseFromWeb(SubjectTagInfo tagInfo);

	void getAllRecommendCourseFromWeb();

	void initWebVCourseData();

	
	/**
	 * 仅需要查看某个课程的信息时，使用此方法
	 * 
	 * 该方法访问服务端，获取某个课程的完整信息，并传回监听器
	 * @param courseID 课程ID
	 * @param listener 完整课程信息监听器
	 */
	void getDetailOfOneCourseFromWeb(String courseID, CourseInfoListener listener);

	
	/**
	 * 获取某个课程的完整信息，通过课程ID，
	 * 方法会访问服务器，调用服务端数据获取接口
	 * @param courseID 课程的ID
	 */
	void getDetailOfOneCourseFromWeb(String courseID);
	
	
	/**
	 * 获取广告的数据信息,会访问服务端的接口
	 */
	void getRecommendAdsFromWeb(RecommendAdInterface listener);
	
	
	/**
	 * 获取所有推荐的课程页广告信息
	 */
	void getRecommendAds(RecommendAdInterface listener);


	
	
	/**
	 * 获取推荐课程的相关课程
	 */
	void getRelatedVCourse(VCourseInfo info, RelatedListener listener);

	/////////////////////////////////////////////////////////////////////////////
	// 网络课程 --- 收藏功能

	void getListDataOfMyCollectedCourseFromWeb();

	/**
	 * This overload takes no listener; the one below delivers its result to the given
	 * MyCourseInfoListener.
	 */
	void getMyCollectInfosFromLocal();

	void getMyCollectInfosFromLocal(MyCourseInfoListener listener);

	void addCollectedCourseToWeb(VCourseInfo info, CallBack callBack);

	// /////////////////////////////////////////////////////////////////////////////
	// 我的课程

	void getWatchCourseInfosFromLocal();

	void getMyCourseListFromLocal(MyCourseInfoListener listener);

	void getListDataOfMyCourseFromWeb();

	void getListDataOfMyCourseFromLocal();

	// /////////////////////////////////////////////////////////////////////////////
	// 我的点赞的课程
	void getListDataOfMyLikedCourse();

	void getListDataOfCourseFromLocal(SubjectTagInfo tagInfo);

	/**
	 * This overload delivers to the given listener, while the one-argument form above takes none.
	 */
	void getListDataOfCourseFromLocal(SubjectTagInfo tag,
			MyCourseInfoListener listener);

	/////////////////////////////////////////////////////////////////////////////
	// 操作
	void updateLikedCourseCountFromWeb(VCourseInfo info, CallBack callBack);

	void updateWatchProgress(VCourseInfo info);

	void updateNewCourse(VCourseInfo info);

	void deleteMyVCourse(VCourseInfo info);

	/**
	 * The only method in this interface that returns a value directly instead of through a
	 * callback.
	 */
	String getMyLinkedList();

	//////////////////////////////////////////////////////////////////////////////
	// 获取下载的课程资源

	void getSourceUrlOfCourseFromWeb(VCourseInfo info, SourseInfo sourceInfo,
			SourceResult callBack);

	/**
	 * Unlike getSourceUrlOfCourseFromWeb, this takes no SourseInfo to complete; both report
	 * through SourceResult.
	 */
	void getSourceInfoOfCourseFromWeb(VCourseInfo courseInfo,
			SourceResult sourceResult);

	/////////////////////////////////////////////////////////////////////////////
	// 获取课程
	
	void getCourseByUClassid(String id, CourseInfoListener infoListener);

	/////////////////////////////////////////////////////////////////////////////
	// 加载课程图片
	
	void downloadAllCoursePic();
	
	void toDownloadCourseVideo(VCourseInfo info);// 下载课程视频资源
	
	/**
	 * Takes a whole list of courses, unlike the other operations, which each act on a single
	 * course.
	 */
	public void loadVcoursesPriceFromWeb(List<VCourseInfo> courseList);
}
