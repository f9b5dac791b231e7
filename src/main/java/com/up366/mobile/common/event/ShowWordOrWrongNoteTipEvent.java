package com.up366.mobile.common.event;

/**
 * 用于生词本和错题本展示tip图标
 */
public class ShowWordOrWrongNoteTipEvent {
}
