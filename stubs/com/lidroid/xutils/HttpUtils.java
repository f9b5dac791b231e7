// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: HTTP requests and downloads.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * HTTP requests and downloads over okhttp, answered on the main thread. An answer outside 2xx is a failure.
 */
public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** The body's text is the answer; a GET sends no body. */
    @SuppressWarnings("unchecked")
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack) {
        Request request = new Request.Builder().url(url)
                .method(method.name(), method == HttpRequest.HttpMethod.POST ? params.getEntity() : null).build();
        call(request, callBack, response -> (T) response.body().string());
    }

    /** Writes the answer's body into the file at target, which is the answer. */
    public void download(String url, final String target, RequestCallBack<File> callBack) {
        call(new Request.Builder().url(url).build(), callBack, response -> {
            File file = new File(target);
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.writeAll(response.body().source());
            }
            return file;
        });
    }

    /**
     * Only onSuccess and onFailure are called here, whereas xUtils 2 also calls onStart and
     * onLoading, and its send and download return a handler to cancel the request.
     */
    private static <T> void call(Request request, final RequestCallBack<T> callBack, final Body<T> body) {
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(() -> callBack.onFailure(new HttpException(e), e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        final String message = r.code() + " " + r.message();
                        // The status code stays in the message only, whereas xUtils 2's
                        // HttpException also carries it as its exception code.
                        main.post(() -> callBack.onFailure(new HttpException(message), message));
                        return;
                    }
                    final T result = body.read(r);
                    main.post(() -> callBack.onSuccess(new ResponseInfo<>(result)));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private interface Body<T> {
        T read(Response response) throws IOException;
    }
}
