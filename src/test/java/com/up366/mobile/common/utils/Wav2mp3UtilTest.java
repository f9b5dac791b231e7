/*
 * Writes three seconds of speech PCM behind a wav header to a temp file and encodes it with
 * Wav2mp3Util to a path under a subfolder the test never creates. It then walks the mp3 header by
 * header, checking sync, sample rate and channel bits. It adds up the frame lengths until they
 * cover the file exactly, and compares the frame count with the recording's length.
 */
package com.up366.mobile.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.up366.asecengine.asecmgr.MediaUtils;
import com.up366.asecengine.englishengine.AsecEngineHelperTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** A recording's wav is encoded to a real mp3 (MPEG-2 layer III, 16 kHz mono) of the same length. */
@RunWith(RobolectricTestRunner.class)
public class Wav2mp3UtilTest {
    /**
     * MPEG-2 layer III bitrates in kbit/s, indexed by the header's 4-bit bitrate field.
     */
    private static final int[] KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};

    @Test
    public void encodesTheRecordingToMp3() throws Exception {
        File dir = Files.createTempDirectory("mp3").toFile();
        File wav = new File(dir, "r1.wav");
        byte[] pcm = AsecEngineHelperTest.speech(3);
        try (FileOutputStream out = new FileOutputStream(wav)) {
            out.write(MediaUtils.getWaveHeader(pcm.length));
            out.write(pcm);
        }
        String mp3 = new File(dir, "up/r1.mp3").getPath();
        Wav2mp3Util.encode(wav.getPath(), mp3);

        byte[] data = Files.readAllBytes(new File(mp3).toPath());
        // Smaller than a quarter of the PCM, which is 256 kbit/s for 16-bit 16 kHz mono, so the
        // output runs below 64 kbit/s.
        assertTrue(data.length > 0 && data.length < pcm.length / 4);
        int at = 0, frames = 0;
        while (at + 4 <= data.length) {
            // Eleven sync bits, then version bits 10 (MPEG-2) and layer bits 01 (layer III), give
            // 0xFFF2 once the protection bit is masked off.
            assertEquals("frame sync at " + at, 0xFFF2, ((data[at] & 0xff) << 8 | data[at + 1] & 0xfe) & 0xFFFE);
            assertEquals("16 kHz", 2, (data[at + 2] >> 2) & 3);
            assertEquals("mono", 3, (data[at + 3] >> 6) & 3);
            // Frame bytes are 72 × bitrate / sample rate plus the padding bit. For example, 32
            // kbit/s gives 72000 × 32 / 16000 = 144, or 145 when padded.
            at += 72000 * KBPS[(data[at + 2] >> 4) & 15] / 16000 + ((data[at + 2] >> 1) & 1);
            frames++;
        }
        assertEquals(data.length, at);
        // 576 samples a frame; the first frame holds the encoder's tag, the last ones its delay.
        int seconds10 = Math.round(frames * 576 * 10f / 16000);
        // Compared in tenths of a second: 3 s of speech is pcm.length / 2 samples, giving 30, and
        // the frames may differ by one tenth.
        assertTrue("frames " + frames, Math.abs(seconds10 - pcm.length / 2 * 10 / 16000) <= 1);
    }
}
