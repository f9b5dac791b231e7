/*
 * Parses an exercise type and its JSON payload, then derives the exerciseId key used for stored
 * exercise rows. The homework and homework_report types give "A-" plus testId, textbook gives "5-"
 * plus taskId, and any other type is used as the id itself. For textbook data it first moves a
 * stored row from the old chapterId-based id to the taskId-based id.
 */
package com.up366.mobile.book.exercise.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.log.Logger;
import com.up366.greendao.DaoSession;
import com.up366.greendao.ExerciseDataDao;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.model.ChapterInfo;
import com.up366.mobile.common.logic.Auth;

public class ExerciseDataHolder  {

    public JSONObject exerciseData;
    public String exerciseType;
    public String exerciseId;
    public CatalogPage catalogPage;

    public ExerciseDataHolder(String type, String data) {
        init(type, data);
    }
    /**
     * Can be called again to re-target the holder; exerciseData must be parsed before
     * initExerciseId runs, since that method reads it.
     */
    public void init(String type, String data) {
        exerciseType = type;
        exerciseData = JSON.parseObject(data);
        initExerciseId();
    }

    private void initExerciseId() {
        // exerciseType must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (exerciseType) {
            case "homework":
            case "homework_report":
                exerciseId = generateExerciseId(exerciseData.getString("testId"), 1);
                break;
            case "textbook":
                compatWrongExerciseData();
                exerciseId = generateExerciseId(exerciseData.getString("taskId"), 5);
                break;
            default:
                exerciseId = exerciseType;
        }
    }

    /**
     * 旧数据以chapterId生成练习id，迁移为以taskId生成的练习id
     */
    private void compatWrongExerciseData() {
        String oldId = exerciseData.getString("chapterId");
        String newId = exerciseData.getString("taskId");
        // Data without a chapterId, such as a do-it-now exercise that a V7 page launches, has no
        // old row to migrate.
        if (oldId == null || oldId.equals(newId)) {
            return;
        }
        DaoSession daoSession = Auth.cur().db();
        // Both ids use type 5 so they match textbook ids. Example: chapterId "c1" and taskId "t1"
        // move the row stored under "5-c1" to "5-t1".
        String oldExerciseId = generateExerciseId(oldId, 5);
        String newExerciseId = generateExerciseId(newId, 5);
        ExerciseData oldData = daoSession.getExerciseDataDao().queryBuilder()
                .where(ExerciseDataDao.Properties.ExerciseId.eq(oldExerciseId))
                .unique();
        if (oldData == null) {
            return;
        }
        Logger.error("TAG - 2018/7/25 - ExerciseDataHolder - compatWrongExerciseData - compat old data:" + JSON.toJSONString(oldData));
        // The loaded row is re-keyed and written back, then a delete query removes any row whose
        // exerciseId is still the old one.
        oldData.setExerciseId(newExerciseId);
        daoSession.getExerciseDataDao().insertOrReplace(oldData);
        ExerciseData delete = new ExerciseData();
        delete.setExerciseId(oldExerciseId);
        Auth.cur().db().getExerciseDataDao().queryBuilder()
                .where(ExerciseDataDao.Properties.ExerciseId.eq(delete.getExerciseId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Type 1 gives "A-" plus the value, so null becomes "A-null". Under type 5, a non-String value
     * is cast to ChapterInfo and its id is used, so a null value reaches getId and throws
     * NullPointerException.
     */
    private String generateExerciseId(Object value, int type) {
        switch (type) {
            case 1:
                return "A-" + value;
            case 5:
                if (value instanceof String) {
                    return type + "-" + value;
                } else {
                    ChapterInfo chapterInfo = (ChapterInfo) value;
                    return type + "-" + chapterInfo.getId();
                }
            default:
                return type + "-" + value;
        }
    }


}
