/*
 * Brings an existing per-student database up to kDatabaseVersion when DbUtils opens it with a
 * newer version. onUpgrade first ensures every current table exists through DbConfig.createTables.
 * It then switches on the stored version, and because every case falls through, each migration
 * step from that version onward runs in order. Column additions go through safeExec, which logs
 * and swallows each failure so that one failed statement does not stop the rest.
 */
package com.up366.logic.common.logic.dao;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.up366.common.log.Logger;
import com.up366.logic.common.compat.OldHomeworkRecordPathCompat;
import com.up366.logic.common.compat.UpdateOldLogDBCompat;
import com.up366.mobile.common.compat.ValidZipFileCompat;
import com.up366.logic.course.logic.detail.homework.ExerciseDataCompat;
import com.up366.logic.flipbook.logic.gjsbook.model.BookTaskWeight;
import com.up366.logic.mine.logic.messages.MessageMgr;

public class DbUpgradeListenerImp implements DbUtils.DbUpgradeListener {

	// 更新字段需要增加版本时改变这个kDatabaseVersion
	public static final int kDatabaseVersion = 42;

	@Override
	public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
		try {
			// Tables missing from an old file are created here with their current columns, so
			// later alter statements on those tables fail as duplicate columns, and safeExec
			// absorbs those failures.
			DbConfig.createTables(db);

			// No case has a break: a stored version of 38 runs the steps for 38, 39, 40 and 41,
			// and version 1 runs every step. A stored version of 0, or 42 and above, matches no
			// case, which leaves only createTables. newVersion is never read.
			switch (oldVersion) {
			case 1:
				safeExec(db, "alter table flipbook_info add column book_type INTEGER;");
				safeExec(db, "alter table flipbook_info add column min_version INTEGER;");
				safeExec(db, "alter table flipbook_info add column valid INTEGER;");
				safeExec(db, "alter table flipbook_info add column end_date INTEGER;"); // 具体时间，时间戳格式
				safeExec(db, "alter table flipbook_info add column valid_time INTEGER;"); // 剩余时间
			case 2:
				safeExec(db, "alter table book_progress_info add column study_duration INTEGER;");
			case 3:
				safeExec(db, "alter table book_progress_info add column study_page INTEGER;");
			case 4:
				safeExec(db, "alter table course_live add column gensee_code text;");
			case 5:
				safeExec(db, "alter table homework add column paper_status INTEGER;");
			case 6:
				safeExec(db, "alter table course_info add column course_code TEXT;");
				safeExec(db, "alter table course_info add column owner_id INTEGER;");
			case 7:
				safeExec(db, "alter table flipbook_info add column is_in_course INTEGER;");
				safeExec(db, "alter table course_flipbook_info add column is_in_course INTEGER;");
			case 8:
				safeExec(db, "alter table course_flipbook_info add column percent INTEGER;");
				safeExec(db, "alter table tree_chapter_info add column unit_study_percent INTEGER;");
				safeExec(db, "alter table course_book_tree_chapter_info add column unit_study_percent INTEGER;");
				safeExec(db, "alter table market_book_tree_chapter_info add column unit_study_percent INTEGER;");
			case 9:
				safeExec(db, "alter table flipbook_info add column schedule TEXT;");
				safeExec(db, "alter table course_flipbook_info add column schedule TEXT;");
			case 10:
				safeExec(db, "alter table flipbook_info add column percent INTEGER;");
			// Cases 11 and 19 have no statements of their own, so they share the steps of cases 12
			// and 20.
			case 11 :
			case 12 :
				safeExec(db, "alter table tree_chapter_info add column task_id INTEGER;");
				safeExec(db, "alter table course_book_tree_chapter_info add column task_id INTEGER;");
				safeExec(db, "alter table market_book_tree_chapter_info add column task_id INTEGER;");
				// 问题内容，提问者头像
				safeExec(db, "alter table course_question add column content TEXT;");
				safeExec(db, "alter table course_question add column creator_head_photo TEXT;");
			case 13 :
				safeExec(db, "alter table act_show_reply_info add column attachment_url TEXT;");//增加带附件评论
			case 14 :
				safeExec(db, "alter table course_question_reply add column attachment_url TEXT;");//增加带附件回复
			case 15 :
				safeExec(db, "alter table flipbook_info add column is_shelf INTEGER;");
				safeExec(db, "alter table course_flipbook_info add column is_shelf INTEGER;");
			case 16:
                safeExec(db, "alter table book_progress_info add column chapter_task_num INTEGER;");
            case 17:
                safeExec(db, "alter table book_progress_info add column chapter_study_task_num INTEGER;");
            case 18:
                safeExec(db, "alter table homework add column xot_param TEXT;");
			case 19:
			case 20: //创建教本任务权重表
				// Called directly rather than through safeExec, so a DbException here jumps to the
				// outer catch and skips every later step, cases 21 to 41.
				db.createTableIfNotExist(BookTaskWeight.class);
			case 21: //上架设备信息  移动端 pc端 ios端
				safeExec(db, "alter table flipbook_info add column to_mobile INTEGER;");
				safeExec(db, "alter table flipbook_info add column to_pc INTEGER;");
				safeExec(db, "alter table flipbook_info add column to_ios INTEGER;");
				safeExec(db, "alter table course_flipbook_info add column to_mobile INTEGER;");
				safeExec(db, "alter table course_flipbook_info add column to_pc INTEGER;");
				safeExec(db, "alter table course_flipbook_info add column to_ios INTEGER;");
			case 22: //活动增加描述字段
				safeExec(db,"alter table course_activity add column desc TEXT;");
			case 23: //作业访问信息
				safeExec(db,"alter table homework add column count_finished INTEGER;");
				safeExec(db,"alter table homework add column count_marked INTEGER;");
				safeExec(db,"alter table homework add column user_join_type INTEGER;");//参与状态信息
			case 24: //作业信息
				safeExec(db,"alter table homework add column start_time INTEGER;");
			case 25: //APP推送消息id
				safeExec(db,"alter table message add column uid TEXT;");
			case 26: //开始时间和结束时间
				safeExec(db,"alter table book_info add column end_time INTEGER;");
				safeExec(db,"alter table book_info add column start_time INTEGER;");
				safeExec(db,"alter table chapter_info add column chapter_type INTEGER;");
				safeExec(db,"alter table chapter_info add column xot_paper_id TEXT;");
			case 27: //作业中增加班级id信息
				safeExec(db,"alter table homework add column class_id INTEGER;");
			case 28 : //外键支持
				safeExec(db,"alter table common_log add column foreign_key TEXT;");
            case 29 : //错误日志
                safeExec(db,"alter table common_log add column err_code INTEGER;");
                safeExec(db,"alter table common_log add column err_info TEXT;");
                safeExec(db,"alter table common_log add column err_history TEXT;");
            case 30 : //作业题目原始数据入库
				// These compat steps sit in the middle of the sequence, so they run after the
				// columns from earlier cases exist and before later columns are added.
				new ExerciseDataCompat().initOldHomeworkExerciseData();//历史数据兼容
				new ExerciseDataCompat().cleanOldDelateErrorFiles();//清除 报错多余文件数据
            case 31 : //题目新增字段 格式化半对答案数量
				safeExec(db,"alter table exercise_data add column half_right_num INTEGER;");
			case 32 : //zip文件是否有效 验证完成过
				new ValidZipFileCompat().compat();
			case 33://教本绑定学科id
				safeExec(db,"alter table book_info add column subject_id INTEGER;");
			case 34://课程信息
				safeExec(db,"alter table course_info add column course_type INTEGER;");
				safeExec(db,"alter table course_info add column lecturer_id INTEGER;");
				safeExec(db,"alter table course_info add column stage_id INTEGER;");
				safeExec(db,"alter table course_info add column subject_id INTEGER;");
				safeExec(db,"alter table course_info add column lecturer_name TEXT;");
			case 35 : //旧作业记录重定位兼容
				new OldHomeworkRecordPathCompat().compat();

			case 36:
				safeExec(db, "alter table common_log add column type INTEGER;");//日志是否为仅日志
			case 37: //重新兼容旧日志 正在上传的日志需要标记出来
				new UpdateOldLogDBCompat().compat();
			case 38: //教本任务权重增加进度字段
				safeExec(db, "alter table book_task_weight add column percent INTEGER;");
			case 39: //作业题目格式化之后的wordmap
				safeExec(db, "alter table exercise_data add column qst_word_map TEXT;");
			case 40: //消息中加入uuid字段
				safeExec(db,"alter table message add column msguuid TEXT;");
				// Placed after the msguuid column is added, so that column already exists when the
				// copy runs.
				MessageMgr.copyMessageFromOldDB(2000);
			case 41: //book_info 中加入 unique_id 字段
				safeExec(db,"alter table book_info add column unique_id INTEGER;");
				safeExec(db,"alter table book_info add column author_name TEXT;");
		}


		} catch (DbException e) {
			// Logs and returns, so any steps after the throwing call are left undone.
			Logger.error("updateDB   ... error\n" + e.getMessage(), e);
		}
	}

	/**
	 * Runs one statement and only logs a DbException, so an existing column or a missing table
	 * never stops the upgrade.
	 */
	private void safeExec(DbUtils db, String sql) {
		try {
			db.execNonQuery(sql);
		} catch (DbException e) {
			Logger.error("updateDB   ... error\n" + e.getMessage(), e);
		}
	}
}
