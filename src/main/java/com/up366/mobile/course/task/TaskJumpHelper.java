/*
 * Routes a task (TaskInfoV2) to the screen that matches its type. jumpToDetailTaskPage switches on
 * the type and hands off to one private opener per type. Each opener copies fields from the task
 * and its ExtParam into Intent extras or a JSON string, then starts an activity. The practice
 * openers pass a shared set of flags (fromJob, isCurJob from isFinish, courseId, studyTaskId,
 * optional assignId), so the study screens receive the task context. Most paths, including the
 * report path, read getExtParam() without a null check, so callers must supply a fully filled
 * task.
 */
package com.up366.mobile.course.task;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.StringUtils;
import com.up366.common.digest.MD5;
import com.up366.common.global.GB;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.AppFuncController;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.views.DifficultyLevelDialog;
import com.up366.mobile.commonui.CommonWebViewActivity;
import com.up366.mobile.course.unfamiliarWords.UnfamiliarWordActivity;
import com.up366.mobile.course.wrongnote.WrongNoteActivity;
import com.up366.mobile.course.wrongnote.WrongNoteDetailActivity;

public class TaskJumpHelper {

	// 跳转到指定的作业详情页面(包括题本类型，各个练习类型）
	// mTaskInfo所有的信息都必须设置好并且默认不为空，at leaset, extinfo也不能为空
	public static void jumpToDetailTaskPage(Context context, TaskInfoV2 mTaskInfo) {
		// Unknown types only show a toast naming the type; nothing is opened.
		switch (mTaskInfo.getType()) {
			case TaskInfoV2.TYPE_TAOTI:
				jumpToTaoti(context, mTaskInfo);
				break;
			case TaskInfoV2.TYPE_ZHUANGXIANG:
				jumpToZhuanxiang(context, mTaskInfo);
				break;
			case TaskInfoV2.TYPE_RUOXIANG:
				jumpToRuoXiang(context, mTaskInfo);
				break;
			case TaskInfoV2.TYPE_CUOTI:
				jumpToCuotiben(context, mTaskInfo);
				break;
			case TaskInfoV2.TYPE_SHENGCI:
				jumpToShengciben(context, mTaskInfo);
				break;
			case TaskInfoV2.TYPE_MOKAO:
				jumpToMokao(context, mTaskInfo);
				break;
			case TaskInfoV2.TYPE_ZUOYE:
				// Homework opens only through the func_homework entry of AppFuncController, which
				// receives the opening step as a callback; whether and when that step runs is
				// decided there.
				AppFuncController.func("func_homework").run(context, () -> jumpToHomework(context, mTaskInfo));
				break;
			default:
				ToastPopupUtil.show("不支持的任务单类型：" + mTaskInfo.getType());
				break;
		}
	}

	/**
	 * Builds a minimal TaskInfoV2 holding only the fields the report overload reads (courseId,
	 * jobId and the four ExtParam book fields), so callers without a full task can reach the same
	 * report page.
	 */
	public static void jumpToTaskReport(Context context, String bookId,
			String bookName, String jobId, int courseId, int stageId, int subjectId) {
		TaskInfoV2 taskInfoV2 = new TaskInfoV2();
		taskInfoV2.setCourseId(courseId);
		taskInfoV2.setJobId(jobId);
		taskInfoV2.setExtParam(new TaskInfoV2.ExtParam());
		taskInfoV2.getExtParam().setBookId(bookId);
		taskInfoV2.getExtParam().setBookName(bookName);
		taskInfoV2.getExtParam().setStageId(stageId);
		taskInfoV2.getExtParam().setSubjectId(subjectId);
		jumpToTaskReport(context, taskInfoV2);
	}

	// 跳转到作业报告页面
	public static void jumpToTaskReport(Context context, TaskInfoV2 mTaskInfo) {
		// The token is the MD5 of user id, course id and job id joined by a fixed separator, and
		// it is sent with those same values in the query; changing the order or separator changes
		// every token.
		String accessToken = MD5.md5(Auth.UID() + "<ACCESS_TOKEN_SALT>"
				+ mTaskInfo.getCourseId() + "<ACCESS_TOKEN_SALT>"
				+ mTaskInfo.getJobId());
		Intent intent = new Intent(context, CommonWebViewActivity.class);
		String url = GB.get().getServerUrl("http://share.learning.example/stuReport.html")
				+ "?uid=" + Auth.UID() + "&courseId="
				+ mTaskInfo.getCourseId() + "&studyTaskId="
				+ mTaskInfo.getJobId() + "&bookId="
				+ mTaskInfo.getExtParam().getBookId() + "&accessToken="
				+ accessToken;
		// Book details travel apart from the URL, as a TaskOpenWrongNoteBookInfo extra next to
		// TYPE 2 for CommonWebViewActivity.
		TaskOpenWrongNoteBookInfo bookInfoStudy = new TaskOpenWrongNoteBookInfo();
		bookInfoStudy.setBookId(mTaskInfo.getExtParam().getBookId());
		bookInfoStudy.setBookName(mTaskInfo.getExtParam().getBookName());
		bookInfoStudy.setStageId(mTaskInfo.getExtParam().getStageId());
		bookInfoStudy.setSubjectId(mTaskInfo.getExtParam().getSubjectId());
		intent.putExtra("url", url);
		intent.putExtra("TYPE", 2);
		intent.putExtra("bookInfoStudy", bookInfoStudy);
		context.startActivity(intent);
	}

	// 跳转到专项页面
	private static void jumpToZhuanxiang(Context context, TaskInfoV2 mTaskInfo) {
		// A positive preset difficulty opens practice directly; zero or below asks the user
		// through DifficultyLevelDialog, and its callback opens the page with the chosen value.
		if (mTaskInfo.getExtParam().getDifficulty() > 0) {
			openSelfStudyPage(context, mTaskInfo,
					mTaskInfo.getExtParam().getDifficulty());
		} else {
			new DifficultyLevelDialog(mTaskInfo).show(context,
					(resp, diff) -> openSelfStudyPage(context, mTaskInfo, diff));
		}
	}

	private static void openSelfStudyPage(Context context,
			TaskInfoV2 mTaskInfo, int difficulty) {
		int courseId = mTaskInfo.getCourseId();
		String bookId = mTaskInfo.getExtParam().getBookId();
		int assignId = mTaskInfo.getAssignId();
		// The ownership check runs before any intent is built; without the book the method ends
		// after a toast and nothing starts.
		if (!Auth.cur().book().hasBuy(courseId, bookId, true)) {
			ToastPopupUtil.show("您还没有该教材的使用权，请购买或联系管理员进行授权");
			return;
		}

		// 跳转到开始练习页面
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("stageId", mTaskInfo.getExtParam().getStageId());
		jsonObject.put("subjectId", mTaskInfo.getExtParam().getSubjectId());
		jsonObject.put("knowledgeId", mTaskInfo.getExtParam().getKnowledgeId());
		jsonObject.put("difficulty", difficulty);
		jsonObject.put("bookId", mTaskInfo.getExtParam().getBookId());
		jsonObject.put("fromJob", true); // 是从作业过来的
		jsonObject.put("isCurJob", !mTaskInfo.isFinish()); // 标记是不是正在作业之中
		jsonObject.put("courseId", mTaskInfo.getCourseId());
		jsonObject.put("studyTaskId", mTaskInfo.getJobId());
		// assignId is added only when positive, so for zero the key is absent rather than carrying
		// 0; the other openers follow the same rule.
		if (assignId > 0) {
			jsonObject.put("assignId", assignId);
		}
		Intent intent = new Intent(context, StudyActivity.class);
		intent.putExtra("exercise_type", "selfstudy");
		// StudyActivity gets the exercise kind from exercise_type and its parameters as a JSON
		// string in exercise_data; jumpToRuoXiang and jumpToMokao use the same pair with other
		// kinds.
		intent.putExtra("exercise_data", jsonObject.toJSONString());
		context.startActivity(intent);
	}

	private static void jumpToShengciben(Context context, TaskInfoV2 mTaskInfo) {
		int assignId = mTaskInfo.getAssignId();
		String bookId = mTaskInfo.getExtParam().getBookId();
		String bookName = mTaskInfo.getExtParam().getBookName();
		// A missing book id falls back to "0" and a missing name to "", so neither extra is ever
		// null.
		if (StringUtils.isEmptyOrNull(bookId)) {
			bookId = "0";
		}
		if (StringUtils.isEmptyOrNull(bookName)) {
			bookName = "";
		}
		// type is 1 when there is no real book (id "0") and 2 otherwise; for example a null bookId
		// becomes "0", giving type 1 and an OpLog report holding the whole task serialized to
		// JSON.
		int type = 2;
		if ("0".equals(bookId)) {
			type = 1;
		}
		if (type == 1) {
			OpLog.report("TASK-NO-BOOK-ID_shengci", JSON.toJSONString(mTaskInfo));
		}

		Intent intent = new Intent(context, UnfamiliarWordActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("bookName", bookName);
		intent.putExtra("type", type);
		intent.putExtra("fromType", 1);
		intent.putExtra("isCurJob", !mTaskInfo.isFinish());// 标记是不是正在作业之中
		intent.putExtra("courseId", mTaskInfo.getCourseId());
		intent.putExtra("studyTaskId", mTaskInfo.getJobId());
		if (assignId > 0) {
			intent.putExtra("assignId", assignId);
		}
		context.startActivity(intent);
	}

	private static void jumpToCuotiben(Context context, TaskInfoV2 mTaskInfo) {
		// Either id being 0 opens the general wrong-note list with no extras; only when both are
		// set is the detail screen opened, using the same book fallback and type rule as
		// jumpToShengciben.
		if (mTaskInfo.getExtParam().getStageId() == 0
				|| mTaskInfo.getExtParam().getSubjectId() == 0) {
			// 如果没带有stageId、subjectId，则跳转到错题本页面
			context.startActivity(new Intent(context, WrongNoteActivity.class));
		} else {
			int assignId = mTaskInfo.getAssignId();
			String bookId = mTaskInfo.getExtParam().getBookId();
			String bookName = mTaskInfo.getExtParam().getBookName();
			if (StringUtils.isEmptyOrNull(bookId)) {
				bookId = "0";
			}
			if (StringUtils.isEmptyOrNull(bookName)) {
				bookName = "";
			}
			int type = 2;
			if ("0".equals(bookId)) {
				type = 1;
			}
			if (type == 1) {
				OpLog.report("TASK-NO-BOOK-ID_cuoti", JSON.toJSONString(mTaskInfo));
			}
			Intent intent = new Intent(context, WrongNoteDetailActivity.class);
			intent.putExtra("bookId", bookId);
			intent.putExtra("bookName", bookName);
			intent.putExtra("stageId", mTaskInfo.getExtParam().getStageId());
			intent.putExtra("subjectId", mTaskInfo.getExtParam().getSubjectId());
			intent.putExtra("type", type);
			intent.putExtra("fromType", 1);
			intent.putExtra("isCurJob", !mTaskInfo.isFinish());// 标记是不是正在作业之中
			intent.putExtra("courseId", mTaskInfo.getCourseId());
			intent.putExtra("studyTaskId", mTaskInfo.getJobId());
			if (assignId > 0) {
				intent.putExtra("assignId", assignId);
			}
			context.startActivity(intent);
		}
	}

	/**
	 * Mock exams open StudyActivity in statistic_report mode with getContentId as taskId, not the
	 * job id used by the other openers, and the user id comes from Auth.getUserInfo().
	 */
	private static void jumpToMokao(Context context, TaskInfoV2 mTaskInfo) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("uid", Auth.getUserInfo().getUid());
		jsonObject.put("nodeName", mTaskInfo.getJobName());
		jsonObject.put("bookId", mTaskInfo.getExtParam().getBookId());
		jsonObject.put("courseId", mTaskInfo.getCourseId());
		jsonObject.put("taskId", mTaskInfo.getContentId());
		Intent intent = new Intent(context, StudyActivity.class);
		intent.putExtra("exercise_type", "statistic_report");
		intent.putExtra("exercise_data", jsonObject.toJSONString());
		context.startActivity(intent);
	}

	/**
	 * Weak-point training passes the stored difficulty as is, with no dialog even when it is zero,
	 * and adds questionType as type plus studyPlanId.
	 */
	private static void jumpToRuoXiang(Context context, TaskInfoV2 mTaskInfo) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("stageId", mTaskInfo.getExtParam().getStageId());
		jsonObject.put("subjectId", mTaskInfo.getExtParam().getSubjectId());
		jsonObject.put("bookId", mTaskInfo.getExtParam().getBookId());
		jsonObject.put("fromJob", true); // 是从作业过来的
		jsonObject.put("isCurJob", !mTaskInfo.isFinish()); // 标记是不是正在作业之中
		jsonObject.put("courseId", mTaskInfo.getCourseId());
		jsonObject.put("studyTaskId", mTaskInfo.getJobId());
		jsonObject.put("type", mTaskInfo.getExtParam().getQuestionType());
		jsonObject.put("difficulty", mTaskInfo.getExtParam().getDifficulty());
		jsonObject.put("studyPlanId", mTaskInfo.getStudyPlanId());
		if (mTaskInfo.getAssignId() > 0) {
			jsonObject.put("assignId", mTaskInfo.getAssignId());
		}
		Intent intent = new Intent(context, StudyActivity.class);
		intent.putExtra("exercise_type", "weaktraining");
		intent.putExtra("exercise_data", jsonObject.toJSONString());
		context.startActivity(intent);
	}

	/**
	 * Full-set and homework tasks are delegated to a new TaskOpenBookStudyHelper on each call.
	 */
	private static void jumpToTaoti(Context context, TaskInfoV2 mTaskInfo) {
		new TaskOpenBookStudyHelper().open(context, mTaskInfo);
	}

	private static void jumpToHomework(Context context, TaskInfoV2 mTaskInfo) {
		new TaskOpenBookStudyHelper().openHomework(context, mTaskInfo);
	}
}
