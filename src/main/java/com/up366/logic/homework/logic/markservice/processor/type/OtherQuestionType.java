/*
 * Grades by a case-insensitive whole-string match of stuanswer against answer. A match gives "1"
 * and the full score; anything else, including a null answer, gives "2".
 */
package com.up366.logic.homework.logic.markservice.processor.type;

import com.up366.logic.homework.logic.markservice.bizmodel.QueStat;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.logic.homework.logic.markservice.util.Validator;

import java.util.HashMap;
import java.util.Map;

/**
 * 其他题型处理类，答案完全一致为对
 *
 */
public class OtherQuestionType {
	
	public static Map<String,Object> otherQuestionType(String answer,String stuanswer,String score){
		
		Map<String,Object> resultMap = new HashMap<String, Object>();
		String qresult="1";
		if(Validator.isNotNull(answer)){
		    if(!answer.equalsIgnoreCase(stuanswer)){
		        qresult="2";
		    }
		}else{
			qresult="2";
		}
		QueStat queStat = new QueStat();
		queStat.upateStatByResult(qresult);
		resultMap.put("qresult", qresult);
		// A wrong answer's score is an Integer 0, not a BigDecimal.
		resultMap.put("score", qresult.equals("1")?StringUtil.StringToBigDecimal(score):Integer.valueOf(0));
		resultMap.put("queStat", queStat);
		return resultMap;
	}

}
