package com.up366.logic.mine.logic.account.buy;

import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.MgrFactory;

/**
 * Buying in the store (the account manager does the buying and paying).
 */
public class BuyMgr extends BaseMgr implements IBuyMgr {

    public BuyMgr(MgrFactory factory) {
        super(factory);
    }
}
