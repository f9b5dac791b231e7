package com.up366.common.bus;

/**
 * Posted when the recommended courses have been stored anew.
 */
public class RecommendCourseInfoUpdate {
}
