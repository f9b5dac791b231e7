/*
 * Wraps the student task HTTP endpoints and keeps local greenDAO copies of some results. Each
 * method posts through HttpUtilsUp with an anonymous RequestParams: initParams fills the form,
 * handleResponse parses the body and, for some endpoints, writes the database, and onResponse
 * passes the result to the caller's callback. fetchAllCourseJob and
 * getAllCompletedTaskAndStudyPlan send a stored version string and rewrite their tables only when
 * the server's version differs; otherwise they return the rows already stored. fetchAllCourseJob
 * also shares its course count with CoursePageCountHolder and its version with the manager's
 * cache, and each can force the next fetch to rebuild.
 */
package com.up366.mobile.course.task;

import com.alibaba.fastjson.JSON;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.callback.ICallbackResponse;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.greendao.DaoSession;
import com.up366.mobile.common.event.EventTaskSubmit;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.Manager;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.utils.ResponseUtil;
import com.up366.mobile.course.mgr.CourseInfo;
import com.up366.mobile.course.task.model.CompletedTaskAndStudyPlan;
import com.up366.mobile.course.task.model.CoursePageCountHolder;
import com.up366.mobile.course.task.model.StudyTaskPercentInfo;
import com.up366.mobile.course.task.model.TaskScoreTrend;
import com.up366.mobile.course.task.model.UrlAllCourseJob;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TaskMgr {

	/**
	 * Session taken from the manager at construction; all DAO access in this class goes through
	 * it.
	 */
	private final DaoSession db;

	private Manager mManager;

	public TaskMgr(Manager m) {
		mManager = m;
		db = mManager.db();
	}

	// 获取指定课堂的任务信息
	public void fetchTask(String courseId, String studyTaskId,
			final ICallbackResponse<TaskInfoV2> callback) {
		String url = "http://studytask-api.learning.example/client/student/job/info";
		// The raw body is parsed straight into TaskInfoV2 with fastjson rather than through
		// ResponseUtil, and nothing is written to the database.
		HttpUtilsUp.post(new RequestParams<TaskInfoV2>(url) {
			@Override
			public void initParams(Map<String, Object> params) {
				params.put("courseId", courseId);
				params.put("studyTaskId", studyTaskId);
			}

			@Override
			public TaskInfoV2 handleResponse(Response resp, String result) {
				return JSON.parseObject(result, TaskInfoV2.class);
			}

			@Override
			public void onResponse(Response resp, TaskInfoV2 result) {
				callback.onResult(resp, result);
			}
		});
	}

	public void submitTaskToHistory(String taskJson) {
		// The default callback posts an EventTaskSubmit carrying the response to the event bus
		// instead of answering one caller.
		submitTaskToHistory(taskJson, (resp, result) -> EventBusUtilsUp.post(new EventTaskSubmit(resp)));
	}

	public void submitTaskToHistory(final String taskJson,
			final ICallbackResponse<String> callback) {
		HttpUtilsUp.post(new RequestParams<String>("http://study-api.learning.example/client/job/submit") {
			@Override
			public void initParams(Map<String, Object> params) {
				super.initParams(params);
				// The whole task goes as one JSON string in jobJson, and handleResponse hands the
				// body back unparsed.
				params.put("jobJson", taskJson);
			}

			@Override
			public String handleResponse(Response resp, String result) {
				return result;
			}

			@Override
			public void onResponse(Response resp, String result) {
				super.onResponse(resp, result);
				callback.onResult(resp, result);
			}
		});
	}

	// 获取百分比学习进度
	public void fetchStudyTaskPercent(
			final ICallbackResponse<StudyTaskPercentInfo> callback) {
		String url = "http://dsb-api.learning.example/client/student/study/task/percent";
		HttpUtilsUp.post(new RequestParams<StudyTaskPercentInfo>(url) {
			@Override
			public void initParams(Map<String, Object> params) {
				super.initParams(params);
				params.put("uid", Auth.UID());
			}

			@Override
			public StudyTaskPercentInfo handleResponse(Response resp, String result) {
				Logger.info("TaskMgr fetchStudyTaskPercent result=" + result);
				final StudyTaskPercentInfo info = ResponseUtil.parseObject(result, StudyTaskPercentInfo.class);
				// hasShowAnimPercent is reset only when the percent changes; for example 40 stored
				// and 55 received clears the flag, while 55 received again keeps it.
				CoursePageCountHolder.update(cntHolder -> {
					if (cntHolder.getPercent() != info.getPercent()) {
						cntHolder.setHasShowAnimPercent(false);
					}
					cntHolder.setPercent(info.getPercent());
					cntHolder.setMaxPercent(info.getMaxPercent());
					cntHolder.setCompareLast(info.getCompareLast());
					cntHolder.setCompareGlobal(info.getCompareGlobal());
				});
				return info;
			}

			@Override
			public void onResponse(Response resp, StudyTaskPercentInfo result) {
				super.onResponse(resp, result);
				callback.onResult(resp, result);
			}
		});
	}


	// 拉去所有课堂任务列表， 把返回的信息存于数据库，返回给调用者方便使用
	public void fetchAllCourseJob(
			final ICallbackResponse<List<TaskInfoV2>> callback) {
		CoursePageCountHolder coursePageCountHolder = CoursePageCountHolder.load();
		// With a course count of 0 the version is dropped, so the request goes without one and the
		// tables are rebuilt from the full reply.
		if (coursePageCountHolder.getCourseNum() == 0) {
			//如果课程数为0时清除缓存版本号
			mManager.cache().clearSync("allCourseJob-version");
		}
		final String version = mManager.cache()
				.loadSync("allCourseJob-version", String.class);
		String url = "http://studytask-api.learning.example/client/student/all/course/job";
		HttpUtilsUp.post(new RequestParams<List<TaskInfoV2>>(url) {
			@Override
			public void initParams(Map<String, Object> params) {
				super.initParams(params);
				params.put("version", version);
			}

			@Override
			public List<TaskInfoV2> handleResponse(Response resp, String result) {
				UrlAllCourseJob allCourseJob = ResponseUtil.parseObject(result, UrlAllCourseJob.class);
				Logger.info("TaskMgr fetchAllCourseJob result=" + result.length());
				// A matching version returns the stored tasks untouched; a null version, on first
				// use or after it was cleared, always rebuilds.
				if (version != null
						&& version.equals(allCourseJob.getVersion())) {
					return db.getTaskInfoV2Dao().loadAll();
				}
				// Both tables are cleared and refilled inside one transaction, and the new version
				// is cached inside the same block after the tables are saved.
				db.runInTx(() -> {
					List<TaskInfoV2> allTask = allCourseJob.getAllTask();
					List<CourseInfo> allCourseList = allCourseJob.getAllCourseList();
					int courseNum = allCourseList.size();
					Logger.info("TAG - TaskMgr - fetchAllCourseJob - " +
							"allCourse size : " + courseNum +
							" allTask size : " + allTask.size() +
							" version:" + allCourseJob.getVersion());
					// 清空课堂表和任务表得缓存
					db.getTaskInfoV2Dao().deleteAll();
					db.getTaskInfoV2Dao().saveInTx(allTask);
					db.getCourseInfoDao().deleteAll();
					db.getCourseInfoDao().saveInTx(allCourseList);
					// 把当前课堂版本号缓存本地
					mManager.cache().put("allCourseJob-version",
							allCourseJob.getVersion(), 7776000000L);
					CoursePageCountHolder.update((cntHolder) -> {
						cntHolder.setCourseNum(courseNum);
						// avoid db operate error check
						TaskUtils.postLazyTaskGlobal("check-course-num", 1000, () -> {
							int loadCourseNum = CoursePageCountHolder.load().getCourseNum();
							if (loadCourseNum != courseNum) {
								//如果不相等则清除缓存版本号
								mManager.cache().clearSync("allCourseJob-version");
								Logger.error("TAG - TaskMgr - handleResponse - checkCourseNumError" +
										" loadCourseNum:" + loadCourseNum +
										" saveCourseNum:" + courseNum);
								OpLog.report("checkCourseNumError",
										"loadCourseNum:" + loadCourseNum +
												" saveCourseNum:" + courseNum);
							}
						});
					});
				});
				// The list is reread from the database, so callers get the stored rows rather than
				// the parsed objects.
				return db.getTaskInfoV2Dao().loadAll();
			}

			@Override
			public void onResponse(Response resp, List<TaskInfoV2> result) {
				super.onResponse(resp, result);
				callback.onResult(resp, result);
			}
		});
	}

	public void getTaskScoreTrend(final String startTime, final String endTime,
			final ICallbackResponse<List<TaskScoreTrend>> callback) {
		String url = "http://dsb-api.learning.example/client/student/study/task/score/trend";
		HttpUtilsUp.post(new RequestParams<List<TaskScoreTrend>>(url) {
			@Override
			public void initParams(Map<String, Object> params) {
				super.initParams(params);
				params.put("uid", Auth.UID());
				params.put("startDate", startTime);
				params.put("endDate", endTime);
			}

			@Override
			public List<TaskScoreTrend> handleResponse(Response resp, String result) {
				Logger.info("TaskMgr getTaskScoreTrend result=" + result);
				return ResponseUtil.parseArray(result, TaskScoreTrend.class);
			}

			@Override
			public void onResponse(Response resp, List<TaskScoreTrend> result) {
				super.onResponse(resp, result);

				// 排序升序
				if (result != null && !result.isEmpty()) {
					// Sorts by end time ascending, returning only -1, 0 or 1 from the sign of the
					// difference.
					Collections.sort(result, (o1, o2) -> {
						if (o1.getEndTime() - o2.getEndTime() > 0) {
							return 1;
						} else if (o1.getEndTime() - o2.getEndTime() < 0) {
							return -1;
						}
						return 0;
					});
				}
				callback.onResult(resp, result);
			}
		});
	}

	public void getAllCompletedTaskAndStudyPlan(
			final ICallbackResponse<CompletedTaskAndStudyPlan> callback) {
		// The version is stored under a key that includes the user id, so each account keeps its
		// own version.
		final String version = PreferenceUtils.getString("allCompletedJob-"
				+ Auth.UID(), "");
		String url = "http://studytask-api.learning.example/client/student/all/course/finish/job";
		HttpUtilsUp.post(new RequestParams<CompletedTaskAndStudyPlan>(url) {
			@Override
			public void initParams(Map<String, Object> params) {
				super.initParams(params);
				params.put("version", version);
			}

			@Override
			public CompletedTaskAndStudyPlan handleResponse(Response resp, String result) {
				CompletedTaskAndStudyPlan completedTaskAndStudyPlan = ResponseUtil.parseObject(result, CompletedTaskAndStudyPlan.class);
				// The tables are rewritten and the new version saved in one transaction only when
				// the server version differs; either way the result is rebuilt from the database.
				if (!version.equals(completedTaskAndStudyPlan.getVersion())) {
					db.runInTx(() -> {
						db.getTaskCompletedInfoDao().deleteAll();
						db.getTaskCompletedInfoDao().saveInTx(completedTaskAndStudyPlan.getFinishedList());
						db.getStudyPlanInfoDao().deleteAll();
						db.getStudyPlanInfoDao().saveInTx(completedTaskAndStudyPlan.getStudyPlanList());
						PreferenceUtils.putString("allCompletedJob-"
								+ Auth.UID(), completedTaskAndStudyPlan.getVersion());
					});
				}
				CompletedTaskAndStudyPlan localResult = new CompletedTaskAndStudyPlan();
				localResult.setFinishedList(db.getTaskCompletedInfoDao().loadAll());
				localResult.setStudyPlanList(db.getStudyPlanInfoDao().loadAll());
				return localResult;
			}

			@Override
			public void onResponse(Response resp, CompletedTaskAndStudyPlan result) {
				super.onResponse(resp, result);
				callback.onResult(resp, result);
			}
		});
	}

	// 根据日期范围拉去所有课堂任务列表
	public void fetchTaskByMonth(final String beginTime,
			final String endTime, final ICallbackResponse<List<TaskInfoV2>> callback) {
		String url = "http://studytask-api.learning.example/client/student/all/course/range/job";
		HttpUtilsUp.post(new RequestParams<List<TaskInfoV2>>(url) {
			@Override
			public void initParams(Map<String, Object> params) {
				super.initParams(params);
				params.put("beginTime", beginTime);
				params.put("endTime", endTime);
			}

			@Override
			public List<TaskInfoV2> handleResponse(Response resp, String result) {
				final List<TaskInfoV2> tasks = ResponseUtil.parseArray(result,
						TaskInfoV2.class);
				// 生成缓存
				db.getTaskInfoV2Dao().insertOrReplaceInTx(tasks);
				return tasks;
			}

			@Override
			public void onResponse(Response resp, List<TaskInfoV2> result) {
				super.onResponse(resp, result);
				callback.onResult(resp, result);
			}
		});
	}
}
