/*
 * Turns a numeric stuScore into points as stuScore times the question score over 100. The result
 * is rounded half-up to one decimal for qType 9, or up to a multiple of 0.5 for qType 12 and 13,
 * and stays 0 for other types. qresult is "1" at 70% of the question score or more and "2" when
 * stuScore is 0. It is "3" otherwise, including for a non-numeric stuScore.
 */
package com.up366.logic.homework.logic.markservice.processor.type;

import com.up366.logic.homework.logic.markservice.bizmodel.QueStat;
import com.up366.logic.homework.logic.markservice.util.Validator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * 口语题处理类
 */
public class SpokenQuestionType {
	
	public static Map<String,Object> spokenQuestionType(String stuScore,String score,int qType){
		
		Map<String,Object> resultMap = new HashMap<String, Object>();
		String qresultquan="3";
		BigDecimal sumscoure=new BigDecimal(0);
		if(Validator.isDigit(stuScore)) {
			Double sScore = Double.parseDouble(stuScore);
			// A non-numeric or non-positive question score becomes 2.
			float qScore = Float.parseFloat(!Validator.isDigit(score) ? "2" : score);
			if (qScore <= 0) {
				qScore = 2;
			}
			// Example: stuScore "85" and score "5" give 4.25. That becomes 4.3 for type 9 and 4.5
			// for types 12 and 13, and both reach 3.5, so the result is "1".
			Double dScore = sScore * qScore / 100;
			if (qType == 9) {
				sumscoure = new BigDecimal(Double.valueOf(dScore.doubleValue())
					.doubleValue()).setScale(1, RoundingMode.HALF_UP);
			}
			if(qType == 12 || qType == 13){
				dScore = getScoreBC(dScore);
				sumscoure = new BigDecimal(Double.valueOf(dScore.doubleValue()).doubleValue());
			}
			if (qScore * 0.7 <= sumscoure.doubleValue()) {
				qresultquan = "1";
			}
			if (sScore == 0) {
				qresultquan = "2";
			}
		}
		QueStat queStat = new QueStat();
		queStat.upateStatByResult(qresultquan);
		resultMap.put("qresult",qresultquan);
		resultMap.put("score", sumscoure);
		resultMap.put("queStat", queStat);
		return resultMap;
	}
	
	public static void main(String[] args) {
	}

	// 向上取到0.5的整数倍
	private static double getScoreBC(double number) {
		// 4.25 becomes 4.5, 4.6 becomes 5, and a whole 4.0 stays 4.
		double floorNumber = Math.floor(number);
		if(number != floorNumber){
			if(number <= floorNumber + 0.5){
				floorNumber += 0.5;
			}else{
				floorNumber += 1;
			}
		}
		return floorNumber;
	}
}
