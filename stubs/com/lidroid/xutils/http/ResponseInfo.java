// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: what an HttpUtils request answered.
package com.lidroid.xutils.http;

/**
 * The body's text, or the downloaded file.
 */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
