package com.up366.logic.homework.logic.engine.question.other;

import com.up366.logic.homework.logic.engine.question.basequestion.BaseQuestion;

/** 
 * 未知题型-其它题型
 */
public class OtherQuestion extends BaseQuestion {

}
