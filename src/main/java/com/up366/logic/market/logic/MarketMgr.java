/*
 * Turns market data cached in preferences as JSON text into typed lists. Book types are downloaded
 * into the "BookTypes" preference, then a BookTypesHasUpdate event tells listeners to read them
 * with getBookTypes. getFlowPics reads the "flow_pics" preference, keeps one mode and sorts the
 * result, while the download for it is handed to the video-course manager.
 */
package com.up366.logic.market.logic;

import com.alibaba.fastjson.JSON;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.event_bus.BookTypesHasUpdate;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.market.logic.urlmodel.UrlBookCategoryType;
import com.up366.logic.market.logic.urlmodel.UrlFlowPic;
import com.up366.logic.vcourse.logic.IVCourseMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MarketMgr extends BaseMgr implements IMarketMgr {

    public MarketMgr(MgrFactory mf) {
        super(mf);
    }

    @Override
    public void getFlowPicsFromWeb(){
        // Delegates the download to the IVCourseMgr service looked up through ContextMgr.
        ContextMgr.getService(IVCourseMgr.class).getRollingPictureFromWeb();
    }

    @Override
    public List<FlowPic> getFlowPics(int mode){
        List<FlowPic> list = new ArrayList<FlowPic>();
        String re = PreferenceUtils.getText("flow_pics", "");
        // With no stored text, the empty list is returned without parsing.
        if(!StringUtils.isEmptyOrNull(re)){
            List<UrlFlowPic> urlList = JSON.parseArray(re, UrlFlowPic.class);
            for (UrlFlowPic url : urlList){
                // Keeps only entries whose type equals mode; with types 1, 2, 1 and mode 1, two
                // pictures remain.
                if(url.getType() == mode)
                    list.add(url.getFlowPic());
            }
            // Sorts ascending by displayOrder, so orders 3, 1, 2 become 1, 2, 3. Comparing instead
            // of subtracting avoids int overflow.
            Collections.sort(list, new Comparator<FlowPic>() {
                @Override
                public int compare(FlowPic lhs, FlowPic rhs) {
                    int l = lhs.getDisplayOrder();
                    int h = rhs.getDisplayOrder();
                    return l < h ? -1 : l > h ? 1 : 0;
                }
            });
        }
        return list;
    }

    @Override
    public void getBookTypesFromWeb(){
        HttpMgrV10.getString("http://books.service.example/front/books/type-of-book", new RequestCommon<String>() {
            @Override
            public String hanleResponse(ErrInfo errInfo, String s) {
                PreferenceUtils.putText("BookTypes", s);
                Logger.debug("getAllFlipBookType - " + s);
                return null;
            }
            @Override
            public void onResponse(ErrInfo error, String result) {
                // Posted without checking error, so listeners also hear of failed requests.
                EventBusUtils.post(new BookTypesHasUpdate());
            }
        });
    }

    @Override
    public List<UrlBookCategoryType> getBookTypes(){
        // The "[]" default yields an empty list before any download has been stored.
        String bookTypes = PreferenceUtils.getText("BookTypes", "[]");
        List<UrlBookCategoryType> types = JSON.parseArray(bookTypes, UrlBookCategoryType.class);
        return types;
    }

}
