/*
 * Plays any number of audio sources at once, one MediaPlayer per string id, held in stateMap as an
 * AudioState. Each start overload first clears any old player for the id through resetAudioState,
 * then builds a new AudioState and passes it to startPlayWithState. That method wires the player's
 * listeners, optionally attaches a Visualizer, and either prepares synchronously and starts, or
 * prepares asynchronously and starts in onPrepared. Control methods look the id up in stateMap and
 * mostly do nothing while it is still preparing. State changes go to the shared callback with
 * codes 0 (started), 1 (paused), 4 (stopped, completed or failed) and 9 (async prepare begun).
 */
package com.up366.logic.flipbook.logic.speech.audio;

import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Build;

import com.up366.asecengine.jni.AsecJni;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.common.utils.file.FileHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SpeechAudioMgr extends BaseMgr implements ISpeechAudioMgr {

    private SpeechAudioCallBack callBack;
    /**
     * Start offset in milliseconds per audioId, written only by the seek overload and read when
     * playback starts.
     */
    private Map<String, Integer> mapSeek = new HashMap<>();
    private AsecJni asecJni = new AsecJni();
    /**
     * Holds at most one AudioState per audioId; the entry is removed whenever its player is
     * released.
     */
    private volatile Map<String, AudioState> stateMap = new HashMap<>();

    public SpeechAudioMgr(MgrFactory factory) {
        super(factory);
    }

    /**
     * prepareing is true only between prepareAsync and onPrepared or a seek completing, and
     * startPlay records whether the player should be running once it is ready.
     */
    class AudioState {
        boolean prepareing = false;
        boolean startPlay = false;
        String audioId;
        boolean async = false;
        public boolean autoDestroy = false;

        public MediaPlayer mediaPlayer;
        public MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
        public MediaPlayer.OnInfoListener onInfoListener;
        public MediaPlayer.OnErrorListener onErrorListener;
        public MediaPlayer.OnPreparedListener onPreparedListener;

        public String audioFile;
        public Visualizer mVisualizer;
        public boolean isFFT;
        public boolean isWav;
        public int samplingRate;

        public AudioState(String audioId, boolean async) {
            this.audioId = audioId;
            this.async = async;
        }
    }

    @Override
    public void startPlaying(final String audioId, String audioFile, int seek, boolean isFFT, boolean isWave, final int samplingRate ,boolean  autoDestroy) {
        // The offset is stored before delegating, because the shared start path reads it from
        // mapSeek rather than taking it as an argument.
        mapSeek.put(audioId, seek);
        startPlaying(audioId, audioFile, isFFT, isWave, samplingRate,autoDestroy);
    }

    @Override
    public void startPlayingAsync(String audioId, String audioFile, boolean isFFT, boolean isWave, int samplingRate) {
        // The async path keeps audioFile unchanged and leaves autoDestroy false, unlike the
        // synchronous overload.
        resetAudioState(audioId);
        AudioState audioState = new AudioState(audioId, true);
        audioState.audioFile = audioFile;
        audioState.isFFT = isFFT;
        audioState.isWav = isWave;
        audioState.samplingRate = samplingRate;
        startPlayWithState(audioState);
    }

    @Override
    public void startPlaying(final String audioId, String audioFile) {
        startPlaying(audioId, audioFile, false, false, 0,false);
    }

    @Override
    public void startPlaying(final String audioId, String audioFile, int seek) {
        startPlaying(audioId, audioFile, seek, false, false, 0,false);
    }

    @Override
    public void startPlayingAsync(String audioId, String audioFile) {
        startPlayingAsync(audioId, audioFile, false, false, 0);
    }

    @Override
    public void startPlaying(final String audioId, String audioFile, boolean isFFT, boolean isWave, int samplingRate ,boolean  autoDestroy){
        resetAudioState(audioId);
        AudioState audioState = new AudioState(audioId, false);
        if (!audioFile.startsWith("http")) {
            audioState.audioFile = audioFile.replaceAll("//", File.separator);
        } else {
            audioState.audioFile = audioFile;
        }
        audioState.isFFT = isFFT;
        audioState.isWav = isWave;
        audioState.samplingRate = samplingRate;
        audioState.autoDestroy = autoDestroy;
        startPlayWithState(audioState);
    }

    private void startPlayWithState(final AudioState audioState) {
        String audioFile = audioState.audioFile;
        // A missing file is only logged; the later setDataSource or prepare failure is what
        // actually reports state 4.
        if(!FileHelper.isFileExists(audioFile)){
            Logger.warn("audioFile:" + audioFile + " is not exists.");
        }
        final String audioId = audioState.audioId;
        final MediaPlayer mediaPlayer = new MediaPlayer();
        if(audioState.isFFT || audioState.isWav){
            try {
                // The visualizer is bound to the new player's audio session before any data source
                // is set, so it captures only this stream.
                audioState.mVisualizer = new Visualizer(mediaPlayer.getAudioSessionId());
                audioState.mVisualizer.setCaptureSize(1024);
                // With a capture size of 1024, data arrives at half the maximum capture rate, with
                // waveform data only if isWav and FFT data only if isFFT.
                audioState.mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                    @Override
                    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int i) {
                        if(callBack != null){
                            // samplingRate is used here as the output byte count, so only the
                            // first samplingRate waveform bytes are sent.
                            byte[] wave = new byte[audioState.samplingRate];
                            System.arraycopy(waveform, 0, wave, 0, wave.length);
                            callBack.onWavUpdate(audioId, wave);
                        }
                        // Once the stream stops playing, the visualizer turns itself off,
                        // including after pauses reported without visualizer handling.
                        if(!isPlaying(audioId)) {
                            if (audioState.mVisualizer != null) audioState.mVisualizer.setEnabled(false);
                        }
                    }

                    @Override
                    public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int i) {
                        if(callBack != null){
                            byte[] fft;
                            fft = new byte[128];
                            int bars = audioState.samplingRate;
                            // Magnitude of each bin, compressed and clamped to 100
                            for (int j = 0; j < fft.length; ++j) {
                                float real = bytes[j * 2];
                                float imag = bytes[j * 2 + 1];
                                fft[j] = (byte) (Math.sqrt(Math.sqrt(Math.sqrt(real * real + imag * imag) * 3) * 6) * 9);
                                fft[j] = (byte) Math.min(fft[j], 100);
                            }
                            // Bins are laid out to mirror around the center: with bars 20, j runs
                            // 0 to 9, outfft[10+j] gets fft[j*10] and outfft[9-j] gets
                            // fft[j*10+5], so bars must stay at most 27 to keep j*10+5 under 128.
                            byte[] outfft = new byte[bars];
                            for (int j = 0; j < bars / 2; j++) {
                                outfft[bars / 2 + j] = fft[j * 10];
                                outfft[bars - 1 - j - bars / 2] = fft[j * 10 + 5];
                            }

                            callBack.onWavUpdate(audioId, outfft);
                            if(!isPlaying(audioId)) {
                                if (audioState.mVisualizer != null) audioState.mVisualizer.setEnabled(false);
                            }
                        }
                    }
                },Visualizer.getMaxCaptureRate() / 2, audioState.isWav, audioState.isFFT);
            } catch (Exception e) {
                // A visualizer that cannot be made (e.g. no audio capture permission) leaves
                // mVisualizer null, and the audio plays without wave or FFT updates.
                Logger.error("startPlayWithState visualizer error:" + e.getMessage(), e);
            }
        }
        // Any earlier state for this id is released before the new one is put in. Doing it the
        // other way round would let releaseMedia remove the new entry, since it deletes by
        // audioId.
        audioState.mediaPlayer = mediaPlayer;
        AudioState st = stateMap.get(audioId);
        if(st != null){
            releaseMedia(st);
        }
        stateMap.put(audioId, audioState);
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // A seek also ends preparation and restarts playback if startPlay is set.
                audioState.prepareing = false;
                if (audioState.startPlay) {
                    // This combines with seekPlay, which sets startPlay so the player starts or
                    // resumes once the seek lands.
                    mediaPlayer.start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // With autoDestroy the player is released and removed, and stopPlay reports state
                // 4; otherwise the player is kept so it can be replayed or sought.
                if (audioState.autoDestroy) {
                    stopPlay(audioId);
                } else {
                    onAudioStateChange(audioId, 4);
                }
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                audioState.prepareing = false;
                if(audioState.onPreparedListener != null){
                    audioState.onPreparedListener.onPrepared(mp);
                }
                // A pause or stop during async preparation clears startPlay, so the prepared
                // player stays idle instead of starting.
                if (audioState.startPlay == true) {
                    mediaPlayer.start();
                    Integer seek;
                    if ((seek = mapSeek.get(audioId)) != null) {
                        if (seek > 0) {
                            mediaPlayer.seekTo(seek);
                        }
                    }
                    onAudioStateChange(audioId, 0);
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.error("SpeechAudioMgr onError what:" + what + " extra:" + extra);
                // Returning true marks the error as handled, so MediaPlayer does not follow it
                // with onCompletion; the player is released before the caller's listener sees the
                // error.
                releaseMedia(audioState);
                if(audioState.onErrorListener != null){
                    audioState.onErrorListener.onError(mp, what, extra);
                }
                return true;
            }
        });


        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if(audioState.onBufferingUpdateListener != null){
                    audioState.onBufferingUpdateListener.onBufferingUpdate(mp, percent);
                }
            }
        });


        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if(audioState.onInfoListener != null){
                    audioState.onInfoListener.onInfo(mp, what, extra);
                }
                // Returning false leaves the info event unhandled by this manager.
                return false;
            }
        });

        try {
            String audioFile1 = audioFile;
            // On R7005 devices https sources are played over http
            if(Build.MODEL.contains("R7005")){
                if(audioFile.contains("https")){
                    audioFile1 = audioFile.replace("https","http");
                }
                Logger.error("audioFile1  path :" + audioFile1);
            }
            mediaPlayer.setDataSource(audioFile1);
            // In async mode state 9 is reported first. Because the state is already in stateMap,
            // callers can attach listeners before onPrepared fires.
            if (audioState.async) {
                onAudioStateChange(audioId, 9);
                mediaPlayer.prepareAsync();
                audioState.prepareing = true;
                audioState.startPlay = true;
            } else {
                mediaPlayer.prepare();
                mediaPlayer.start();
                audioState.startPlay = true;
                final Integer seek = mapSeek.get(audioId);
                if (seek != null && seek > 0) {
                    // With a stored offset, playback starts muted and, after 500 ms on the main
                    // thread, is unmuted and sought; the identity check skips this if the id was
                    // restarted or stopped meanwhile.
                    mediaPlayer.setVolume(0.0f, 0.0f);
                    TaskUtils.postMainTaskDelay(new Task() {
                        @Override
                        public void run() throws Exception {
                            if (stateMap.get(audioId) != audioState) {
                                return;
                            }
                            mediaPlayer.setVolume(1.0f, 1.0f);
                            mediaPlayer.seekTo(seek);
                            if (audioState.startPlay) {
                                onAudioStateChange(audioId, 0);
                            }
                        }
                    }, 500);
                } else {
                    onAudioStateChange(audioId, 0);
                }
            }
        } catch (Exception e) {
            // Any failure is logged, the state is released and state 4 is reported.
            Logger.error("startPlayWithState error:"+e.getMessage()+",audiofile:"+audioFile,e);
            releaseMedia(audioState);
            onAudioStateChange(audioId, 4);
        }
    }

    /**
     * This removes the entry under state.audioId from stateMap, then releases the player and
     * disables and releases the visualizer.
     */
    private void releaseMedia(final AudioState state) {
        // Any exception from releasing the player or the visualizer is only logged, so callers
        // continue as if release succeeded.
        if (state != null) {
            try {
                final MediaPlayer mp = state.mediaPlayer;
                stateMap.remove(state.audioId);
                mp.release();
                state.mediaPlayer = null;

                if (state.mVisualizer != null) {
                    state.mVisualizer.setEnabled(false);
                    state.mVisualizer.release();
                    state.mVisualizer = null;
                }
            } catch (Exception e) {
                Logger.error(" releaseMedia  media : " + e.getMessage(), e);

            }
        }
    }


    private void resetAudioState(String audioid) {
        // The old player's listeners are replaced so that a prepare or seek still pending on it
        // releases that player instead of starting playback. The entry itself stays in stateMap
        // until startPlayWithState releases it.
        final AudioState state = stateMap.get(audioid);
        if (state != null) {
            final MediaPlayer player = state.mediaPlayer;
            player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    player.reset();
                    player.release();
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.reset();
                    player.release();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.release();
                }
            });
            // isPlaying can throw in some player states, so the stop is wrapped and any failure is
            // ignored.
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (Exception e) {
            }
            if (state.mVisualizer != null) {
                state.mVisualizer.setEnabled(false);
                state.mVisualizer.release();
                state.mVisualizer = null;
            }
        }
    }

    @Override
    public void stopPlay(final String audioid) {
        // The entry is removed before release so lookups no longer find a dead player; state 4 is
        // reported even when the id had no state.
        final AudioState st = stateMap.get(audioid);

        if(st != null){
            MediaPlayer mp = st.mediaPlayer;
            stateMap.remove(audioid);
            st.startPlay = false;
            mp.release();
            if (st.mVisualizer != null) {
                st.mVisualizer.setEnabled(false);
                st.mVisualizer.release();
                st.mVisualizer = null;
            }
        }
        onAudioStateChange(audioid, 4);
    }

    @Override
    public void pausePlay(final String audioid) {
        // Reports state 1 through the posted two-argument callback, unlike the app-wide pause.
        pausePlay(audioid, false);
    }

    @Override
    public void resumePlaying(String audioId){
        AudioState st = stateMap.get(audioId);
        // Ignored while preparing or for unknown ids, because start on an unprepared player fails;
        // playMedia instead defers the start.
        if(st != null && st.prepareing == false){
            st.mediaPlayer.start();
            st.startPlay = true;
            onAudioStateChange(audioId, 0);
        }
    }

    @Override
    public void seekPlay(String audioid, int msec){
        AudioState st = stateMap.get(audioid);
        if(st != null && st.prepareing == false){
            // Setting startPlay makes onSeekComplete start the player, so seeking a paused stream
            // resumes it.
            st.startPlay = true;
            st.mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public void setVolume(String audioId, int volume){
        AudioState st = stateMap.get(audioId);
        if(st != null && st.prepareing == false){
            st.startPlay = true;
            st.mediaPlayer.setVolume(volume, volume);
        }
    }


    @Override
    public int getDuration(String audioId){
        AudioState st = stateMap.get(audioId);
        if (st != null) {
            if (st.prepareing == false) {
                return st.mediaPlayer.getDuration();
            }
        }
        return 0;
    }

    @Override
    public int getCurrentTime(String audioId){
        // Returns 0 for an unknown id, while preparing, or if the player throws.
        AudioState st = stateMap.get(audioId);

        if (st != null) {
            if (st.prepareing == false) {
                try {
                    return st.mediaPlayer.getCurrentPosition();
                } catch (Exception e) {
                    Logger.warn("getCurrentTime: audioId - " + e.getMessage());
                }
            }
        }
        return 0;
    }

    @Override
    public void playMedia(String audioId){
        // During preparation only the flag is set, so onPrepared starts playback when it fires.
        AudioState st = stateMap.get(audioId);
        if(st != null){
            st.startPlay = true;
            if (st.prepareing == false) {
                st.mediaPlayer.start();
            }
        }
    }

    /**
     * Clearing startPlay before pausing stops a pending prepare or seek from restarting the
     * stream; byApp selects the three-argument report with extra state 1, which runs
     * synchronously.
     */
    public void pausePlay(final String audioid, boolean byApp) {
        AudioState st = stateMap.get(audioid);
        if(st != null) {
            st.startPlay = false;
            if (st.prepareing == false) {
                try {
                    st.mediaPlayer.pause();
                }catch (Exception e){

                }
            }
        }
        if(byApp) {
            onAudioStateChange(audioid, 1, 1);
        } else {
            onAudioStateChange(audioid, 1);
        }
    }

    @Override
    public void setCallback(SpeechAudioCallBack callBack) {
        Logger.debug("SpeechAudioCallBack callBack:"+callBack);
        this.callBack = callBack;
    }

    @Override
    public void setListener(String audioId, MediaPlayer.OnBufferingUpdateListener listener) {
        AudioState st = stateMap.get(audioId);
        if(st != null){
            st.onBufferingUpdateListener = listener;
        }
    }

    @Override
    public void setListener(String audioId, MediaPlayer.OnInfoListener listener) {
        AudioState st = stateMap.get(audioId);
        if(st != null){
            st.onInfoListener = listener;
        }
    }

    @Override
    public void setListener(String audioId, MediaPlayer.OnErrorListener listener) {
        AudioState st = stateMap.get(audioId);
        if(st != null){
            st.onErrorListener = listener;
        }
    }

    @Override
    public void setListener(String audioId, MediaPlayer.OnPreparedListener listener) {
        AudioState st = stateMap.get(audioId);
        if(st != null){
            st.onPreparedListener = listener;
        }
    }

    @Override
    public boolean isPlaying(String audioId){
        AudioState st = stateMap.get(audioId);
        if(st != null && !st.prepareing && st.mediaPlayer != null){
            return st.mediaPlayer.isPlaying();
        }
        return false;
    }

    private void onAudioStateChange(String audioid, final int state) {
        // The state is looked up by id, so after a stop has removed the entry, the visualizer
        // branch is skipped.
        final AudioState aState = stateMap.get(audioid);
        // The visualizer only runs while playback is started
        if(aState != null && (aState.isFFT || aState.isWav) && aState.mVisualizer != null){
            switch (state){
                case 0:
                    aState.mVisualizer.setEnabled(true);
                    break;
                case 1:
                case 4:
                case 9:
                    aState.mVisualizer.setEnabled(false);
                    break;
            }
        }
        if (callBack != null) {
            final String audioId = audioid;
            // The callback is posted to the main thread, so it may run after later calls have
            // changed or removed this state.
            TaskUtils.postMainTask(new Task() {
                @Override
                public void run() throws Exception {
                    callBack.onMediaStateResult(audioId, state);
                }
            });
        }
    }

    private void onAudioStateChange(String audioid, final int state,final int exState) {
        // Unlike the two-argument form, this one calls the callback on the caller's thread and
        // leaves the visualizer alone.
        if (callBack != null) {
            callBack.onMediaStateResult(audioid, state, exState);
        }
    }

    @Override
    public synchronized void stopPlayAll() {
       // Each player is released and reported as state 4 while iterating, and the map is cleared
       // only after the loop, so the iteration itself never changes the map.
       if (stateMap != null && stateMap.isEmpty() == false) {
            for (Map.Entry<String, AudioState> entry : stateMap.entrySet()) {
                AudioState mp = entry.getValue();
                if (mp != null) {
                    mp.mediaPlayer.release();
                    mp.mediaPlayer = null;
                    if (mp.mVisualizer != null) {
                        mp.mVisualizer.setEnabled(false);
                        mp.mVisualizer.release();
                        mp.mVisualizer = null;
                    }
                    onAudioStateChange(entry.getKey(), 4);
                }
            }
            stateMap.clear();
        }
    }

    @Override
    public void pausePlayAll() {
        // pausePlay only changes flags and players, not the map, so iterating the live entry set
        // while pausing is fine.
        if (stateMap != null && stateMap.isEmpty() == false) {
            for (Map.Entry<String, AudioState> entry : stateMap.entrySet()) {
                String audioid = entry.getKey();
                if (audioid != null) {
                    pausePlay(audioid, true);
                }
            }
        }
    }

    @Override
    public void pausePlayAllSub() {
        if (stateMap != null && stateMap.isEmpty() == false) {
            for (Map.Entry<String, AudioState> entry : stateMap.entrySet()) {
                String audioid = entry.getKey();
                // Only ids prefixed "sub" are paused, and each is reported through the posted
                // two-argument callback.
                if (audioid != null && audioid.startsWith("sub")) {
                    pausePlay(audioid);
                }
            }
        }
    }


}
