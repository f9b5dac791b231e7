// Stand-in for the native speech-scoring engine (libases, not available): sessions, pcm input, a result JSON and spectrum levels worked out from the audio.
package com.up366.asecengine.jni;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The engine keeps engines, sessions and nets by id for the whole process, as the native library
 * does. A net file's readable words are the reference text ("path" data is a folder of such
 * files, one reference answer each). The score compares the speech in the pcm (16 kHz mono 16-bit)
 * with the reference: how long the voice sounds against the time the words take to say
 * (about 400 ms a word), and how steadily it sounds between its first and last voiced frame.
 * Calls return "" / null or a non-zero code on failure; getEngineErrorCode tells the last error
 * of the calling thread.
 */
public class AsesJni {

    private static final int FRAME = 320;          // 20 ms at 16 kHz
    private static final int MS_PER_WORD = 400;
    private static final int ERR_BAD_ID = 10001;
    private static final int ERR_NO_DATA = 10002;

    private static final AtomicInteger ids = new AtomicInteger();
    private static final Map<String, Map<String, String>> engines = new ConcurrentHashMap<>();
    private static final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private static final Map<String, String> nets = new ConcurrentHashMap<>();
    private static final ThreadLocal<Integer> lastError = ThreadLocal.withInitial(() -> 0);

    private static class Session {
        final String part;
        final Map<String, String> params = new HashMap<>();
        final List<String> references = new ArrayList<>();
        final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        String logFile;

        Session(String part) {
            this.part = part;
        }
    }

    public String LsxAsesStart(String modelDir) {
        if (modelDir == null || modelDir.isEmpty()) {
            lastError.set(ERR_BAD_ID);
            return "";
        }
        lastError.set(0);
        String id = "engine-" + ids.incrementAndGet();
        engines.put(id, new HashMap<>());
        return id;
    }

    public int LsxAsesStop(String engineId) {
        return result(engineId != null && engines.remove(engineId) != null);
    }

    public int LsxAsesSetParam(String engineId, String key, String value) {
        Map<String, String> params = engineId == null ? null : engines.get(engineId);
        if (params != null) {
            params.put(key, value);
        }
        return result(params != null);
    }

    public String LsxAsesSessionBegin(String engineId, String part) {
        if (engineId == null || !engines.containsKey(engineId)) {
            lastError.set(ERR_BAD_ID);
            return "";
        }
        lastError.set(0);
        String id = "session-" + ids.incrementAndGet();
        sessions.put(id, new Session(part));
        return id;
    }

    public int LsxAsesSessionSetParam(String sessionId, String key, String value) {
        Session s = session(sessionId);
        if (s == null) {
            return ERR_BAD_ID;
        }
        if ("log-open".equals(key)) {
            s.logFile = value;
            log(s, "open " + s.part);
        } else if ("log-close".equals(key)) {
            if (s.logFile == null) {
                return ERR_BAD_ID;
            }
            log(s, "close");
            s.logFile = null;
        } else {
            s.params.put(key, value);
        }
        return 0;
    }

    public int LsxAsesSessionDataIn(String sessionId, String path, int flag, String type) {
        Session s = session(sessionId);
        if (s == null || path == null) {
            return ERR_BAD_ID;
        }
        File file = new File(path);
        File[] files = "path".equals(type) ? file.listFiles(File::isFile) : new File[]{file};
        if (files == null || files.length == 0 || !files[0].isFile()) {
            lastError.set(ERR_NO_DATA);
            return ERR_NO_DATA;
        }
        Arrays.sort(files);
        for (File f : files) {
            String text = readText(f);
            if (text != null) {
                s.references.add(text);
            }
        }
        log(s, "data " + type + " " + path);
        return 0;
    }

    public int[] LsxAsesSessionSpeechIn(String sessionId, byte[] pcm, int len, String format) {
        Session s = session(sessionId);
        if (s == null) {
            return new int[]{ERR_BAD_ID, 0};
        }
        s.pcm.write(pcm, 0, len);
        return new int[]{0, len};
    }

    public String LsxAsesSessionGetResult(String sessionId, String format) {
        Session s = session(sessionId);
        if (s == null) {
            return null;
        }
        String json = score(s);
        log(s, "result " + json);
        return json;
    }

    public int LsxAsesSessionEnd(String sessionId) {
        return result(sessionId != null && sessions.remove(sessionId) != null);
    }

    public int getEngineErrorCode() {
        return lastError.get();
    }

    public String LsxAsesGetErrorInfo(int code) {
        switch (code) {
            case 0:
                return "ok";
            case ERR_BAD_ID:
                return "invalid engine or session";
            case ERR_NO_DATA:
                return "net data not found";
            default:
                return "error " + code;
        }
    }

    /**
     * The native engine reports a broken state here; this one keeps no state that can break.
     */
    public void checkEngineState() {
    }

    public String LsxAsesVoasLoadNet(byte[] path, int len, String type) {
        String text = readText(new File(new String(path, 0, len, StandardCharsets.UTF_8)));
        if (text == null) {
            lastError.set(ERR_NO_DATA);
            return "";
        }
        lastError.set(0);
        String id = "net-" + ids.incrementAndGet();
        nets.put(id, text);
        return id;
    }

    public String LsxAsesVoasGetText(String netId) {
        String text = netId == null ? null : nets.get(netId);
        lastError.set(text == null ? ERR_BAD_ID : 0);
        return text == null ? "" : text;
    }

    public int LsxAsesVoasUnLoadNet(String netId) {
        return result(netId != null && nets.remove(netId) != null);
    }

    public String LsxAsesVersion() {
        return "stand-in 1.0";
    }

    /**
     * Spectrum of the first inputLength bytes of 16-bit pcm in nBars equal bands, each as a level
     * 0..100: the band's magnitude in dB below full scale, plus 90.
     */
    public boolean fft(int channels, int bitsPerSample, byte[] pcm, int inputLength, byte[] output, int nBars) {
        if (bitsPerSample != 16 || channels < 1 || nBars < 1) {
            return false;
        }
        int samples = Math.min(inputLength, pcm.length) / 2 / channels;
        int n = Integer.highestOneBit(Math.max(samples, 1));
        if (n < 2 * nBars) {
            return false;
        }
        double[] re = new double[n], im = new double[n];
        for (int i = 0; i < n; i++) {
            int at = i * 2 * channels;
            short v = (short) ((pcm[at] & 0xff) | (pcm[at + 1] << 8));
            re[i] = v * (0.5 - 0.5 * Math.cos(2 * Math.PI * i / (n - 1)));
        }
        transform(re, im);
        int bins = n / 2;
        for (int b = 0; b < nBars && b < output.length; b++) {
            int from = 1 + b * (bins - 1) / nBars, to = 1 + (b + 1) * (bins - 1) / nBars;
            double sum = 0;
            for (int k = from; k < to; k++) {
                sum += Math.hypot(re[k], im[k]);
            }
            double mag = sum / Math.max(1, to - from) / (n / 4.0) / 32768.0;
            double level = mag <= 0 ? 0 : 20 * Math.log10(mag) + 90;
            output[b] = (byte) Math.max(0, Math.min(100, Math.round(level)));
        }
        return true;
    }

    /**
     * Levels under the noise threshold are dropped to 0.
     */
    public void delNoice(byte[] output, int len, int threshold) {
        for (int i = 0; i < len && i < output.length; i++) {
            if (output[i] < threshold) {
                output[i] = 0;
            }
        }
    }

    private static void transform(double[] re, double[] im) {
        int n = re.length;
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double t = re[i]; re[i] = re[j]; re[j] = t;
                t = im[i]; im[i] = im[j]; im[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            double ang = -2 * Math.PI / len;
            for (int i = 0; i < n; i += len) {
                for (int k = 0; k < len / 2; k++) {
                    double wr = Math.cos(ang * k), wi = Math.sin(ang * k);
                    int a = i + k, b = i + k + len / 2;
                    double xr = re[b] * wr - im[b] * wi, xi = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - xr; im[b] = im[a] - xi;
                    re[a] += xr; im[a] += xi;
                }
            }
        }
    }

    private static String score(Session s) {
        byte[] pcm = s.pcm.toByteArray();
        int frames = pcm.length / 2 / FRAME;
        double[] rms = new double[frames];
        for (int f = 0; f < frames; f++) {
            double sum = 0;
            for (int i = 0; i < FRAME; i++) {
                int at = (f * FRAME + i) * 2;
                short v = (short) ((pcm[at] & 0xff) | (pcm[at + 1] << 8));
                sum += (double) v * v;
            }
            rms[f] = Math.sqrt(sum / FRAME);
        }
        double[] sorted = rms.clone();
        Arrays.sort(sorted);
        double noise = frames == 0 ? 0 : sorted[frames / 10];
        double threshold = Math.max(noise * 2.5, 200);
        int first = -1, last = -1, voiced = 0;
        for (int f = 0; f < frames; f++) {
            if (rms[f] > threshold) {
                voiced++;
                last = f;
                if (first < 0) first = f;
            }
        }
        int voicedMs = voiced * 20;
        String reference = "";
        for (String r : s.references) {
            if (reference.isEmpty() || Math.abs(words(r).length * MS_PER_WORD - voicedMs)
                    < Math.abs(words(reference).length * MS_PER_WORD - voicedMs)) {
                reference = r;
            }
        }
        String[] words = words(reference);
        double factor = 1;
        try {
            factor = Double.parseDouble(s.params.getOrDefault("score_factor", "1"));
        } catch (NumberFormatException ignored) {
            // keeps 1
        }
        if (factor <= 0) {
            factor = 1;
        }
        boolean reject = voiced < 10;
        int expectedMs = words.length == 0 ? voicedMs : words.length * MS_PER_WORD;
        double rhythm = reject ? 0 : Math.min(voicedMs, expectedMs) / (double) Math.max(voicedMs, expectedMs);
        double pronounce = reject ? 0 : voiced / (double) (last - first + 1);
        int score = (int) Math.round(100 * Math.pow((rhythm + pronounce) / 2, factor));
        StringBuilder w = new StringBuilder();
        int span = reject ? 0 : last - first + 1;
        for (int i = 0; i < words.length; i++) {
            int from = reject ? 0 : first + span * i / words.length, to = reject ? 0 : first + span * (i + 1) / words.length;
            int v = 0;
            for (int f = from; f < to; f++) {
                if (rms[f] > threshold) v++;
            }
            double wordPronounce = to > from ? v / (double) (to - from) : 0;
            int wordScore = (int) Math.round(100 * Math.pow((rhythm + wordPronounce) / 2, factor));
            w.append(i == 0 ? "" : ",").append(String.format(Locale.US,
                    "{\"text\":\"%s\",\"score\":%d,\"pronounce\":%d,\"rhythm\":%d,\"start\":%d,\"length\":%d}",
                    words[i], wordScore, Math.round(100 * wordPronounce), Math.round(100 * rhythm), from * 20, (to - from) * 20));
        }
        String sentence = String.format(Locale.US,
                "{\"text\":\"%s\",\"score\":%d,\"isReject\":%d,\"pronounce\":%d,\"rhythm\":%d,\"words\":[%s]}",
                String.join(" ", words), score, reject ? 1 : 0, Math.round(100 * pronounce), Math.round(100 * rhythm), w);
        return String.format(Locale.US,
                "{\"score\":%d,\"isReject\":%d,\"pronounce\":%d,\"rhythm\":%d,\"duration\":%d,\"part\":\"%s\",\"sentences\":[%s]}",
                score, reject ? 1 : 0, Math.round(100 * pronounce), Math.round(100 * rhythm), frames * 20, s.part, sentence);
    }

    private static String[] words(String text) {
        String t = text.trim();
        return t.isEmpty() ? new String[0] : t.split(" ");
    }

    /**
     * The readable words of a file (letters, digits, apostrophes), single-spaced; null if it can't
     * be read.
     */
    private static String readText(File file) {
        try {
            String raw = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return raw.replaceAll("[^A-Za-z0-9']+", " ").trim();
        } catch (IOException e) {
            return null;
        }
    }

    private static Session session(String id) {
        Session s = id == null ? null : sessions.get(id);
        lastError.set(s == null ? ERR_BAD_ID : 0);
        return s;
    }

    private static int result(boolean ok) {
        lastError.set(ok ? 0 : ERR_BAD_ID);
        return lastError.get();
    }

    private static void log(Session s, String line) {
        if (s.logFile == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(s.logFile, true)) {
            writer.write(line + "\n");
        } catch (IOException ignored) {
            // the log is only a help for support
        }
    }
}
