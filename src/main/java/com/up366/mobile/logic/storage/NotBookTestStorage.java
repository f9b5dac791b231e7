/*
 * Persists and reads the test and exercise answer logs kept in t_test_log and t_exercise_log,
 * keyed by guid. Every public method hands its work to the shared SQLiteWrapper through runTask.
 * Writes run inside template.execute with a TransactionCallbackWithoutResult. Reads pass rows
 * through one of two row mappers held as fields. Saves are upserts: a COUNT on guid picks insert
 * or update within the same callback. Reads deliver their list through a result callback rather
 * than a return value, so callers get results only through onResult.
 */
package com.up366.mobile.logic.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.up366.mobile.common.db.SQLiteRowMapper;
import com.up366.mobile.common.db.SQLiteRowUtils;
import com.up366.mobile.common.db.SQLiteTask;
import com.up366.mobile.common.db.SQLiteTemplate;
import com.up366.mobile.common.db.SQLiteWrapper;
import com.up366.mobile.common.db.template.TransactionCallbackWithoutResult;
import com.up366.mobile.common.db.template.TransactionStatus;
import com.up366.common.log.Logger;
import com.up366.mobile.logic.log.ExerciseLog;
import com.up366.mobile.logic.log.TestLog;
import com.up366.mobile.logic.notbook.INotBookMgr;

import java.util.ArrayList;
import java.util.List;

public class NotBookTestStorage implements INotBookTestStorage {
	
	/**
	 * One wrapper shared by every method here; StorageMgr passes the same instance to every
	 * storage class it builds, so they all work on one per-student database file.
	 */
	private final SQLiteWrapper wrapper;
	public NotBookTestStorage(final SQLiteWrapper wrapper) {
		this.wrapper = wrapper;
	}

	
	@Override
	public void saveTestLog(final TestLog testlog) {
		wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(final SQLiteTemplate template) {
                template.execute(new TransactionCallbackWithoutResult() {
                    @Override
                    protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
            			
                    	// The tables have no primary key or unique constraint on guid, so this
                    	// COUNT check is what keeps one row per guid; a plain INSERT would add a
                    	// duplicate on every save of the same log.
                    	int count = template.queryForInt("SELECT COUNT(*) FROM t_test_log WHERE guid = ?",
                                new String[] { testlog.getGuid() });
                        // Any nonzero count, including 2 or more from existing duplicates, takes
                        // the update path, which rewrites every row carrying that guid.
                        if (count == 0) {
                        	insertTestLog(db, testlog);
                        } else {
                        	updateTestLog(db, testlog);
                        }
                    }

                    private void updateTestLog(final SQLiteDatabase db, final TestLog testlog) {
                    	// Numbered placeholders bind by array position, not by their order in the
                    	// text: element 0 (guid) fills ?1 in the WHERE clause, element 1 (stud_id)
                    	// fills ?2, and so on up to paper_id at ?9. A new column must be added to
                    	// the SQL and to the array at matching positions.
                    	String sql = "update  t_test_log set stud_id = ?2,book_id=?3,chapter_id=?4,correct_num=?5,incorrect_num=?6,add_time=?7,answer_result =?8,paper_id=?9 where guid = ?1";
                    	db.execSQL(sql, new Object[] { testlog.getGuid(), testlog.getStudId(), testlog.getBookId(), 
								testlog.getChapterId(), testlog.getCorrectNum(),  testlog.getIncorrectNum()
								, testlog.getAddTime(), testlog.getAnswerResult(), testlog.getPaperId()  });
					}

                    private void insertTestLog(final SQLiteDatabase db, final TestLog testlog) {
                    
                    		// Same nine values in the same order as the update, so ?1 to ?9 line
                    		// up with the column list as written.
                    		final String sql = "INSERT INTO t_test_log (guid, stud_id,book_id,chapter_id,correct_num,incorrect_num,add_time,answer_result,paper_id)VALUES\t(?1,?2,?3,?4,?5,?6,?7,?8,?9)";
							db.execSQL(sql, new Object[] { testlog.getGuid(), testlog.getStudId(), testlog.getBookId(), 
									testlog.getChapterId(), testlog.getCorrectNum(),  testlog.getIncorrectNum()
									, testlog.getAddTime(), testlog.getAnswerResult(), testlog.getPaperId()  });

					}
                });
			}
		});
	}

	
	@Override
	public void deleteTestLog(final TestLog testlog) {
		wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(final SQLiteTemplate template) {
            		template.execute(new TransactionCallbackWithoutResult() {
            			@Override
            			protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
            				// Removes every row with this guid, duplicates included; a guid with
            				// no rows deletes nothing.
            				String sql = "delete  from t_test_log where guid = ?";
            				db.execSQL(sql, new Object[] { testlog.getGuid() });
            			}
            		});
            }
		});
	}
	
	
	@Override
	public void saveExerciseLog(final ExerciseLog exelog) {
		wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(final SQLiteTemplate template) {
                template.execute(new TransactionCallbackWithoutResult() {
                    @Override
                    protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
            			
                    	// Same upsert rule as saveTestLog, applied to t_exercise_log with eleven
                    	// columns.
                    	int count = template.queryForInt("SELECT COUNT(*) FROM t_exercise_log WHERE guid = ?",
                                new String[] { exelog.getGuid() });
                        if (count == 0) {
                        	insertExerciseLog(db, exelog);
                        } else {
                        	updateExerciseLog(db, exelog);
                        }
                    }

                    private void updateExerciseLog(final SQLiteDatabase db, final ExerciseLog exelog) {
                    	// Eleven values bound by position: guid at ?1 for the WHERE clause,
                    	// fragenummer at ?10 and paper_id at ?11.
                    	String sql = "update  t_exercise_log set stud_id = ?2,book_id=?3,chapter_id=?4,question_id =?5, answer=?6, result=?7,add_time=?8,flag=?9,fragenummer=?10,paper_id=?11 where guid = ?1";
                    	db.execSQL(sql, new Object[] { exelog.getGuid(), exelog.getStudId(), exelog.getBookId(), 
                    			exelog.getChapterId(), exelog.getQuestionId(), exelog.getAnswer(),
                    			exelog.getResult(), exelog.getAddTime(), exelog.getFlag(), exelog.getFragenummer() , exelog.getPaperId() });
					}

                    private void insertExerciseLog(final SQLiteDatabase db, final ExerciseLog exelog) {
                    
                    		final String sql = "INSERT INTO t_exercise_log (guid, stud_id,book_id,chapter_id,question_id,answer,result,add_time,flag,fragenummer,paper_id)VALUES\t(?1,?2,?3,?4,?5,?6,?7,?8,?9,?10,?11)";
                    		db.execSQL(sql, new Object[] { exelog.getGuid(), exelog.getStudId(), exelog.getBookId(), 
                        			exelog.getChapterId(), exelog.getQuestionId(), exelog.getAnswer(),
                        			exelog.getResult(), exelog.getAddTime(), exelog.getFlag(), exelog.getFragenummer(),exelog.getPaperId()  });

					}
                });
			}
		});
	}

	
	/**
	 * Turns one row of the getTestLogs query into a TestLog. The third argument of each
	 * SQLiteRowUtils call is the fallback given to it: null for text columns, -1 for correct_num
	 * and incorrect_num, and 0 for add_time.
	 */
	private SQLiteRowMapper<TestLog> TestlogRowMapper=new SQLiteRowMapper<TestLog>() {
		@Override
		public TestLog mapRow(Cursor cursor, int rowNum) {
			final TestLog  testLog = new TestLog();
			testLog.setGuid(SQLiteRowUtils.getString(cursor, "guid", null));
			testLog.setStudId(SQLiteRowUtils.getString(cursor, "stud_id", null));
			testLog.setBookId(SQLiteRowUtils.getString(cursor, "book_id", null));
			testLog.setChapterId(SQLiteRowUtils.getString(cursor, "chapter_id", null));
			testLog.setCorrectNum(SQLiteRowUtils.getInt(cursor, "correct_num", -1));
			testLog.setIncorrectNum(SQLiteRowUtils.getInt(cursor, "incorrect_num", -1));
			testLog.setAddTime(SQLiteRowUtils.getInt(cursor, "add_time", 0));
			testLog.setAnswerResult(SQLiteRowUtils.getString(cursor, "answer_result", null));
			testLog.setPaperId(SQLiteRowUtils.getString(cursor, "paper_id", null));
			return testLog;
		}
	};
	
	@Override
	public void getTestLogs(final INotBookMgr.TestLogListResult reuslt) {
		wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(final SQLiteTemplate template) {
            	// Newest first by add_time. If the query fails, the error is logged and the
            	// callback receives an empty list. An exception from onResult is only logged.
            	String querySql = "SELECT  guid, stud_id,book_id,chapter_id,correct_num,incorrect_num,add_time,answer_result,paper_id FROM t_test_log ORDER BY add_time DESC";
				List<TestLog> logs;
				try {
					// Selection arguments are null because the query has no placeholders; the
					// mapper runs once per returned row.
					logs = template.query(querySql, null, TestlogRowMapper);
				} catch (Exception e) {
					Logger.error(e.getMessage());
					logs = new ArrayList<TestLog>();
				}
				// Runs after the query's try, so the callback is called once, with either the
				// mapped rows or the empty list from the catch.
				try {
					reuslt.onResult(logs);
				} catch (Exception e) {
					Logger.error(e.getMessage());
				}
            }
		});
	}

	/**
	 * Mapper for exercise rows; the fallbacks passed are null for text columns, 0 for result and
	 * add_time, and 1 for flag.
	 */
	private SQLiteRowMapper<ExerciseLog> ExerciseLogRowMapper= new SQLiteRowMapper<ExerciseLog>() {
		@Override
		public ExerciseLog mapRow(Cursor cursor, int rowNum) {
			final ExerciseLog exeLog= new ExerciseLog();
			exeLog.setGuid(SQLiteRowUtils.getString(cursor, "guid", null));
			exeLog.setStudId(SQLiteRowUtils.getString(cursor, "stud_id", null));
			exeLog.setBookId(SQLiteRowUtils.getString(cursor, "book_id", null));
			exeLog.setChapterId(SQLiteRowUtils.getString(cursor, "chapter_id", null));
			exeLog.setQuestionId(SQLiteRowUtils.getString(cursor, "question_id", null));
			exeLog.setAnswer(SQLiteRowUtils.getString(cursor, "answer", null));
			exeLog.setResult(SQLiteRowUtils.getInt(cursor, "result", 0));
			exeLog.setAddTime(SQLiteRowUtils.getInt(cursor, "add_time", 0));
			exeLog.setFlag(SQLiteRowUtils.getInt(cursor, "flag", 1));
			exeLog.setFragenummer(SQLiteRowUtils.getString(cursor, "fragenummer", null));
			exeLog.setPaperId(SQLiteRowUtils.getString(cursor, "paper_id", null));
			
			return exeLog;
		}
	};
	@Override
	public void getExerciseLogs(final INotBookMgr.ExerciseLogListResult result) {
		wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(final SQLiteTemplate template) {
            	// Same ordering and error rule as getTestLogs: on query failure a log line is
            	// written and the callback receives an empty list.
            	String querySql = "SELECT  guid, stud_id,book_id,chapter_id,question_id,answer,result,add_time,flag,fragenummer,paper_id  FROM t_exercise_log ORDER BY add_time DESC";
				List<ExerciseLog> logs;
				try {
					// Same mapper field on every call; the query takes no arguments.
					logs = template.query(querySql, null, ExerciseLogRowMapper);
				} catch (Exception e) {
					Logger.error(e.getMessage());
					logs = new ArrayList<ExerciseLog>();
				}
				try {
					result.onResult(logs);
				} catch (Exception e) {
					Logger.error(e.getMessage());
				}
            }
		});
	}


	@Override
	public void deleteExerciseLog(final ExerciseLog exelog) {
		wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(final SQLiteTemplate template) {
            		template.execute(new TransactionCallbackWithoutResult() {
            			@Override
            			protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
            				// Deletes every exercise row with this guid, duplicates included; an
            				// unknown guid deletes nothing.
            				String sql = "delete  from t_exercise_log where guid = ?";
            				db.execSQL(sql, new Object[] { exelog.getGuid() });
            			}
            		});
            }
		});
	}

}
