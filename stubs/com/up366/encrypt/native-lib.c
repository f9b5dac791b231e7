/* Stand-in for the app's native library native-lib (the native side of
 * com.up366.common.utils.EncryptUtil, not available). Built by the Maven build into
 * target/native/libnative-lib.so, which the tests find on java.library.path.
 * enc: the input keyed with the stand-in key (byte-wise XOR, offset by the mode), so the server
 * stand-in can read a token back and check it.
 * generateValid(zip): lists the zip's files (CRC-32, size, name, from its central directory) in
 * the ".valid" file of the directory it unzips to (the zip path less ".tmp");
 * valid(dir): each file listed in dir/.valid is there with that size and CRC-32. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

static const char KEY[] = "up366-stand-in-key";
static char err[1024] = "";
static unsigned int crcTable[256];

static unsigned int rd(const unsigned char *p, int n) {
    unsigned int v = 0;
    while (n-- > 0) v = (v << 8) | p[n];
    return v;
}

static unsigned int fileCrc(FILE *f, long *size) {
    unsigned char buf[8192];
    unsigned int c = 0xFFFFFFFFu;
    size_t n;
    if (crcTable[1] == 0) {
        for (unsigned int i = 0; i < 256; i++) {
            unsigned int k = i;
            for (int j = 0; j < 8; j++) k = (k & 1) ? 0xEDB88320u ^ (k >> 1) : k >> 1;
            crcTable[i] = k;
        }
    }
    *size = 0;
    while ((n = fread(buf, 1, sizeof buf, f)) > 0) {
        for (size_t i = 0; i < n; i++) c = crcTable[(c ^ buf[i]) & 0xFF] ^ (c >> 8);
        *size += (long) n;
    }
    return c ^ 0xFFFFFFFFu;
}

/* dir/.valid, where dir is path less a trailing ".tmp". */
static void validPath(const char *path, char *out, size_t len) {
    size_t n = strlen(path);
    if (n >= 4 && strcmp(path + n - 4, ".tmp") == 0) n -= 4;
    snprintf(out, len, "%.*s%s.valid", (int) n, path, n > 0 && path[n - 1] == '/' ? "" : "/");
}

JNIEXPORT jbyteArray JNICALL Java_com_up366_common_utils_EncryptUtil_enc(JNIEnv *env, jclass cls, jbyteArray in, jint mode) {
    jsize n = (*env)->GetArrayLength(env, in);
    jbyte *b = (*env)->GetByteArrayElements(env, in, NULL);
    size_t k = strlen(KEY);
    for (jsize i = 0; i < n; i++) b[i] ^= KEY[((unsigned int) i + (unsigned int) mode) % k];
    jbyteArray out = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, out, 0, n, b);
    (*env)->ReleaseByteArrayElements(env, in, b, JNI_ABORT);
    return out;
}

JNIEXPORT jboolean JNICALL Java_com_up366_common_utils_EncryptUtil_generateValid(JNIEnv *env, jclass cls, jstring zip) {
    const char *zipPath = (*env)->GetStringUTFChars(env, zip, NULL);
    char out[4096];
    unsigned char *data = NULL;
    long size = 0;
    jboolean ok = JNI_FALSE;
    FILE *f = fopen(zipPath, "rb");
    validPath(zipPath, out, sizeof out);
    if (f != NULL && fseek(f, 0, SEEK_END) == 0 && (size = ftell(f)) >= 22 && (data = malloc(size)) != NULL) {
        fseek(f, 0, SEEK_SET);
        if (fread(data, 1, size, f) != (size_t) size) size = 0;
    }
    if (f != NULL) fclose(f);
    long end = size - 22;
    while (data != NULL && end >= 0 && rd(data + end, 4) != 0x06054b50u) end--;
    if (data == NULL) end = -1;
    if (end < 0) {
        snprintf(err, sizeof err, "not a zip file: %s", zipPath);
    } else {
        char dir[4096];
        snprintf(dir, sizeof dir, "%s", out);
        *strrchr(dir, '/') = 0;
        mkdir(dir, 0755);
        FILE *v = fopen(out, "w");
        long p = rd(data + end + 16, 4);
        int count = rd(data + end + 10, 2);
        ok = v != NULL;
        for (int i = 0; ok && i < count; i++) {
            if (p + 46 > size || rd(data + p, 4) != 0x02014b50u) {
                ok = JNI_FALSE;
                break;
            }
            int nameLen = rd(data + p + 28, 2);
            const char *name = (const char *) data + p + 46;
            if (nameLen > 0 && name[nameLen - 1] != '/') {
                fprintf(v, "%u %u %.*s\n", rd(data + p + 16, 4), rd(data + p + 24, 4), nameLen, name);
            }
            p += 46 + nameLen + rd(data + p + 30, 2) + rd(data + p + 32, 2);
        }
        if (v != NULL) fclose(v);
        if (!ok) snprintf(err, sizeof err, "cannot list the zip %s in %s", zipPath, out);
    }
    free(data);
    (*env)->ReleaseStringUTFChars(env, zip, zipPath);
    return ok;
}

JNIEXPORT jboolean JNICALL Java_com_up366_common_utils_EncryptUtil_valid(JNIEnv *env, jclass cls, jstring dirName) {
    const char *dir = (*env)->GetStringUTFChars(env, dirName, NULL);
    char path[4096], line[4096];
    jboolean ok = JNI_TRUE;
    validPath(dir, path, sizeof path);
    FILE *v = fopen(path, "r");
    if (v == NULL) {
        snprintf(err, sizeof err, "no valid file: %s", path);
        ok = JNI_FALSE;
    }
    while (ok && fgets(line, sizeof line, v) != NULL) {
        unsigned int crc, len;
        int at = 0;
        long real = -1;
        if (sscanf(line, "%u %u %n", &crc, &len, &at) < 2 || at == 0) continue;
        line[strcspn(line, "\n")] = 0;
        snprintf(path, sizeof path, "%s/%s", dir, line + at);
        FILE *f = fopen(path, "rb");
        unsigned int real_crc = f != NULL ? fileCrc(f, &real) : 0;
        if (f != NULL) fclose(f);
        if (real != (long) len || real_crc != crc) {
            snprintf(err, sizeof err, "file missing or changed: %s", path);
            ok = JNI_FALSE;
        }
    }
    if (v != NULL) fclose(v);
    (*env)->ReleaseStringUTFChars(env, dirName, dir);
    return ok;
}

JNIEXPORT jstring JNICALL Java_com_up366_common_utils_EncryptUtil_errMsg(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, err);
}
