/*
 * Serves a course's homework data to the screens by combining local database queries with calls to
 * the homework server. Student and teacher lists are read with raw SQL. They are then enriched
 * with a download state, taken from the file system and the download queue, and with start and
 * submit times taken from stored exercise records. Each server method builds its parameters,
 * handles the reply, then updates the local homework table and notifies listeners through a
 * callback or an event-bus event, so views can reload from the database. Test pages are built
 * locally by an engine helper and delivered to callbacks on the main thread.
 */
package com.up366.logic.course.logic.detail.homework;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up366.common.download.DownloadMgr;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.logic.common.event_bus.HwsFinishEvent;
import com.up366.logic.common.event_bus.HwsPublishEvent;
import com.up366.logic.common.event_bus.HwsUpdateEvent;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.common.ui.RefreshViewLogicUtil;
import com.up366.logic.common.utils.PagerUtil;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.homework.AnswerCardData;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.HomeworkTestData;
import com.up366.logic.homework.IDetailCallBack;
import com.up366.logic.homework.db.homework.Homework;
import com.up366.logic.homework.logic.engine.page.PageData;
import com.up366.logic.homework.logic.homework.HomeworkEngineHelper;
import com.up366.logic.homework.logic.homework.model.HomeworkTestStartLog;
import com.up366.logic.homework.logic.paper.answersheet.AnswerSheet;
import com.up366.logic.homework.logic.paper.answersheet.AnswerSheetBuilder;
import com.up366.logic.homework.logic.utils.HwFileUtils;
import com.up366.logic.mine.logic.authlogin.AuthInfo;
import com.up366.mobile.course.homework.HomeworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseHomeMgr extends BaseMgr implements ICourseHomeMgr {

	public CourseHomeMgr(MgrFactory factory) {
		super(factory);
	}

	/**
	 * Type 0 gives the open list: rows with status below 2, paper_status below 3 and end_time not
	 * earlier than the date string from getTime. Any other type gives the exact complement: rows
	 * that are finished, closed or past their end. Open rows sort by begin_time and the others by
	 * create_time, both newest first. Rows with a non-zero ifdeleted are excluded in both cases.
	 */
	@Override
	public List<Homework> getHWListFormDBByStatus(String courseId, int type) {
		String statusStr = "";

		if (type == 0)
			statusStr = " status < 2 and paper_status < 3 and end_time >= "
					+ getTime();

		else {
			statusStr = " (status >= 2 or paper_status =3 or end_time < "
					+ getTime() + ")";
		}
		String s = "";
		if (type == 0) {
			s = " order by begin_time desc ";
		} else {
			s = " order by create_time desc ";
		}

		Class<Homework> c = Homework.class;
		String sql = "SELECT h.*  from homework h  where ifdeleted = 0 and  "
				+ statusStr + " and course_id = " + toSqlLiteral(courseId) + s;
		// 没有方法直接查询出来带完成状态的list， 只能另取值赋值 ]
		List<Homework> hwList = execute(c, sql);
		// A null query result becomes an empty list, so the two enrichment steps below and the
		// caller can iterate without a check.
		if (hwList == null)
			hwList = Collections.emptyList();
		// Download state is filled per row because the table query cannot supply it. The times
		// come from exercise records, matched in memory.
		initHWStatus(hwList);
		initStartTimeAndSubmitTime(hwList);
		return hwList;

	}

	/**
	 * Copies start and submit times from exercise records onto matching homework. Only exercise
	 * IDs with the "A-" prefix count, and the prefix is stripped to get the homework ID, so
	 * "A-1234" fills homework "1234". If two records strip to the same ID, the later one in
	 * findAll order wins. Homework without a match keeps its own times, and a null record list
	 * leaves every item untouched.
	 */
	private void initStartTimeAndSubmitTime(List<Homework> hwList) {
		List<ExerciseData> exerciseDatas = findAll(ExerciseData.class);
		if (exerciseDatas == null) return;
		Map<String, ExerciseData> exerciseDataMap = new HashMap<>();
		for (ExerciseData exerciseData : exerciseDatas) {
			final String exerciseId = exerciseData.getExerciseId();
			if (exerciseId.startsWith("A-")) {
				String homeworkId = exerciseId.substring(2);
				exerciseDataMap.put(homeworkId, exerciseData);
			}
		}
		for (Homework homework : hwList) {
			ExerciseData exerciseData = exerciseDataMap.get(homework.getHomeworkId());
			if (exerciseData != null) {
				homework.setStartTime(exerciseData.getStartTime());
				homework.setSubmitTime(exerciseData.getSubmitTime());
			}
		}
	}

	/**
	 * Teacher lists select by paper_status only: type 3 gives paper_status 1, type 4 gives 2, and
	 * every other type falls back to 3. publishCourseHome, canclePublishCourseHome and
	 * finishCourseHome write these same values, which moves a homework between these lists. Rows
	 * are sorted by begin_time, newest first.
	 */
	@Override
	public List<Homework> getTeacherHWListFormDBByStatus(String courseId,
			int type) {
		String statusStr = "paper_status = 3";

		switch (type) {
		case 3:
			statusStr = "paper_status = 1";
			break;

		case 4:
			statusStr = "paper_status = 2";
			break;
		default:
			break;
		}

		Class<Homework> c = Homework.class;
		String sql = "SELECT h.*  from homework h  where ifdeleted = 0 and  "
				+ statusStr + " and course_id = " + toSqlLiteral(courseId)
				+ " order by begin_time desc ";

		// 设置下载状态。
		List<Homework> hwList = execute(c, sql);
		// initHWStatus returns at once on null or empty input, so it can run before the null check
		// below.
		initHWStatus(hwList);
		if (hwList == null)
			hwList = Collections.emptyList();

		return hwList;
	}

	/**
	 * Uses the same open-list condition as type 0 of getHWListFormDBByStatus, but only counts the
	 * rows and skips ordering and enrichment.
	 */
	@Override
	public int getCurentHWListCount(String courseId) {
		Class<Homework> c = Homework.class;
		String statusStr = " status < 2 and paper_status < 3 and end_time >= "
				+ getTime();
		String sql = "SELECT h.*  from homework h  where ifdeleted = 0 and  "
				+ statusStr + " and course_id = " + toSqlLiteral(courseId);
		return execute(c, sql).size();
	}

	/**
	 * Quotes a value as a SQL string literal by doubling each single quote, so O'Neil becomes
	 * 'O''Neil'. Null yields the bare word NULL, and since "course_id = NULL" is never true in
	 * SQL, such a query returns no rows.
	 */
	private static String toSqlLiteral(String value) {
		if (value == null)
			return "NULL";
		return "'" + value.replace("'", "''") + "'";
	}

	/**
	 * Sets downstate per homework: 4 when its homework directory is found on disk, 1 when its ID
	 * is waiting in the download queue, otherwise 0. The disk check comes first, so a homework
	 * whose files exist reports 4 even if it is also queued.
	 */
	private void initHWStatus(List<Homework> hwList) {
		if (null == hwList || hwList.size() == 0)
			return;
		for (Homework hwInfo : hwList) {

			// 是否下载完成
			boolean isDownloadSuccess = FileHelper.isCheckFileExists(HwFileUtils
					.getHomeworkDir(hwInfo.getHomeworkId()));
			if (isDownloadSuccess) {
				hwInfo.setDownstate(4);
			} else {
				boolean checkWait = DownloadMgr.checkWaitingDownload(hwInfo
						.getHomeworkId());
				if (checkWait) {
					hwInfo.setDownstate(1);
				} else {
					hwInfo.setDownstate(0);
				}
			}

		}
	}

	/**
	 * Deletion is soft in the local database. Once the server replies, the local homework
	 * directory is removed, and the row is flagged deleted with the current time as edit time, so
	 * the list queries above stop returning it. The callback receives the reply code with a fixed
	 * success message, or the error code and text on failure.
	 */
	@Override
	public void deleteHomework(final Homework homework,
			final CommonCallBack<String> callBack) {
		HttpMgrV10.getString("http://school.homework-app.example/client/homeworkDelV10.action",
				new RequestCommon<String>() {
					@Override
					public void initParams(Map<String, String> params) {
						params.put("testid", homework.getHomeworkId());
						params.put("studentid",
								String.valueOf(AuthInfo.getUID()));
					}

					@Override
					public String hanleResponse(ErrInfo e, String response) {
						Logger.debug("homeworkDel result" + response);
						String homeworkDir = HwFileUtils
								.getHomeworkDir(homework.getHomeworkId());
						FileHelper.deleteDir(homeworkDir);

						homework.setIfdeleted(Homework.HAS_DELETED);
						String dateTimeStringInSeconds = TimeUtils
								.getDateTimeStringInSeconds(TimeUtils.getCurrentTimeInSeconds());
						homework.setEditTime(dateTimeStringInSeconds);

						// Each update call writes only the named column, so two calls are needed
						// to persist both the delete flag and the edit time for this homework ID.
						WhereBuilder where = WhereBuilder.b("homework_id", "==", homework.getHomeworkId());
						update(homework, where, "ifdeleted");
						update(homework, where, "edit_time");
						return null;
					}

					@Override
					public void onResponse(ErrInfo e, String response) {
						super.onResponse(e, response);
						if (callBack != null)
							callBack.onResult(e.getCode(), "删除成功！");
					}

					@Override
					public void onErrorResponse(com.up366.common.httpV10.request.ErrInfo error) {
						super.onErrorResponse(error);
						if (callBack != null)
							callBack.onResult(error.getCode(), error.getInfo());
					}
				});

	}

	@Override
	public Homework findById(String homeworkId) {
		return findById(Homework.class, homeworkId);
	}

	@Override
	public void updateSatus(Homework homework) {
		update(homework, "status");
	}

	/**
	 * Stamps the start time from the NTP-adjusted clock in milliseconds and persists start_time,
	 * together with whatever stay_time and status the object holds. It then reports the start to
	 * the server.
	 */
	@Override
	public void onTestStart(Homework homework) {
		homework.setStartTime(com.up366.logic.common.utils.TimeUtils.getCurrentTimeNtpInMillis());
		update(homework, "start_time", "stay_time", "status");
		HomeworkTestStartLog startLog = new HomeworkTestStartLog(homework);
		submitStartTest(startLog);
	}

	/**
	 * Reports a test start built from the start log without waiting for the result. A non-zero
	 * reply code or a request error is only logged; nothing is retried or passed back to the
	 * caller.
	 */
	private void submitStartTest(final HomeworkTestStartLog startLog) {
		HttpMgrV10.getString("http://xot-api.homework-app.example/client/onlinetesting/start",
				new RequestCommon<String>() {
					@Override
					public void initParams(Map<String, String> params) {
						params.put("uid", String.valueOf(AuthInfo.getUID()));
						params.put("testId", startLog.getTestid());
						params.put("paperId", startLog.getPaperid());
						params.put("beginTime", startLog.getBeginTime());
					}

					@Override
					public String hanleResponse(ErrInfo e, String response) {
						if (e.getCode() != 0) {
							Logger.error("submitStartTest :" + startLog.toString() + response);
						}
						return null;
					}

					@Override
					public void onErrorResponse(com.up366.common.httpV10.request.ErrInfo error) {
						super.onErrorResponse(error);
						Logger.error("submitStartTest error :" + startLog.toString());
					}
				});
	}

	/**
	 * Builds the test pages on the calling thread, derives answer-sheet entries from them and
	 * wraps each kept entry in a card. Both results are handed back through separate tasks posted
	 * to the main thread, the page callback first. Either callback may be null and is then
	 * skipped, and both report code 0.
	 */
	@Override
	public void loadPages(final HomeworkTestData testData, CommonCallBack<List<PageData>> pageDataCallback
			, CommonCallBack<List<AnswerCardData>> cardCallBack) {
		final HomeworkEngineHelper helper = new HomeworkEngineHelper();
		helper.doPrepareData(testData.d);
		final List<PageData> pageDatas = helper.getPageDatas(testData.homework, testData.model);
		List<AnswerSheet> sheetDatas = AnswerSheetBuilder.getSheetDatas(pageDatas);
		final List<AnswerCardData> cardDatas = new ArrayList<>();
		if(sheetDatas != null){
			int j = 0;
			for (AnswerSheet sheetData : sheetDatas) {
				// Type -1 entries get no card at all. For types [0, -2, -1, 5] the cards are: the
				// first numbered "1", the -2 entry with no number, and the last numbered "2",
				// since the counter j only advances for numbered entries.
				if(sheetData.getType() == -1  )
					continue;
				
				// 类型 -2、-3 不参与题号编排
				if(-2 != sheetData.getType() && sheetData.getType() != -3 ){
					j++;
					sheetData.setqNum(j+""); 
				}
				AnswerCardData cardData = new AnswerCardData();
				cardData.setSheetData(sheetData);
				cardDatas.add(cardData);
			}
		}
		if(pageDataCallback != null)
			TaskUtils.postMainTask(new Task(){
					@Override
					public void run() throws Exception {
							pageDataCallback.onResult(0, pageDatas);
					}});
		
		if(cardCallBack != null)
			TaskUtils.postMainTask(new Task(){
				@Override
				public void run()	throws Exception {
						cardCallBack.onResult(0, cardDatas);
					}});
	}
	
	/**
	 * Adapts an IDetailCallBack to the two-callback form: pages go to showPages and cards go to
	 * initAnswerSheet, both on the main thread. The result codes are ignored.
	 */
	@Override
	public void loadPages(final HomeworkTestData testData, final IDetailCallBack callBack) {
		loadPages(testData, 
				new CommonCallBack<List<PageData>>() {
					@Override
					public void onResult(int code, List<PageData> result) {
						if(callBack != null)
							callBack.showPages(result);
					}
				}, 
				new CommonCallBack<List<AnswerCardData>>() {
					@Override
					public void onResult(int code, List<AnswerCardData> result) {
						if(callBack != null)
							callBack.initAnswerSheet(result);
					}
				});
	}

	/**
	 * Asks the server for a paper's download info and parses the JSON reply into UrlPaperDownInfo.
	 * On a reply, the callback gets the code, the info text and the parsed object. On a request
	 * error, it gets the error code and text with a null object, and a warning is logged. The
	 * callback is used without a null check.
	 */
	@Override
	public void getDownInfoByPaperId(final String paperId, final CommonCallBack<UrlPaperDownInfo> callBack) {
		HttpMgrV10.getString("http://school.homework-app.example/client/homework/paper/zipinfo",
				new RequestCommon<UrlPaperDownInfo>() {
					@Override
					public void initParams(Map<String, String> postParams) {
						postParams.put("paperId", paperId);
					}

					@Override
					public UrlPaperDownInfo hanleResponse(ErrInfo e,
							String response) {
						return JSON.parseObject(response,
								UrlPaperDownInfo.class);
					}

					@Override
					public void onResponse(ErrInfo e, UrlPaperDownInfo info) {
						callBack.onResult(e.getCode(), e.getInfo(),
								info);
					}

					@Override
					public void onErrorResponse(
							com.up366.common.httpV10.request.ErrInfo e) {
						callBack.onResult(e.getCode(), e.getInfo(), null);
						Logger.warn("getPaperDownInfo error  code: "
								+ e.getCode() + " - " + e.toString());
					}
				});
		
	}

	/**
	 * Returns today's date wrapped in single quotes for direct use in SQL. The NTP time in seconds
	 * is multiplied by 1000 because the formatter takes milliseconds.
	 */
	public String getTime() {
		return "'"
				+ TimeUtils
						.getDateStringY_M_D(com.up366.logic.common.utils.TimeUtils
								.getCurrentTimeNtpInSeconds() * 1000L) + "'";

	}

	/**
	 * Loads one page of the teacher's homework list for a course and test status, unwraps the
	 * paged reply, converts each entry to a Homework and saves or updates them all. The refresh
	 * time of the given label is recorded. An HwsUpdateEvent is posted on both success and error,
	 * so listeners hear back either way.
	 */
	@Override
	public void loadTeacherCourseHomeList(final String courseId,
			final int status, final String lableId) {
		HttpMgrV10.getString("http://school.homework-app.example/client/homework/tests/V2/list-of-teacher",
				new RequestCommon<String>() {
					@Override
					public void initParams(Map<String, String> params) {
						super.initParams(params);
						params.put("courseId", courseId);
						params.put("testStatus", "" + status);
						// Adds the default paging parameters; PagerUtil.parse below unwraps the
						// matching paged reply.
						PagerUtil.defaultPage(params);
					}

					@Override
					public String hanleResponse(ErrInfo e, String response) {
						Logger.debug(" get list of homework " + response);

						response = PagerUtil.parse(response,
								"http://school.homework-app.example/client/homework/tests/V2/list-of-teacher");
						List<UrlCourseHomework> homeworkList = JSON
								.parseArray(response,
										UrlCourseHomework.class);
						List<Homework> wHomeworks = new ArrayList<Homework>();
						for (UrlCourseHomework h : homeworkList) {
							wHomeworks.add(h.getCourseHomework());
						}
						saveOrUpdateAll(wHomeworks);
						RefreshViewLogicUtil.updateRefreshTimeByLabel(lableId);
						EventBusUtils.post(new HwsUpdateEvent(e.getCode(),
								e.getInfo()));
						return null;
					}

					@Override
					public void onErrorResponse(
							com.up366.common.httpV10.request.ErrInfo error) {
						super.onErrorResponse(error);
						EventBusUtils.post(new HwsUpdateEvent(error.getCode(),
								error.getInfo()));
					}
				});
	}

	/**
	 * Publishing sets paper_status to 2 for the test, which moves it into the type 4 teacher list.
	 * The Homework built here carries only the ID and paper status, and only that column is
	 * written. An HwsPublishEvent with the result code follows both success and error.
	 */
	@Override
	public void publishCourseHome(final String testid) {
		HttpMgrV10.postString("http://school.homework-app.example/client/homework/tests/publish",
				new RequestCommon<String>() {
					@Override
					public void initPostParams(Map<String, String> params) {
						super.initParams(params);
						params.put("testId", testid);
					}

					@Override
					public String hanleResponse(ErrInfo e, String response) {
						Homework homework = new Homework();
						homework.setHomeworkId(testid);
						homework.setPaperStatus(2);
						update(homework, "paper_status");
						EventBusUtils.post(new HwsPublishEvent(e.getCode(),
								e.getInfo()));
						return null;
					}
					
					@Override
					public void onErrorResponse(
							com.up366.common.httpV10.request.ErrInfo e) {
						super.onErrorResponse(e);
						EventBusUtils.post(new HwsPublishEvent(e.getCode(),
								e.getInfo()));
					}
				});

	}

	/**
	 * Works like publishCourseHome but sets paper_status back to 1, which returns the test to the
	 * type 3 teacher list, and posts the same event type.
	 */
	@Override
	public void canclePublishCourseHome(final String testid) {
		HttpMgrV10.postString("canclePublishCourseHome",
				new RequestCommon<String>() {
					@Override
					public void initPostParams(Map<String, String> params) {
						super.initParams(params);
						params.put("testId", testid);
					}

					@Override
					public String hanleResponse(ErrInfo e, String response) {
						Homework homework = new Homework();
						homework.setHomeworkId(testid);
						homework.setPaperStatus(1);
						update(homework, "paper_status");
						EventBusUtils.post(new HwsPublishEvent(e.getCode(),
								e.getInfo()));
						return null;
					}
					
					@Override
					public void onErrorResponse(
							com.up366.common.httpV10.request.ErrInfo e) {
						super.onErrorResponse(e);
						EventBusUtils.post(new HwsPublishEvent(e.getCode(),
								e.getInfo()));
					}
				});
	}

	/**
	 * Finishing sets paper_status to 3 through updatePaperStatus, the value the teacher list uses
	 * for its default type. An HwsFinishEvent is posted on both success and error.
	 */
	@Override
	public void finishCourseHome(final String testId, final Integer courseId) {

		HttpMgrV10.postString("finishCourseHome",
				new RequestCommon<String>() {
					@Override
					public void initPostParams(Map<String, String> params) {
						super.initParams(params);
						params.put("testId", testId);
						// The course ID is sent as its decimal text, and a null Integer becomes
						// the text "null".
						params.put("courseId", "" + String.valueOf(courseId));
					}

					@Override
					public String hanleResponse(ErrInfo e, String response) {
						updatePaperStatus(testId, 3);
						EventBusUtils.post(new HwsFinishEvent(e.getCode(),
								e.getInfo()));
						return null;
					}

					@Override
					public void onErrorResponse(
							com.up366.common.httpV10.request.ErrInfo e) {
						super.onErrorResponse(e);

						EventBusUtils.post(new HwsFinishEvent(e.getCode(),
								e.getInfo()));

					}
				});
	}

	/**
	 * Fetches one test's details and passes them to the callback with code 0 directly from the
	 * reply handler. A request error gives code -1 and null. The handler always returns null, so
	 * nothing else is delivered.
	 */
	@Override
	public void loadCourseHomeInfo(final String homeworkId,
			final CommonCallBack<HomeworkInfo> callBack) {
		HttpMgrV10.postString("http://school.homework-app.example/client/homework/tests/info",
				new RequestCommon<HomeworkInfo>() {
					@Override
					public void initPostParams(Map<String, String> params) {
						super.initParams(params);
						params.put("testId", homeworkId);
					}

					@Override
					public HomeworkInfo hanleResponse(ErrInfo e, String response) {
						UrlHomeworkInfo homeworkInfo = JSON.parseObject(response,
								UrlHomeworkInfo.class);
						callBack.onResult(0, homeworkInfo.getHomeworkInfo());

						return null;
					}

					@Override
					public void onErrorResponse(
							com.up366.common.httpV10.request.ErrInfo e) {
						super.onErrorResponse(e);
						callBack.onResult(-1, null);
					}
				});

	}
	/**
	 * Writes only the paper_status column for the given test ID, using a Homework that holds just
	 * those two values.
	 */
	private void updatePaperStatus(String testId, Integer paperStatus) {

		Homework homework = new Homework();
		homework.setHomeworkId(testId);
		homework.setPaperStatus(paperStatus);
		update(homework, "paper_status");
	}

}
