/*
 * Declares loading public and course resources from the web and reading each back from the local
 * database, both as PublicResourcesInfo lists.
 */
package com.up366.logic.resources.logic;

import com.up366.logic.resources.db.PublicResourcesInfo;
import java.util.List;

/**
 * 公共资源和课程资源
 */
public interface IResourcesMgr {
    void getResourcesInfoFromWeb();

    void getCourseResourcesFromWeb(int courseId);

    List<PublicResourcesInfo> getResourceInfoFromDb();

    List<PublicResourcesInfo> getCourseResInfoFromDb(int courseId);
}

