package com.up366.logic.homework.logic.audio;

/**
 * Audio of a homework (it plays in the homework's pages, through the speech audio manager).
 */
public interface IHWAudioMgr {
}
