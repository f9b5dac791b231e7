/*
 * Stand-in for the native side of com.up366.asecengine.EnglishRegEngine (the speech-scoring engine
 * libAsecPsEngine and its JNI library libregengine, not available), built into libregengine.so.
 * Only the members that EnglishRegEngineWrapper calls. A session takes a paragraph's nets, one a
 * sentence (a net's readable text is the sentence), and 16 kHz mono 16-bit pcm; its scores compare
 * the speech in the pcm with the text: how long the voice sounds against the time the words take
 * to say (about 400 ms a word), and how steadily it sounds between its first and last voiced frame.
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FRAME 320           /* 20 ms at 16 kHz */
#define MS_PER_WORD 400
#define SESSIONS 16
#define SENTENCES 32
#define WORDS 64

typedef struct {
    char text[512];
    int words, start[WORDS], end[WORDS];
    int score[3];           /* total, pronounce, rhythm */
    int word_score[WORDS][3];
} Sentence;

typedef struct {
    int used, count, voice_seen, reject;
    short *pcm;
    long samples, capacity;
    int para[3];
    Sentence sent[SENTENCES];
} Session;

static Session sessions[SESSIONS];

static Session *session(jlong h) {
    return h >= 1 && h <= SESSIONS && sessions[h - 1].used ? &sessions[h - 1] : NULL;
}

static Sentence *sentence(jlong h, jlong i) {
    Session *s = session(h);
    return s && i >= 0 && i < s->count ? &s->sent[i] : NULL;
}

static double frame_rms(const short *pcm) {
    double sum = 0;
    for (int i = 0; i < FRAME; i++) {
        sum += (double) pcm[i] * pcm[i];
    }
    return sqrt(sum / FRAME);
}

static int by_value(const void *a, const void *b) {
    double x = *(const double *) a, y = *(const double *) b;
    return x < y ? -1 : x > y;
}

/* The engine needs no model here; 0 is the start the wrapper takes for success. */
JNIEXPORT jint JNICALL Java_com_up366_asecengine_EnglishRegEngine_StartEngine(JNIEnv *env, jobject o, jstring model) {
    return model == NULL;
}

JNIEXPORT jint JNICALL Java_com_up366_asecengine_EnglishRegEngine_EndEngine(JNIEnv *env, jobject o) {
    return 1;
}

JNIEXPORT jlong JNICALL Java_com_up366_asecengine_EnglishRegEngine_StartSession(JNIEnv *env, jobject o) {
    for (int i = 0; i < SESSIONS; i++) {
        if (!sessions[i].used) {
            memset(&sessions[i], 0, sizeof(Session));
            sessions[i].used = 1;
            return i + 1;
        }
    }
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_up366_asecengine_EnglishRegEngine_EndSession(JNIEnv *env, jobject o, jlong h) {
    Session *s = session(h);
    if (s == NULL) {
        return JNI_FALSE;
    }
    free(s->pcm);
    s->pcm = NULL;
    s->used = 0;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_up366_asecengine_EnglishRegEngine_SetSentNumInPara(JNIEnv *env, jobject o, jlong h, jlong n) {
    Session *s = session(h);
    if (s == NULL || n < 0 || n > SENTENCES) {
        return JNI_FALSE;
    }
    s->count = (int) n;
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_up366_asecengine_EnglishRegEngine_GetSentNumInPara(JNIEnv *env, jobject o, jlong h) {
    Session *s = session(h);
    return s ? s->count : 0;
}

/* The net's printable text, single-spaced, is the sentence; its words are split at the spaces. */
JNIEXPORT jint JNICALL Java_com_up366_asecengine_EnglishRegEngine_LoadNetPara(JNIEnv *env, jobject o, jlong h, jbyteArray data, jint len, jlong i) {
    Sentence *t = sentence(h, i);
    if (t == NULL || data == NULL || len > (*env)->GetArrayLength(env, data)) {
        return 0;
    }
    jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
    int n = 0;
    t->words = 0;
    for (int k = 0; k < len && n < (int) sizeof(t->text) - 1; k++) {
        if (b[k] > ' ' && b[k] < 127) {
            if (n == 0 || t->text[n - 1] == ' ') {
                if (t->words == WORDS) {
                    break;
                }
                t->start[t->words++] = n;
            }
            t->end[t->words - 1] = n;
            t->text[n++] = b[k];
        } else if (n > 0 && t->text[n - 1] != ' ') {
            t->text[n++] = ' ';
        }
    }
    while (n > 0 && t->text[n - 1] == ' ') {
        n--;
    }
    t->text[n] = 0;
    (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
    return len;
}

JNIEXPORT jboolean JNICALL Java_com_up366_asecengine_EnglishRegEngine_NetIsExistPara(JNIEnv *env, jobject o, jlong h, jlong i) {
    Sentence *t = sentence(h, i);
    return t != NULL && t->words > 0;
}

/* Keeps the pcm; answers the voice activity of this piece as the VAD_STATUS bits. */
JNIEXPORT jint JNICALL Java_com_up366_asecengine_EnglishRegEngine_StreamPcmIn(JNIEnv *env, jobject o, jlong h, jbyteArray pcm, jint len) {
    Session *s = session(h);
    if (s == NULL || pcm == NULL || len < 0 || len > (*env)->GetArrayLength(env, pcm)) {
        return 0;
    }
    long n = len / 2;
    if (s->samples + n > s->capacity) {
        s->capacity = (s->samples + n) * 2;
        s->pcm = realloc(s->pcm, s->capacity * sizeof(short));
    }
    (*env)->GetByteArrayRegion(env, pcm, 0, (jsize) (n * 2), (jbyte *) (s->pcm + s->samples));
    int voice = 0;
    for (long f = 0; f + FRAME <= n; f += FRAME) {
        voice |= frame_rms(s->pcm + s->samples + f) > 400;
    }
    s->samples += n;
    s->voice_seen |= voice;
    return voice ? 2 : s->voice_seen ? 4 : 1;
}

JNIEXPORT jint JNICALL Java_com_up366_asecengine_EnglishRegEngine_StreamCal(JNIEnv *env, jobject o, jlong h) {
    Session *s = session(h);
    if (s == NULL) {
        return 0;
    }
    long frames = s->samples / FRAME;
    double *rms = malloc((frames + 1) * sizeof(double)), *sorted = malloc((frames + 1) * sizeof(double));
    for (long f = 0; f < frames; f++) {
        rms[f] = sorted[f] = frame_rms(s->pcm + f * FRAME);
    }
    qsort(sorted, frames, sizeof(double), by_value);
    double threshold = frames == 0 ? 200 : fmax(sorted[frames / 10] * 2.5, 200);
    long first = -1, last = -1, voiced = 0;
    for (long f = 0; f < frames; f++) {
        if (rms[f] > threshold) {
            voiced++;
            last = f;
            if (first < 0) first = f;
        }
    }
    int words = 0;
    for (int i = 0; i < s->count; i++) {
        words += s->sent[i].words;
    }
    long voiced_ms = voiced * 20, expected_ms = words == 0 ? voiced_ms : (long) words * MS_PER_WORD;
    s->reject = voiced < 10;
    double rhythm = s->reject ? 0 : fmin(voiced_ms, expected_ms) / fmax(voiced_ms, expected_ms);
    double pronounce = s->reject ? 0 : voiced / (double) (last - first + 1);
    long span = s->reject ? 0 : last - first + 1;
    s->para[0] = (int) lround(50 * (rhythm + pronounce));
    s->para[1] = (int) lround(100 * pronounce);
    s->para[2] = (int) lround(100 * rhythm);
    /* Each word takes its share of the voiced span, in reading order; so does each sentence. */
    for (int i = 0, at = 0; i < s->count; i++) {
        Sentence *t = &s->sent[i];
        long sent_voiced = 0, sent_frames = 0;
        for (int w = 0; w < t->words; w++, at++) {
            long from = first + span * at / words, to = first + span * (at + 1) / words, v = 0;
            for (long f = from; f < to; f++) {
                v += rms[f] > threshold;
            }
            double wp = to > from ? v / (double) (to - from) : 0;
            t->word_score[w][0] = (int) lround(50 * (rhythm + wp));
            t->word_score[w][1] = (int) lround(100 * wp);
            t->word_score[w][2] = s->para[2];
            sent_voiced += v;
            sent_frames += to - from;
        }
        double sp = sent_frames > 0 ? sent_voiced / (double) sent_frames : 0;
        t->score[0] = (int) lround(50 * (rhythm + sp));
        t->score[1] = (int) lround(100 * sp);
        t->score[2] = s->para[2];
    }
    free(rms);
    free(sorted);
    return 1;
}

/* kind: PS_RES_PARA_TOTAL, _PRONOUNCE or _RHYTHM. */
JNIEXPORT jint JNICALL Java_com_up366_asecengine_EnglishRegEngine_GetParaResult(JNIEnv *env, jobject o, jlong h, jlong kind) {
    Session *s = session(h);
    return s && kind >= 0 && kind < 3 ? s->para[kind] : -1;
}

/* The reading as a whole: PS_RES_SENTENCE_TOTAL (-1 when no speech was recognised) or _REJ. */
JNIEXPORT jint JNICALL Java_com_up366_asecengine_EnglishRegEngine_GetSentenceResult(JNIEnv *env, jobject o, jlong h, jlong kind) {
    Session *s = session(h);
    if (s == NULL) {
        return -1;
    }
    return kind == 6 ? s->reject : kind == 0 ? (s->reject ? -1 : s->para[0]) : -1;
}

JNIEXPORT jint JNICALL Java_com_up366_asecengine_EnglishRegEngine_GetSentenceResultPara(JNIEnv *env, jobject o, jlong h, jint kind, jlong i) {
    Sentence *t = sentence(h, i);
    return t && kind >= 0 && kind < 3 ? t->score[kind] : -1;
}

JNIEXPORT jbyteArray JNICALL Java_com_up366_asecengine_EnglishRegEngine_GetOrgTextPara(JNIEnv *env, jobject o, jlong h, jlong i) {
    Sentence *t = sentence(h, i);
    const char *text = t ? t->text : "";
    jbyteArray a = (*env)->NewByteArray(env, (jsize) strlen(text));
    (*env)->SetByteArrayRegion(env, a, 0, (jsize) strlen(text), (const jbyte *) text);
    return a;
}

JNIEXPORT jint JNICALL Java_com_up366_asecengine_EnglishRegEngine_GetTextSplitCountPara(JNIEnv *env, jobject o, jlong h, jlong i) {
    Sentence *t = sentence(h, i);
    return t ? t->words : 0;
}

/* A word's first and last byte in the sentence's text, "start-end"; "" past the last word. */
JNIEXPORT jstring JNICALL Java_com_up366_asecengine_EnglishRegEngine_GetTextSplitItemPara(JNIEnv *env, jobject o, jlong h, jint w, jlong i) {
    Sentence *t = sentence(h, i);
    char item[32] = "";
    if (t && w >= 0 && w < t->words) {
        snprintf(item, sizeof(item), "%d-%d", t->start[w], t->end[w]);
    }
    return (*env)->NewStringUTF(env, item);
}

JNIEXPORT jint JNICALL Java_com_up366_asecengine_EnglishRegEngine_GetWordResultPara(JNIEnv *env, jobject o, jlong h, jint w, jint kind, jlong i) {
    Sentence *t = sentence(h, i);
    return t && w >= 0 && w < t->words && kind >= 0 && kind < 3 ? t->word_score[w][kind] : -1;
}
