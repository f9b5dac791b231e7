package com.up366.logic.course.logic.detail.attachment;

/**
 * Plays the audio files attached to a course's questions and notes, one at a time, each known by
 * its id.
 */
public interface IAttachmentAudioMgr {
    String getAudioId();

    void startPlaying(String audioId, String url);

    void pausePlay(String audioId);

    void resumePlaying(String audioId);

    void stopPlay(String audioId);

    void setAttachAudioCallback(AttachmentAudioMgr.AttachAudioCallback callback);
}
