// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the body of an HttpUtils request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A form, or a multipart form when a file is among its parameters.
 */
public class RequestParams {
    private final Map<String, Object> bodyParams = new LinkedHashMap<>();

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.put(name, file);
    }

    /** The body that HttpUtils sends; a parameter whose value is null is left out. */
    public RequestBody getEntity() {
        FormBody.Builder form = new FormBody.Builder();
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        boolean hasFile = false;
        for (Map.Entry<String, Object> p : bodyParams.entrySet()) {
            if (p.getValue() instanceof File) {
                File file = (File) p.getValue();
                multipart.addFormDataPart(p.getKey(), file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                hasFile = true;
            } else if (p.getValue() != null) {
                multipart.addFormDataPart(p.getKey(), (String) p.getValue());
                form.add(p.getKey(), (String) p.getValue());
            }
        }
        return hasFile ? multipart.build() : form.build();
    }

    @Override
    public String toString() {
        return bodyParams.toString();
    }
}
