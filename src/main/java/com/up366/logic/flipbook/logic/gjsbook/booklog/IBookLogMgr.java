/*
 * Contract for recording a completed book task, implemented by BookLogMgr.
 */
package com.up366.logic.flipbook.logic.gjsbook.booklog;

import com.up366.logic.common.logic.service.IBaseMgr;
import com.up366.logic.flipbook.db.BookTaskLogV2;

public interface IBookLogMgr extends IBaseMgr {
    void addBookTaskLog(BookTaskLogV2 bookTaskLog);
}
