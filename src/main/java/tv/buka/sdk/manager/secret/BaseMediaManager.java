/*
 * Fans raw media output out to each registered MediaListener: onPcmOut passes a stream id and a
 * length, and onYuvOut passes a frame buffer with its length, id, width and height, unchanged and
 * in registration order.
 */
package tv.buka.sdk.manager.secret;

import tv.buka.sdk.listener.MediaListener;
import tv.buka.sdk.manager.Manager;

public class BaseMediaManager extends Manager<MediaListener> {

    /*************************************** 回调 **************************************************/

    /**
     * 给上层提供用户音频数据的回调
     *
     * @param streamId
     * @param value
     */
    protected void onPcmOut(final int streamId, final int value) {
        for (int i = 0; i < getListenerArr().size(); i++) {
            getListenerArr().get(i).onPcmOut(streamId, value);
        }
    }

    /**
     * 给上层应用提供用户视频数据的回调
     *
     * @param enc_out
     * @param len
     * @param id
     * @param width
     * @param height
     */
    protected void onYuvOut(final byte[] enc_out, final int len, final int id,
                            final int width, final int height) {
        // The same byte array is handed to every listener, so a listener that writes into it
        // changes what later listeners see.
        for (int i = 0; i < getListenerArr().size(); i++) {
            getListenerArr().get(i).onYuvOut(enc_out, len, id, width, height);
        }
    }

}
