package tv.buka.sdk.listener;

/**
 * <p>类描述：用于获取当前视频源的音频流和视频流</p>
 */
public interface MediaListener {
    /*** 获取当前的音频流 ***/
    public void onPcmOut(final int streamId, final int len);
    /*** 获取当前的视频流 ***/
    public void onYuvOut(final byte[] enc_out, final int len,
                                final int id,final int width, final int height);
}
