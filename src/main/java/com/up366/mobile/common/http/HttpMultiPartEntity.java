/*
 * Builds a multipart/form-data request body for the Apache HTTP client. Parts are queued by
 * addStringPart and addFileParts, and writeTo writes them out in the order added, each delimited
 * by one random boundary. getContentLength and getContent both run writeTo into an in-memory
 * buffer, so each call reads every file from disk again and holds the whole body in memory. Only
 * writeTo streams straight to the given output.
 */
package com.up366.mobile.common.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * A multipart/form-data body: string parts and file parts (by path), written in the order added.
 */
public class HttpMultiPartEntity extends AbstractHttpEntity {
	private static final String CR_LF = "\r\n";
	private final Charset charset;
	/**
	 * Random for each instance, so each body has its own boundary; the constructor puts the same
	 * value into the content type and writeTo uses it for every delimiter and the closing line.
	 */
	private final String boundary = "----up366" + UUID.randomUUID().toString().replace("-", "");
	/**
	 * Each entry is {name, value, filePath}; a null filePath marks a string part, and writeTo
	 * branches on exactly that.
	 */
	private final List<String[]> parts = new ArrayList<String[]>();

	public HttpMultiPartEntity(Charset charset) {
		this.charset = charset;
		setContentType("multipart/form-data; boundary=" + boundary);
	}

	public void addStringPart(String name, String value) {
		parts.add(new String[]{name, value, null});
	}

	public void addFileParts(String name, String filePath) {
		parts.add(new String[]{name, null, filePath});
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public long getContentLength() {
		// The length is found by writing the full body to a buffer; a file that can't be read
		// gives -1, meaning the length is unknown.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			writeTo(out);
		} catch (IOException e) {
			return -1;
		}
		return out.size();
	}

	@Override
	public InputStream getContent() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeTo(out);
		return new java.io.ByteArrayInputStream(out.toByteArray());
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		for (String[] part : parts) {
			StringBuilder head = new StringBuilder("--").append(boundary).append(CR_LF)
					.append("Content-Disposition: form-data; name=\"").append(part[0]).append('"');
			if (part[2] == null) {
				head.append(CR_LF).append(CR_LF).append(part[1]).append(CR_LF);
				out.write(head.toString().getBytes(charset));
				continue;
			}
			File file = new File(part[2]);
			head.append("; filename=\"").append(file.getName()).append('"').append(CR_LF)
					.append("Content-Type: application/octet-stream").append(CR_LF).append(CR_LF);
			out.write(head.toString().getBytes(charset));
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			out.write(CR_LF.getBytes(charset));
		}
		out.write(("--" + boundary + "--" + CR_LF).getBytes(charset));
		out.flush();
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
