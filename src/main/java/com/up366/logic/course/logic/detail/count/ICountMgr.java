package com.up366.logic.course.logic.detail.count;

/**
 * A course's statistics (the course book manager fetches them).
 */
public interface ICountMgr {
}
