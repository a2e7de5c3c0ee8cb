/*
 * create pulls every audio frame from an FFmpegFrameGrabber into one growing short array and
 * records the sample rate and channel count. The writers then cut a span of frames out of that
 * array through span and save it. The whole decoded track stays in memory. Only create fills the
 * fields, so the writers work on instances create returned.
 */
package com.zallalin.aplication.template.helpers.soundfile;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameGrabber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;

/**
 * An audio file decoded to 16-bit PCM (channels interleaved as decoded) and cut into frames of
 * SAMPLES_PER_FRAME samples per channel; CropDialog turns seconds into frames with
 * getSampleRate() / getSamplesPerFrame(). Decoding and WriteFile go through JavaCV's FFmpeg,
 * WriteWAVFile is plain Java. Both writers produce 16-bit PCM WAV.
 */
public class SoundFile {
    /**
     * Samples per channel in one frame: at 44100 Hz a frame lasts about 23 ms.
     */
    private static final int SAMPLES_PER_FRAME = 1024;

    private int mSampleRate;
    private int mChannels;
    /** Samples per channel. */
    private int mNumSamples;
    /**
     * Interleaved samples. Growth by doubling leaves unused capacity, so only the first
     * mNumSamples * mChannels entries are valid.
     */
    private short[] mSamples;

    public interface ProgressListener {
        /** Returns false to stop decoding; create then returns null. */
        boolean reportProgress(double fractionComplete);
    }

    public static SoundFile create(String path, ProgressListener progressListener) throws IOException {
        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(path);
        // SHORT mode makes frame.samples[0] a ShortBuffer of interleaved 16-bit samples; the cast
        // below depends on it.
        grabber.setSampleMode(FrameGrabber.SampleMode.SHORT);
        grabber.start();
        try {
            SoundFile soundFile = new SoundFile();
            soundFile.mSampleRate = grabber.getSampleRate();
            soundFile.mChannels = grabber.getAudioChannels();
            long length = grabber.getLengthInTime();
            short[] samples = new short[1 << 16];
            int size = 0;
            Frame frame;
            while ((frame = grabber.grabSamples()) != null) {
                ShortBuffer buffer = (ShortBuffer) frame.samples[0];
                int count = buffer.remaining();
                if (size + count > samples.length) {
                    // Grows to double the size or to exactly what is needed, whichever is larger:
                    // 65536 with 70000 needed becomes 131072.
                    samples = Arrays.copyOf(samples, Math.max(samples.length * 2, size + count));
                }
                buffer.get(samples, size, count);
                size += count;
                // Timestamp and length are both in microseconds. The fraction is capped at 1, and
                // is 0 when the length is unknown. Returning null still reaches the finally block.
                if (!progressListener.reportProgress(length > 0 ? Math.min(1.0, (double) frame.timestamp / length) : 0)) {
                    return null;
                }
            }
            soundFile.mSamples = samples;
            // size counts interleaved shorts: 88200 in stereo is 44100 samples per channel.
            soundFile.mNumSamples = size / soundFile.mChannels;
            return soundFile;
        } finally {
            grabber.release();
        }
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    /** Writes the span as WAV (pcm_s16le) through FFmpeg, matching the .wav name CropDialog gives. */
    public void WriteFile(File outputFile, int startFrame, int numFrames) throws IOException {
        FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(outputFile, mChannels);
        recorder.setFormat("wav");
        recorder.setAudioCodec(avcodec.AV_CODEC_ID_PCM_S16LE);
        recorder.setSampleFormat(avutil.AV_SAMPLE_FMT_S16);
        recorder.setSampleRate(mSampleRate);
        try {
            recorder.start();
            // The whole span goes to the recorder in one call with its rate and channel count.
            recorder.recordSamples(mSampleRate, mChannels, ShortBuffer.wrap(span(startFrame, numFrames)));
            recorder.stop();
        } finally {
            recorder.release();
        }
    }

    public void WriteWAVFile(File outputFile, int startFrame, int numFrames) throws IOException {
        short[] span = span(startFrame, numFrames);
        // 44-byte header plus 2 bytes per 16-bit sample.
        ByteBuffer buffer = ByteBuffer.allocate(44 + span.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size is file length minus 8. The fmt chunk is 16 bytes; format 1 is PCM. Byte rate
        // is rate * channels * 2 and block align is channels * 2.
        buffer.put("RIFF".getBytes()).putInt(36 + span.length * 2).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) mChannels).putInt(mSampleRate)
                .putInt(mSampleRate * mChannels * 2).putShort((short) (mChannels * 2)).putShort((short) 16)
                .put("data".getBytes()).putInt(span.length * 2);
        // The short view starts at the buffer's position, right after the header, and keeps
        // little-endian order.
        buffer.asShortBuffer().put(span);
        FileOutputStream out = new FileOutputStream(outputFile);
        try {
            out.write(buffer.array());
        } finally {
            out.close();
        }
    }

    /** Interleaved samples of frames startFrame .. startFrame + numFrames, cut at the end of the file. */
    private short[] span(int startFrame, int numFrames) {
        // Frames are clamped to the track. With mono audio of 50000 samples, startFrame 40 and
        // numFrames 20 give start 40960 and end 50000, so 9040 shorts. A start past the end gives
        // an empty array.
        int start = Math.min(startFrame * SAMPLES_PER_FRAME, mNumSamples);
        int end = Math.min((startFrame + numFrames) * SAMPLES_PER_FRAME, mNumSamples);
        return Arrays.copyOfRange(mSamples, start * mChannels, end * mChannels);
    }
}
