package tv.buka.sdk.listener.manager;

import android.app.Activity;

import java.util.List;

import org.webrtc.SurfaceViewRenderer;

import tv.buka.sdk.entity.Status;
import tv.buka.sdk.entity.Stream;
import tv.buka.sdk.listener.ReceiptListener;

/**
 * Contract for the media side of the SDK: camera, volume, audio route, playback and publishing.
 * Asynchronous results come back through ReceiptListener rather than return values. The per-stream
 * audio and video publish toggles are the exception and return a boolean.
 */
public interface MediaManagerListener {

	/**
	 * 切换摄像头
	 *
	 * @param streamId
	 * @param webRtcId
	 */
	public void switchCamera(long streamId, int webRtcId);

	/**
	 * 设置麦克风音量
	 *
	 * @param mic_volume
	 */
	public void setMicVolume(int mic_volume);

	/**
	 * 设置扬声器音量
	 *
	 * @param speaker_volume
	 */
	public void setSpeakerVolume(int speaker_volume);

	/**
	 * 获取音频输入电平
	 */
	public int GetSpeechInputLevel();

	/**
	 * Per-stream form of the input level query above. streamId selects which stream's level is
	 * read.
	 */
	public int GetSpeechInputLevel(long streamId);

	/**
	 * 设置某个流是否静音
	 *
	 * @param stream
	 * @param value
	 */
	public void setInputMute(Stream stream, boolean value);

	/**
	 * 判断是否正在播放
	 *
	 * @return
	 */
	public boolean isPlay();

	/**
	 * Per-stream form of isPlay(). A stream is identified by the pair of stream id and session id,
	 * as in startPlay and stopPlay.
	 */
	public boolean isPlay(long streamId, long sessionId);

	/**
	 * 设置用户名称
	 *
	 * @param userName
	 */
	public void setUserName(String userName);

	/**
	 * 设置视频源名称
	 *
	 * @param roomName
	 */
	public void setRoomName(String roomName);

	/**
	 * 切换到扬声器外放模式
	 *
	 * @param activity
	 */
	public void loudSpeaker(Activity activity);

	/**
	 * 切换到听筒模式
	 *
	 * @param activity
	 */
	public void microSpeaker(Activity activity);

	/**
	 * 根据状态获取视频流
	 *
	 * @param status
	 */
	public Stream getStreamByStatus(Status status);

	/**
	 * 播放视频，调用SDK构造的对象view展示视频
	 *
	 * @param streamId
	 * @param sessionId
	 * @param listener 用于获取播放的视频源对象
	 */
	public void startPlay(long streamId, long sessionId,
						  ReceiptListener<SurfaceViewRenderer> listener);

	/**
	 * 播放视频
	 *
	 * @param streamId
	 * @param sessionId
	 * @param disableAudio
	 * @param disableVideo
	 * @param listener 用于获取播放的视频源对象
	 */
	public void startPlay(Long streamId, Long sessionId, boolean disableAudio, boolean disableVideo,
						  ReceiptListener<SurfaceViewRenderer> listener);

	/**
	 * 停止播放视频
	 *
	 * @param streamId
	 * @param sessionId
	 * @param listener
	 */
	public void stopPlay(long streamId, long sessionId,
						 ReceiptListener<SurfaceViewRenderer> listener);

	/**
	 * 判断是否正在推流
	 *
	 * @return
	 */
	public boolean isPublish();


	/**
	 * 判断是否正在推流
	 *
	 * @param streamId
	 * @param sessionId
	 * @return
	 */
	public boolean isPublish(long streamId, long sessionId);

	/**
	 * 开始推送视频流，发布视频
	 *
	 * @param title 标题
	 * @param listener 返回发布的视频流
	 */
	public void startPulish(int cameraId, boolean isEnableAudio,
							boolean isEnablevideo, String title, ReceiptListener<Stream> listener);

	/**
	 * Shortest publish overload. It takes only a title and leaves camera, audio/video flags and
	 * encoder settings to the implementation.
	 */
	public void startPulish(String title, ReceiptListener<Stream> listener);

	/**
	 * 开始推送视频流，发布视频
	 *
	 * @param videoViewWidth 视频宽度
	 * @param videoViewHeight 视频高度
	 * @param fps
	 * @param isEnableAudio 是否开启音频
	 * @param isEnablevideo 是否开启视频
	 * @param title 标题
	 * @param startBitrate
	 * @param minBitrate
	 * @param reBitrate
	 * @param keepTime
	 * @param listener 返回发布的视频流
	 */
	public void startPulish(int videoViewWidth, int videoViewHeight,
							int fps, boolean isEnableAudio, boolean isEnablevideo, String title,
							int startBitrate, int minBitrate, int reBitrate, int keepTime,
							ReceiptListener<Stream> listener);

	/**
	 *
	 * 停止推送视频流
	 *
	 */
	public void stopPublish(ReceiptListener<SurfaceViewRenderer> listener);

	/**
	 * 停止推流
	 *
	 * @param streamId
	 * @param sessionId
	 * @param listener
	 */
	public void stopPulish(long streamId, long sessionId,
						   ReceiptListener<SurfaceViewRenderer> listener);

	/**
	 * 开始推送音频流
	 *
	 * @param streamId
	 * @return true:执行成功 false 执行失败
	 */
	public boolean startAudioPublish(long streamId);

	/**
	 * 停止推送音频流
	 *
	 * @param streamId
	 * @return true:执行成功 false 执行失败
	 */
	public boolean stopAudioPublish(long streamId);

	/**
	 * 开始推送视频流
	 *
	 * @param streamId
	 * @return true:执行成功 false 执行失败
	 */
	public boolean startVideoPublish(long streamId);

	/**
	 * 停止推送视频流
	 *
	 * @param streamId
	 * @return true:执行成功 false 执行失败
	 */
	public boolean stopVideoPublish(long streamId);

	/**
	 * 添加视频发布回调
	 * @param sessionId
	 * @param statusId
	 * @param listener
	 */
	public void addPublishStatus(long sessionId, long statusId, ReceiptListener<String> listener);

	/**
	 *
	 * @param type 标记类型
	 * @param key
	 * @param listener
	 */
	public void markId(final int type, final String key,
					   final ReceiptListener<List<Long>> listener);
}
