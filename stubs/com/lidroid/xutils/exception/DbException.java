// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a DbUtils failure, with SQLite's message.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
