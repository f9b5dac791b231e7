/*
 * Sends a multipart POST for a task info. The URL is built from the info's URL and parameters, its
 * headers are copied, and every file parameter is added as a part of a UTF-8 HttpMultiPartEntity.
 * When a context is present and the debug flag is set, the request line, headers and body are
 * first written to a multipartrequest.log file. After that the request is executed on the caller's
 * HttpClient.
 */
package com.up366.mobile.logic.http;

import android.content.Context;
import android.os.Environment;

import com.up366.mobile.common.http.HttpMultiPartEntity;
import com.up366.mobile.common.http.HttpParameters;
import com.up366.mobile.common.http.HttpTask;
import com.up366.mobile.common.http.HttpTaskInfo;
import com.up366.mobile.common.http.HttpUtils;
import com.up366.common.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.ByteArrayBuffer;

/**
 * HttpTask implementation that HttpMgr.normalMultiPartPost creates anew for each request.
 */
public class HttpMgrMultiPartPostTask implements HttpTask {
    public final static String CR_LF = "\r\n";
    private final Context context;
    /**
     * The entity belongs to this task instance, so parts added in execute accumulate on it.
     */
    private final HttpMultiPartEntity multiPartEntity = new HttpMultiPartEntity(Charset.forName("UTF-8"));
    /**
     * Set only through the two-argument constructor; false disables the debug dump.
     */
    private final boolean writeDebugFile;

    public HttpMgrMultiPartPostTask(Context ctx) {
        this(ctx, false);
    }

    public HttpMgrMultiPartPostTask(Context ctx, boolean on) {
        super();
        this.context = ctx;
        this.writeDebugFile = on;
    }


    @Override
    public HttpResponse execute(HttpClient httpClient, HttpTaskInfo info) throws Exception {
        // The parameters are formatted into the URL here, while their file entries are also sent
        // as multipart parts below.
        String jointUrl = HttpUtils.formatUrl(info.getUrl(), info.getParameters());
        HttpPost httpPost = new HttpPost(jointUrl);
        HttpUtils.setHeaders(httpPost, info.getHeaders());

        HttpParameters p = info.getParameters();
        if (p != null && !p.isEmpty()) {
            // Only the file parameters become parts, each added under its parameter name with its
            // mapped value.
            Map<String, String> m = p.getParametersOfFile();
            Set<String> keys = m.keySet();
            for (String key : keys) {
                multiPartEntity.addFileParts(key, m.get(key));
            }
        }

        httpPost.setEntity(multiPartEntity);

        // Both a context and the flag are required, because debug falls back to the context's
        // private file storage.
        if (this.context != null && this.writeDebugFile) {
            debug(httpPost);
        }

        HttpResponse response = httpClient.execute(httpPost);
        return response;
    }


    /**
     * Writes the request in wire order: request line, headers, a blank line and then the entity
     * body. It uses the external storage root when that exists, and otherwise an app-private file.
     * File and I/O errors are logged and swallowed, so the request is still sent.
     */
    private void debug(HttpPost httpPost) {
        OutputStream out = null;
        try {
            File root = Environment.getExternalStorageDirectory();
            if (root.exists()) {
                File file = new File(root.getAbsolutePath()
                        + File.separator + "multipartrequest.log");
                out = new FileOutputStream(file);
            } else {
                out = this.context.openFileOutput("multipartrequest.log",
                        Context.MODE_PRIVATE);
            }

            HttpMultiPartDebugUtils utils = new HttpMultiPartDebugUtils(out);

            utils.writeBytes(httpPost.getRequestLine().toString());
            utils.writeBytes(CR_LF);

            List<Header> allHeaders = new ArrayList<Header>();
            for (Header header : httpPost.getAllHeaders()) {
                allHeaders.add(header);
            }
            // The entity's content type and length are added here because they are not among the
            // request headers built so far, and this way the log shows them.
            allHeaders.add(this.multiPartEntity.getContentType());
            Header contentLength = new BasicHeader(
                    "Content-Length",
                    Long.toString(this.multiPartEntity.getContentLength())
            );
            allHeaders.add(contentLength);

            for (Header header : allHeaders) {
                utils.writeBytes(header.toString());
                utils.writeBytes(CR_LF);
            }
            // An empty line separates the headers from the body, as in an HTTP message.
            utils.writeBytes(CR_LF);

            this.multiPartEntity.writeTo(out);
            out.close();

        } catch (FileNotFoundException e) {
            Logger.error("FileNotFoundException", e);
        } catch (IOException e) {
            Logger.error("IOException", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.error("IOException", e);
                }
            }
        }
    }

    /**
     * Encodes strings as UTF-8 and writes the bytes to the debug stream.
     */
    private static class HttpMultiPartDebugUtils {
        private OutputStream out;

        public HttpMultiPartDebugUtils(OutputStream out) {
            super();
            this.out = out;
        }


        public void writeBytes(String s) throws IOException {
            writeBytes(encode(s));
        }

        public void writeBytes(ByteArrayBuffer buffer) throws IOException {
            out.write(buffer.buffer(), 0, buffer.length());
        }

        public ByteArrayBuffer encode(String s) {
            Charset cs = Charset.forName("UTF-8");
            ByteBuffer encoded = cs.encode(CharBuffer.wrap(s));
            // Copies from position for remaining bytes, because the encoded buffer's backing array
            // can be longer than the encoded text.
            ByteArrayBuffer bab = new ByteArrayBuffer(encoded.remaining());
            bab.append(encoded.array(),
                    encoded.position(),
                    encoded.remaining());
            return bab;
        }
    }
}
