package com.up366.logic.common.logic.service;

/**
 * Database operations of every manager (BaseMgr): the same interface as
 * com.up366.mobile.logic.service.IBaseMgr, under the name this layer's managers extend.
 */
public interface IBaseMgr extends com.up366.mobile.logic.service.IBaseMgr {
}
