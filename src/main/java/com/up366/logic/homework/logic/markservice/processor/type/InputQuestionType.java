/*
 * Grades a fill-in-the-blank question blank by blank. Each teacher blank in answer is looked up by
 * key in stuanswer, both texts pass through HtmlParserUtil.getBody, and boolAnserInput decides
 * whether they match. A matching blank earns that blank's own score, while a missing or wrong one
 * earns 0. Every blank appends one mark_data fragment and updates the shared QueStat. The returned
 * map carries qresult, score as a BigDecimal sum, markdata and queStat.
 */
package com.up366.logic.homework.logic.markservice.processor.type;

import com.up366.common.log.Logger;
import com.up366.logic.homework.logic.markservice.bizmodel.AnswerResolveInputObj;
import com.up366.logic.homework.logic.markservice.bizmodel.QueStat;
import com.up366.logic.homework.logic.markservice.util.HtmlParserUtil;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.logic.homework.logic.markservice.util.Validator;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * @Purpose:填空题事件处理类
 */
public class InputQuestionType {

	/**
	 * 
	 * @param answer 教师答案
	 * @param stuanswer 学生答案
	 * @param score
	 * @return 评分结果
	 */
	public static Map<String,Object> inputQuestionType(Map<String,AnswerResolveInputObj> answer,Map<String,AnswerResolveInputObj> stuanswer,String score){
	    
	    StringBuilder markdata = new StringBuilder();
	    Map<String,Object> resultMap = new HashMap<String,Object>();
		// Whole-question result: "1" when all blanks are right, "2" when all are wrong, "3" when
		// mixed. With an empty or null answer map neither counter moves, so it stays "1".
		String qresultquan = "1";

		BigDecimal sumscoure = new BigDecimal(0);
		//分别记录正确、错误的项数
		QueStat queStat = new QueStat();
		int correctNum = 0;
		int errorNum = 0;
		if(Validator.isNotNull(answer) && answer.size() > 0){
			for (Map.Entry<String, AnswerResolveInputObj> entry :answer.entrySet()) {
				String qresult="1";
				BigDecimal onescore = new BigDecimal(0);
				// A blank key that is absent from stuanswer counts as wrong and scores 0.
				if(stuanswer.containsKey(entry.getKey())){
					AnswerResolveInputObj stuobj = stuanswer.get(entry.getKey());
					AnswerResolveInputObj anserobj = entry.getValue();				
					String stuobjinput = HtmlParserUtil.getBody(stuobj.getText().trim()); 
					// One trailing "/" is dropped, so a student text "a/" is compared as "a".
					if(Validator.isNotNull(stuobjinput) && stuobjinput.lastIndexOf("/")==stuobjinput.length()-1){
					    stuobjinput = stuobjinput.substring(0, stuobjinput.length()-1);
					}
					
					String anserobjinput = HtmlParserUtil.getBody(anserobj.getText().trim());
					if(boolAnserInput(stuobjinput,anserobjinput)){
					    correctNum++;
						Logger.info("end ssssss-----");
						// The score comes from the teacher entry for this blank, not from the
						// score argument.
						onescore = StringUtil.StringToBigDecimal(anserobj.getScore());
						sumscoure = sumscoure.add(onescore);
					}else{
						Logger.info("end error-----");
					    errorNum++;
						qresult="2";
					}
				}
				else{
				    errorNum++;
					qresult="2";
				}
				queStat.upateStatByResult(qresult);
				// The map key is written into the id attribute unchanged, and onescore stays 0 for
				// a wrong blank.
				markdata.append("<mark_data id=\""+ entry.getKey() + "\">");
	            markdata.append("<result>").append(qresult).append("</result>");
	            markdata.append("<score>").append(onescore).append("</score>");
	            markdata.append("<comment><![CDATA[ ]]></comment>");
	            markdata.append("</mark_data>");
			}
		}
		
		//判断填空题的状态
		if(correctNum == 0 && errorNum > 0){
			qresultquan = "2";
		}
		if(correctNum > 0 && errorNum == 0){   
			qresultquan = "1";
		}
		if(correctNum > 0 && errorNum > 0){
			qresultquan = "3"; 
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
		// Both sides lose full-width spaces, "&nbsp;" and whitespace, and are escaped the same
		// way. They are then split on "/". Every student piece must be one of the listed
		// alternatives. For answer "a/aa", "aa" passes but "a/b" fails.
		boolean result = false;
		
		Logger.info("boolAnserInput-stuobjinput:" + stuobjinput + " anserobjinput:" + anserobjinput);
		if(Validator.isNotNull(stuobjinput) && Validator.isNotNull(anserobjinput)){
			
			stuobjinput=stuobjinput.replaceAll("　+", "").replaceAll("&nbsp;", "").replaceAll("\\s+", "");
			// Both sides get the same escaping, so a raw "<" typed by a student meets an answer
			// already stored as "&lt;", and the apostrophe becomes ’ on both sides.
			String stuo=stuobjinput.replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("'","’");
            
            anserobjinput=anserobjinput.replaceAll("　+", "").replaceAll("&nbsp;", "").replaceAll("\\s+", "");
            String answer=anserobjinput.replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("'","’");
            String[] cc = StringUtil.splitString(answer, "/");
            String[] stuAn = StringUtil.splitString(stuo, "/");
            // An empty split on either side counts as a mismatch.
            if(stuAn.length==0||cc.length==0){
            	return result;
            }
            // The set of accepted alternatives. A repeated student piece hits the same key, so
            // "aa/aa" passes against "a/aa".
            Map<String,Boolean> staMap=new HashMap<String,Boolean>();
            for (String s : cc) {
				staMap.put(s.trim().replaceAll("\\s*", " "), true);
			}
            for (String stu : stuAn) {
				if(staMap.get(stu.trim().replaceAll("\\s*", " "))==null){
					return result;
				}
			}           
            result=true;
		}
		return result;
	}

	/**
	 * Demo run with two blanks worth 2 each. The student's "bb" for blank "2" is one of the "b/bb"
	 * alternatives. It prints qresult, score and markdata.
	 */
	public static void main(String[] args) {
		Map<String,AnswerResolveInputObj> answer = new HashMap<String,AnswerResolveInputObj>();
		
		AnswerResolveInputObj obj1 = new AnswerResolveInputObj();
		obj1.setText("a/aa");
		obj1.setScore("2");
		
		AnswerResolveInputObj obj2 = new AnswerResolveInputObj();
		obj2.setText("b/bb");
		obj2.setScore("2");
		answer.put("1", obj1);
		answer.put("2", obj2);
		Map<String,AnswerResolveInputObj> stuanswer = new HashMap<String,AnswerResolveInputObj>();
		AnswerResolveInputObj obj11 = new AnswerResolveInputObj();
		obj11.setText("/");
		obj11.setScore("2");
		
		AnswerResolveInputObj obj12 = new AnswerResolveInputObj();
		obj12.setText("bb");
		obj12.setScore("2");
		stuanswer.put("1", obj11);
		stuanswer.put("2", obj12);
		Map<String,Object> bbb=InputQuestionType.inputQuestionType(answer,stuanswer,"10");
		System.out.println(bbb.get("qresult")+"::"+bbb.get("score")+"="+bbb.get("markdata"));
	}
}
