package com.up366.common.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * HttpMgr's text request: the reply may come gzipped, or gzipped and masked (EncryptString), and
 * is read as text in the charset of its headers (UTF-8 by default).
 */
public class StrRequest extends StringRequest {

    public StrRequest(int method, String url, Response.Listener<String> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        byte[] data = EncryptString.encryptGzip(response.data);
        try {
            return Response.success(new String(data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.success(new String(data), HttpHeaderParser.parseCacheHeaders(response));
        }
    }
}
