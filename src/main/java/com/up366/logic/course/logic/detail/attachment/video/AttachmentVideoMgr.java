package com.up366.logic.course.logic.detail.attachment.video;

import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.MgrFactory;

/**
 * Videos attached to a course's questions and notes (they play in the video screen).
 */
public class AttachmentVideoMgr extends BaseMgr implements IAttachmentVideoMgr {

    public AttachmentVideoMgr(MgrFactory factory) {
        super(factory);
    }
}
