package com.up366.mobile.book.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.up366.asecengine.asecmgr.MediaUtils;
import com.up366.asecengine.englishengine.AsecEngineHelperTest;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.alifile.FileMapInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A study page uploads a recording by its url; it reaches the object storage as an mp3. */
@RunWith(RobolectricTestRunner.class)
public class JSUploadFileHelperTest extends MediaTestSupport {

    @Test
    public void uploadsTheRecordingAsMp3() throws Exception {
        // A recording as the recorder leaves it: a 16 kHz wav, mapped to its url by the file manager.
        File wav = new File(RuntimeEnvironment.getApplication().getCacheDir(), "r1.wav");
        byte[] pcm = AsecEngineHelperTest.speech(3);
        try (FileOutputStream out = new FileOutputStream(wav)) {
            out.write(MediaUtils.getWaveHeader(pcm.length));
            out.write(pcm);
        }
        FileMapInfo[] saved = new FileMapInfo[1];
        Auth.cur().fileMgr().save(wav.getPath(), ".mp3", "up366", info -> saved[0] = info);
        waitFor(() -> saved[0] != null);

        // The page's uploadFile call.
        new JSUploadFileHelper(new DataHelper()).upload("{\"id\":\"r1\",\"url\":\"" + saved[0].getUrl() + "\"}");
        waitFor(() -> server.getStore().ossObject(saved[0].getObjectId()) != null && Auth.cur().logMgr().getTaskList().isEmpty());

        byte[] mp3 = server.getStore().ossObject(saved[0].getObjectId());
        assertTrue(saved[0].getObjectId().endsWith(".mp3"));
        // An MPEG-2 layer III frame (16 kHz) starts the file, far smaller than the wav.
        assertEquals(0xFFF2, ((mp3[0] & 0xff) << 8 | mp3[1] & 0xfe));
        assertTrue(mp3.length < pcm.length / 4);
    }
}
