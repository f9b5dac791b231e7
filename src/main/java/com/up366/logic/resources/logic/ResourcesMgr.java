/*
 * Fetches the public resource list and a per-course resource list from the server, replaces the
 * matching locally cached rows with the results, and reads those rows back from the local
 * database. Each web call passes a RequestCommon callback to HttpMgrV10: initParams sets the query
 * parameters, hanleResponse parses the paged reply, rewrites the table and posts
 * ResourcesInfoRefresh(true), and onErrorResponse posts ResourcesInfoRefresh(false). Both fetches
 * write the current time in seconds under one shared preference key. The database reads return an
 * empty list instead of null.
 */
package com.up366.logic.resources.logic;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.logic.common.event_bus.ResourcesInfoRefresh;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.common.utils.PagerUtil;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.resources.db.CourseResourcesInfo;
import com.up366.logic.resources.db.PublicResourcesInfo;
import com.up366.logic.resources.db.UrlResourcesInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ResourcesMgr extends BaseMgr implements IResourcesMgr {

    public ResourcesMgr(MgrFactory factory) {
        super(factory);
    }

    @Override
    public void getResourcesInfoFromWeb() {
        HttpMgrV10.getString("http://api.example/client/resource/list-of-public", new RequestCommon<List<PublicResourcesInfo>>() {
            @Override
            public void initParams(Map<String, String> params) {
                // A page size of 1000 asks for the whole list in one page; no later page is ever
                // requested, so entries beyond the first 1000 would not reach the cache.
                params.put("pager.pageSize", "1000");
            }

            @Override
            public List<PublicResourcesInfo> hanleResponse(ErrInfo e, String response) {
                //成功后再是将时间存入本地
                PreferenceUtils.putInt("ResourcesFragment", TimeUtils.getCurrentTimeInSeconds());
                // PagerUtil.parse receives both the raw reply and the same request path, and its
                // result is parsed as a JSON array.
                String data = PagerUtil.parse(response, "http://api.example/client/resource/list-of-public");
                List<UrlResourcesInfo> resInfos = JSON.parseArray(data, UrlResourcesInfo.class);
                List<PublicResourcesInfo> resList = new ArrayList<>();
                // Each UrlResourcesInfo is converted with getResourcesInfo, so the stored rows are
                // PublicResourcesInfo entities.
                for(UrlResourcesInfo res : resInfos)
                    resList.add(res.getResourcesInfo());

                // Clearing the whole table before saving makes the cache a full replacement, so
                // entries dropped on the server also disappear locally.
                deleteAll(PublicResourcesInfo.class);
                saveOrUpdateAll(resList);
                EventBusUtils.post(new ResourcesInfoRefresh(true));
                // The parsed list is not passed on; listeners learn of new data only through the
                // event and then read the table.
                return null;
            }

            @Override
            public void onResponse(ErrInfo e, List<PublicResourcesInfo> response) {
                super.onResponse(e, response);
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                // Posting false lets listeners stop waiting for a refresh when the request fails.
                EventBusUtils.post(new ResourcesInfoRefresh(false));
                super.onErrorResponse(error);
            }
        });
    }

    @Override
    public void getCourseResourcesFromWeb(final int courseId) {
        HttpMgrV10.getString("http://api.example/client/resource/list-of-course", new RequestCommon<List<PublicResourcesInfo>>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("pager.pageSize", "1000");
                params.put("courseId", ""+courseId);
            }

            @Override
            public List<PublicResourcesInfo> hanleResponse(ErrInfo e, String response) {
                // This is the same key the public-list fetch writes, so the stored time reflects
                // whichever list was refreshed last, not each list separately.
                PreferenceUtils.putInt("ResourcesFragment", TimeUtils.getCurrentTimeInSeconds());
                String data = PagerUtil.parse(response, "http://api.example/client/resource/list-of-course");
                List<CourseResourcesInfo> resInfos = JSON.parseArray(data, CourseResourcesInfo.class);

                // Only this course's rows are deleted, so cached resources of other courses
                // survive the refresh.
                delete(CourseResourcesInfo.class, WhereBuilder.b("course_id", "=", courseId));
                saveOrUpdateAll(resInfos);
                EventBusUtils.post(new ResourcesInfoRefresh(true));
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                EventBusUtils.post(new ResourcesInfoRefresh(false));
                super.onErrorResponse(error);
            }
        });
    }

    @Override
    public List<PublicResourcesInfo> getResourceInfoFromDb() {
        Selector selector = Selector.from(PublicResourcesInfo.class);
        List<PublicResourcesInfo> resList = findAll(selector);
        // A null from findAll becomes an immutable empty list, so callers can iterate without a
        // null check but must not add to the result.
        if(resList == null) {
            resList = Collections.emptyList();
        }
        return resList;
    }

    @Override
    public List<PublicResourcesInfo> getCourseResInfoFromDb(int courseId) {
        // Filters on the same course_id column that getCourseResourcesFromWeb deletes by.
        Selector selector = Selector.from(CourseResourcesInfo.class)
                .where("course_id", "=", courseId);
        List<PublicResourcesInfo> resList = findAll(selector);
        if(resList == null) {
            resList = Collections.emptyList();
        }
        return resList;
    }
}
