package com.up366.logic.flipbook.logic.speech.record;

/**
 * A WAV file's header (the speech engine's WaveHeader) as MediaUtils reads it.
 */
public class WaveHeader extends com.up366.asecengine.asecmgr.WaveHeader {
}
