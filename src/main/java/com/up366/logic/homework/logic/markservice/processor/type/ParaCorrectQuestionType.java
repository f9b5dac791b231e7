/*
 * Grades a passage-correction question. stuanswer is a comma-separated list of edits such as
 * "U:1:sdf" or "D:4", and each standard item's text holds "||"-separated accepted edits. An item
 * is right when any of its alternatives equals any student edit; a deletion (a "D" prefix on both
 * sides) matches on the field after the first ":" alone. Right items add their own score, and
 * every item writes a mark_data fragment with a user_answer text and updates QueStat.
 */
package com.up366.logic.homework.logic.markservice.processor.type;

import com.up366.common.log.Logger;
import com.up366.logic.homework.logic.markservice.bizmodel.AnswerResolveInputObj;
import com.up366.logic.homework.logic.markservice.bizmodel.QueStat;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.logic.homework.logic.markservice.util.Validator;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * @Purpose:改错短文题事件处理类
 */
public class ParaCorrectQuestionType {
	
	/**
	 * 
	 * @param answer 教师答案
	 * @param stuanswer 学生答案
	 * @param score
	 * @return 评分结果
	 */
	public static Map<String,Object> paraCorrectQuestionType(Map<String,AnswerResolveInputObj> answer,String stuanswer,String score){
        
        StringBuilder markdata = new StringBuilder();
        Map<String,Object> resultMap = new HashMap<String,Object>();
		// The whole result is "1" only when every item is right. One wrong item, or an empty
		// answer map, makes it "2", and this method never returns "3".
		String qresultquan = "1";

		BigDecimal sumscoure = new BigDecimal(0);
		QueStat queStat = new QueStat();
		if(Validator.isNotNull(answer) && answer.size() > 0){
			for (Map.Entry<String, AnswerResolveInputObj> entry :answer.entrySet()) {
				String qresult="1";
				BigDecimal onescore = new BigDecimal(0);
				AnswerResolveInputObj anserobj = entry.getValue();
				String desc = "";
				String stdAnswer = anserobj.getText();
				// The split runs outside the try, so stuanswer must not be null.
				String[] stus = stuanswer.split(",");
				String[] stds = stdAnswer.split("\\|\\|");
				boolean right = false;
				String matchedStd = null;
				// An exception, such as a "D" alternative with no field after ":", is logged. It
				// leaves the item wrong, because right is set only just before a break.
				try{
					for (String d : stds) {
						for (String s : stus) {
							// Example: standard "D:4" matches student "D:4:x", since both second
							// fields are "4".
							if (d.startsWith("D") && s.startsWith("D")) {
								//删除类答案只比较位置
								String[] ds = d.split(":");
								String[] ss = s.split(":");
								if (ds[1].equals(ss[1])) {
									right = true;
									break;
								}
							}
							// Edits other than deletions must match exactly, including kind,
							// position and text.
							if(d.equals(s)) {
								right = true;
								break;
							}
						}
						if(right) {
							matchedStd = d;
							break;
						}
					}
				}catch(Exception e){
					Logger.error("呀！！ 短文改错又出问题了！！" + e.getMessage());
				}
				if(right){
					onescore = StringUtil.StringToBigDecimal(anserobj.getScore());
					sumscoure = sumscoure.add(onescore);
				}else{
					qresultquan="2";
					qresult="2";
				}
				queStat.upateStatByResult(qresult);
				markdata.append("<mark_data id=\""+ entry.getKey() + "\">");
	            markdata.append("<result>").append(qresult).append("</result>");
	            markdata.append("<score>").append(onescore).append("</score>");
	            // Only a right item shows text; a wrong item writes an empty user_answer.
	            if("1".equals(qresult)){
	            	desc = anserobj.getDesc();
	            	// With no desc, the item's whole raw standard text is shown, including any
	            	// "||".
	            	if(StringUtil.isEmptyOrNull(desc)){
	            		desc = stdAnswer;
	            	}
	            	else if(desc.contains("或")){
	            		// If the first standard alternative matched, the part
	            		// before the first "或" is shown. Otherwise the part after it is shown.
	            		if(stds[0].equals(matchedStd)){
	            			desc = desc.substring(0, desc.indexOf("或"));
	            		}
	            		else{
	            			desc = desc.substring(desc.indexOf("或") + 1,desc.length());
	            		}
	            	}
	            }
	            markdata.append("<user_answer><![CDATA[").append(desc).append("]]></user_answer>");
	            markdata.append("<comment><![CDATA[ ]]></comment>");
	            markdata.append("</mark_data>");
			}
		}
		else{
			qresultquan = "2";
		}
		resultMap.put("qresult", qresultquan);
		resultMap.put("score", sumscoure);
		resultMap.put("markdata", markdata.toString());
		resultMap.put("queStat", queStat);
		return resultMap;
	}
	/**
	 * 学生答案是否在答案集合里面含有
	 * @param stuobjinput
	 * @param anserobjinput
	 * @return
	 */
	private static boolean boolAnserInput(String stuobjinput,
			String anserobjinput) {
		// Returns true when the student text with all whitespace removed equals any "/"-separated
		// alternative of anserobjinput with whitespace removed.
		boolean result = false;
		Logger.info("boolAnserInput-stuobjinput:" + stuobjinput + " anserobjinput:" + anserobjinput);
		if(Validator.isNotNull(stuobjinput) && Validator.isNotNull(anserobjinput)){
			
			String[] cc = StringUtil.splitString(anserobjinput, "/");
			for (String o : cc) {
				String stuo=stuobjinput.replaceAll("\\s*", "");
				String foro=o.replaceAll("\\s*", "");
				Logger.info("boolAnserInput--for-stuo:" + stuo + " foro:" + foro);
				if(stuo.equals(foro)){
					Logger.info("forend.......");
					return true;
				}
			}
		}
		return result;
	}
	/**
	 * Demo run: neither student edit equals "aaa" or "bbb", so it prints qresult "2" and score 0.
	 */
	public static void main(String[] args) {
		Map<String,AnswerResolveInputObj> answer = new HashMap<String,AnswerResolveInputObj>();
		
		AnswerResolveInputObj obj1 = new AnswerResolveInputObj();
		obj1.setText("aaa");
		obj1.setScore("2");
		
		AnswerResolveInputObj obj2 = new AnswerResolveInputObj();
		obj2.setText("bbb");
		obj2.setScore("2");
		answer.put("1", obj1);
		answer.put("2", obj2);
		String stuanswer="U:1:sdf,I:3:asdf,D:4";
		Map<String,Object> bbb=ParaCorrectQuestionType.paraCorrectQuestionType(answer,stuanswer,"10");
		System.out.println(bbb.get("qresult")+"::"+bbb.get("score")+"="+bbb.get("markdata"));
	}
}
