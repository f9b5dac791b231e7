/*
 * Scores the objective part of a homework paper from three XML strings: the paper, the standard
 * answer and the student answer. handleObjectResult parses them and first computes an answered
 * percentage. It does this through getQuestionMap, handleStardCount, handleUserCount and
 * handlePercent, which share one map of QueStatis keyed by question id. Standard counts must be
 * filled before user counts because type 10 caps the user count by the standard count.
 * ReadPage.readPageIng then yields per-row results and the paper total. ReadPage.shengcheMarkDataO
 * turns those results into the scores and counts copied into the returned TestResultWithBLOBs.
 */
package com.up366.logic.homework.logic.markservice;

import android.graphics.PointF;

import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.logic.homework.logic.markservice.bizmodel.AnswerPagerResultObj;
import com.up366.logic.homework.logic.markservice.bizmodel.TestResultObj;
import com.up366.logic.homework.logic.markservice.bizmodel.TestResultWithBLOBs;
import com.up366.logic.homework.logic.markservice.processor.ReadPage;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.logic.homework.logic.markservice.util.Validator;
import com.up366.logic.homework.logic.markservice.util.XPathConstants;
import com.up366.logic.homework.logic.utils.XmlUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;

/**
 * <p>
 * Title: ObjectiveJudgeHANDLE
 * </p>
 * <p>
 * Description: 客观题预阅卷管理
 * </p>
 */
public class ObjectiveJudgeHandle {

	/**
	 * 客观题预阅卷
	 * 
	 * @return TestResultWithBLOBs
	 */
	public static TestResultWithBLOBs handleObjectResult(String paperXmlData,
			String stardXmlData, String stuXmlData) {
		// Defaults are set first so every early return still yields zero scores, empty objective
		// mark data and the student answer echoed back.
		TestResultWithBLOBs result = new TestResultWithBLOBs();
		BigDecimal testscoreo = new BigDecimal(0);
		result.setTestScoreO(testscoreo);
		result.setMarkDataO("");
		result.setTestScore(testscoreo);
		result.setAnswerData(stuXmlData);
		// If any of the three strings fails Validator.isNotNull, only these defaults are returned,
		// with percent, list and total left unset.
		if (!Validator.isNotNull(paperXmlData) || !Validator.isNotNull(stardXmlData)
				|| !Validator.isNotNull(stuXmlData)) {
			Logger.error("读取数据试卷信息或答案信息或学生答题为空!");
			return result;
		}

		Element elementpaper = XmlUtils.parseXmlElement(paperXmlData);
		Element elementauanswer = XmlUtils.parseXmlElement(stardXmlData);
		Element elementstuanswer = XmlUtils.parseXmlElement(stuXmlData);
		// The percentage depends only on the parsed XML, so it is kept even when marking later
		// finds nothing to score.
		result.setPercent(getPercent(elementpaper, elementauanswer,
				elementstuanswer));
		// Passed into readPageIng as an out-parameter; its x is afterwards taken as the paper
		// total.
		PointF paperScore = new PointF(0, 0);

		List<AnswerPagerResultObj> listresult = ReadPage.readPageIng(
				elementpaper, elementauanswer, elementstuanswer, paperScore);
		result.setListresult(listresult);
		result.setTotalScore(paperScore.x);
		// Computed before the empty check because getRightQstIds itself returns "" for a null or
		// empty list.
		result.setRightQstIds(getRightQstIds(listresult));
		if (!Validator.isNotNull(listresult) || listresult.size() <= 0) {
			Logger.info("没有试题需要客观题阅卷!");
			return result;
		}

		TestResultObj objresult = ReadPage.shengcheMarkDataO(listresult);

		// A null summary returns the defaults, plus the percent, list, total and right ids already
		// set above.
		if (!Validator.isNotNull(objresult)) {// 出错了
			return result;
		}
		// 客观题预阅卷得分
		result.setTestScoreO(objresult.getTest_score_o());
		result.setTestScoreS(objresult.getTest_score_s());
		result.setMarkDataO(objresult.getMark_data_o());
		result.setMarkDataS(objresult.getMark_data_s());
		result.setCorrectNum(objresult.getCorrectNum());
		result.setSumNum(objresult.getSumNum());
		result.setRightUnitCount(objresult.getRightUnitCount());
		result.setTotalUnitCount(objresult.getTotalUnitCount());
		result.setHalfRightNum(objresult.getHalfRightNum());

		// Test score is objective plus subjective, both taken from the summary just copied in.
		BigDecimal testScore = objresult.getTest_score_o().add(
				result.getTestScoreS());
		// With the "ISMART" app model the sum is rescaled to 100 with two decimals, half up: 18
		// out of a paper total of 24 gives 18*100/24 = 75.00. Any exception here, such as a
		// missing config entry or a zero total in divide, is swallowed and the unscaled sum is
		// kept.
		try {
			if (((String)GB.getCallBack().getConfig().get("BUILD_CONFIG_APP_MODEL")).contains("ISMART")) {
				testScore = testScore.multiply(BigDecimal.valueOf(100))
				.divide(BigDecimal.valueOf(paperScore.x), 2,
						BigDecimal.ROUND_HALF_UP);
			}
		} catch (Exception e) {
		}
		result.setTestScore(testScore);

		return result;
	}

	/**
	 * Returns comma-joined ids of questions where every row has qresult "1". removeAll drops a
	 * question with any other row, so rows (A,"1"), (A,"0"), (B,"1") give "B". Order follows
	 * HashSet iteration, not list order.
	 */
	private static String getRightQstIds(List<AnswerPagerResultObj> listresult) {
		if (listresult == null || listresult.size() == 0)
			return "";
		StringBuffer buffer = new StringBuffer();
		Set<String> rids = new HashSet<String>();
		Set<String> eids = new HashSet<String>();
		for (AnswerPagerResultObj obj : listresult) {
			if ("1".equals(obj.getQresult()))
				rids.add(obj.getRefQuestionId());
			else
				eids.add(obj.getRefQuestionId());
		}
		rids.removeAll(eids);
		if (rids.size() == 0) {
			return "";
		}
		for (String id : rids)
			buffer.append(id + ",");
		String ids = buffer.toString();
		// Strips the trailing comma left by the loop.
		return ids.substring(0, ids.length() - 1);
	}

	/**
	 * Returns 0 when the student answer has no child elements; otherwise it returns the share of
	 * expected answer units the student filled.
	 */
	private static float getPercent(Element elementpaper,
			Element stardanswer, Element stuanswer) {
		float per = 0;
		if (stuanswer == null || stuanswer.elements().size() == 0)
			return per;
		Map<String, QueStatis> maps = getQuestionMap(elementpaper);
		handleStardCount(maps, stardanswer);
		handleUserCount(maps, stuanswer);
		per = handlePercent(maps);
		return per;
	}

	/**
	 * Sums the expected units and the filled units over all questions, and returns 100 when
	 * nothing is countable. For 7 of 9, 700/9 = 77.77… is formatted "#.0" as "77.8" and parsed
	 * back to 77.8f. Locale.US keeps '.' as the separator so parseFloat accepts it.
	 */
	private static float handlePercent(Map<String, QueStatis> maps) {
		int total = 0;
		int userCount = 0;
		for (QueStatis statis : maps.values()) {
			total += statis.stardCount;
			userCount += statis.userCount;
		}
		if (total == 0)
			return 100;
		Logger.debug("userCount " + userCount + "  total  " + total);
		DecimalFormat format = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
		return Float.parseFloat(format.format(userCount * 100.0 / total));
	}

	/**
	 * Adds one entry per direct child of the paper element. Children with question_type missing
	 * (default "0"), 0 or 99, or with no id attribute, are skipped. A duplicate id overwrites the
	 * earlier entry.
	 */
	private static Map<String, QueStatis> getQuestionMap(Element elementpaper) {
		Map<String, QueStatis> maps = new HashMap<String, QueStatis>();
		List<Element> elements = elementpaper.elements();
		if (elements == null || elements.size() == 0)
			return maps;
		int type;
		String id;
		for (Element e : elements) {
			type = Integer.parseInt(XmlUtils.getElementText(e, "question_type",
					"0"));
			if (type == 0 || type == 99)
				continue;
			id = XmlUtils.getAttibuteValue(e, "id", "NOID");
			if ("NOID".equals(id))
				continue;
			maps.put(id, new QueStatis(type));
		}
		return maps;
	}

	/**
	 * Finds the student's element for each question by substituting its id into the XPath
	 * template; if it is absent, the count is 0.
	 */
	private static void handleUserCount(Map<String, QueStatis> maps,
			Element stuanswer) {
		if (stuanswer == null || stuanswer.elements().size() == 0)
			return;
		for (Map.Entry<String, QueStatis> entry : maps.entrySet()) {
			QueStatis statis = entry.getValue();
			Element pe = (Element) stuanswer
					.selectSingleNode(XPathConstants.Q_ELEMENT_ID.replace(
							"${elementID}", entry.getKey()));
			if (pe == null) {
				statis.userCount = 0;
				continue;
			}
			// These single-unit types count 1 whenever the element exists, whatever its content.
			if (statis.type == 1 || statis.type == 2 || statis.type == 3
					|| statis.type == 5 || statis.type == 7 || statis.type == 9
					|| statis.type == 12 || statis.type == 13)
				statis.userCount = 1;
			else if (statis.type == 6) {
				// Type 6 prefers semicolon-separated text, so "a;b;c" gives 3, and otherwise
				// counts answer children.
				String text = pe.element("answers").getTextTrim();
				if (!StringUtil.isEmptyOrNull(text)) {
					statis.userCount = text.split(";").length;
				} else {
					statis.userCount = pe.element("answers").elements("answer")
							.size();
				}
			} else if (statis.type == 4 || statis.type == 8
					|| statis.type == 11) {
				statis.userCount = pe.element("answers").elements("answer")
						.size();
			} else if (statis.type == 10) {
				Element elementText = pe.element("answers").element(
						"answer_text");
				String text = "";
				if (elementText != null) {
					text = elementText.getTextTrim();
				}
				if (!StringUtil.isEmptyOrNull(text)) {
					// Type 10 counts comma-separated answer_text, then caps the count at the
					// expected units so extra entries cannot exceed them.
					statis.userCount = text.split(",").length;
				} else {
					statis.userCount = pe.element("answers").elements("answer")
							.size();
				}
				if (statis.userCount > statis.stardCount)
					statis.userCount = statis.stardCount;
			}
		}
	}

	/**
	 * Types 1, 2, 3, 5, 7, 9, 12 and 13 expect 1 unit. Other types also fall back to 1 when the
	 * standard answer is empty or lacks the question. Types outside the handled ones keep 0 and
	 * add nothing to the total.
	 */
	private static void handleStardCount(Map<String, QueStatis> maps,
			Element stardanswer) {
		for (Map.Entry<String, QueStatis> entry : maps.entrySet()) {
			QueStatis statis = entry.getValue();
			if (statis.type == 1 || statis.type == 2 || statis.type == 3
					|| statis.type == 5 || statis.type == 7 || statis.type == 9
					|| statis.type == 12 || statis.type == 13)
				statis.stardCount = 1;
			else {
				if (stardanswer == null || stardanswer.elements().size() == 0) {
					statis.stardCount = 1;
					continue;
				}
				Element pe = (Element) stardanswer
						.selectSingleNode(XPathConstants.Q_ELEMENT_ID.replace(
								"${elementID}", entry.getKey()));
				if (pe == null) {
					statis.stardCount = 1;
					continue;
				}
				// Type 6 increments from the initial 0 for each answer whose flag is not "2", so
				// it relies on a freshly built QueStatis.
				if (statis.type == 6) {
					List<Element> anws = pe.element("answers").elements(
							"answer");
					for (Element element : anws) {
						if (!"2".equals(XmlUtils.getAttibuteValue(element,
								"flag")))
							statis.stardCount++;
					}

				} else if (statis.type == 4 || statis.type == 8
						|| statis.type == 10 || statis.type == 11) {
					statis.stardCount = pe.element("answers")
							.elements("answer").size();
				} else
					continue;
			}
		}
	}

	/**
	 * Per-question tallies: stardCount holds the expected units and userCount the filled units,
	 * and both start at 0.
	 */
	static class QueStatis {
		public int type;
		public int stardCount;
		public int userCount;

		public QueStatis(int type) {
			super();
			this.type = type;
		}
	}
}
