/*
 * Grades a multiple-choice question whose answers are strings of option letters, ignoring case and
 * order. An exact match or the same set of letters keeps the full score with "1". A non-empty
 * student answer whose letters all appear in the standard gets "3" and half the score. Anything
 * else, or a null standard, gets "2" and 0. For example, standard "ABC", score "4" and student
 * "ab" give 2.
 */
package com.up366.logic.homework.logic.markservice.processor.type;

import com.up366.logic.homework.logic.markservice.bizmodel.QueStat;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.logic.homework.logic.markservice.util.Validator;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 多选事件处理类
 */
public class MutiQuestionType {
	
	public static Map<String,Object> mutiQuestionType(String answer,String stuanswer,String score){
		
		Map<String,Object> resultMap = new HashMap<String, Object>();
		String qresult="1";
		BigDecimal bigDecimal = StringUtil.StringToBigDecimal(score);
		if(Validator.isNotNull(answer)){
		    // Compared ignoring case and option order. A full match keeps the full score.
		    if(!answer.equalsIgnoreCase(stuanswer)
		    		&& !(containsAllOptions(answer, stuanswer) && containsAllOptions(stuanswer, answer))){
				//支持部分对
				/*
				1.学生答案为空，为错
				2.答案包含了学生答案，为部分对是3
				3.否则整个为错
				 */
				if (StringUtil.isEmptyOrNull(stuanswer)
					|| !containsAllOptions(answer, stuanswer)) {
					qresult = "2";
					bigDecimal = new BigDecimal(0);
				} else {
					qresult = "3";
					// Halving a BigDecimal always yields a finite decimal, so divide does not
					// throw here.
					bigDecimal = bigDecimal.divide(new BigDecimal(2));
				}
		    }
		}else{
			qresult="2";
			bigDecimal = new BigDecimal(0);
		}
		resultMap.put("qresult", qresult);
		resultMap.put("score", bigDecimal);
		QueStat queStat = new QueStat();
		queStat.upateStatByResult(qresult);
		resultMap.put("queStat", queStat);
		return resultMap;
	}

	/**
	 * True when every character of part occurs in whole, ignoring case. Repeats are not counted,
	 * so "AAB" counts as contained in "AB". An empty side gives false.
	 */
	private static boolean containsAllOptions(String whole, String part) {
		if (StringUtil.isEmptyOrNull(whole) || StringUtil.isEmptyOrNull(part)) {
			return false;
		}
		String upperWhole = whole.toUpperCase();
		for (char c : part.toUpperCase().toCharArray()) {
			if (upperWhole.indexOf(c) < 0) {
				return false;
			}
		}
		return true;
	}

}
