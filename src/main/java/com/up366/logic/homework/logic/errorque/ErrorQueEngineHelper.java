/*
 * Prepares pages for redoing wrongly answered questions. doPrepareData rewrites relative media
 * URLs in the paper XML, builds page data from the paper, student answer, standard answer and mark
 * XML, and builds each page's top data. The result stays in the inherited prePageDatas field.
 * getPageDatas filters that list and getAnswerSheetDatas turns it into answer sheets, so
 * doPrepareData must run before either of them.
 */
package com.up366.logic.homework.logic.errorque;

import com.up366.common.log.Logger;
import com.up366.common.StringUtils;
import com.up366.logic.course.logic.detail.homework.UrlSimilarQuestionInfo;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.logic.engine.EngineHelper;
import com.up366.logic.homework.logic.engine.page.PageBuilder;
import com.up366.logic.homework.logic.engine.page.PageData;
import com.up366.logic.homework.logic.paper.answersheet.AnswerSheet;
import com.up366.logic.homework.logic.paper.answersheet.AnswerSheetBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 错题重做引擎助手类
 */
public class ErrorQueEngineHelper extends EngineHelper<UrlSimilarQuestionInfo> {

    /**
     * Group 2 captures an img tag's url value when media="media" or media="audio" appears before
     * it; the rest of the tag up to "/>" must contain no dot.
     */
    static Pattern pattern = Pattern.compile("<img[^>]*media=\"(media|audio)\"[^>]*url=\"([^\"]*)[^.]*/>");

    @Override
    @Deprecated
    public void doPrepareData(UrlSimilarQuestionInfo info) {
        String answerData = info.getAnswerData();
        String paperData = info.getPaperData();
        paperData = corventUrl(info, paperData);
        String markData = info.getMarkData();
        String stuData = info.getStuAnswer();
        prePageDatas = PageBuilder.getSimilarQuePageDatas(paperData, stuData, answerData, markData);
        for (PageData pageData : prePageDatas) pageData.getTopData().build();
    }

    public void doPrepareData(ExerciseData d){
        String answerData = d.getStandardXml();
        String paperData = d.getPaperXml();
        paperData = corventUrl(d, paperData);
        String markData = d.getMarkXml();
        String stuData = d.getAnswerXml();
        prePageDatas = PageBuilder.getSimilarQuePageDatas(paperData, stuData, answerData, markData);
        // Every page's top data is built here, so later readers of prePageDatas get pages that are
        // already built.
        for (PageData pageData : prePageDatas) pageData.getTopData().build();
    }

    /**
     * 正则表达式匹配媒体路径，相对路径加上前缀
     */
    private String corventUrl(UrlSimilarQuestionInfo info, String paperData) {
        String prefix = info.getPathPrefix();
        Matcher m = pattern.matcher(paperData);
        String tem = paperData;
        Map<String, String> map = new HashMap<>();

        // Each relative path maps once to the prefix plus the path with spaces turned into %20, so
        // "a b.mp3" becomes prefix + "a%20b.mp3". Paths starting with http are left out, and the
        // prefix is joined with no separator added.
        while (m.find()) {
            String path = m.group(2);
            if (!StringUtils.isEmptyOrNull(path) && !path.startsWith("http"))
                map.put(path, prefix + path.replaceAll(" ", "%20"));
        }
        // The collected map goes to the inherited replacePaths; an empty map means no relative
        // path matched.
        tem = replacePaths(tem, map);
        return tem;
    }

    /**
     * 正则表达式匹配媒体路径，相对路径加上前缀
     */
    private String corventUrl(ExerciseData d, String paperData) {
        String prefix = d.getResourceDir();
        Matcher m = pattern.matcher(paperData);
        String tem = paperData;
        Map<String, String> map = new HashMap<>();

        // Same mapping as the UrlSimilarQuestionInfo overload, with the resource directory as the
        // prefix.
        while (m.find()) {
            String path = m.group(2);
            if (!StringUtils.isEmptyOrNull(path) && !path.startsWith("http"))
                map.put(path, prefix + path.replaceAll(" ", "%20"));
        }
        tem = replacePaths(tem, map);
        return tem;
    }

    /**
     * 错题重做 过滤掉类型为-3的页面
     */
    @Override
    protected List<PageData> getPageDatas(List<PageData> prePageDatas) {
        List<PageData> pageDatas = new ArrayList<>();
        // A null list is logged and yields an empty list rather than null.
        if (prePageDatas == null) {
            Logger.error("error,prePageDatas is null");
        } else {
            for (PageData p : prePageDatas) {
                if (-3 != p.getType()) {
                    pageDatas.add(p);
                }
            }
        }
        return pageDatas;
    }

    /**
     * 获取答题卡数据
     */
    public List<AnswerSheet> getAnswerSheetDatas() {
        return AnswerSheetBuilder.getSheetDatas(prePageDatas);
    }
}
