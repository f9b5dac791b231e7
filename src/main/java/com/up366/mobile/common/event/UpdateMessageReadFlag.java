package com.up366.mobile.common.event;

import com.up366.mobile.common.logic.model.Messages;

/**
 * Posted when a message has been opened and is to be marked read.
 */
public class UpdateMessageReadFlag {
    public final Messages m;

    public UpdateMessageReadFlag(Messages m) {
        this.m = m;
    }
}
