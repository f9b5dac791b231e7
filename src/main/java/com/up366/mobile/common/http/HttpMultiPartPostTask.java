/*
 * Sends a multipart POST: each string parameter and each file parameter of the task is added as a
 * part of one UTF-8 HttpMultiPartEntity, which becomes the request body. When debug output is on
 * and a context is set, the request is first dumped to a log file as it would look on the wire:
 * request line, headers, a blank line, then the body. The debug dump runs before the request is
 * sent.
 */
package com.up366.mobile.common.http;

import android.content.Context;
import android.os.Environment;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.ByteArrayBuffer;

public class HttpMultiPartPostTask implements HttpTask {
	public static final String CR_LF = "\r\n";
	private final Context context;
	private final boolean writeDebugFile;
	/**
	 * The debug method reads this entity's content type and length and writes its body, so the
	 * entity must be filled and set before debug runs.
	 */
	private final HttpMultiPartEntity multiPartEntity = new HttpMultiPartEntity(Charset.forName("UTF-8"));

	/**
	 * Multi part post
	 *
	 * @param context
	 */
	public HttpMultiPartPostTask(Context context) {
		// Debug file writing is off unless the two-argument constructor asks for it.
		this(context, false);
	}

	public HttpMultiPartPostTask(Context context, boolean writeDebugFile) {
		this.context = context;
		this.writeDebugFile = writeDebugFile;
	}

	/**
	 * @see HttpTask#execute(org.apache.http.client.HttpClient, HttpTaskInfo)
	 */
	@Override
	public HttpResponse execute(HttpClient httpClient, HttpTaskInfo taskInfo) throws Exception {
		HttpPost httpPost = new HttpPost(taskInfo.getUrl());
		HttpUtils.setHeaders(httpPost, taskInfo.getHeaders());
		HttpParameters parameters = taskInfo.getParameters();
		// With null or empty parameters (no string and no file entries), no parts are added. The
		// post parameters map is never read here.
		if (parameters != null && !parameters.isEmpty()) {
			Map<String, String> stringEntry = parameters.getParameters();
			Iterator<String> iterator = stringEntry.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				multiPartEntity.addStringPart(key, stringEntry.get(key));
			}

			Map<String, String> fileEntry = parameters.getParametersOfFile();
			iterator = fileEntry.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				// The key becomes the part name. HttpParameters documents the value as a file
				// path.
				multiPartEntity.addFileParts(key, fileEntry.get(key));
			}
		}

		httpPost.setEntity(multiPartEntity);
		if (context != null && writeDebugFile)
			this.debug(httpPost);

		return httpClient.execute(httpPost);
	}

	private void debug(HttpPost httpPost) {
		OutputStream out = null;
		try {
			// App-private storage is used only when the external storage root does not exist. Both
			// targets use the same file name, so each dump replaces the previous one.
			File sdDir = Environment.getExternalStorageDirectory();
			if (sdDir.exists()) {
				File logFile = new File(sdDir.getAbsolutePath() + File.separator + "multipartrequest.log");
				out = new FileOutputStream(logFile);
			} else {
				out = context.openFileOutput("multipartrequest.log", Context.MODE_PRIVATE);
			}

			HttpMultiPartDebugUtils debugUtil = new HttpMultiPartDebugUtils(out);
			// firstline
			debugUtil.writeBytes(httpPost.getRequestLine().toString());
			debugUtil.writeBytes(CR_LF);

			// headers
			List<Header> headers = new ArrayList<Header>();
			for (Header head : httpPost.getAllHeaders()) {
				headers.add(head);
			}
			// Content-Type
			headers.add(multiPartEntity.getContentType());
			Header lengthHead = new BasicHeader("Content-Length", Long.toString(multiPartEntity.getContentLength()));
			headers.add(lengthHead);
			for (Header head : headers) {
				debugUtil.writeBytes(head.toString());
				debugUtil.writeBytes(CR_LF);
			}

			// An empty line ends the header block before the body, as in HTTP.
			debugUtil.writeBytes(CR_LF);
			multiPartEntity.writeTo(out);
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
	 * Writes each string to the debug stream as UTF-8 bytes.
	 */
	private static class HttpMultiPartDebugUtils {
		private OutputStream out;

		public HttpMultiPartDebugUtils(OutputStream out) {
			this.out = out;
		}

		public void writeBytes(final String s) throws IOException {
			writeBytes(encode(s));
		}

		public void writeBytes(final ByteArrayBuffer b) throws IOException {
			this.out.write(b.buffer(), 0, b.length());
		}

		public ByteArrayBuffer encode(final String string) {
			// The position and remaining values select only the encoded bytes, because the
			// buffer's backing array can be longer than its content.
			ByteBuffer encoded = Charset.forName("UTF-8").encode(CharBuffer.wrap(string));
			ByteArrayBuffer bab = new ByteArrayBuffer(encoded.remaining());
			bab.append(encoded.array(), encoded.position(), encoded.remaining());
			return bab;
		}
	}
}
