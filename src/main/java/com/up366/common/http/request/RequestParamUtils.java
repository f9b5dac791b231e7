package com.up366.common.http.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import com.up366.common.digest.SHA1;

/**
 * Request parameters as a URL's query text.
 */
public class RequestParamUtils {

    /**
     * "name=value" pairs joined by "&", both sides URL-encoded as UTF-8; "" for none.
     */
    public static String encodeStringParts(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * The request's signature: the SHA-1 of its parameters, sorted by name and encoded as above,
     * followed by the access token; null without a token.
     */
    public static String getSecurityKey(Map<String, String> params, String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        Map<String, String> sorted = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        sorted.putAll(params);
        return SHA1.sha1(encodeStringParts(sorted) + token);
    }
}
