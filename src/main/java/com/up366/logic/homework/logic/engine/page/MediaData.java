package com.up366.logic.homework.logic.engine.page;

import com.up366.logic.homework.logic.engine.media.attachment.Attachment;

import java.util.ArrayList;
import java.util.List;

/**
 * A text with media in it, and the attachments taken out of it.
 */
public abstract class MediaData {
    private List<Attachment> attachs = new ArrayList<>();

    public abstract String loadText();

    public abstract void setText(String text);

    public List<Attachment> getAttachs() {
        return attachs;
    }

    public void setAttachs(List<Attachment> attachs) {
        this.attachs = attachs;
    }
}
