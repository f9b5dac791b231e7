package com.up366.mobile.common.http;

import com.up366.common.global.GB;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;

import java.util.Map;

import org.apache.http.HttpMessage;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	/**
	 * Only status 200 counts as success; other 2xx codes return false.
	 */
	public static boolean isResponseOk(HttpResponse response) {
		if (response == null) {
			Logger.debug("response == null");
		} else if (response.getStatusLine() == null) {
			Logger.debug("response.getStatusLine() == null");
		} else if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			Logger.debug("response.getStatusLine().getStatusCode() = " + response.getStatusLine().getStatusCode());
			try {
				// Reading the body for the log consumes the entity, so it cannot be read again
				// after a non-200 result.
				Logger.debug(EntityUtils.toString(response.getEntity()));
			} catch(Exception e) {
				Logger.error(e.getMessage(),e);
			}
		} else {
			return true;
		}
		return false;
	}
	
	/**
	 * Write an error to log file, with response and exception's status code. 
	 * If there is no status code in the argument, will be print just 'status:'.
	 */
	public static void logErrorResponse(Exception ex, HttpResponse response, String message) {
		String status = "";
		if (response != null && response.getStatusLine() != null) {
			status = String.valueOf(response.getStatusLine().getStatusCode());
		}
		Logger.error(message + ", status:"+status, ex);
	}
	
	/**
	 * set headers to httpmessage
	 * @param httpMessage
	 * @param headers
	 */
	public static void setHeaders(HttpMessage httpMessage, HttpHeaders headers) {
		if (headers != null && headers.getHeaderPairs() != null) {
			Map<String, String> headpairs = headers.getHeaderPairs();
			for (String name : headpairs.keySet()) {
				// setHeader replaces any header of the same name already on the message.
				httpMessage.setHeader(name, headpairs.get(name));
			}
		}
	}

	/**
	 * format parameters to the url.
	 * @param url
	 * @param parameters
	 * @return
	 */
	public static String formatUrl(String url, HttpParameters parameters) {
		url = GB.get().getServerUrl(url);

		if (parameters != null && !parameters.isEmpty()) {
			// With parameters but an empty or null url, the result is "" and the parameters are
			// dropped.
			if (StringUtils.isEmptyOrNull(url))
				url = "";
			else {
				if (url.indexOf("?") > 0) {
					url += "&";
				} else {
					url += "?";
				}
				url = url + parameters.encodeStringParts();
			}
		}

		return url;
	}
	
}
