/*
 * Stores messages in t_message, identified by pkid, and serves paged reads, bulk deletes, read
 * marking and an unread count over that table. Every method hands its SQL to the shared
 * SQLiteWrapper as a SQLiteTask, and read results reach the caller through IMessageMgr callbacks.
 * A message counts as unread while its readflag is 0; updateMarkRead sets it to 1 and
 * getUnreadCount counts the zeros. deleteMeg and updateMarkRead take pkids as one comma-separated
 * string, which convertIds turns into a quoted SQL list.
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
import com.up366.mobile.logic.message.IMessageMgr;
import com.up366.mobile.db.model.mine.Messages;

import java.util.ArrayList;
import java.util.List;

public class MessageStorage implements IMessageStorage {
    private final SQLiteWrapper wrapper;
    public MessageStorage(SQLiteWrapper wrapper) {
        this.wrapper = wrapper;
    }
    /**
     * Row mapper used by getMyMessageList to turn each t_message row into a Messages object.
     */
    private SQLiteRowMapper<Messages> courseRowMapper = new SQLiteRowMapper<Messages>() {
        @Override
        public Messages mapRow(Cursor cursor, int rowNum) {
            Messages messages = new Messages();
            messages.setPkid(SQLiteRowUtils.getString(cursor, "pkid", null));
            messages.setSubject(SQLiteRowUtils.getString(cursor, "subject", null));
            messages.setBody(SQLiteRowUtils.getString(cursor, "body", null));
            messages.setReadtime(SQLiteRowUtils.getString(cursor, "readtime", null));
            messages.setSendtime(SQLiteRowUtils.getString(cursor, "sendtime", null));
            messages.setMessagetype(SQLiteRowUtils.getInt(cursor, "messagetype", 1));
            messages.setReadflag(SQLiteRowUtils.getInt(cursor, "readflag", 1));
            messages.setSendaccount(SQLiteRowUtils.getString(cursor, "sendaccount", null));
            return messages;
        }
    };


    @Override
    public void saveMyMessage(final List<Messages> messageList) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(final SQLiteTemplate template) {
                template.execute(new TransactionCallbackWithoutResult() {
                    @Override
                    protected void doInTransactionWithoutResult(SQLiteDatabase db, TransactionStatus status) {
                        try {
                            // The whole list is written in one transaction, and a message is
                            // inserted only when no row has its pkid, so stored messages keep
                            // their current readflag. An exception anywhere rolls back every
                            // insert from this call, with nothing logged and nothing reported to
                            // the caller.
                            for (Messages message : messageList) {
                                int count = template.queryForInt("select count(*) from t_message where pkid = ?", new String[]{String.valueOf(message.getPkid())});
                                if (count <= 0) {
                                    // The insert uses the transaction's db handle directly, while
                                    // the existence check above goes through the template.
                                    db.execSQL(" insert into t_message(pkid, subject, body, readtime, sendtime,  messagetype, readflag, sendaccount )  values(?, ?, ?, ?, ?, ?, ?, ?) ", new Object[]{
                                            message.getPkid(),
                                            message.getSubject(),
                                            message.getBody(),
                                            message.getReadtime(),
                                            message.getSendtime(),
                                            message.getMessagetype(),
                                            message.getReadflag(),
                                            message.getSendaccount()
                                    });
                                }
                            }
                        } catch (Exception e) {
                            status.setRollback(true);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void getMyMessageList(final int page, final int pageSize, final IMessageMgr.MessagesListResult result) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(final SQLiteTemplate template) {
                // page is zero-based: page 2 with pageSize 20 gives start 40, so the query returns
                // rows 41 to 60 ordered by sendtime, newest first.
                int start = page * pageSize;
                String sql = "select * from t_message order by sendtime desc limit " + start + "," + pageSize;
                ArrayList<Messages> messageList = (ArrayList<Messages>) template.query(sql, null, courseRowMapper);
                // With a null callback the page is still read and then discarded.
                if (result != null)
                    result.onResult(messageList);
            }
        });
    }

    @Override
    public void deleteMeg(String pkids) {
        final String temp = pkids;
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(final SQLiteTemplate template) {
                // Every listed pkid is removed in one statement; ids with no matching row simply
                // match nothing.
                String content = convertIds(temp);
                String sql = "delete  from t_message where pkid in(" + content + ")";
                template.execute(sql, null);
            }
        });

    }

    @Override
    public void updateMarkRead(String pkids) {
        final String temp = pkids;
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(final SQLiteTemplate template) {
                String content = convertIds(temp);
                // Sets readflag to 1 for each listed pkid, which removes those messages from the
                // total returned by getUnreadCount.
                String sql = "update t_message set readflag = 1 where pkid in(" + content + ")";
                template.execute(sql, null);
            }
        });

    }

    // Builds a quoted, comma-separated id list; single quotes are escaped for SQL literals
    private String convertIds(String pkids) {
        // For example, the input a,b'c becomes 'a','b''c'; an empty input splits into one empty id
        // and yields '' as the only entry.
        String content = "";
        String[] ids = pkids.split(",");
        for (int i = 0; i < ids.length; i++) {
            String id = ids[i].replace("'", "''");
            if (i == 0) {
                content += "'" + id + "'";
            } else {
                content += ",'" + id + "'";
            }
        }
        return content;
    }

    @Override
    public void getUnreadCount(final IMessageMgr.UnreadCountResult result) {
        wrapper.runTask(new SQLiteTask() {
            @Override
            public void run(final SQLiteTemplate template) {
                // Counts only rows whose readflag is exactly 0, and the count is passed to the
                // callback as it is, 0 included.
                int count = template.queryForInt("select count(*) from t_message where readflag = 0", null);
                if (result != null)
                    result.onResult(count);
            }
        });
    }

}
