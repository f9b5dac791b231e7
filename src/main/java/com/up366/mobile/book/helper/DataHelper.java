/*
 * Stores, loads and deletes one string of speech data per guid in the local database through
 * greenDAO, stamping each save with NTP-based time. Save and delete return 1 on success and 0 when
 * an exception was caught and logged.
 */
package com.up366.mobile.book.helper;

import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.log.Logger;
import com.up366.greendao.SpeechDataInfoDao;
import com.up366.mobile.book.model.SpeechDataInfo;
import com.up366.mobile.common.logic.Auth;

public class DataHelper {
    public int saveData(String guid, String value) {
        try {
            SpeechDataInfo info = new SpeechDataInfo(guid, value, TimeUtils.formatTime(TimeUtils.getCurrentNtpTimeInMillisecond(), "yyyy-MM-dd HH:mm:ss"));
            SpeechDataInfoDao dao = Auth.cur().db().getSpeechDataInfoDao();
            // A null or empty value deletes the guid's row instead of saving, so a later loadData
            // returns "" either way.
            if (StringUtils.isEmptyOrNull(value)) {
                dao.queryBuilder().where(SpeechDataInfoDao.Properties.Guid.eq(guid)).buildDelete().executeDeleteWithoutDetachingEntities();
            } else {
                dao.insertOrReplace(info);
            }
            return 1;
        } catch (Exception e) {
            Logger.error("TAG - 2019/5/16 - DataHelper - saveData - ", e);
            return 0;
        }
    }

    public int deleteData(String guid) {
        try {
            SpeechDataInfoDao dao = Auth.cur().db().getSpeechDataInfoDao();
            dao.queryBuilder().where(SpeechDataInfoDao.Properties.Guid.eq(guid)).buildDelete().executeDeleteWithoutDetachingEntities();
            return 1;
        } catch (Exception e) {
            Logger.error("TAG - 2019/5/16 - DataHelper - deleteData - ", e);
            return 0;
        }
    }

    /**
     * Returns "" when no row exists; unlike the other methods, database exceptions are not caught
     * here.
     */
    public String loadData(String guid) {
        SpeechDataInfo info = Auth.cur().db().getSpeechDataInfoDao().queryBuilder()
                .where(SpeechDataInfoDao.Properties.Guid.eq(guid)).unique();
        if (info == null) {
            return "";
        }
        return info.getData();
    }
}
