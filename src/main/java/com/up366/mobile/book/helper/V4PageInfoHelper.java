/*
 * Extends V6PageInfoHelper and describes its current page for the study page as a JSON string
 * holding the unit id, page id, display name and html file name.
 */
package com.up366.mobile.book.helper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.model.CatalogPage;

public class V4PageInfoHelper extends V6PageInfoHelper {

    public V4PageInfoHelper(StudyActivity context, CatalogPage page) {
        super(context,page);
    }
   
    public String getChapterId() {
        return page.obj.getId();
    }

    /**
     * unitId is the id of the page from getChapterPPage when there is one, and otherwise the
     * page's own id; file is the display order plus .html, so order 4 gives "file":"4.html".
     */
    public String getCurrentPageInfo() {
        String chapterId = page.obj.getId();
        CatalogPage pPage = page.getChapterPPage();
        if (pPage != null) {
            chapterId = page.getChapterPPage().obj.getId();
        }
        String pageId = page.obj.getId();
        String name = page.obj.getName();
        page.obj.getDisplayOrder();
        String headerString = page.obj.getDisplayOrder() + ".html";
        JSONArray fullChapterName = new JSONArray();
        for (CatalogPage p = page.getpPage(); p != null; p = p.getpPage()) {
            if (p.getObj() != null) {
                fullChapterName.add(0, p.getObj().getName());
            }
        }
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("unitId", chapterId);
        jsonObj.put("pageId", pageId);
        jsonObj.put("displayname", name);
        jsonObj.put("file", headerString);
        return jsonObj.toJSONString();
    }
}
