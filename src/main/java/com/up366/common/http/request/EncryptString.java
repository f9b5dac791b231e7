/*
 * Decodes response bodies that arrive plain, gzip-compressed, or XOR-masked and then
 * gzip-compressed, and reads the decoded text as JSON to trigger a re-login when its result code
 * is -302. encryptGzip checks the first 10 bytes for the gzip signature. If the signature is
 * absent, it unmasks a copy of the header with encrytor and checks again. It gunzips the whole
 * body only when one of these checks matches.
 */
package com.up366.common.http.request;

import com.up366.common.digest.Hex;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.ZipStringUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;
import org.json.JSONTokener;

public class EncryptString {
	/**
	 * 返回的gzip加密数据解码实现 ,解码实现<br/>
	 * 1，如果返回的头10个字节是GZIP格式<br/>
	 * 2，头10个字节解密后，是GZIP格式<br/>
	 */
	public static byte[] encryptGzip(byte[] gzipContent) {
		try {
			// Bodies shorter than 10 bytes skip detection and go straight to the JSON check
			// unchanged.
			if(gzipContent != null && gzipContent.length >= 10) {
				byte[] gzipHeaderBytes = new byte[10];
				for(int i=0; i<10; ++i) {
					gzipHeaderBytes[i] = gzipContent[i];
				}
				final String gzipHeader  = Hex.bytesToHexString(gzipHeaderBytes);
				
				// "1f8b08" is the gzip magic number plus the deflate method byte; the ninth hex
				// digit also requires the high nibble of the flags byte to be zero.
				if(gzipHeader.toLowerCase().startsWith("1f8b08000")) { //直接是压缩的文件
					gzipContent = ZipStringUtils.gunzip(gzipContent);
					Logger.debug("gzip stringContent ");
				} else {//加密后的压缩数据
					// XOR is its own inverse, so masking the header again shows whether the body
					// was masked before compression.
					final String encryptGzipHeader = Hex.bytesToHexString(encrytor(gzipHeaderBytes));

					if(encryptGzipHeader.toLowerCase().startsWith("1f8b08000")){ //加密后的数据数压缩的
						
						gzipContent  = ZipStringUtils.gunzip(encrytor(gzipContent));
						Logger.debug("gzip encrypt stringContent ");
					} else {
						Logger.debug("normal stringContent");
					}
				}
			}
			final String string = new String(gzipContent,"UTF-8");
			
			Object jsObj = new JSONTokener(string).nextValue();
        	if(jsObj instanceof JSONObject) {
        		JSONObject resp = (JSONObject) jsObj;
        		final JSONObject errJson = resp.optJSONObject("result");
        		if(errJson != null && errJson.optInt("code", -99) == -302 ) {
        			GB.getCallBack().tokenInvalidReLogin();
        		}
        	}
	    	
		} catch (Exception e) {
			Logger.error(e.getMessage(),e);
		}
		// If anything throws, the body is returned in whatever state it had reached.
		return gzipContent;
	}
	public static byte[] encrytor(byte[] content) throws UnsupportedEncodingException{
		if(content != null) {
			byte[] ecode = "REPLACE_WITH_RESPONSE_XOR_KEY".getBytes("UTF-8");
			byte[] newContent = new byte[content.length];
			for (int i=0; i<content.length; ++i){
				// Key bytes repeat cyclically: byte i is XORed with key byte i mod key length.
				newContent[i] =(byte) (content[i] ^ ecode[i % ecode.length]);
			}
			content = newContent;
		}
		return content;
	}
}
