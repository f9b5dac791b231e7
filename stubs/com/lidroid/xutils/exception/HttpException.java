// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a failed HttpUtils request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
