/*
 * Grades a whole paper and turns the graded results into the stored mark data. readPageIng walks
 * every question node of the paper and calls JudgeAnswer.judge for each one, collecting an
 * AnswerPagerResultObj per graded question. shengcheMarkDataO takes that list and builds two XML
 * fragment strings plus score totals and correct, half-right and unit counts.
 * buildQuestionMarkData is a separate path: it reads saved teacher mark data and student answers
 * back into per-question score-and-answer objects.
 */
package com.up366.logic.homework.logic.markservice.processor;

import android.graphics.PointF;

import com.up366.common.log.Logger;
import com.up366.logic.homework.logic.markservice.bizmodel.AnswerPagerResultObj;
import com.up366.logic.homework.logic.markservice.bizmodel.QueStat;
import com.up366.logic.homework.logic.markservice.bizmodel.QuestionMarkDataObj;
import com.up366.logic.homework.logic.markservice.bizmodel.TestResultObj;
import com.up366.logic.homework.logic.markservice.resolve.PaperResolve;
import com.up366.logic.homework.logic.markservice.resolve.ResolveCommon;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.logic.homework.logic.markservice.util.Validator;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * 读卷和导数据的方法--
 * readPageIng()读取卷子并根据学生答案批改试卷--返回List<AnswerPagerResultObj>
 * shengcheMarkDataO()根据批改结果生成批改数据--返回TestResultObj
 * buildQuestionMarkData()读取批改后的答案构建一个对象--返回 List<QuestionMarkDataObj>
 * */
public class ReadPage {

	/**
	 * paperScore is an output parameter. Its x field gains the question_score of every node,
	 * including nodes later skipped for a missing id or type. For example, scores 2 and 3.5 add
	 * 5.5 to whatever x already held, so the caller must set x beforehand.
	 */
	public static List<AnswerPagerResultObj> readPageIng(Element elementpaper,
			Element elementauanswer, Element elementstuanswer, PointF paperScore) {
		JudgeAnswer judge = new JudgeAnswer();
		List<AnswerPagerResultObj> listresult = new ArrayList<AnswerPagerResultObj>();
		// Only the paper and the answer key are checked for null. The student answer element is
		// passed to the graders unchecked.
		if (Validator.isNotNull(elementpaper)
				&& Validator.isNotNull(elementauanswer)) {
			List<Element> listelement = PaperResolve.selectNodesAll(elementpaper);
			if (Validator.isNotNull(listelement) && listelement.size() > 0) {
				for (Element ele : listelement) {
					String score = ele.elementTextTrim("question_score");
					if (!StringUtil.isEmptyOrNull(score)) {
						// Float.valueOf throws on a non-numeric score, which aborts the whole
						// loop.
						paperScore.x += Float.valueOf(score);
					}
					String elementid = ele.attributeValue("id");// 当前节点的id
					String refid = ele.elementTextTrim("ref_question_id");
					String questiontype = ele.elementTextTrim("question_type");
					String questionkind = ele.elementTextTrim("question_kind");
					// The question_kind value just read is overwritten, so judge always takes its
					// objective path. Every result from this method therefore has kind "1" and
					// lands in mark_data_o.
					questionkind = "1";	// 一律按客观题处理
					if (Validator.isNotNull(elementid)
							&& Validator.isNotNull(questiontype)) {
						Map<String, Object> resurlt = judge.judge(elementid,
								elementauanswer, elementstuanswer,
								questiontype, score,questionkind);
						if (Validator.isNotNull(resurlt) && resurlt.size() > 0) {
							// Results without a qresult are dropped, so the list can be shorter
							// than the number of question nodes.
							if (Validator.isNotNull(resurlt.get("qresult"))) {
								AnswerPagerResultObj obj = new AnswerPagerResultObj();
								obj.setId(elementid);
								obj.setRefQuestionId(refid);
								obj.setQuestionkind(StringUtil
										.ObjectToString(resurlt
												.get("questionkind")));
								obj.setQresult(StringUtil
										.ObjectToString(resurlt.get("qresult")));
								// The score is converted through toString, so a grader may store
								// it as a number or a string. A missing score entry would throw
								// here.
								obj.setScore(StringUtil
										.StringToBigDecimal(resurlt.get("score")
												.toString()));
								obj.setMarkdata(StringUtil
										.ObjectToString(resurlt
												.get("markdata")));
								obj.setQueStat((QueStat) resurlt
										.get("queStat"));
								listresult.add(obj);
							}
						}
					} else {
						Logger.error("试题错误" + elementid);
					}
				}

			}
		}
		return listresult;
	}
	
	/**
	 * 生成批改数据
	 * @param listresult
	 * @return
	 */
	public static TestResultObj shengcheMarkDataO(List<AnswerPagerResultObj> listresult){
		TestResultObj res=new TestResultObj();
		StringBuilder markDataO=new StringBuilder();
		StringBuilder markDataS=new StringBuilder();
		// Each total starts at 0.0 (scale 1). BigDecimal.add keeps the larger scale, so adding 2
		// gives 2.0, while adding 1.25 gives 1.25.
		BigDecimal testScoreO=new BigDecimal(0).setScale(1,BigDecimal.ROUND_HALF_UP);	//总分
		BigDecimal testScoreS=new BigDecimal(0).setScale(1,BigDecimal.ROUND_HALF_UP);	//总分
		int correctNum=0;	//正确的试题量
		int totalUnitCount=0;
		int rightUnitCount = 0;
		int halfRightNum = 0;
		for (AnswerPagerResultObj obj : listresult) {
			String pid = "" ;
			// pid stays empty when a question references itself. It is set to the referenced id
			// only when that id differs, and it is written as an attribute only when it is
			// non-empty.
			if(obj.getId().equals(obj.getRefQuestionId())){
			}else{
				pid = obj.getRefQuestionId();
			}
			// Kind "1" goes to the objective fragment and any other kind to the subjective one.
			// Each fragment has its own score total.
			if ("1".equals(obj.getQuestionkind())) {
				markDataO.append("<element id=\"" + obj.getId() + "\" ");
				if (StringUtil.isEmptyOrNull(pid) == false) {
					markDataO.append(" pid=\"" + pid+"\" ");
				}
				markDataO.append(">");
				// A grader-supplied markdata string is inserted verbatim inside the element.
				// Otherwise a mark_data block is synthesized from qresult and score with a blank
				// CDATA comment. The score is added to the total in both cases.
				if (!Validator.isNull(obj.getMarkdata())
						&& !"".equals(obj.getMarkdata())) {
					testScoreO=testScoreO.add(obj.getScore());
					markDataO.append(obj.getMarkdata());
				} else {
					markDataO.append("<mark_data>");
					markDataO.append("<result>");
					markDataO.append(obj.getQresult());
					markDataO.append("</result>");
					markDataO.append("<score>");
					testScoreO=testScoreO.add(obj.getScore());
					markDataO.append(obj.getScore());
					markDataO.append("</score>");
					markDataO.append("<comment><![CDATA[ ]]></comment>");
					markDataO.append("</mark_data>");
				}
				markDataO.append("</element>");
			} else {
				markDataS.append("<element id=\"" + obj.getId() + "\"");
				if (StringUtil.isEmptyOrNull(pid) == false) {
					markDataS.append(" pid=\"" + pid+"\"");
				}
				markDataS.append(">");
				if (!Validator.isNull(obj.getMarkdata())
						&& !"".equals(obj.getMarkdata())) {
					testScoreS=testScoreS.add(obj.getScore());
					markDataS.append(obj.getMarkdata());
				} else {
					markDataS.append("<mark_data>");
					markDataS.append("<result>");
					markDataS.append(obj.getQresult());
					markDataS.append("</result>");
					markDataS.append("<score>");
					testScoreS=testScoreS.add(obj.getScore());
					markDataS.append(obj.getScore());
					markDataS.append("</score>");
					markDataS.append("<comment><![CDATA[ ]]></comment>");
					markDataS.append("</mark_data>");
				}
				markDataS.append("</element>");
			}
			// 算出来正确的试题量。
			if("1".equals(obj.getQresult())){
				// qresult "1" counts as correct and "3" as half-right. Other codes count toward
				// neither but still count in sumNum.
				correctNum++;
			} else if("3".equals(obj.getQresult())){
				halfRightNum++;
			}
			// Every entry needs a non-null QueStat; readPageIng copies it from the judge result
			// map.
			totalUnitCount += obj.getQueStat()
					.getTotal();
			rightUnitCount += obj.getQueStat()
					.getRightCount();
		}
		res.setMark_data_o(markDataO.toString());
		res.setMark_data_s(markDataS.toString());
		res.setTest_score_o(testScoreO);
		res.setTest_score_s(testScoreS);
		res.setHalfRightNum(halfRightNum);
		res.setCorrectNum(correctNum);
		res.setSumNum(listresult.size());
		res.setRightUnitCount(rightUnitCount);
		res.setTotalUnitCount(totalUnitCount);
		return res;
	}
	/**
	 * 根据老师批改数据和学生答案构建每道题的得分与作答
	 * @param elementpaper		题目
	 * @param elementstuanswer	学生答案
	 * @param elementMarkData	老师批注
	 * @return
	 */
	public static List<QuestionMarkDataObj> buildQuestionMarkData(Element elementpaper,
			Element elementstuanswer, String elementMarkData){
		Element markDataElemet =null;
		try {
			// Wrapping the stored fragments in an elements root lets several sibling element nodes
			// parse as one document. It also gives the absolute XPath below something to match. If
			// parsing fails, markDataElemet stays null and every question keeps score 0.
			markDataElemet=ResolveCommon.parseText("<elements>"+elementMarkData+"</elements>");
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		List<QuestionMarkDataObj> markDatas = new ArrayList<QuestionMarkDataObj>();
		List<Element> listelement = PaperResolve.selectNodes(elementpaper);
		if (Validator.isNotNull(listelement) && listelement.size() > 0) {
			for (Element ele : listelement) {
				String elementid = ele.attributeValue("id");// 当前节点的id
				String questiontype = ele.elementTextTrim("question_type");
				if (Validator.isNotNull(elementid)
						&& Validator.isNotNull(questiontype)) {
					StringBuilder path=new StringBuilder();
					// For id q1 the path is /elements/element[@id="q1"]. The same absolute path is
					// used for both the teacher document and the student document.
					path.append(MessageFormat.format("/elements/element[@id=\"{0}\"]", elementid));
					Element teacherEl = null;
					if (markDataElemet != null) {
						teacherEl = (Element) markDataElemet
								.selectSingleNode(path.toString());
					}
					// elementstuanswer must not be null. Because the path is absolute, it resolves
					// from the student document's root and matches only if that root is also
					// elements.
					Element stuanswerElement=(Element) elementstuanswer.selectSingleNode(path.toString());
					BigDecimal score = new BigDecimal(0);
					String answer = "";
					if (teacherEl != null) {
						Element mark_data = teacherEl.element("mark_data");
						if (mark_data != null) {
							String scoreStr = mark_data.elementTextTrim("score");
							// A missing or blank score keeps the default 0 instead of failing in
							// the conversion.
							if(scoreStr!=null &&  scoreStr.trim().length()>0){
								score = StringUtil.StringToBigDecimal(scoreStr);
							}
						}
					}
					if(stuanswerElement!=null){
						answer = stuanswerElement.elementTextTrim("answers");
					}
					// elementTextTrim returns null when there is no answers child, so the answer
					// is normalized to an empty string.
					if(answer==null){
						answer = "";
					}
					// One object is added for every question that has an id and a type, even when
					// neither a teacher mark nor a student answer was found.
					QuestionMarkDataObj m = new QuestionMarkDataObj(elementid, score, answer);
					markDatas.add(m);
	
				} else {
					// Questions missing an id or type are logged and left out of the result list.
					Logger.error("试题错误" + elementid);
				}
			}
	
		}
		return markDatas;
	}
}
