/*
 * Converts between video frames, bitmaps and Base64 text. getVideoFrame grabs a frame with
 * MediaMetadataRetriever, bitmapToBase64 JPEG-encodes a bitmap into Base64, and base64ToBitmap
 * decodes such text back into a bitmap.
 */
package com.up366.logic.flipbook.logic.speech.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.up366.common.log.Logger;

import java.io.ByteArrayOutputStream;

@NBSInstrumented
public class VideoUtil {

	/**
	 * 提取视频某帧
	 * @param timeUs 时间戳
	 * @param url
	 * @return 返回null为提取失败
	 */
	public static Bitmap getVideoFrame(long timeUs, String url) {
		// timeUs is in microseconds; any failure is logged and null is returned, and the retriever
		// is released either way.
		Bitmap bmp = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {  
		    retriever.setDataSource(url);  
		    bmp = retriever.getFrameAtTime(timeUs);
		} catch(Exception ex) {  
		    Logger.error(ex.getMessage(), ex);
		} finally {  
			try {
				retriever.release();
			} catch (Exception ex) { // release() declares IOException since API 29          		
			}
		}  
		return bmp;
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		// Returns an empty string for a null bitmap or a failed encode; output encoded with
		// Base64.DEFAULT contains line breaks.
		String result = "";
        ByteArrayOutputStream baos = null;
        
        if (bitmap==null) {
        	return result;
        }
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);//参数100表示不压缩
            byte[] bytes = baos.toByteArray();
            result =  Base64.encodeToString(bytes, Base64.DEFAULT);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
	}

	//base64转图片
	public static Bitmap base64ToBitmap(String base64String) {
		// Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not caught
		// here.
		byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
		
		return NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length);

	}


}
