package com.up366.common.bus;

/**
 * Posted when a download stops because the storage is full.
 */
public class SDCardNoSpace {
}
