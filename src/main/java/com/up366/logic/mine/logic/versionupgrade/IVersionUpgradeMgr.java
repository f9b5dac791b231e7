package com.up366.logic.mine.logic.versionupgrade;

/**
 * Checking for and downloading a new version: the interface of
 * com.up366.mobile.logic.versionupgrade, under the name this layer looks its manager up by.
 */
public interface IVersionUpgradeMgr extends com.up366.mobile.logic.versionupgrade.IVersionUpgradeMgr {
}
