// Stand-in for the app's native dubbing muxer (mediamuxlibrary, not available): mixes the wav audios over the video's time line and writes them with the video's H.264 track to a new mp4, through jcodec.
package com.up366.mediamuxlibrary;

import android.content.Context;

import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Packet;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.containers.mp4.muxer.PCMMP4MuxerTrack;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * start() runs synchronously. The sound track is as long as the video, at the background's sample
 * rate (16 kHz without one), mono 16-bit: the background (op 2) from 0, each recorded voice (op 0)
 * from its start to its end (ms, 0 = to its own end) added over it; op 1 (no recording) leaves the
 * background alone there. Audio files are PCM wav. Failures throw.
 */
public class CombineAVs {

    public static class ParamHolder {
        public String destDir;
        public String video;
        public String destVideo;
        public List<AudioHolder> audios = new ArrayList<>();
    }

    public static class AudioHolder {
        public long start;
        public long end;
        public String path;
        public String info;
        public int op;

        public AudioHolder(long start, long end, String path, String info, int op) {
            this.start = start;
            this.end = end;
            this.path = path;
            this.info = info;
            this.op = op;
        }
    }

    private static class Wav {
        int rate;
        short[] samples;
    }

    public void start(Context context, ParamHolder holder) throws IOException {
        SeekableByteChannel in = NIOUtils.readableChannel(new File(holder.video));
        SeekableByteChannel out = null;
        try {
            MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(in);
            DemuxerTrack video = demuxer.getVideoTrack();
            if (video == null) {
                throw new IOException("no video track: " + holder.video);
            }
            DemuxerTrackMeta meta = video.getMeta();
            Wav background = null;
            for (AudioHolder a : holder.audios) {
                if (a.op == 2 && a.path != null && new File(a.path).isFile()) {
                    background = readWav(a.path);
                }
            }
            int rate = background == null ? 16000 : background.rate;
            int[] mix = new int[(int) Math.ceil(meta.getTotalDuration() * rate)];
            for (AudioHolder a : holder.audios) {
                if (a.op == 1 || a.path == null || !new File(a.path).isFile()) {
                    continue;
                }
                Wav wav = a.op == 2 ? background : readWav(a.path);
                long from = a.op == 2 ? 0 : a.start * rate / 1000;
                long to = a.op == 2 || a.end <= a.start ? mix.length : Math.min(mix.length, a.end * rate / 1000);
                for (long i = from; i < to; i++) {
                    // Linear resampling from the file's rate to the track's.
                    double at = (i - from) * (double) wav.rate / rate;
                    int k = (int) at;
                    if (k + 1 >= wav.samples.length) {
                        break;
                    }
                    double frac = at - k;
                    mix[(int) i] += (int) Math.round(wav.samples[k] * (1 - frac) + wav.samples[k + 1] * frac);
                }
            }
            new File(holder.destVideo).getParentFile().mkdirs();
            out = NIOUtils.writableChannel(new File(holder.destVideo));
            MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(out);
            MuxerTrack videoOut = muxer.addVideoTrack(Codec.H264, meta.getVideoCodecMeta());
            // The demuxer hands out Annex B frames, the form the muxer takes.
            Packet packet;
            while ((packet = video.nextFrame()) != null) {
                videoOut.addFrame(packet);
            }
            PCMMP4MuxerTrack audioOut = muxer.addPCMAudioTrack(AudioFormat.MONO_S16_LE(rate));
            ByteBuffer pcm = ByteBuffer.allocate(mix.length * 2).order(ByteOrder.LITTLE_ENDIAN);
            for (int v : mix) {
                pcm.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v)));
            }
            pcm.flip();
            audioOut.addSamples(pcm);
            muxer.finish();
        } finally {
            NIOUtils.closeQuietly(in);
            NIOUtils.closeQuietly(out);
        }
    }

    /**
     * A PCM16 wav as mono samples (channels averaged) with its sample rate.
     */
    private static Wav readWav(String path) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            if (bytes.length < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) {
                throw new IOException("not a wav file: " + path);
            }
            Wav wav = new Wav();
            int channels = 1;
            int pos = 12;
            while (pos + 8 <= bytes.length) {
                int id = b.getInt(pos);
                int size = b.getInt(pos + 4);
                if (id == 0x20746d66) {          // "fmt "
                    channels = b.getShort(pos + 10);
                    wav.rate = b.getInt(pos + 12);
                    if (b.getShort(pos + 22) != 16) {
                        throw new IOException("only 16-bit wav: " + path);
                    }
                } else if (id == 0x61746164) {   // "data"
                    int length = Math.min(size, bytes.length - pos - 8) / 2 / channels;
                    wav.samples = new short[length];
                    for (int i = 0; i < length; i++) {
                        int sum = 0;
                        for (int c = 0; c < channels; c++) {
                            sum += b.getShort(pos + 8 + (i * channels + c) * 2);
                        }
                        wav.samples[i] = (short) (sum / channels);
                    }
                    break;
                }
                pos += 8 + size + (size & 1);
            }
            if (wav.samples == null || wav.rate <= 0) {
                throw new IOException("no audio data: " + path);
            }
            return wav;
        }
    }
}
