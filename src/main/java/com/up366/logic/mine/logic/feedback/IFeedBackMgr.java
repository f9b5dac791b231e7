/*
 * Declares feedback submission with a suggestion, contact info, a log-upload flag and image
 * attachments.
 */
package com.up366.logic.mine.logic.feedback;

import com.up366.logic.course.logic.imgupload.ImageAttachInfo;

import java.util.List;

public interface IFeedBackMgr {

    void uploadFeedBack(final String suggestion, final String contactInfo, final boolean isUpLog, List<ImageAttachInfo> attachList);
}
