/*
 * Contract for the flipbook manager: one synchronous read of the locally stored books, and one
 * lookup whose result arrives through the callback.
 */
package com.up366.logic.flipbook.logic.listenbook;

import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.IBaseMgr;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.logic.listenbook.model.SourceInfo;

import java.util.List;

public interface IFlipbookMgr extends IBaseMgr {
    /**
     * 从本地数据库获取资源列表
     */
    List<BookInfo> getFlipBookListDataFromDB();

    /**
     * 通过File Id获取《无书电子书》的真实地址
     */
    void getSourceInfoFromWeb(String fileId, CommonCallBack<SourceInfo> sResult);
}
