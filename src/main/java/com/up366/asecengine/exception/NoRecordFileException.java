package com.up366.asecengine.exception;

/**
 * A recording ended with no audio written, or its wav file could not be put in place.
 */
public class NoRecordFileException extends Exception {
}
