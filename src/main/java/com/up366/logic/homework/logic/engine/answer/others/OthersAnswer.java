/*
 * Answer model for question types without a dedicated parser; it adds nothing to BaseAnswer.
 */
package com.up366.logic.homework.logic.engine.answer.others;

import com.up366.logic.homework.logic.engine.answer.base.BaseAnswer;

/**
 * 未知题型，作为答案只需要输出
 */
public class OthersAnswer extends BaseAnswer {

    public OthersAnswer(){

    }
}
