package com.up366.logic.flipbook.logic.listenbook.exercise;

/**
 * Plays the whole audio of a listening book's chapter.
 */
public interface IBigAudioMgr extends IAudioMgr {
}
