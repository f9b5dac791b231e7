/*
 * Grades a matching (line-drawing) question. The standard pairs in answerData.getData() and the
 * student's pairs are both ";"-separated strings. A standard pair counts as right when the same
 * text appears anywhere in the student's list, so pair order does not matter. Per-pair scores come
 * from the answers flagged 1 and are matched by position; without them the question score is split
 * evenly. Each pair appends a mark_data fragment and updates QueStat.
 */
package com.up366.logic.homework.logic.markservice.processor.type;

import com.up366.logic.homework.logic.engine.answer.line.LineAnswer;
import com.up366.logic.homework.logic.markservice.bizmodel.QueStat;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.logic.homework.logic.markservice.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Purpose:连线题处理
 */
public class LigatureQuestionType {

	/**
	 * @param answerData 标准答案
	 * @param stuanswer 学生答案
	 * @param score 试题分数
	 * @return  批阅结果
	 */
	public static Map<String,Object> ligatureQuestionType(LineAnswer answerData,String stuanswer,String score){
	    
		Map<String,Object> resultMap = new HashMap<String, Object>();
		StringBuilder markdata = new StringBuilder();
		String qresult = "1";
        QueStat queStat = new QueStat();
        int correctNum = 0;
		float sc = 0.00f;
		if(Validator.isNotNull(answerData) && Validator.isNotNull(answerData.getData())){
		    
		    String answer = answerData.getData();
		    // Assumes the flagged answers line up one-to-one, in the same order, with the pairs in
		    // getData(), because scores.get(i) takes the score of pair i.
		    List<Float> scores = new ArrayList<>();
		    if(answerData.getAnswers() != null) {
		        for (LineAnswer.Answer item : answerData.getAnswers()) {
		            if (item.getFlag() == 1) {
		                scores.add(Float.valueOf(item.getScore()));
		            }
		        }
		    }
		    List<String> answerlist = Arrays.asList(StringUtil.splitString(answer,";"));
		    List<String> stuanswerlist = Arrays.asList(StringUtil.splitString(stuanswer, ";"));
		    // Walks the pairs from last to first, so mark_data ids come out in descending order,
		    // for example 3, 2, 1.
		    for (int i = answerlist.size() - 1; i >= 0; i--) {
		        if(stuanswerlist.contains(answerlist.get(i))){
		            if(scores.size() > 0) {
		                sc += scores.get(i);
		            }
		            correctNum += 1;
		            qresult = "1";
		        }else{
		            qresult = "2";
		        }
		        queStat.upateStatByResult(qresult);
		        markdata.append("<mark_data id=\"" + (i + 1) + "\">");
		        markdata.append("<result>").append(qresult).append("</result>");
		        markdata.append("<score>")
		        .append(scores.size() > 0 && !"2".equals(qresult) ? scores.get(i) : 0f)
		        .append("</score>");
		        markdata.append("<comment><![CDATA[ ]]></comment>");
		        markdata.append("</mark_data>");
		    }
		    // Here qresult still holds the result of pair index 0. It becomes "2" when no pair
		    // matched and "3" when only some did, and it stays "1" only when all matched.
		    if(correctNum == 0){
		        qresult = "2";   //所有项全（部）错
		    }else if(correctNum < answerlist.size()){
		        qresult = "3";   //部分正确
		    }
		    // Fallback when sc is still 0: score "10" with 3 pairs and 2 right gives 2*10/3 =
		    // 6.6666665 as a float.
		    if(sc == 0 && Validator.isDigit(score)){
		        float total = Float.parseFloat(score);
		        sc = correctNum*total/answerlist.size();
		    }
		} else {
			// Missing answer data makes the whole question wrong.
			qresult = "2";
			if(Validator.isNotNull(answerData) && Validator.isNotNull(answerData.getData())) {
				List<String> answerlist = Arrays.asList(StringUtil.splitString(answerData.getData(),";"));
				for (int i = answerlist.size() - 1; i >= 0; i--) {
					queStat.upateStatByResult("2");
					markdata.append("<mark_data id=\"" + (i + 1) + "\">");
					markdata.append("<result>").append("2").append("</result>");
					markdata.append("<score>").append("0").append("</score>");
					markdata.append("<comment><![CDATA[ ]]></comment>");
					markdata.append("</mark_data>");
				}
			}
		}
		resultMap.put("qresult", qresult);
		// A "2" result always returns a score of 0.
		if(qresult.equals("2")){
			sc = 0;
		}
		resultMap.put("score",sc);
		resultMap.put("markdata", markdata.toString());
		resultMap.put("queStat", queStat);
		return resultMap;
	}
    
	public static void main(String[] args) {
	}
}
