package com.up366.mobile.book.helper.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.up366.asecengine.englishengine.AsecEngineHelperTest;
import com.up366.mobile.book.helper.MediaTestSupport;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.AppFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 1: a page records the learner reading its text (partType 0): the wav where the page keeps
 * it, 16 kHz mono, the score, and the recording's url, by which the page uploads it.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechRecordHelperTest extends MediaTestSupport {

    @Test
    public void recordsAndScoresTheReading() throws Exception {
        File pageDir = new File(AppFileUtils.getFilpbookDir(), "B1005/u1/1");
        pageDir.mkdirs();
        Files.write(new File(pageDir, "page.net").toPath(), "Good morning, everyone!".getBytes());
        byte[] pcm = AsecEngineHelperTest.speech(3);
        int[] read = AsecEngineHelperTest.microphone(pcm);

        SpeechRecordHelper recorder = new SpeechRecordHelper(Robolectric.buildActivity(StudyScreen.class).setup().get());
        List<AsecCallbackDataHolder> states = new CopyOnWriteArrayList<>();
        recorder.setCallBack(states::add);
        recorder.setPartAScoreFactor(1f);
        File wav = new File(AppFileUtils.getUserRootPath(), "B1005/v7-p1/r1.wav");
        recorder.startRecord("r1", "page.net", 4, wav.getPath(), pageDir.getPath(), null, null, true, 0, new ArrayList<>(), 0);
        waitFor(() -> read[0] >= pcm.length);
        recorder.endRecord("r1");
        waitFor(() -> !states.isEmpty() && states.get(states.size() - 1).rawState == 4);

        AsecCallbackDataHolder scored = states.get(states.size() - 1);
        assertEquals("r1", scored.recordName);
        assertTrue("score " + scored.score, scored.score > 60 && scored.score < 100);
        try (RandomAccessFile f = new RandomAccessFile(wav, "r")) {
            ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            f.readFully(h.array());
            assertEquals(16000, h.getInt(24));
            assertEquals(1, h.getShort(22));
            assertEquals(pcm.length, h.getInt(40));
        }
        assertEquals(wav.getPath(), Auth.cur().fileMgr().loadSync(scored.recordUrl, null).getPath());
    }
}
