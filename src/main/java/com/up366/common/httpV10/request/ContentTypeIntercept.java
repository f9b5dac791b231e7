package com.up366.common.httpV10.request;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Names the charset of a request body that has none, so the server reads form fields as UTF-8.
 */
public class ContentTypeIntercept implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        MediaType type = body == null ? null : body.contentType();
        if (type != null && type.charset() == null) {
            request = request.newBuilder()
                    .header("Content-Type", type + "; charset=UTF-8")
                    .build();
        }
        return chain.proceed(request);
    }
}
