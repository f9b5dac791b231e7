/*
 * Exposes one message to JavaScript in a web page and opens the study task it refers to.
 * setMessages must be called before the page calls any annotated method, since each one reads the
 * held message without a null check. getContent turns plain-text messages into HTML: it escapes
 * the text, turns newlines into <br/>, then wraps web links and after that app-scheme links in
 * anchors. openTask fetches the task through the task manager and opens it according to its type.
 */
package com.up366.mobile.user.message;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.Messages;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.course.task.TaskOpenBookStudyHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageJS {

    private Messages messages;
    private Activity activity;

    public MessageJS(Activity activity) {
        this.activity = activity;
    }

    public void setMessages(Messages m) {
        messages = m;
    }

    @JavascriptInterface
    public String getTitle() {
        return messages.getExt().getStudyTaskName();
    }

    @JavascriptInterface
    public String getContent() {
        // Type 2 content is returned as-is as HTML. Any other type is treated as plain text and
        // escaped first, so markup in it shows literally.
        if (messages.getMsgType() == 2) {
            return messages.getContent();
        } else {
            String text = messages.getContent();
            String encoded = text == null ? "" : TextUtils.htmlEncode(text);
            return covertJumpUrl(covertHttp(encoded.replaceAll("\\n", "<br/>")));
        }
    }

    @JavascriptInterface
    public String getMessageTime() {
        return TimeUtils.formatTime(messages.getSendTime(), "yy-MM-dd HH:mm");
    }

    @JavascriptInterface
    public int getMessageType() {
        // An empty task id and a null one both give 1.
        if (StringUtils.isEmptyOrNull(messages.getExt().getStudyTaskId())) {
            return 1;
        } else {
            return 2;
        }
    }

    @JavascriptInterface
    public void openTask() {
        Logger.info("MessageJS openTask");
        skipStudyPage();
    }

    private void skipStudyPage() {
        ToastPopupUtil.showLoading(activity, "加载中");
        Auth.cur().taskMgr().fetchTask(String.valueOf(messages.getExt().getCourseId()),
                messages.getExt().getStudyTaskId(), (resp, result) -> {
                    ToastPopupUtil.dismiss(activity);
                    // Result type 1 opens the book study flow and type 3 the homework flow. Any
                    // other type only shows an error, and that error goes to the current
                    // foreground activity rather than the held one.
                    if (resp.isError()) {
                        ToastPopupUtil.showError(activity, "获取作业信息失败：" + resp.getInfo());
                    } else if (result == null) {
                        ToastPopupUtil.showError(activity, "未获取到作业信息" );
                    } else if (result.getType() == 1) {
                        new TaskOpenBookStudyHelper().open(activity, result);
                    } else if(result.getType() == 3) {
                        new TaskOpenBookStudyHelper().openHomework(activity, result);
                    }else{
                        ToastPopupUtil.showError(GB.get().getCurrentActivity(), "目前不支持类型跳转" );
                    }
                });
    }

    private String covertHttp(String content) {
        List<String> urls = getUrls(content);
        if (urls.size() == 0) {
            return content;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (String url : urls) {
            int start = content.indexOf(url, from);
            sb.append(content, from, start).append("<a href=\"").append(url).append("\">").append(url).append("</a>");
            from = start + url.length();
        }
        sb.append(content.substring(from));
        return sb.toString();
    }

    /**
     * Same rebuild as covertHttp, but for app-scheme links; it runs on the output of covertHttp.
     */
    private String covertJumpUrl(String content) {
        List<String> urls = getJumpUrls(content);
        if (urls.size() == 0) {
            return content;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (String url : urls) {
            int start = content.indexOf(url, from);
            sb.append(content, from, start).append("<a href=\"").append(url).append("\">").append(url).append("</a>");
            from = start + url.length();
        }
        sb.append(content.substring(from));
        return sb.toString();
    }

    private List<String> getUrls(String content) {
        /***
         * 匹配URL的正则表达式
         *
         */
        String HTTP_REX = "(https?)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";

        Matcher matcher = Pattern.compile(HTTP_REX).matcher(content);

        // Matches are collected in order of appearance; an empty list makes covertHttp return the
        // text unchanged.
        if (matcher.find() == false) {
            return Collections.emptyList();
        }

        List<String> results = new ArrayList<>();
        results.add(matcher.group());

        while (matcher.find() != false) {
            results.add(matcher.group());
        }

        return results;
    }

    private List<String> getJumpUrls(String content) {
        /**
         * 跳转执行正则表达式
         */
        String JUMP_REX = "(up366mobile?)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";

        Matcher matcher = Pattern.compile(JUMP_REX).matcher(content);

        if (matcher.find() == false) {
            return Collections.emptyList();
        }

        List<String> results = new ArrayList<>();
        results.add(matcher.group());

        while (matcher.find() != false) {
            results.add(matcher.group());
        }

        return results;
    }
}
