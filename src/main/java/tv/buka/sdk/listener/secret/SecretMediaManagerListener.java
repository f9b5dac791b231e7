package tv.buka.sdk.listener.secret;

/**
 * Mirrors MediaListener's two callbacks under distinct method names, so a class can implement both
 * interfaces without a clash.
 */
public interface SecretMediaManagerListener {

    /**
     * 获取当前的音频流
     *
     * @param streamId
     * @param len
     */
    void onSecretPcmOut(final int streamId, final int len);

    /**
     * 获取当前的视频流
     *
     * @param enc_out
     * @param len
     * @param id
     * @param width
     * @param height
     */
    void onSecretYuvOut(final byte[] enc_out, final int len,
                        final int id, final int width, final int height);
}
