package com.up366.logic.mine.logic.account.buy;

/**
 * Buying in the store (the account manager does the buying and paying).
 */
public interface IBuyMgr {
}
