/*
 * Mark type with no fields or behaviour beyond BaseMark.
 */
package com.up366.logic.homework.logic.engine.mark.others;

import com.up366.logic.homework.logic.engine.mark.base.BaseMark;

public class OthersMark extends BaseMark {
}
