/*
 * Persists course records in the t_vcourse table and reads them back, with every public method
 * handing its work to the shared SQLiteWrapper through runTask. Most writes follow one pattern:
 * inside a transaction, count rows with the given uclass_id, insert the full object when none
 * exists, and otherwise update either the catalogue columns or a single per-user column such as
 * progress, purchase or collect flag. Reads join t_subject to attach the subject name and keep
 * only rows with is_shelf = 1. Each row becomes a VCourseInfo through one shared row mapper, and
 * the list or single item goes to a caller-supplied callback instead of being returned.
 */
package com.up366.mobile.logic.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.up366.common.utils.TimeUtils;
import com.up366.mobile.common.db.SQLiteRowMapper;
import com.up366.mobile.common.db.SQLiteRowUtils;
import com.up366.mobile.common.db.SQLiteTask;
import com.up366.mobile.common.db.SQLiteTemplate;
import com.up366.mobile.common.db.SQLiteWrapper;
import com.up366.mobile.common.db.template.TransactionCallbackWithoutResult;
import com.up366.mobile.common.db.template.TransactionStatus;
import com.up366.mobile.logic.course.IVCourseMgr;
import com.up366.mobile.logic.course.VCourseInfo;
import com.up366.mobile.logic.notbook.model.PriceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程相关数据库模块
 * */
public class VCourseStorage implements IVCourseStorage {

	/**
	 * Shared by every query method to turn a cursor row into a VCourseInfo. Each getter gets the
	 * column name and a fallback as its third argument: class_type, play_type, source_type,
	 * has_delete and is_new fall back to 1, group_no to "-----", and the rest to 0 or an empty
	 * string.
	 */
	private final SQLiteRowMapper<VCourseInfo> vCourseInfoRowMapper = new SQLiteRowMapper<VCourseInfo>() {

		@Override
		public VCourseInfo mapRow(Cursor rs, int rowNum) {
			VCourseInfo vCourseInfo = new VCourseInfo();

			vCourseInfo.setUclassId(SQLiteRowUtils.getString(rs, "uclass_id", ""));
			vCourseInfo.setProductId(SQLiteRowUtils.getInt(rs, "product_id", 0));
			vCourseInfo.setClassName(SQLiteRowUtils.getString(rs, "class_name",	""));
			vCourseInfo.setClassType(SQLiteRowUtils.getInt(rs, "class_type", 1));
			vCourseInfo.setPlayType(SQLiteRowUtils.getInt(rs, "play_type", 1));
			vCourseInfo.setStageId(SQLiteRowUtils.getInt(rs, "stage_id", 0));
			vCourseInfo.setGradeId(SQLiteRowUtils.getInt(rs, "grade_id", 0));
			vCourseInfo.setSubjectId(SQLiteRowUtils.getInt(rs, "subject_id", 0));
			vCourseInfo.setImgUrl(SQLiteRowUtils.getString(rs, "img_url", ""));
			vCourseInfo.setAreaId(SQLiteRowUtils.getInt(rs, "area_id", 0));
			vCourseInfo.setFyear(SQLiteRowUtils.getInt(rs, "fyear", 0));
			vCourseInfo.setStatus(SQLiteRowUtils.getInt(rs, "status", 0));
			vCourseInfo.setPrice(SQLiteRowUtils.getFloat(rs, "price", 0.0f));
			vCourseInfo.setAddTime(SQLiteRowUtils.getString(rs, "add_time", ""));
			vCourseInfo.setUpdateTime(SQLiteRowUtils.getString(rs, "update_time", ""));
			vCourseInfo.setVersion(SQLiteRowUtils.getInt(rs, "version", 0));
			vCourseInfo.setIsFree(SQLiteRowUtils.getInt(rs, "is_free", 0));
			vCourseInfo.setSourceType(SQLiteRowUtils.getInt(rs, "source_type", 1));
			vCourseInfo.setSourceUrl(SQLiteRowUtils.getString(rs, "source_url",	""));
			vCourseInfo.setTeacherName(SQLiteRowUtils.getString(rs,	"teacher_name", ""));
			vCourseInfo.setDuration(SQLiteRowUtils.getInt(rs, "duration", 0));
			vCourseInfo.setKnowledgeTag(SQLiteRowUtils.getString(rs, "knowledge_tag", ""));
			vCourseInfo.setIsRecommend(SQLiteRowUtils.getInt(rs, "is_recommend", 0));
			vCourseInfo.setRecommendRank(SQLiteRowUtils.getInt(rs, "recommend_rank", 0));
			vCourseInfo.setDescription(SQLiteRowUtils.getString(rs,	"description", ""));
			vCourseInfo.setRelatedcoureses(SQLiteRowUtils.getString(rs,	"relatedcoureses", ""));
			vCourseInfo.setHasDelete(SQLiteRowUtils.getInt(rs, "has_delete", 1));
			vCourseInfo.setAttach(SQLiteRowUtils.getString(rs, "attach", ""));
			// subjectname is not read from t_vcourse itself; every select in this class aliases
			// t_subject's name column to this label.
			vCourseInfo.setSubjectName(SQLiteRowUtils.getString(rs, "subjectname", ""));
			vCourseInfo.setDownPecent(SQLiteRowUtils.getInt(rs, "down_pecent", 0));
			vCourseInfo.setWatchProgress(SQLiteRowUtils.getInt(rs, "watch_progress", 0));
			vCourseInfo.setLastUpdateTime(SQLiteRowUtils.getInt(rs, "last_update_time", 0));
			vCourseInfo.setHasBuy(SQLiteRowUtils.getInt(rs, "has_buy", 0));
			vCourseInfo.setDisplayOrder(SQLiteRowUtils.getInt(rs, "display_order", 0));
			vCourseInfo.setGroupNo(SQLiteRowUtils.getString(rs, "group_no",	"-----"));
			vCourseInfo.setIsShelf(SQLiteRowUtils.getInt(rs, "is_shelf", 0));
			vCourseInfo.setEncrypt(SQLiteRowUtils.getString(rs, "encrypt", ""));
			vCourseInfo.setIsNew(SQLiteRowUtils.getInt(rs, "is_new", 1));
			vCourseInfo.setInsertTime(SQLiteRowUtils.getInt(rs, "insert_time", 0));
			vCourseInfo.setHardLevel(SQLiteRowUtils.getInt(rs, "hard_level", 0));
			vCourseInfo.setRecommendCount(SQLiteRowUtils.getInt(rs, "recommend_count", 0));
			vCourseInfo.setCollect(SQLiteRowUtils.getInt(rs, "collect", 0));

			// Runs only after every column, including has_buy and encrypt, has been copied, so it
			// sees the full stored state. getMyVCourseInfoList later filters on hasBuy as it
			// stands after this call.
			VCourseInfo.checkHasBuy(vCourseInfo);
			return vCourseInfo;
		}
	};

	/**
	 * Supplied by the caller; every public method passes its work to runTask on it rather than
	 * opening a database itself.
	 */
	private final SQLiteWrapper wrapper;

	public VCourseStorage(SQLiteWrapper wrapper) {
		this.wrapper = wrapper;
	}

	/**
	 * Upsert of one course. The count query and the chosen insert or update run in the same
	 * transaction, so the existence check and the write are applied together.
	 */
	@Override
	public void saveVCourseInfo(final VCourseInfo vCourseInfo) {
		wrapper.runTask(new SQLiteTask() {
			@Override
			public void run(final SQLiteTemplate template) {
				template.execute(new TransactionCallbackWithoutResult() {
					@Override
					protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
						int count = template
								.queryForInt(
										"SELECT COUNT(1) FROM t_vcourse WHERE uclass_id = ?",
										new String[] { vCourseInfo.getUclassId() });
						// Zero means no row with this uclass_id yet. Any other count, including
						// more than one, takes the update path, which rewrites every matching row.
						if (count == 0) {
							insertVCourseInfo(db, vCourseInfo);
						} else {
							updateVCourseInfo(db, vCourseInfo);
						}
					}
				});
			}
		});
	}

	/**
	 * Rewrites the catalogue columns of the rows matching uclass_id. It leaves price, update_time,
	 * has_delete, down_pecent, watch_progress, has_buy, encrypt, is_new, insert_time and collect
	 * as stored, so resaving course data keeps local progress, purchase and collect state. Price
	 * changes go through updateVcoursePriceByProductId instead.
	 */
	private void updateVCourseInfo(SQLiteDatabase db, VCourseInfo vCourseInfo) {
		String sql = "update  t_vcourse set product_id = ?2, "
				+ "class_name = ?3, class_type = ?4, "
				+ "play_type = ?5, stage_id = ?6, grade_id = ?7, subject_id = ?8, "
				+ "img_url = ?9, area_id = ?10, fyear = ?11, "
				+ "status = ?12, add_time = ?13,"
				+ "version = ?14, is_free = ?15, "
				+ "source_type = ?16, source_url = ?17, teacher_name = ?18, "
				+ "duration = ?19, knowledge_tag = ?20, is_recommend = ?21, "
				+ "recommend_rank = ?22, description = ?23, relatedcoureses = ?24, "
				+ "attach = ?25, last_update_time = ?26, "
				+ "display_order = ?27, group_no = ?28, "
				+ "is_shelf = ?29, hard_level = ?30, "
				+ "recommend_count = ?31 where uclass_id = ?1";

		// Numbered parameters bind by array position: element 0 is ?1 (uclass_id, used only in
		// WHERE), element 1 is ?2 product_id, and the last element, index 30, is ?31
		// recommend_count. Adding a column means renumbering the SQL and the array together.
		db.execSQL(sql, new Object[] { vCourseInfo.getUclassId(),
				vCourseInfo.getProductId(), vCourseInfo.getClassName(),
				vCourseInfo.getClassType(), vCourseInfo.getPlayType(),
				vCourseInfo.getStageId(), vCourseInfo.getGradeId(),
				vCourseInfo.getSubjectId(), vCourseInfo.getImgUrl(),
				vCourseInfo.getAreaId(), vCourseInfo.getFyear(),
				vCourseInfo.getStatus(), vCourseInfo.getAddTime(),
				vCourseInfo.getVersion(), vCourseInfo.getIsFree(),
				vCourseInfo.getSourceType(), vCourseInfo.getSourceUrl(),
				vCourseInfo.getTeacherName(), vCourseInfo.getDuration(),
				vCourseInfo.getKnowledgeTag(), vCourseInfo.getIsRecommend(),
				vCourseInfo.getRecommendRank(), vCourseInfo.getDescription(),
				vCourseInfo.getRelatedcoureses(), vCourseInfo.getAttach(),
				vCourseInfo.getLastUpdateTime(),vCourseInfo.getDisplayOrder(),
				vCourseInfo.getGroupNo(),vCourseInfo.getIsShelf(),vCourseInfo.getHardLevel(),
				vCourseInfo.getRecommendCount()});
	}

	/**
	 * Writes a complete new row from the object, including the per-user columns the update leaves
	 * alone. A course first seen through updateHasBuy or updateWatchProgress therefore still gets
	 * every catalogue field from that object.
	 */
	private void insertVCourseInfo(SQLiteDatabase db, VCourseInfo vCourseInfo) {
		String sql = "INSERT INTO t_vcourse (uclass_id, product_id, "
				+ "class_name, class_type, play_type, stage_id, grade_id, "
				+ "subject_id, img_url, area_id, fyear, status, price, "
				+ "add_time,  version, is_free, source_type, source_url, "
				+ "teacher_name, duration, knowledge_tag, is_recommend, "
				+ "recommend_rank, description, relatedcoureses, has_delete, "
				+ "attach, subject_name, down_pecent, watch_progress, "
				+ "last_update_time, has_buy, display_order, group_no, "
				+ "is_shelf, encrypt,is_new, insert_time, hard_level, recommend_count, collect)"
				+ "VALUES\t(?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, "
				+ "?9, ?10, ?11, ?12, ?13, ?14, ?15, ?16, ?17, ?18, ?19, ?20, ?21, ?22, ?23, ?24, ?25, ?26, ?27, ?28, ?29, ?30, ?31, ?32, ?33, ?34, ?35, ?36, ?37, ?38, ?39, ?40, ?41 )";
		// Forty-one values fill ?1 to ?41 in column order. Position 37 is the literal 0 for is_new
		// and position 38 the current time in seconds for insert_time, so the object's isNew and
		// insertTime are ignored on insert.
		db.execSQL(
				sql,
				new Object[] {
						vCourseInfo.getUclassId(),
						vCourseInfo.getProductId(),
						vCourseInfo.getClassName(),
						vCourseInfo.getClassType(),
						vCourseInfo.getPlayType(),
						vCourseInfo.getStageId(),
						vCourseInfo.getGradeId(),
						vCourseInfo.getSubjectId(),
						vCourseInfo.getImgUrl(),
						vCourseInfo.getAreaId(),
						vCourseInfo.getFyear(),
						vCourseInfo.getStatus(),
						vCourseInfo.getPrice(),
						vCourseInfo.getAddTime(),
						vCourseInfo.getVersion(),
						vCourseInfo.getIsFree(),
						vCourseInfo.getSourceType(),
						vCourseInfo.getSourceUrl(),
						vCourseInfo.getTeacherName(),
						vCourseInfo.getDuration(),
						vCourseInfo.getKnowledgeTag(),
						vCourseInfo.getIsRecommend(),
						vCourseInfo.getRecommendRank(),
						vCourseInfo.getDescription(),
						vCourseInfo.getRelatedcoureses(),
						vCourseInfo.getHasDelete(),
						vCourseInfo.getAttach(),
						vCourseInfo.getSubjectName(),
						vCourseInfo.getDownPecent(),
						vCourseInfo.getWatchProgress(),
						vCourseInfo.getLastUpdateTime(),
						vCourseInfo.getHasBuy(),
						vCourseInfo.getDisplayOrder(),
						vCourseInfo.getGroupNo(),
						vCourseInfo.getIsShelf(),
						vCourseInfo.getEncrypt(),
						0,
						TimeUtils.getCurrentTimeInSeconds(),
						vCourseInfo.getHardLevel(),
						vCourseInfo.getRecommendCount(),
						vCourseInfo.getCollect()
						});
	}

	/**
	 * Looks up one shelved course by uclass_id and passes the first matching row, or null when
	 * none matches, to the callback; nothing is reported when result is null. Because the subject
	 * match sits in WHERE, a course with no matching t_subject row is also reported as null.
	 */
	@Override
	public void getVCourseInfo(final VCourseInfo vCourseInfo, final VCourseInfoResult result) {
		wrapper.runTask(new SQLiteTask() {
			@Override
			public void run(SQLiteTemplate template) {
				List<VCourseInfo> vCourseInfos = template
						.query("select c.*,s.name subjectname from t_vcourse c left join t_subject s where uclass_id = ?1 "
										+ " and c.stage_id = s.stage_id and c.subject_id = s.id and c.is_shelf = 1",
								new String[] { vCourseInfo.getUclassId() },
								vCourseInfoRowMapper);
				if(result != null){
					// A null list and an empty list both become onResult(null), so callers need
					// only one null check.
					if(vCourseInfos == null
							|| vCourseInfos.size() < 1){
						result.onResult(null);
					} else {
						result.onResult(vCourseInfos.get(0));
					}
				}
			}
		});
	}

	/**
	 * Removes every row with this uclass_id outright rather than setting has_delete, so the course
	 * drops out of every list until it is saved again.
	 */
	@Override
	public void deleteVCourseInfo(final VCourseInfo vCourseInfo) {
		wrapper.runTask(new SQLiteTask(){

			@Override
			public void run(SQLiteTemplate template) {
				String sql = "delete  from t_vcourse where uclass_id = ?";
				template.execute(sql, new String[] { String.valueOf(vCourseInfo.getUclassId()) });
			}
		});
	}

	/**
	 * Same upsert as saveVCourseInfo, but the whole list shares one transaction, so its rows are
	 * committed together. An empty list writes nothing.
	 */
	@Override
	public void saveVCourseInfoList(final List<VCourseInfo> vCourseInfos) {
		wrapper.runTask(new SQLiteTask() {
			@Override
			public void run(SQLiteTemplate template) {
				template.execute(new TransactionCallbackWithoutResult() {
					@Override
					protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
						for (VCourseInfo vCourseInfo : vCourseInfos) {
							int count = template
									.queryForInt(
											"SELECT COUNT(1) FROM t_vcourse WHERE uclass_id = ?",
											new String[] { vCourseInfo.getUclassId() });
							if (count == 0) {
								insertVCourseInfo(db, vCourseInfo);
							} else {
								updateVCourseInfo(db, vCourseInfo);
							}
						}
					}
				});

			}
		});
	}

	/**
	 * Lists all shelved courses that have a matching subject, in ascending display_order. The list
	 * goes to the callback exactly as the template returned it, with no null or empty check.
	 */
	@Override
	public void getVCourseInfoList(final VCourseInfoResults results) {
		wrapper.runTask(new SQLiteTask() {
			@Override
			public void run(SQLiteTemplate template) {
				List<VCourseInfo> vCourseInfos = template.query("select c.*,s.name subjectname from t_vcourse c left join t_subject s where c.stage_id = s.stage_id  and c.is_shelf = 1 and c.subject_id = s.id order by c.display_order",
								null,vCourseInfoRowMapper);
				if(results != null){
					results.onResult(vCourseInfos);
				}
			}
		});
	}

	/**
	 * The user's purchased courses: rows with has_buy = 1 and has_delete other than 3, shelved and
	 * with a matching subject, newest update_time first. updateWatchProgress stamps update_time,
	 * so recently watched courses come first.
	 */
	@Override
	public void getMyVCourseInfoList(final VCourseInfoResults results) {
		wrapper.runTask(new SQLiteTask() {
			@Override
			public void run(SQLiteTemplate template) {
				List<VCourseInfo> vCourseInfos = template.query("select c.*,s.name subjectname from t_vcourse c left join t_subject s where has_buy = 1 and has_delete <> 3 and c.is_shelf = 1 and c.stage_id = s.stage_id and c.subject_id = s.id order by c.update_time desc",
								null, vCourseInfoRowMapper);
				List<VCourseInfo> deleteInfos = new ArrayList<VCourseInfo>();

				// Second filter on the mapped objects. The SQL tested the raw column, while this
				// tests hasBuy after checkHasBuy ran in the mapper, and any row whose value is not
				// 1 is dropped before the callback.
				for(VCourseInfo vCourseInfo : vCourseInfos){
					if(vCourseInfo.getHasBuy() != 1){
						deleteInfos.add(vCourseInfo);
					}
				}
				// Rows are collected first and removed after the loop, because removing inside a
				// for-each over the same list would throw ConcurrentModificationException.
				vCourseInfos.removeAll(deleteInfos);
				if(results != null){
					results.onResult(vCourseInfos);
				}
			}
		});
	}

	/**
	 * Shelved courses with collect = 1 and a matching subject, ordered by display_order. The
	 * collect column is the one updateCollect sets.
	 */
	@Override
	public void getMyCollectVCourseInfoList(final VCourseInfoResults results){
		wrapper.runTask(new SQLiteTask() {
			@Override
			public void run(SQLiteTemplate template) {
				List<VCourseInfo> vCourseInfos = template.query("select c.*,s.name subjectname from t_vcourse c left join t_subject s where c.is_shelf = 1 and c.stage_id = s.stage_id and c.subject_id = s.id  and c.collect = 1 order by c.display_order",
						null, vCourseInfoRowMapper);
				if(results != null){
					results.onResult(vCourseInfos);
				}
			}
		});
	}

	/**
	 * Empties t_vcourse completely, including purchase, progress and collect columns, with no
	 * filter.
	 */
	@Override
	public void deleteAllVCourseInfos() {
		wrapper.runTask(new SQLiteTask() {
			@Override
			public void run(SQLiteTemplate template) {
				template.execute(
						"delete  from t_vcourse ",null);
			}
		});
	}

	/**
	 * Sets only is_new on an existing row. For an unknown uclass_id it inserts the full object,
	 * and insertVCourseInfo writes is_new as 0 whatever the object holds.
	 */
	@Override
	public void updateNewCourse(final VCourseInfo vCourseInfo){
		wrapper.runTask(new SQLiteTask() {
			@Override
			public void run(final SQLiteTemplate template) {
				template.execute(new TransactionCallbackWithoutResult() {
					@Override
					protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
						int count = template
								.queryForInt(
										"SELECT COUNT(1) FROM t_vcourse WHERE uclass_id = ?",
										new String[] { vCourseInfo.getUclassId() });
						if (count == 0) {
							insertVCourseInfo(db, vCourseInfo);
						} else {
							String sql = "update  t_vcourse set is_new = ?2 where uclass_id = ?1";
							db.execSQL(sql, new Object[] { vCourseInfo.getUclassId(),
								vCourseInfo.getIsNew()});
						}
					}
				});
			}
		});
	}

	/**
	 * Same shape as updateNewCourse but for has_delete; getMyVCourseInfoList hides rows whose
	 * value is 3.
	 */
	@Override
	public void updateHasDelete(final VCourseInfo vCourseInfo){
		wrapper.runTask(new SQLiteTask() {
			@Override
			public void run(final SQLiteTemplate template) {
				template.execute(new TransactionCallbackWithoutResult() {
					@Override
					protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
						int count = template
								.queryForInt(
										"SELECT COUNT(1) FROM t_vcourse WHERE uclass_id = ?",
										new String[] { vCourseInfo.getUclassId() });
						if (count == 0) {
							insertVCourseInfo(db, vCourseInfo);
						} else {
							String sql = "update  t_vcourse set has_delete = ?2 where uclass_id = ?1";
							db.execSQL(sql, new Object[] { vCourseInfo.getUclassId(),
								vCourseInfo.getHasDelete()});
						}
					}
				});
			}
		});
	}

	/**
	 * Stores the download percentage alone on an existing row; a missing row is inserted whole
	 * from the object.
	 */
	@Override
	public void updateDownPecent(final VCourseInfo vCourseInfo){
		wrapper.runTask(new SQLiteTask() {
			@Override
			public void run(final SQLiteTemplate template) {
				template.execute(new TransactionCallbackWithoutResult() {
					@Override
					protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
						int count = template
								.queryForInt(
										"SELECT COUNT(1) FROM t_vcourse WHERE uclass_id = ?",
										new String[] { vCourseInfo.getUclassId() });
						if (count == 0) {
							insertVCourseInfo(db, vCourseInfo);
						} else {
							String sql = "update  t_vcourse set down_pecent = ?2 where uclass_id = ?1";
							db.execSQL(sql, new Object[] { vCourseInfo.getUclassId(),
								vCourseInfo.getDownPecent() });
						}
					}
				});
			}
		});
	}

	/**
	 * Besides watch_progress, it stamps update_time with the current date-time string, the sort
	 * key of getMyVCourseInfoList. The full-row insert path does not set update_time at all.
	 */
	@Override
	public void updateWatchProgress(final VCourseInfo vCourseInfo){
		wrapper.runTask(new SQLiteTask() {
			@Override
			public void run(final SQLiteTemplate template) {
				template.execute(new TransactionCallbackWithoutResult() {
					@Override
					protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
						int count = template
								.queryForInt(
										"SELECT COUNT(1) FROM t_vcourse WHERE uclass_id = ?",
										new String[] { vCourseInfo.getUclassId() });
						if (count == 0) {
							insertVCourseInfo(db, vCourseInfo);
						} else {
							String sql = "update  t_vcourse set watch_progress = ?2,update_time =?3 where uclass_id = ?1";
							db.execSQL(sql, new Object[] { vCourseInfo.getUclassId(),
									vCourseInfo.getWatchProgress(),TimeUtils.getCurrentDateTimeString() });
						}
					}
				});
			}
		});
	}

	/**
	 * Records a purchase. encryptHasBuy runs before the branch, so both the insert and the update
	 * write whatever encrypt value it leaves on the object. The update also forces is_shelf to 1,
	 * which places the course in every shelf-filtered read.
	 */
	@Override
	public void updateHasBuy(final VCourseInfo vCourseInfo){
		wrapper.runTask(new SQLiteTask() {
			@Override
			public void run(final SQLiteTemplate template) {
				template.execute(new TransactionCallbackWithoutResult() {
					@Override
					protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
						int count = template
								.queryForInt(
										"SELECT COUNT(1) FROM t_vcourse WHERE uclass_id = ?",
										new String[] { vCourseInfo.getUclassId() });

						VCourseInfo.encryptHasBuy(vCourseInfo);
						if (count == 0) {
							insertVCourseInfo(db, vCourseInfo);
						} else {
							String sql = "update  t_vcourse set has_buy = ?2, is_shelf = ?3, encrypt = ?4 " +
									" where uclass_id = ?1";
							db.execSQL(sql, new Object[] { vCourseInfo.getUclassId(),
									vCourseInfo.getHasBuy(),
									1,
									vCourseInfo.getEncrypt() });
						}
					}
				});
			}
		});
	}

	/**
	 * Stores only collect on an existing row. encryptHasBuy still runs first, but its encrypt
	 * value is written only when the row is missing and inserted whole.
	 */
	@Override
	public void updateCollect(final VCourseInfo vCourseInfo){
		wrapper.runTask(new SQLiteTask() {
			@Override
			public void run(final SQLiteTemplate template) {
				template.execute(new TransactionCallbackWithoutResult() {
					@Override
					protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
						int count = template
								.queryForInt(
										"SELECT COUNT(1) FROM t_vcourse WHERE uclass_id = ?",
										new String[] { vCourseInfo.getUclassId() });

						VCourseInfo.encryptHasBuy(vCourseInfo);
						if (count == 0) {
							insertVCourseInfo(db, vCourseInfo);
						} else {
							String sql = "update  t_vcourse set collect = ?2" +
									" where uclass_id = ?1";
							db.execSQL(sql, new Object[] { vCourseInfo.getUclassId(),
									vCourseInfo.getCollect() });
						}
					}
				});
			}
		});
	}

	/**
	 * Stores only is_recommend on an existing row; a missing course is inserted whole from
	 * courseInfo.
	 */
	@Override
	public void updateRecommendCourse(final VCourseInfo courseInfo) {
		wrapper.runTask(new SQLiteTask() {
			@Override
			public void run(final SQLiteTemplate template) {
				template.execute(new TransactionCallbackWithoutResult() {
					@Override
					protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
						int count = template
								.queryForInt(
										"SELECT COUNT(1) FROM t_vcourse WHERE uclass_id = ?",
										new String[] { courseInfo.getUclassId() });
						if (count == 0) {
							insertVCourseInfo(db, courseInfo);
						} else {
							String sql = "update  t_vcourse set is_recommend = ?2" +
									" where uclass_id = ?1";
							db.execSQL(sql, new Object[] { courseInfo.getUclassId(),
									courseInfo.getIsRecommend() });
						}
					}
				});
			}
		});
	}

	/**
	 * Finds shelved courses that share the given course's group_no, subject and stage, excluding
	 * the course itself, ordered by display_order. All four arguments are bound as strings.
	 */
	@Override
	public void getRelatedVCourseList(final VCourseInfo vCourseInfo, final IVCourseMgr.RelatedListener results) {
		wrapper.runTask(new SQLiteTask() {
			@Override
			public void run(SQLiteTemplate template) {
				String sql = "select c.*,s.name subjectname from t_vcourse c left join t_subject s where group_no = ?"
						+ " and uclass_id <> ? and " +
						"c.stage_id = s.stage_id and c.is_shelf = 1 " +
						"and c.subject_id = s.id and c.subject_id = ? and c.stage_id = ?"+
						" order by c.display_order";
						List<VCourseInfo> vCourseInfos = template.query(sql,
								new String[] { String.valueOf(vCourseInfo.getGroupNo()),
										String.valueOf(vCourseInfo.getUclassId()),
										String.valueOf(vCourseInfo.getSubjectId()),
										String.valueOf(vCourseInfo.getStageId()) },
								vCourseInfoRowMapper);
				if(results != null){
					results.onRelatedCourseResult(vCourseInfos);
				}
			}
		});
	}

	/**
	 * Sets price on every row sharing each PriceInfo's product_id, all in one transaction. Product
	 * ids with no row change nothing and insert nothing, and a later entry for the same id
	 * overwrites an earlier one.
	 */
	@Override
	public void updateVcoursePriceByProductId(final List<PriceInfo> priceInfos) {
		wrapper.runTask(new SQLiteTask() {
			@Override
			public void run(final SQLiteTemplate template) {
				template.execute(new TransactionCallbackWithoutResult() {
					@Override
					protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
						for (PriceInfo priceInfo : priceInfos) {
							db.execSQL(
									"UPDATE t_vcourse SET price = ?2  WHERE product_id = ?1",
									new Object[] { priceInfo.getProductId(), priceInfo.getPrice() });
						}
					}
				});
			}
		});
	}
}
