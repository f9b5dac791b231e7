/* Stand-in for the app's native library lame-mad-lib (not available): LameUtil's mp3 encoder on
 * Debian's libmp3lame. Built by the Maven build into target/native/liblame-mad-lib.so, which the
 * tests find on java.library.path. Only the encoder is here; LameUtil's decoder and FFT methods
 * are not called by the app. */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <lame/lame.h>

static lame_t encoder = NULL;
static int in_channels = 1;

/* outSampleRate and outChannels apply when they are a sample rate (>= 8000) and a channel count
 * (1 or 2); other values keep LAME's choice for the input. */
JNIEXPORT jint JNICALL Java_com_up366_lamelibrary_LameUtil_initEncoder(JNIEnv *env, jclass cls,
        jint numChannels, jint inSampleRate, jint outBitrate, jint outSampleRate, jint outChannels, jboolean enableVbr) {
    if (encoder != NULL) lame_close(encoder);
    encoder = lame_init();
    if (encoder == NULL) return -1;
    in_channels = numChannels;
    lame_set_num_channels(encoder, numChannels);
    lame_set_in_samplerate(encoder, inSampleRate);
    lame_set_brate(encoder, outBitrate);
    if (outSampleRate >= 8000) lame_set_out_samplerate(encoder, outSampleRate);
    if (outChannels == 1 || numChannels == 1) lame_set_mode(encoder, MONO);
    if (enableVbr) {
        lame_set_VBR(encoder, vbr_default);
        lame_set_VBR_mean_bitrate_kbps(encoder, outBitrate);
    }
    return lame_init_params(encoder) < 0 ? -2 : 0;
}

/* Reads a PCM16 wav (header chunks skipped up to "data") and writes the mp3. */
JNIEXPORT jint JNICALL Java_com_up366_lamelibrary_LameUtil_encodeFile(JNIEnv *env, jclass cls, jstring in, jstring out) {
    if (encoder == NULL) return -1;
    const char *inPath = (*env)->GetStringUTFChars(env, in, NULL);
    const char *outPath = (*env)->GetStringUTFChars(env, out, NULL);
    FILE *wav = fopen(inPath, "rb");
    FILE *mp3 = wav ? fopen(outPath, "wb+") : NULL;
    (*env)->ReleaseStringUTFChars(env, in, inPath);
    (*env)->ReleaseStringUTFChars(env, out, outPath);
    if (wav == NULL || mp3 == NULL) {
        if (wav) fclose(wav);
        return -3;
    }
    unsigned char hdr[12], chunk[8];
    int result = 0;
    if (fread(hdr, 1, 12, wav) != 12 || memcmp(hdr, "RIFF", 4) || memcmp(hdr + 8, "WAVE", 4)) {
        result = -4;
    }
    while (result == 0) {
        if (fread(chunk, 1, 8, wav) != 8) { result = -4; break; }
        long size = chunk[4] | (chunk[5] << 8) | (chunk[6] << 16) | ((long) chunk[7] << 24);
        if (!memcmp(chunk, "data", 4)) break;
        fseek(wav, size + (size & 1), SEEK_CUR);
    }
    short pcm[8192];
    unsigned char buf[8192 * 5 / 4 + 7200];
    while (result == 0) {
        size_t n = fread(pcm, sizeof(short), 8192, wav);
        int frames = (int) n / in_channels;
        int w = n == 0 ? lame_encode_flush(encoder, buf, sizeof(buf))
                : in_channels == 2 ? lame_encode_buffer_interleaved(encoder, pcm, frames, buf, sizeof(buf))
                : lame_encode_buffer(encoder, pcm, NULL, frames, buf, sizeof(buf));
        if (w < 0) { result = -5; break; }
        fwrite(buf, 1, w, mp3);
        if (n == 0) break;
    }
    if (result == 0) lame_mp3_tags_fid(encoder, mp3);
    fclose(wav);
    fclose(mp3);
    return result;
}

JNIEXPORT jint JNICALL Java_com_up366_lamelibrary_LameUtil_destroyEncoder(JNIEnv *env, jclass cls) {
    if (encoder == NULL) return -1;
    lame_close(encoder);
    encoder = NULL;
    return 0;
}
