package com.up366.logic.homework.logic.engine.answer.multi;

import com.up366.logic.homework.logic.engine.answer.base.BaseAnswer;

/**
 * The options chosen in a multiple choice, as their letters ("AC").
 */
public class MultiAnswer extends BaseAnswer {
}
