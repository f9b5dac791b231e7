/*
 * Serves flipbook data from two places. It reads the locally stored book list and stamps each book
 * with its download and update state from disk. It also asks the server to resolve a file id into
 * a SourceInfo, which is passed back through a callback.
 */
package com.up366.logic.flipbook.logic.listenbook;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.up366.common.global.GB;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.PackageUtils;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.logic.listenbook.model.SourceInfo;

import java.util.List;
import java.util.Map;

public class FlipbookMgr extends BaseMgr implements IFlipbookMgr {
    public FlipbookMgr(MgrFactory mgrFactory) {
        super(mgrFactory);
    }

    @Override
    public List<BookInfo> getFlipBookListDataFromDB() {
        int appVersion = PackageUtils.getVersionCode();
        // Selects books whose min_version is at most the installed version code (hence the bound
        // of code + 1) and whose course_id is -1.
        Selector selector = Selector.from(BookInfo.class)
                .where("min_version", "<", String.valueOf(appVersion + 1))
                .and("course_id", "=", -1);
        List<BookInfo> flipBookList = findAll(selector);
        // Database rows do not carry download state, so it is derived from the files on disk
        // before the list is returned.
        NotBookUtils.initFlipBookStatus(flipBookList);
        return flipBookList;
    }

    @Override
    public void getSourceInfoFromWeb(final String fileId, final CommonCallBack<SourceInfo> sResult) {
        // Runs asynchronously, and the result arrives only through sResult, which may be null.
        HttpMgrV10.getString("http://api.example/client/flipbook/getViewUrlByFileIdV10.action", new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> param) {
                param.put("file_id", fileId);
            }

            @Override
            public String hanleResponse(ErrInfo error, String response) {
                // The parsed SourceInfo is forwarded together with the error code and info, so the
                // caller must check the code.
                SourceInfo sourceInfo = JSON.parseObject(response, SourceInfo.class);
                if (sResult != null) {
                    sResult.onResult(error.getCode(), error.getInfo(), sourceInfo);
                }
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                if (sResult != null) {
                    // On failure the callback still fires, with a null SourceInfo.
                    sResult.onResult(error.getCode(), error.getInfo(), null);
                }
            }
        });
    }
}
