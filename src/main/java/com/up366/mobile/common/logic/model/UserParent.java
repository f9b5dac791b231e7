package com.up366.mobile.common.logic.model;

/**
 * A parent account bound to the student (follower list); the app only counts them.
 */
public class UserParent {
}
