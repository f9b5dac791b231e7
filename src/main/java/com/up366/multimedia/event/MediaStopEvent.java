package com.up366.multimedia.event;

/**
 * Posted before a video opens, so that media still playing stops.
 */
public class MediaStopEvent {
}
