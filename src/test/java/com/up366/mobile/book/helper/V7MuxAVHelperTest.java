package com.up366.mobile.book.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.up366.asecengine.asecmgr.MediaUtils;
import com.up366.asecengine.englishengine.AsecEngineHelperTest;
import com.up366.common.FileUtilsUp;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.model.ChapterInfo;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.utils.AppFileUtils;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/** Job 5: a page's dubbing mixes the learner's recording over the clip's sound into a new video, kept for upload. */
@RunWith(RobolectricTestRunner.class)
public class V7MuxAVHelperTest extends MediaTestSupport {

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
        // The page's folder holds a 2 s clip and its background sound (a faint 440 Hz tone).
        File pageDir = new File(AppFileUtils.getFilpbookDir(), "B1005/u1/1");
        pageDir.mkdirs();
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

        // The page as the study screen holds it, its recording "r1" where the recorder keeps it.
        BookInfoStudy book = new BookInfoStudy();
        book.setBookId("B1005");
        V7ChapterDataHelper data = new V7ChapterDataHelper();
        data.init(book);
        ChapterInfo info = new ChapterInfo();
        info.setId("v7-p1");
        CatalogPage page = new CatalogPage(info);
        wav(new File(FileUtilsUp.join(data.getChapterRootDataDir(page), "v7-p1"), "r1.wav"), AsecEngineHelperTest.speech(1));
        StudyPageWebView web = new StudyPageWebView(Robolectric.buildActivity(Activity.class).setup().get());
        String url = "file://" + new File(pageDir, "page1.html").getPath();
        web.loadUrl(url);
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);

        // The page's mixAudioVideo: the voice from 0.5 s to 1.3 s.
        Object[] done = new Object[3];
        new V7MuxAVHelper(null, web, data, page).mux("{\"video\":\"clip.mp4\",\"bgAudio\":\"bg.wav\","
                + "\"audios\":[{\"recordId\":\"r1\",\"startTime\":500,\"endTime\":1300}]}", (code, path, u) -> {
            done[1] = path;
            done[2] = u;
            done[0] = code;
        });
        waitFor(() -> done[0] != null);
        assertEquals(0, done[0]);
        assertTrue(((String) done[2]).startsWith("https://up366-video.") && ((String) done[2]).endsWith(".mp4"));

        MP4Demuxer mp4 = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(new File((String) done[1])));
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
