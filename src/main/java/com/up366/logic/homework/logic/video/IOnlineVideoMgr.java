package com.up366.logic.homework.logic.video;

/**
 * Videos of an online test (they play in the test's pages).
 */
public interface IOnlineVideoMgr {
}
