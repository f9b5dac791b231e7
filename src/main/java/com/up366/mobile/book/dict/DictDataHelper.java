/*
 * Resolves where the dictionary page and its database files live, by reading config.json through
 * DictResourceHelper and joining entries of its "path" object onto the dictionary root directory.
 * Call init first, because getPath uses the stored context to show a toast when the test directory
 * is in use.
 */
package com.up366.mobile.book.dict;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.FileUtilsUp;
import com.up366.common.log.Logger;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.dict.js.DictDataHolder;
import com.up366.mobile.common.utils.ToastPopupUtil;

public class DictDataHelper {
    public StudyActivity context;
    public DictDataHolder dataHolder;

    public void init(StudyActivity context, DictDataHolder dataHolder) {
        this.context = context;
        this.dataHolder = dataHolder;
    }

    public String getPath() {
        if (DictResourceHelper.isTestDir()) {
            ToastPopupUtil.show(context, "加载测试版词典引擎");
        }
        String rootDir = DictResourceHelper.getDictRootDir();
        JSONObject configJson = JSON.parseObject(DictResourceHelper.getDictConfig());
        if (configJson == null) {
            Logger.error("TAG - DictDataHelper - getPath - configJson == null");
            return "about:blank";
        }
        String findDir = configJson.getJSONObject("path").getString("index");
        return "file://" + FileUtilsUp.join(rootDir, findDir);
    }

    /**
     * Looks up dbKey in the config's "path" object and joins that value onto the root. Unlike
     * getPath, it returns null when the config is absent, so callers must handle null.
     */
    public String getDbPath(String dbKey) {
        String rootDir = DictResourceHelper.getDictRootDir();
        JSONObject configJson = JSON.parseObject(DictResourceHelper.getDictConfig());
        if (configJson == null) {
            Logger.error("TAG - DictDataHelper - getDbPath - configJson == null");
            return null;
        }
        JSONObject pathObject = configJson.getJSONObject("path");
        String findDir = pathObject.getString(dbKey);
        return FileUtilsUp.join(rootDir, findDir);
    }
}
