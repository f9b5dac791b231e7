/*
 * Carries out navigation requested by the dictionary page's script: opening a new study page,
 * going back, and starting the word-note, task-list and help activities. openWebView builds a
 * fresh OpenConfigInfo from the view's current config plus the script's title and url, resolving a
 * relative url against the web view's current directory. All methods start activities or work on
 * the view, so callers run them on the main thread.
 */
package com.up366.mobile.book.dict.js;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.dict.DictHtmlView;
import com.up366.mobile.book.model.OpenConfigInfo;
import com.up366.mobile.common.utils.AppFuncController;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.commonui.LookHelpActivity;
import com.up366.mobile.course.task.TaskActivity;
import com.up366.mobile.course.unfamiliarWords.UnfamiliarWordActivity;

public class DictOpenHelper {
    private final StudyActivity context;
    private final DictHtmlView dictHtmlView;

    public DictOpenHelper(final DictHtmlView dictHtmlView) {
        this.context = dictHtmlView.context;
        this.dictHtmlView = dictHtmlView;
    }

    /**
     * Starts a new StudyActivity; data is parsed and written out again, so the extra holds
     * fastjson's serialized form of the object.
     */
    public void launchXotEngine(String type, String data, boolean openNewWebView) {
        Intent intent = new Intent(context, StudyActivity.class);
        intent.putExtra("exercise_type", type);
        JSONObject jsonObject = JSON.parseObject(data);
        intent.putExtra("exercise_data", jsonObject.toJSONString());
        context.startActivity(intent);
    }

    public void openWebView(String params) {
        OpenConfigInfo cfgRaw = dictHtmlView.cfg;
        // Only the exercise type and data are copied from the current config; title and url come
        // from params.
        OpenConfigInfo cfg = new OpenConfigInfo();
        cfg.exerciseType = cfgRaw.exerciseType;
        cfg.exerciseData = cfgRaw.exerciseData;
        // dict page open url
        JSONObject jsonObject = JSON.parseObject(params);
        cfg.title = jsonObject.getString("title");
        String url = jsonObject.getString("url");
        if (StringUtils.isEmptyOrNull(url)) {
            ToastPopupUtil.show(context, "格式错误");
            Logger.error("TAG - DictOpenHelper - openWebView - 格式错误 ： " + params);
            return;
        }
        // Any url starting with http, including https, is used as is without checking that it
        // exists.
        if (url.startsWith("http")) {
            cfg.openUrl = url;
        } else {
            String path = url;
            String query = null;
            if (url.contains("?")) {
                // A limit of -1 keeps an empty query, e.g. "list.html?id=3" gives path list.html
                // and query id=3.
                String[] split = url.split("\\?", -1);
                path = split[0];
                query = split[1];
            }
            final String currentDir = dictHtmlView.b.webView.getCurrentDir();
            final String filepath = FileUtilsUp.join(currentDir, path);
            // The file is checked without its query; a missing page shows a toast and nothing
            // opens.
            if (!FileUtilsUp.isFileExists(filepath)) {
                ToastPopupUtil.show(context, "找不到页面:" + filepath);
                Logger.error("TAG - DictOpenHelper - openWebView - 找不到页面 ： " + params + " filepath:" + filepath);
                return;
            }
            cfg.openUrl = "file://" + filepath + (query == null ? "" : ("?" + query));
        }
        context.openPage(cfg);
    }

    public void closeWebView() {
        // The beforegoback handler is removed first, so the back press below is not routed back to
        // the page.
        dictHtmlView.registerHelper.unRegister("beforegoback");
        context.onBackPressed();
    }

    public void openWordNote() {
        Intent intent = new Intent(context, UnfamiliarWordActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("fromType", 0);
        // The activity is started only from the callback of the func_words controller check, not
        // directly.
        AppFuncController.func("func_words").run(context, () -> {
            context.startActivity(intent);
        });
    }

    public void openTaskList() {
        Intent intent = new Intent(context, TaskActivity.class);
        context.startActivity(intent);//打开任务列表页面
    }

    public void openNetHelp() {
        Intent lookIntent = new Intent(context, LookHelpActivity.class);
        context.startActivity(lookIntent);
    }
}
