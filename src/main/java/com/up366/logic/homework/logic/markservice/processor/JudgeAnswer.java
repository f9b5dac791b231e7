/*
 * Grades one question by routing it to a per-type grader and returns that grader's result map with
 * the question kind added. judge picks the objective or subjective path: types 4 and 8 always take
 * the objective path, and other types follow questionkind. objectivejudge uses AnswerResolve to
 * pull the matching answer-key and student parts out of the two DOM elements by element id. It
 * then hands them to the question-type class for that type. subjectivejudge grades only types 4
 * and 8 and gives every other type a fixed "2" result with score 0.
 */
package com.up366.logic.homework.logic.markservice.processor;

import com.up366.common.log.Logger;
import com.up366.logic.homework.logic.engine.answer.line.LineAnswer;
import com.up366.logic.homework.logic.markservice.bizmodel.AnswerResolveInputObj;
import com.up366.logic.homework.logic.markservice.bizmodel.QueStat;
import com.up366.logic.homework.logic.markservice.processor.type.InputQuestionType;
import com.up366.logic.homework.logic.markservice.processor.type.LigatureQuestionType;
import com.up366.logic.homework.logic.markservice.processor.type.MutiQuestionType;
import com.up366.logic.homework.logic.markservice.processor.type.OtherQuestionType;
import com.up366.logic.homework.logic.markservice.processor.type.ParaCorrectQuestionType;
import com.up366.logic.homework.logic.markservice.processor.type.SpokenQuestionType;
import com.up366.logic.homework.logic.markservice.resolve.AnswerResolve;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.Element;

/**
 * 判卷流程入口----判断是客观题跳转到哪个方法,主观题跳转的方法。
 */
public class JudgeAnswer {
	/**
	 * 不管是主观题还是客观题,最终结果存map
	 */
	public Map<String, Object> judge(String elementid,
			Element elementauanswer, Element elementstuanswer,
			String questiontype, String score, String questionkind) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		// Integer.valueOf throws NumberFormatException for a non-numeric or null type string, so a
		// malformed question_type stops grading here.
		int quetype = Integer.valueOf(questiontype);
		if (quetype == 4
				|| quetype == 8) {
			// 题型4和8始终走客观判卷
			resultMap = objectivejudge(elementid, elementauanswer,
					elementstuanswer, questiontype, score);
		} else {
			// Kind "1" means objective and "2" means subjective. The comparison is written
			// constant-first, so a null kind just falls through to the error branch.
			if ("1".equals(questionkind)) { // 客观题
				resultMap = objectivejudge(elementid, elementauanswer,
						elementstuanswer, questiontype, score);
			} else if ("2".equals(questionkind)){
				// 主观题
				resultMap = subjectivejudge(elementid, elementauanswer,
						elementstuanswer, questiontype, score);
			}else {
				// resultMap stays empty on this branch, so the caller gets back a map whose only
				// entry is questionkind.
				Logger.error("不是客观题也不是主观题!");
			}
		}
		// This put runs after every branch, so each returned map carries the kind, even the empty
		// one from the error branch.
		resultMap.put("questionkind", questionkind);
		return resultMap;

	}

	/**
	 * 客观题判卷跳转----判断具体是什么题型-取答案节点和学生答案节点-交给具体题型判卷
	 */
	private Map<String, Object> objectivejudge(String elementid,
			Element elementauanswer, Element elementstuanswer,
			String questiontype, String score) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		// Dispatch by numeric type: 4, 8 and 11 are fill-in inputs, 6 is matching lines, 10 is
		// paragraph correction, 9, 12 and 13 are spoken, 2 is multiple choice, and any other
		// number goes to OtherQuestionType. The spoken branch reads no answer key, only a score
		// string from the student element, and passes quetype so SpokenQuestionType can tell the
		// three spoken types apart.
		int quetype = Integer.valueOf(questiontype);
		// For input types, both the key and the student answer are resolved into maps of
		// AnswerResolveInputObj, so grading compares entry by entry rather than one whole string.
		if (quetype == 4
				|| quetype == 8
				|| quetype == 11) {
			// 获得全部的答案得到每个单元格的答案 AnswerResolveInputObj
			Map<String, AnswerResolveInputObj> answer = AnswerResolve
					.findElementIdInAnswerInput(elementid, elementauanswer);
			// 得到学生答案
			Map<String, AnswerResolveInputObj> stuanswer = AnswerResolve
					.findElementIdInAnswerInput(elementid, elementstuanswer);
			// 具体走那个方法,处理完后返回resultMap
			resultMap = InputQuestionType.inputQuestionType(answer, stuanswer,
					score);
		} else if (quetype == 6) {
			// 获得当前所有答案LineAnswer对象
			LineAnswer answer = AnswerResolve.findLineSpecial(elementid,
					elementauanswer);
			// 学生答案暂不需要处理
			String stuanswer = AnswerResolve.findElementIdInAnswerDoc(
					elementid, elementstuanswer);
			// 处理结果
			resultMap = LigatureQuestionType.ligatureQuestionType(answer,
					stuanswer, score);
		} else if (quetype == 10) {
			// 标准答案
			Map<String, AnswerResolveInputObj> answer = AnswerResolve
					.findElementIdInAnswerParaCorrect(elementid,
							elementauanswer);
			// 得到学生答案
			String stuanswer = AnswerResolve
					.findElementIdInAnswerDocAnswerText(elementid,
							elementstuanswer);
			// 处理过程
			resultMap = ParaCorrectQuestionType.paraCorrectQuestionType(answer,
					stuanswer, score);

		} else if (quetype == 9
				|| quetype == 12
				|| quetype == 13) {
			// 学生得分
			String stuScore = AnswerResolve.findElementIdInAnswerSpoken(
					elementid, elementstuanswer);
			// 具体方法处理返回
			resultMap = SpokenQuestionType.spokenQuestionType(stuScore, score,
					quetype);
		} else if (quetype == 2) {
			// 答案&学生答案
			String answer = AnswerResolve.findElementIdInAnswerDoc(elementid,
					elementauanswer);
			// Type 2 reads both sides as plain strings with the same findElementIdInAnswerDoc
			// lookup and leaves the comparison to MutiQuestionType.
			String stuanswer = AnswerResolve.findElementIdInAnswerDoc(
					elementid, elementstuanswer);
			resultMap = MutiQuestionType.mutiQuestionType(answer, stuanswer,
					score);
		} else {
			// 其余题型
			String answer = AnswerResolve.findElementIdInAnswerDoc(elementid,
					elementauanswer);
			// The fallback uses the same string extraction as type 2 but grades through
			// OtherQuestionType.
			String stuanswer = AnswerResolve.findElementIdInAnswerDoc(
					elementid, elementstuanswer);
			resultMap = OtherQuestionType.otherQuestionType(answer, stuanswer,
					score);
		}
		return resultMap;

	}

	/**
	 * 判断主观题
	 */
	private Map<String, Object> subjectivejudge(String elementid,
			Element elementauanswer, Element elementstuanswer,
			String questiontype, String score) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		int quetype = Integer.valueOf(questiontype);
		// Types 4 and 8 are resolved and graded exactly as in objectivejudge.
		if (quetype == 4
				|| quetype == 8) {
			Map<String, AnswerResolveInputObj> answer = AnswerResolve
					.findElementIdInAnswerInput(elementid, elementauanswer);
			// 得到学生答案
			Map<String, AnswerResolveInputObj> stuanswer = AnswerResolve
					.findElementIdInAnswerInput(elementid, elementstuanswer);
			// 具体走那个方法,处理完后返回resultMap
			resultMap = InputQuestionType.inputQuestionType(answer, stuanswer,
					score);
		}else {
			// Any other subjective type gets no automatic grading: its result code is "2", its
			// score is 0, and its QueStat is updated with the same "2" code.
			QueStat queStat = new QueStat();
			queStat.upateStatByResult("2");
			resultMap.put("queStat", queStat);
			resultMap.put("qresult", "2");
			// The score is stored as an Integer 0 here, while other graders may store other types.
			// Callers read it through toString, which works for both.
			resultMap.put("score", 0);
		}
		return resultMap;

	}
}
