package com.up366.logic.course.logic.detail.count;

import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.MgrFactory;

/**
 * A course's statistics (the course book manager fetches them).
 */
public class CountMgr extends BaseMgr implements ICountMgr {

    public CountMgr(MgrFactory factory) {
        super(factory);
    }
}
