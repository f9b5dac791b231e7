/*
 * Opens per-student SQLite databases named up366v3_<stuId>.db through xUtils DbUtils and prepares
 * each one before returning it. Every getter goes through createDbUtils. It opens the file with
 * DbUpgradeListenerImp's version and listener, ensures every entity table exists through
 * createTables, and then runs copyOldRecord, which pulls rows from legacy files once per student.
 * A lazily created shared instance serves student "0", while getDbUtilsByStuId goes through
 * createDbUtils again on every call.
 */
package com.up366.logic.common.logic.dao;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.up366.common.download.DownloadInfo;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.utils.EncryptUtil;
import com.up366.common.StringUtils;
import com.up366.logic.common.config.Constants;
import com.up366.logic.common.logic.log.model.CommonLog;
import com.up366.logic.common.logic.log.model.CommonLogHistory;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.course.db.BookCourseInfo;
import com.up366.logic.course.db.BookCourseMapper;
import com.up366.logic.course.db.CourseAct;
import com.up366.logic.course.db.CourseInfo;
import com.up366.logic.course.db.CourseLive;
import com.up366.logic.course.db.CourseStatics;
import com.up366.logic.course.db.question.CourseQuestion;
import com.up366.logic.course.db.question.CourseQuestionInfo;
import com.up366.logic.course.db.question.CourseQuestionReply;
import com.up366.logic.course.db.show.ActShowReplyInfo;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.db.BookTaskLogHistory;
import com.up366.logic.flipbook.db.BookTaskLogV2;
import com.up366.logic.flipbook.db.ChapterInfo;
import com.up366.logic.flipbook.db.SpeechDataInfo;
import com.up366.logic.flipbook.logic.gjsbook.model.BookTaskWeight;
import com.up366.logic.flipbook.logic.listenbook.model.TreeChapterWithPictureInfo;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.db.dictdata.SubjectVCInfo;
import com.up366.logic.homework.db.homework.Homework;
import com.up366.logic.mine.db.Coupon;
import com.up366.logic.mine.db.Integral;
import com.up366.logic.mine.db.Messages;
import com.up366.logic.mine.db.Product;
import com.up366.logic.mine.db.Transaction;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;

import java.io.File;
import java.util.List;

public class DbConfig {
	/**
	 * Student id used for the shared database and whenever a caller gives no usable id, so that
	 * file is up366v3_0.db.
	 */
	public static final String defaultStuId = "0";
	/**
	 * volatile so that a thread passing the unlocked check in the getter below sees a fully
	 * published instance.
	 */
	private static volatile DbUtils commonDbutils;

	/**
	 * Double-checked locking: the outer check keeps later calls lock-free, and the inner check
	 * stops two racing threads from both creating the database.
	 */
	public static DbUtils getCommonDbutilsBySingleInstance() {
		if (commonDbutils == null) {
			synchronized (DbConfig.class) {
				if (commonDbutils == null) {
					commonDbutils = createDbUtils(defaultStuId);
				}
			}
		}
		return commonDbutils;

	}

	/**
	 * 由于不同账号有不同数据库进行操作
	 */
	public static DbUtils getDbUtilsByStuId(String stuId) {
		// A null, empty or blank id such as "  " falls back to student 0, while an id of "1024"
		// opens up366v3_1024.db. Unlike the shared getter, each call reruns the table checks and
		// the migration-flag lookup.
		return stuId == null || StringUtils.isEmptyOrNull(stuId.trim()) ? getDefaultDbUtils() : createDbUtils(stuId);
	}

	/**
	 * 获取默认的数据库操作
	 */
	private static DbUtils getDefaultDbUtils() {
		// Goes through createDbUtils again instead of returning the cached commonDbutils.
		return createDbUtils(defaultStuId);
	}

	private static DbUtils createDbUtils(String stuId) {
		EncryptUtil.enc(Constants.sign, 1235);
		final String dbName = "up366v3_" + stuId + ".db";
		// Passing the version constant and the listener makes DbUtils call
		// DbUpgradeListenerImp.onUpgrade when an existing file carries a lower stored version.
		final DbUtils db = DbUtils.create(GB.getCallBack().getContext(), dbName, DbUpgradeListenerImp.kDatabaseVersion, new DbUpgradeListenerImp());
		// Tables must exist before the migration, because copyOldRecord writes SpeechDataInfo and
		// CommonLog rows into db.
		createTables(db);
		copyOldRecord(db, stuId);
		return db;
	}

	/**
	 * A single try wraps every call, so a DbException on one table skips all the tables listed
	 * after it and is only logged. onUpgrade calls this first so that newer tables exist before
	 * its alter statements run.
	 */
	public static void createTables(DbUtils db) {
		try {
			// 课本信息
			db.createTableIfNotExist(BookInfo.class);

			db.createTableIfNotExist(ChapterInfo.class);

			db.createTableIfNotExist(ActShowReplyInfo.class);

			db.createTableIfNotExist(BookCourseInfo.class);

			db.createTableIfNotExist(BookCourseMapper.class);

			db.createTableIfNotExist(BookTaskWeight.class);

			db.createTableIfNotExist(CommonLog.class);

			db.createTableIfNotExist(Coupon.class);

			db.createTableIfNotExist(CourseAct.class);
			// 课程
			db.createTableIfNotExist(CourseInfo.class);

			db.createTableIfNotExist(CourseLive.class);

			db.createTableIfNotExist(CourseQuestion.class);

			db.createTableIfNotExist(CourseQuestionInfo.class);

			db.createTableIfNotExist(CourseQuestionReply.class);

			db.createTableIfNotExist(CourseStatics.class);

			db.createTableIfNotExist(DownloadInfo.class);

			db.createTableIfNotExist(Homework.class);

			db.createTableIfNotExist(Integral.class);

			db.createTableIfNotExist(Messages.class);

			db.createTableIfNotExist(Product.class);

			db.createTableIfNotExist(SpeechDataInfo.class);

			db.createTableIfNotExist(SubjectVCInfo.class);

			db.createTableIfNotExist(Transaction.class);

			db.createTableIfNotExist(TreeChapterWithPictureInfo.class);

			db.createTableIfNotExist(VCourseInfo.class);

			db.createTableIfNotExist(BookTaskLogV2.class);

			db.createTableIfNotExist(BookTaskLogHistory.class);

			db.createTableIfNotExist(ExerciseData.class);

            db.createTableIfNotExist(CommonLogHistory.class);
		} catch (DbException e) {
			Logger.error("errorRepair : " + e.getMessage(), e);
		}
	}

	/**
	 * Copies SpeechDataInfo and CommonLog rows from two legacy files into db, guarded by a
	 * per-student preference flag. The flag is set only after both files are handled. A
	 * DbException leaves the flag false, so the next createDbUtils call for that student repeats
	 * the whole copy.
	 */
	private static void copyOldRecord(DbUtils db, String stuId) {
		final String kDatabasePrefix_old = "up366";
		final String kDatabaseSuffix = ".db";
		final String kDatabasePrefix_old2 = "up366v3_";
		// For stuId 7 these names are up366_7.db and up366v3__7.db (two underscores), and both
		// differ from the up366v3_7.db file that db itself uses.
		final String dbName = kDatabasePrefix_old + "_" + stuId + kDatabaseSuffix;
		final String dbName2 = kDatabasePrefix_old2 + "_" + stuId + kDatabaseSuffix;

		if (!PreferenceUtils.getBoolean("has_copy_old_datas" + stuId, false)) {
			try {
				File dbPath = GB.getCallBack().getContext().getDatabasePath(dbName);
				if (!dbPath.exists()) {
					Logger.info("旧数据库不存在！");
				} else {
					DbUtils dbOld = DbUtils.create(GB.getCallBack().getContext(), dbName, 1, new DbUpgradeListenerImp());
					try {
						// Creating both tables in the legacy file first lets findAll run against a
						// file that lacks either table.
						dbOld.createTableIfNotExist(SpeechDataInfo.class);
						dbOld.createTableIfNotExist(CommonLog.class);

						List<SpeechDataInfo> oldDatas = dbOld.findAll(SpeechDataInfo.class);
						db.saveOrUpdateAll(oldDatas);

						List<CommonLog> oldLogDatas = dbOld.findAll(CommonLog.class);
						db.saveOrUpdateAll(oldLogDatas);
					} finally {
						// Closed in finally so the legacy handle is released even when a read or a
						// write throws.
						dbOld.close();
					}
				}

				File dbPath2 = GB.getCallBack().getContext().getDatabasePath(dbName2);
				if (!dbPath2.exists()) {
					Logger.info("旧数据库2不存在！");
				} else {
					DbUtils dbOld2 = DbUtils.create(GB.getCallBack().getContext(), dbName2, 1, new DbUpgradeListenerImp());
					try {
						dbOld2.createTableIfNotExist(SpeechDataInfo.class);
						dbOld2.createTableIfNotExist(CommonLog.class);
						List<SpeechDataInfo> oldDatas = dbOld2.findAll(SpeechDataInfo.class);
						db.saveOrUpdateAll(oldDatas);

						List<CommonLog> oldLogDatas = dbOld2.findAll(CommonLog.class);
						db.saveOrUpdateAll(oldLogDatas);
					} finally {
						dbOld2.close();
					}
				}

				PreferenceUtils.putBoolean("has_copy_old_datas" + stuId, true);
				Logger.info("旧数据迁移完毕！");
			} catch (DbException e) {
				Logger.error("迁移旧数据时出错！", e);
			}
		}
	}

	private static final String kDatabasePrefix = "up366v3";
}
