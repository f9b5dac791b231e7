package com.up366.logic.course.logic.detail.attachment.video;

/**
 * Videos attached to a course's questions and notes (they play in the video screen).
 */
public interface IAttachmentVideoMgr {
}
