/*
 * Owns the per-student SQLite database and hands out the storage objects that read and write it.
 * getPrivateStorage builds one SQLiteWrapper on first use, naming the file after the logged-in
 * student's id. Each storage getter lazily wraps that same wrapper in its own storage class and
 * caches the result in a field. The listener passed to the wrapper builds the full schema on
 * creation and, on upgrade, runs a fall-through chain of schema steps from the stored version. All
 * getters are synchronized on this instance, so each storage and the wrapper are created at most
 * once.
 */
package com.up366.mobile.logic.storage;

import android.database.sqlite.SQLiteDatabase;

import com.up366.mobile.Up366Application;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.common.db.SQLiteHelperListener;
import com.up366.mobile.common.db.SQLiteWrapper;
import com.up366.common.log.Logger;
import com.up366.mobile.logic.BaseMgr;
import com.up366.mobile.logic.ServiceFactory;
import com.up366.mobile.logic.auth.IAuthMgr;

public class StorageMgr extends BaseMgr implements IStorageMgr {

	/**
	 * With the suffix, gives file names such as up366_12345.db for student id 12345.
	 */
	private static final String kDatabasePrefix = "up366";
	private static final String kDatabaseSuffix = ".db";
	/**
	 * Schema version handed to the wrapper. Raising it needs a new upgrade case for the previous
	 * value, placed before the break, and the same change in the create methods used by onCreate.
	 */
	private static final int kDatabaseVersion = 11;

	/**
	 * Synchronized on the same monitor as the getters; Java monitors are reentrant, so a getter
	 * holding the lock can call this without blocking. The file name is fixed at the first call
	 * from the student info at that moment and kept for the life of this instance.
	 */
	private synchronized SQLiteWrapper getPrivateStorage() {
		if (sqlite == null) {
			final String studentId = String.valueOf(getServiceFactory().getService(IAuthMgr.class).getStudentInfo().getStudentId());
			final String dbName = kDatabasePrefix + "_" + studentId + kDatabaseSuffix;
			sqlite = new SQLiteWrapper(Up366Application.getGlobalContext(), dbName, kDatabaseVersion, privateStorageListener);
		}
		return sqlite;
	}

	/**
	 * Created on the first getter call rather than in the constructor, so no student lookup
	 * happens until some storage is needed.
	 */
	private SQLiteWrapper sqlite = null;
	/**
	 * Each storage is cached after first use, and all of them share the one sqlite wrapper.
	 */
	private ISubjectStorage subjectStorage = null;
	private IMessageStorage messageStorage = null;
	private ITaskStorage taskStorage = null;
	private INotBookTestStorage notBookTestStorage = null;
	private INotBookStorage notBookStorage = null;
	private IDownloadStorage downloadStorage = null;
	private IintegralLogStorage integralStorage = null;
	private ILearnRecorderStorage  learnRecorderStorage = null;
	private IVCourseStorage vCourseStorage = null;
	private ISubjectTagStorage subjectTagStorage = null;
	
	
	public StorageMgr(ServiceFactory serviceFactory) {
		super(serviceFactory);
	}

	/**
	 * Every getter follows this pattern: create on the first call, then return the cached
	 * instance. Because the method is synchronized, two threads calling at once still end up with
	 * a single SubjectStorage.
	 */
	@Override
	public synchronized ISubjectStorage getSubjectStorage() {
		if (subjectStorage == null) {
			subjectStorage = new SubjectStorage(getPrivateStorage());
		}
		return subjectStorage;
	}

	@Override
	public synchronized IMessageStorage getMessageStorage() {
		if (messageStorage == null) {
			messageStorage = new MessageStorage(getPrivateStorage());
		}
		return messageStorage;
	}

	@Override
	public synchronized ITaskStorage getTaskStorage() {
		if (taskStorage == null) {
			taskStorage = new TaskStorage(getPrivateStorage());
		}
		return taskStorage;
	}
	@Override
	public synchronized INotBookTestStorage getNotBookTestStorage() {
		if (notBookTestStorage == null) {
			notBookTestStorage = new NotBookTestStorage(getPrivateStorage());
		}
		return notBookTestStorage;
	}

	@Override
	public synchronized INotBookStorage getNotBookStorage() {
		if (notBookStorage == null) {
			notBookStorage = new NotBookStorage(getPrivateStorage());
		}
		return notBookStorage;
	}

	@Override
	public synchronized IDownloadStorage getDownloadStorage() {
		if (downloadStorage == null) {
			downloadStorage = new DownloadStorage(getPrivateStorage());
		}
		return downloadStorage;
	}

	@Override
	public synchronized IintegralLogStorage getIintegralStorage() {
		if (integralStorage == null) {
			integralStorage = new IntegralLogStorage(getPrivateStorage());
		}
		return integralStorage;
	}
	@Override
	public synchronized ILearnRecorderStorage getLearnRecorderStorage() {
		if (learnRecorderStorage == null) {
			learnRecorderStorage = new LearnRecorderStorage(getPrivateStorage());
		}
		return learnRecorderStorage;
	}

	@Override
	public synchronized IVCourseStorage getVCourseStorage() {
		if (vCourseStorage== null) {
			vCourseStorage= new VCourseStorage(getPrivateStorage());
		}
		return vCourseStorage;
	}
	
	@Override
	public synchronized ISubjectTagStorage getSubjectTagStorage() {
		if (subjectTagStorage == null) {
			subjectTagStorage = new SubjectTagStorage(getPrivateStorage());
		}
		return subjectTagStorage;
	}
	/**
	 * Passed to the wrapper at construction; its onCreate and onUpgrade receive the open database
	 * and hold all schema changes.
	 */
	private SQLiteHelperListener privateStorageListener = new SQLiteHelperListener() {
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Exceptions are caught and logged, so a failure partway leaves the tables created
			// before it in place, leaves later ones missing, and does not fail the open.
			try {
				createTablesV10(db);
				// The check file acts as a marker: the app root directory is wiped only while the
				// marker is absent, and the marker is written right after, so later creations or
				// upgrades skip the wipe.
				if (!FileHelper.isCheckGBFileExists()) {
					// 删除整个根目录
					FileHelper.deleteDir(FileHelper.getAppRootPath());
					FileHelper.createGBCheckFile();
				}
			} catch (Exception e) {
				Logger.error(e.getMessage());
			}
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
		}

		// No try here, unlike onCreate, so a failing statement propagates out of the upgrade.
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// 各版本依次向下执行升级
			switch (oldVersion) {
			case 1:
				// Uses IF NOT EXISTS, so it has no effect if t_learn_recorder already exists.
				createTableLearnRecorder(db);
			case 2: //添加价格
				db.execSQL("alter table t_notbook add column  price  TEXT ;");
			case 3: //清空书本和章节表数据,并删除整个根目录
				db.execSQL("delete from t_notbook ;");
				db.execSQL("delete from t_chapter ;");
				if (!FileHelper.isCheckGBFileExists()) {
					// 删除整个根目录
					FileHelper.deleteDir(FileHelper.getAppRootPath());
					FileHelper.createGBCheckFile();
				}
			case 4: //试卷增加,paperid字段
				db.execSQL("alter table t_test_log add column  paper_id  TEXT ;");
				db.execSQL("alter table t_exercise_log add column  paper_id  TEXT ;");
			case 5: // 科目、课程、标签数据结构修改
				// Requires t_subject to exist, since DROP TABLE without IF EXISTS errors
				// otherwise. Its rows are discarded and the table is rebuilt in the version 5
				// layout.
				db.execSQL("DROP TABLE t_subject ;");
				createTableSubjectV5(db);
				// Creates t_vcourse without the columns added by cases 6 to 10. Falling through
				// then adds them, so an upgrade from 5 or earlier ends with the same column set as
				// createTableVCourse.
				createTableVCourseV5(db);
				createTableSubjectTagV5(db);
				db.execSQL("alter table t_download add column  tempfile  TEXT ;");
			case 6:// group_no
				db.execSQL("alter table t_vcourse add column group_no TEXT ;");
			case 7:// is_shelf
				db.execSQL("alter table t_vcourse add column is_shelf INTEGER ;");
			case 8:// encrypt
				db.execSQL("alter table t_vcourse add column encrypt TEXT ;");
				db.execSQL("alter table t_download add column filemd5 TEXT ;");
			case 9:
				db.execSQL("alter table t_vcourse add column is_new INTEGER ;");
				db.execSQL("alter table t_vcourse add column insert_time INTEGER ;");
			case 10:
				db.execSQL("alter table t_vcourse add column hard_level INTEGER ;");
				db.execSQL("alter table t_vcourse add column recommend_count INTEGER ;");
				db.execSQL("alter table t_vcourse add column collect INTEGER ;");
				// The only break in the chain; a case for version 11 goes above this line.
				break;
			default:
				break;
			}
		}

		// Builds every table directly in its newest layout, so a fresh database needs no upgrade
		// steps, and each create uses IF NOT EXISTS. Any column added in onUpgrade must also
		// appear in the matching create method called here.
		private void createTablesV10(SQLiteDatabase db) {
			createTableStage(db);
			createTableMessage(db);
			createTableTask(db);
			createTableNotBook(db);
			createTableNotBookChapter(db);
			createTableNotBookExerciseLog(db);
			createTableNotBookTestLog(db);
			createTableDownload(db);
			createTableIntegralLog(db);
			createTableLearnRecorder(db);
			createTableSubject(db);
			createTableVCourse(db);
			createTableSubjectTag(db);
		}
	};

	/**
	 * Newest t_vcourse layout: the createTableVCourseV5 columns plus the eight added by upgrade
	 * cases 6 to 10.
	 */
	private void createTableVCourse(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS t_vcourse ( "
				+ " uclass_id TEXT PRIMARY KEY,"
				+ " product_id INTEGER,"
				+ " class_name TEXT,"
				+ " class_type INTEGER,"
				+ " play_type INTEGER,"
				+ " stage_id INTEGER,"
				+ " grade_id INTEGER,"
				+ " subject_id INTEGER,"
				+ " img_url TEXT,"
				+ " area_id INTEGER,"
				+ " fyear INTEGER,"
				+ " status INTEGER,"
				+ " price DOUBLE,"
				+ " add_time TEXT,"
				+ " update_time TEXT,"
				+ " version INTEGER,"
				+ " is_free INTEGER,"
				+ " source_type INTEGER,"
				+ " source_url TEXT,"
				+ " teacher_name TEXT,"
				+ " duration INTEGER,"
				+ " knowledge_tag TEXT,"
				+ " is_recommend INTEGER,"
				+ " recommend_rank INTEGER,"
				+ " description TEXT,"
				+ " relatedcoureses TEXT,"
				+ " has_delete INTEGER,"
				+ " attach TEXT,"
				+ " subject_name TEXT,"
				+ " down_pecent INTEGER,"
				+ " watch_progress INTEGER,"
				+ " last_update_time INTEGER,"
				+ " display_order INTEGER,"
				+ " has_buy INTEGER,"
				+ " group_no TEXT,"
				+ " is_shelf INTEGER,"
				+ " hard_level INTEGER,"
				+ " recommend_count INTEGER,"
				+ " collect INTEGER,"
				+ " encrypt TEXT,"
                 + " is_new INTEGER,"
                + " insert_time INTEGER )";

		db.execSQL(sql);
	}

	/**
	 * Same columns as createTableSubjectTagV5; this one serves fresh databases and the V5 one
	 * serves the upgrade path.
	 */
	private void createTableSubjectTag(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS t_subjecttag ( "
				+ " guid TEXT PRIMARY KEY,"
				+ " id TEXT,"
				+ " parent_id TEXT,"
				+ " stage_id INTEGER,"
				+ " subject_id INTEGER,"
				+ " name TEXT,"
				+ " flevel INTEGER,"
				+ " display_order INTEGER )";

		db.execSQL(sql);
	}

	private void createTableTask(SQLiteDatabase db) {
		db.execSQL("create table if not exists t_task("
				+ "taskId text primary key, "
				+ "taskInfo text, "
				+ "displayInfo text, "
				+ "taskType int, "
				+ "status int, "
				+ "createTime int, "
				+ "finishTime int)");
	}

	/**
	 * Same columns as createTableSubjectV5, which upgrade case 5 uses after dropping the old
	 * table.
	 */
	private void createTableSubject(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS t_subject ( "
				+ " key_id TEXT PRIMARY KEY," + " id INTEGER,"
				+ " stage_id INTEGER," + " name TEXT," + " description TEXT,"
				+ " short_code TEXT," + " display_order INTEGER,"
				+ " is_enabled INTEGER )";

		db.execSQL(sql);
	}

	private void createTableStage(SQLiteDatabase db) {
		db.execSQL(" create table if not exists t_stage("
				+ "id int primary key, "
				+ "name text, " + "displayOrder int)"
		);
	}

	/**
	 * t_message has no primary key, so the schema itself does not stop duplicate pkid rows.
	 */
	private void createTableMessage(SQLiteDatabase db) {
		db.execSQL(" create table if not exists  t_message ( "
				+ " pkid text, "
				+ " subject text, "
				+ " body text, "
				+ "  readtime text, "
				+ "  sendtime text, "
				+ "  messagetype int(11) DEFAULT 1, "
				+ "  readflag int(11) DEFAULT 0, "
				+ " sendaccount text ) "
		);
	}

	/**
	 * Includes price, which older databases gain through upgrade case 2.
	 */
	private void createTableNotBook(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS t_notbook ( "
				+" book_id TEXT," 
				+" book_name TEXT,"
				+" description TEXT," 
				+" book_img TEXT,"
				+" flag INTEGER,"
				+" add_time INTEGER," 
				+" last_score DOUBLE," 
				+" last_time INTEGER,"
				+" refund INTEGER,"
				+" chapters_num INTEGER," 
				+" down_num INTEGER," 
				+" productId TEXT," 
				+" updatetime INTEGER," 
				+" commentcount INTEGER," 
				+" commentscore INTEGER," 
				+" stageId INTEGER," 
				+" gradeId INTEGER," 
				+" areaid INTEGER," 
				+" bookstatus INTEGER," 
				+" fileurl String,"
				+" activechapter INTEGER,"
				+" version  TEXT,"
				+" spoken_book_id  TEXT,"
				+" price  TEXT)";
		db.execSQL(sql);
	}

	private void createTableNotBookChapter(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS t_chapter ( " + " chapter_id TEXT,"
				+ " book_id TEXT,"+ " chapter_name TEXT,"
				+ " description TEXT," + " img_url TEXT," + " add_time INTEGER,"
				+ " display_order INTEGER," + " file_url TEXT,"
				+ " update_time INTEGER," + " downstate  INTEGER ,"
				+ " version  TEXT," + " chapter_type INTEGER ,"
				+ " is_free INTEGER ," + " xot_paper_id  TEXT)";
		db.execSQL(sql);
	}

	private void createTableNotBookExerciseLog(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS t_exercise_log ( "
				+ " guid  TEXT," + " stud_id  TEXT," + " book_id  TEXT,"
				+ " chapter_id  TEXT," + " question_id  TEXT," + " answer  TEXT,"
				+ " result  TEXT," + " add_time INTEGER," + " flag INTEGER,"
				+ " fragenummer  TEXT," + " paper_id TEXT )";
		db.execSQL(sql);
	}

	/**
	 * Like t_exercise_log above, t_test_log has no key on guid; NotBookTestStorage keeps one row
	 * per guid with its count-then-insert-or-update step.
	 */
	private void createTableNotBookTestLog(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS t_test_log ( "
				+ " guid  TEXT," + " stud_id  TEXT," + " book_id  TEXT,"
				+ " chapter_id  TEXT," + " add_time INTEGER,"
				+ " correct_num INTEGER," + " incorrect_num INTEGER,"
				+ " answer_result  TEXT," + " paper_id TEXT )";
		db.execSQL(sql);
	}

	/**
	 * Includes tempfile and filemd5, which older databases gain through upgrade cases 5 and 8.
	 */
	private void createTableDownload(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS t_download ( "
				+ " guid  TEXT," + " completesize  INTEGER," + " downurl  TEXT,"
				+ " downpercent  INTEGER," + " totalsize  INTEGER,"
				+ " foreignkey  TEXT," + " idindex  TEXT,"
				+ " downtype  INTEGER," + " addtime INTEGER,"
				+ " localzipname TEXT," + " uncompressdir TEXT,"
				+ " pwd TEXT ," + " name TEXT," + " trycount INTEGER ,"
				+ " tempfile TEXT," + "  filemd5 TEXT )";
		db.execSQL(sql);
	}

	private void createTableIntegralLog(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS t_integral_log ( "
				+ " guid  TEXT," + " addtime INTEGER," + " ruleid TEXT,"
				+ " score INTEGER," + " status INTEGER )";
		db.execSQL(sql);
	}
	/**
	 * Called both from createTablesV10 and from upgrade case 1; IF NOT EXISTS makes either call
	 * harmless when the table exists.
	 */
	private void createTableLearnRecorder(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS t_learn_recorder ( "
				+ " guid  TEXT," + " addtime INTEGER," + " type INTEGER," + " name TEXT,"
				+ " info TEXT )";
		db.execSQL(sql);
	}
	/**
	 * t_vcourse as of version 5, without group_no, is_shelf, encrypt, is_new, insert_time,
	 * hard_level, recommend_count or collect; only the upgrade path uses it.
	 */
	private void createTableVCourseV5(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS t_vcourse ( "
				+ " uclass_id TEXT PRIMARY KEY,"
				+ " product_id INTEGER,"
				+ " class_name TEXT,"
				+ " class_type INTEGER,"
				+ " play_type INTEGER,"
				+ " stage_id INTEGER,"
				+ " grade_id INTEGER,"
				+ " subject_id INTEGER,"
				+ " img_url TEXT,"
				+ " area_id INTEGER,"
				+ " fyear INTEGER,"
				+ " status INTEGER,"
				+ " price DOUBLE,"
				+ " add_time TEXT,"
				+ " update_time TEXT,"
				+ " version INTEGER,"
				+ " is_free INTEGER,"
				+ " source_type INTEGER,"
				+ " source_url TEXT,"
				+ " teacher_name TEXT,"
				+ " duration INTEGER,"
				+ " knowledge_tag TEXT,"
				+ " is_recommend INTEGER,"
				+ " recommend_rank INTEGER,"
				+ " description TEXT,"
				+ " relatedcoureses TEXT,"
				+ " has_delete INTEGER,"
				+ " attach TEXT,"
				+ " subject_name TEXT,"
				+ " down_pecent INTEGER,"
				+ " watch_progress INTEGER,"
				+ " last_update_time INTEGER,"
				+ " display_order INTEGER,"
				+ " has_buy INTEGER )";

		db.execSQL(sql);
	}
	private void createTableSubjectTagV5(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS t_subjecttag ( "
				+ " guid TEXT PRIMARY KEY,"
				+ " id TEXT,"
				+ " parent_id TEXT,"
				+ " stage_id INTEGER,"
				+ " subject_id INTEGER,"
				+ " name TEXT,"
				+ " flevel INTEGER,"
				+ " display_order INTEGER )";

		db.execSQL(sql);
	}
	private void createTableSubjectV5(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS t_subject ( "
				+ " key_id TEXT PRIMARY KEY,"
				+ " id INTEGER,"
				+ " stage_id INTEGER,"
				+ " name TEXT,"
				+ " description TEXT,"
				+ " short_code TEXT,"
				+ " display_order INTEGER,"
				+ " is_enabled INTEGER )";

		db.execSQL(sql);
	}
}
