package com.up366.common.exception;

/**
 * A failed network request: the upload or download reports it to its request's onFailure.
 */
public class NetException extends Exception {

    public NetException(String message) {
        super(message);
    }

    public NetException(Throwable cause) {
        super(cause);
    }
}
