/*
 * Runs the recording engine under Robolectric against a fake microphone fed with generated
 * speech-like PCM, and checks the states, the wav file and the JSON score. setUp points the model
 * helper at a temp directory and writes the reference text as page.net. speech builds the samples,
 * microphone hands them to ShadowAudioRecord, and record starts a session, waits until the
 * microphone is drained, ends it and waits for state 4. The listeners fill the concurrent states
 * and sessions maps, which waitFor polls while idling the main looper.
 */
package com.up366.asecengine.englishengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Recording from the microphone into a 16 kHz wav and scoring it, at once and again from the file. */
@RunWith(RobolectricTestRunner.class)
public class AsecEngineHelperTest {
    private File dir;
    private String net;
    /**
     * Every state each record id has reported, in order; the test compares the whole sequence, for
     * example [0, 1, 2, 3, 4] for one full session.
     */
    private final Map<String, List<Integer>> states = new ConcurrentHashMap<>();
    private final Map<String, AsecSession> sessions = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("asec").toFile();
        AsesModelHelper.create().setModelDir(dir.getPath());
        net = new File(dir, "page.net").getPath();
        // The reference line passed to startRecord as the net path; its words come back as spans
        // in the HTML result.
        Files.write(new File(net).toPath(), "Good morning, everyone!".getBytes());
    }

    /** Faint noise, then one 300 ms voiced syllable (150 Hz and harmonics) per word with 100 ms gaps. */
    public static byte[] speech(int words) {
        // 200 ms of noise before, one 400 ms slot per word, and 200 ms after: for 3 words n =
        // 16000 * 1600 / 1000 = 25600 samples, or 51200 bytes.
        int rate = 16000, n = rate * (400 + words * 400) / 1000;
        ByteBuffer b = ByteBuffer.allocate(n * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < n; i++) {
            // Time in ms from the start of speech, so the first 200 ms are negative; a sample is
            // voiced in the first 300 ms of each 400 ms slot, so ms 350 is a gap and ms 450 is
            // voiced.
            int ms = i * 1000 / rate - 200;
            boolean voiced = ms >= 0 && ms < words * 400 && ms % 400 < 300;
            double v = voiced ? 3000 * (Math.sin(2 * Math.PI * 150 * i / rate) + 0.5 * Math.sin(2 * Math.PI * 450 * i / rate)
                    + 0.3 * Math.sin(2 * Math.PI * 900 * i / rate)) : 30 * Math.sin(i * 1.7);
            // The voiced sum peaks at no more than 3000 * (1 + 0.5 + 0.3) = 5400, well inside a
            // short, so the cast never wraps.
            b.putShort((short) v);
        }
        return b.array();
    }

    /** The microphone gives this pcm, then silence; returns the count of bytes read so far. */
    public static int[] microphone(byte[] pcm) {
        // A one-element array, so the anonymous source can advance the read position and the
        // caller can watch it.
        int[] at = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
                int n = Math.min(size, pcm.length - at[0]);
                // Once the pcm is used up, each read fills the whole request with zeros and
                // reports it as fully read, so recording can go on until endRecord.
                if (n <= 0) {   // a drained microphone gives silence (zeros)
                    Arrays.fill(buf, off, off + size, (byte) 0);
                    return size;
                }
                System.arraycopy(pcm, at[0], buf, off, n);
                at[0] += n;
                return n;
            }
        });
        return at;
    }

    private AsecSession waitFor(String id, int state) throws InterruptedException {
        // Up to 500 rounds 20 ms apart, about 10 s, idling the main looper each time so that
        // posted state callbacks run.
        for (int i = 0; i < 500 && !states.getOrDefault(id, new CopyOnWriteArrayList<>()).contains(state); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(id + " states " + states.get(id), states.get(id).contains(state));
        return sessions.get(id);
    }

    private JSONObject record(AsecEngineHelper helper, String id, byte[] pcm, String wav) throws Exception {
        int[] read = microphone(pcm);
        helper.startRecord(id, 3, net, wav, false, 0);
        // Ends the recording only after the microphone has handed over all of the pcm, or after
        // about 10 s.
        for (int i = 0; i < 500 && read[0] < pcm.length; i++) {
            Thread.sleep(20);
        }
        helper.endRecord(id);
        return JSON.parseObject(waitFor(id, 4).getJsonResult());
    }

    @Test
    public void recordsAWavAndScoresTheSpeechAgainstTheText() throws Exception {
        AsecEngineHelper helper = AsecEngineHelper.create(RuntimeEnvironment.getApplication());
        helper.setOnStateChangeListener((s, state) -> {
            sessions.put(s.getRecordId(), s);
            states.computeIfAbsent(s.getRecordId(), k -> new CopyOnWriteArrayList<>()).add(state);
        });
        byte[] pcm = speech(3);
        String wav = new File(dir, "r1.wav").getPath();
        JSONObject result = record(helper, "r1", pcm, wav);

        assertEquals("[0, 1, 2, 3, 4]", states.get("r1").toString());
        try (RandomAccessFile f = new RandomAccessFile(wav, "r")) {
            ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            f.readFully(h.array());
            // Standard 44-byte wav header: channels at offset 22, sample rate at 24, block align
            // at 32 (2 bytes per mono 16-bit frame) and data size at 40, so the file is the header
            // plus the raw pcm.
            assertEquals(16000, h.getInt(24));
            assertEquals(1, h.getShort(22));
            assertEquals(2, h.getShort(32));
            assertEquals(pcm.length, h.getInt(40));
            assertEquals(pcm.length + 44, f.length());
        }
        assertEquals(0, result.getIntValue("isReject"));
        int score = result.getIntValue("score");
        // Generated tones are not real speech, so the test asks only for a passing score below
        // full marks.
        assertTrue("score " + score, score > 60 && score < 100);
        String html = sessions.get("r1").getHtmlResult();
        assertTrue(html, html.contains(">Good</span>") && html.contains(">everyone</span>"));

        // The queue scores the saved wav again: same audio, same score.
        AsecEngineAsyncHelper async = AsecEngineAsyncHelper.create(RuntimeEnvironment.getApplication());
        async.setOnStateChangeListener((s, state) -> {
            sessions.put("async", s);
            states.computeIfAbsent("async", k -> new CopyOnWriteArrayList<>()).add(state);
        });
        async.startTestSession(new AsecSession("r1", AsecSession.PART_A_V2, net, wav, false));
        assertEquals(score, JSON.parseObject(waitFor("async", 4).getJsonResult()).getIntValue("score"));

        // Only faint noise: the engine rejects it, and a longer reading of the same text scores lower.
        assertEquals(1, record(helper, "r2", speech(0), new File(dir, "r2.wav").getPath()).getIntValue("isReject"));
        assertTrue(record(helper, "r3", speech(8), new File(dir, "r3.wav").getPath()).getIntValue("score") < score);
    }
}
