/*
 * Prepares pages for the similar-question exercise. It rewrites relative media and audio image
 * URLs in the paper XML to sit under a resource prefix, then builds pages with PageBuilder and
 * calls build on each page's top question. The results go into the inherited prePageDatas. That
 * field feeds both getPageDatas, which leaves out type -3 pages, and getAnswerSheetDatas, which
 * uses every page. So doPrepareData must run before either is read.
 */
package com.up366.logic.homework.logic.similarquestion;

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

public class SimilarQueEngineHelper extends EngineHelper<UrlSimilarQuestionInfo> {
	/**
	 * Matches img tags with media="media" or media="audio" before a url attribute; group 2 is the
	 * url value. The rest of the tag up to "/>" must contain no ".", or the tag is not matched.
	 */
	static Pattern pattern = Pattern.compile("<img[^>]*media=\"(media|audio)\"[^>]*url=\"([^\"]*)[^.]*/>");
	/***
	 * 需要重构
	 * {@link #doPrepareData(ExerciseData)}
	 */
	@Override
	@Deprecated
	public void doPrepareData(UrlSimilarQuestionInfo info) {
		String answerData = info.getAnswerData();
		String paperData = info.getPaperData();
		paperData = corventUrl(info, paperData);
		String markData = info.getMarkData();
		String stuData = info.getStuAnswer();
		
		// The student answer goes in second and the answer data third, the order PageBuilder takes
		// them in.
		prePageDatas = PageBuilder.getSimilarQuePageDatas(paperData, stuData, answerData, markData);
		for (PageData pageData : prePageDatas) {
			pageData.getTopData().build();
		}
	}

	public void doPrepareData(ExerciseData d) {
		String standardXml = d.getStandardXml();
		String paperData = d.getPaperXml();
		paperData = corventUrl(d, paperData);
		String markData = d.getMarkXml();
		String stuData = d.getAnswerXml();
		prePageDatas = PageBuilder.getSimilarQuePageDatas(paperData, stuData, standardXml, markData);
		for (PageData pageData : prePageDatas) {
			pageData.getTopData().build();
		}
	}

	/**
	 * Example: prefix "/res/" and url "img/a b.png" give the mapping "img/a b.png" to
	 * "/res/img/a%20b.png". Urls starting with "http" are left out. The same path found twice
	 * collapses into one map entry before replacePaths applies the map to the whole text.
	 */
	private String corventUrl(UrlSimilarQuestionInfo info, String paperData) {
		String prefix = info.getPathPrefix();
		Matcher m = pattern.matcher(paperData);
		String tem = paperData;
		
		 Map<String,String>  map = new HashMap<String,String>();
		 while(m.find()){
			 String path = m.group(2);
			 if(!StringUtils.isEmptyOrNull(path) && !(path.startsWith("http"))){
				 map.put(path,prefix + path.replaceAll(" ", "%20"));
			}
		 }
		 tem = replacePaths(tem, map);
		return tem;
	}

	private String corventUrl(ExerciseData d, String paperData) {
		// Same rewrite as the other overload, but the prefix comes from the exercise's resource
		// directory.
		String prefix = d.getResourceDir();
		Matcher m = pattern.matcher(paperData);
		String tem = paperData;
		 Map<String,String> map = new HashMap<String,String>();
		 while(m.find()){
			 String path = m.group(2);
			 if(!StringUtils.isEmptyOrNull(path) && !(path.startsWith("http"))){
				 map.put(path,prefix+path.replaceAll(" ", "%20"));
			}
		 }
		 tem = replacePaths(tem, map);
		return tem;
	}


	@Override
	protected List<PageData> getPageDatas(List<PageData> prePageDatas) {
		List<PageData> pageDatas = new ArrayList<PageData>();
		if (null == prePageDatas) {
			Logger.error("error,prePageDatas is null");
			
		} else {
			for (PageData p : prePageDatas) {
				// Type -3 pages stay in prePageDatas, so the answer sheet still counts them, but
				// they are not returned as displayed pages.
				if (-3 != p.getType()) {
					pageDatas.add(p);
				}
			}
		}
		return pageDatas;
	}
	
	public List<AnswerSheet> getAnswerSheetDatas() {
		// If doPrepareData has not set prePageDatas yet and it is null, this returns an empty
		// list.
		return AnswerSheetBuilder.getSheetDatas(prePageDatas);
	}

}
