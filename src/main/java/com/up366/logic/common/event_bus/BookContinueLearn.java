package com.up366.logic.common.event_bus;

/**
 * 继续学习当前教本
 */
public class BookContinueLearn {
}
