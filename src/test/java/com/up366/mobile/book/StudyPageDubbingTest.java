package com.up366.mobile.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.up366.asecengine.asecmgr.MediaUtils;
import com.up366.asecengine.englishengine.AsecEngineHelperTest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.mobile.book.jsinterface.JSInterfaceV7;
import com.up366.mobile.book.studyviews.StudyV7View;
import com.up366.mobile.book.webview.StudyPageWebView;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/** A study page's dubbing mixes the learner's recording over the clip's sound into a new video, kept for upload. */
@RunWith(RobolectricTestRunner.class)
public class StudyPageDubbingTest extends StudyTestSupport {

    private static void wav(File file, byte[] pcm) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(MediaUtils.getWaveHeader(pcm.length));
            out.write(pcm);
        }
    }

    /** The largest sample between the two times (seconds) of 16 kHz sound. */
    private static int peak(ByteBuffer sound, double from, double to) {
        int max = 0;
        for (int i = (int) (from * 16000); i < (int) (to * 16000); i++) {
            max = Math.max(max, Math.abs(sound.getShort(i * 2)));
        }
        return max;
    }

    @Test
    public void mixesTheRecordingIntoTheClip() throws Exception {
        StudyV7View view = shownView(openBook("B1005", -1, "u1", "v7-p1"), StudyV7View.class);
        StudyPageWebView web = webView(view);
        JSInterfaceV7 js = (JSInterfaceV7) shadowOf(web).getJavascriptInterface("_android_js_obj_");
        // The page's folder (the browser starts the page from it) holds a 2 s clip and its
        // background sound (a faint 440 Hz tone).
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        File pageDir = new File(web.getCurrentDir());
        SequenceEncoder clip = SequenceEncoder.createSequenceEncoder(new File(pageDir, "clip.mp4"), 25);
        for (int i = 0; i < 50; i++) {
            Picture frame = Picture.create(64, 64, ColorSpace.RGB);
            Arrays.fill(frame.getPlaneData(0), (byte) (i * 5));
            clip.encodeNativeFrame(frame);
        }
        clip.finish();
        ByteBuffer tone = ByteBuffer.allocate(64000).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 32000; i++) {
            tone.putShort((short) (500 * Math.sin(2 * Math.PI * 440 * i / 16000)));
        }
        wav(new File(pageDir, "bg.wav"), tone.array());
        // The learner's recording "r1", where the page's recorder keeps it.
        wav(new File(view.recordHelper.getRecordPath("r1")), AsecEngineHelperTest.speech(1));

        // The page's mixAudioVideo: the voice from 0.5 s to 1.3 s; the answer comes back through the bridge.
        String key = js.mixAudioVideo("{\"video\":\"clip.mp4\",\"bgAudio\":\"bg.wav\","
                + "\"audios\":[{\"recordId\":\"r1\",\"startTime\":500,\"endTime\":1300}]}");
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains(key));
        String script = shadowOf(web).getLastEvaluatedJavascript();
        JSONObject done = JSON.parseObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'))).getJSONObject("data").getJSONObject("data");
        assertEquals(0, done.getIntValue("code"));
        assertTrue(done.getString("url").startsWith("https://up366-video.") && done.getString("url").endsWith(".mp4"));

        MP4Demuxer mp4 = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(new File(done.getString("path"))));
        assertEquals(50, mp4.getVideoTrack().getMeta().getTotalFrames());
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        DemuxerTrack audio = mp4.getAudioTracks().get(0);
        for (Packet p; (p = audio.nextFrame()) != null; ) {
            pcm.write(NIOUtils.toArray(p.getData()));
        }
        ByteBuffer sound = ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(2.0, sound.capacity() / 32000.0, 0.05);
        // The background alone, then the voiced syllable (0.2 s into the recording) over it.
        assertTrue(peak(sound, 0, 0.5) <= 501);
        assertTrue(peak(sound, 0.75, 0.95) > 3000);
        assertTrue(peak(sound, 1.4, 2.0) <= 501);
    }
}
