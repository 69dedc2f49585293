/*
 * Wraps a native audio codec handle created in the constructor and passes every call through it.
 * Data arriving from an upstream source goes to the native upstream entry, and data from a
 * downstream source goes to the native downstream entry. OnEncoded and OnDecoded copy a buffer
 * into a fresh array and fan it out to the registered upstream or downstream QVStream listeners.
 * Encoder and decoder are configured from QVFormat keys and switched on and off with the Start and
 * Stop pairs.
 */
package com.TelreMex.QuickVisionLite;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class QVAudioCodec extends QVStream {
    private static final String TAG = "QVAudioCodec";

    @Override
    public void QVOnDownStreamListener(byte [] pcm, int size, long timestamp) {
        nativeAudioCodecDownStream(mNative, pcm, size, timestamp);
    }

    @Override
    public void QVOnUpStreamListener(byte [] pcm, int size, long timestamp) {
        nativeAudioCodecUpStream(mNative, pcm, size, timestamp);
    }

    /**
     * Handle from nativeAudioCodecInit that every native call receives; Cleanup uninitialises it
     * but leaves the field unchanged.
     */
    private long mNative;
    private int mPlayoutSample, mCaptureSample;
    private int mId;

    public QVAudioCodec(int people_id, int capture, int playout)
    {
        mId = people_id;
        mPlayoutSample = playout;
        mCaptureSample = capture;
        // The native init takes playout before capture, the reverse of this constructor's
        // parameter order.
        mNative = nativeAudioCodecInit(people_id, playout, capture);
    }

    public int Cleanup()
    {
        return nativeAudioCodecUninit(mNative);
    }

    /**
     * Returns -1 without touching the native codec unless plname, bitrate and sample-rate are all
     * present; otherwise it returns the native result. channel-number, payload-type and pac-size
     * default to 0, so a config with only bitrate 32000, sample-rate 48000 and a plname passes
     * channel 0, pltype 0 and pacsize 0.
     */
    public int SetEncoderCodec(QVFormat config) {
        int ret = -1;
        if (config.ContainsKey("plname") && config.ContainsKey("bitrate") && config.ContainsKey("sample-rate")) {
            String plname = config.GetString("plname");
            int bitrate = config.GetInteger("bitrate");
            int samplerate = config.GetInteger("sample-rate");
            int channel = 0, pltype = 0, pacsize = 0;
            if (config.ContainsKey("channel-number")) {
                channel = config.GetInteger("channel-number");
            }
            if (config.ContainsKey("payload-type")) {
                pltype = config.GetInteger("payload-type");
            }
            if (config.ContainsKey("pac-size")) {
                pacsize = config.GetInteger("pac-size");
            }
            ret = nativeAudioCodecSetEncoderCodec(mNative, plname, samplerate, bitrate, channel, pltype, pacsize);
        }
        return ret;
    }
    /**
     * Same required keys, defaults and -1 result as SetEncoderCodec, applied to the decoder.
     */
    public int SetDecoderCodec(QVFormat config) {
        int ret = -1;
        if (config.ContainsKey("plname") && config.ContainsKey("bitrate") && config.ContainsKey("sample-rate")) {
            String plname = config.GetString("plname");
            int bitrate = config.GetInteger("bitrate");
            int samplerate = config.GetInteger("sample-rate");
            int channel = 0, pltype = 0, pacsize = 0;
            if (config.ContainsKey("channel-number")) {
                channel = config.GetInteger("channel-number");
            }
            if (config.ContainsKey("payload-type")) {
                pltype = config.GetInteger("payload-type");
            }
            if (config.ContainsKey("pac-size")) {
                pacsize = config.GetInteger("pac-size");
            }
            ret = nativeAudioCodecSetDecoderCodec(mNative, plname, samplerate, bitrate, channel, pltype, pacsize);
        }
        return ret;
    }

    /**
     * Each start and stop call reports success only when the native call returns 0.
     */
    public boolean StartEncoder()
    {
        return nativeAudioCodecStartEncoder(mNative) == 0;
    }
    public boolean StopEncoder()
    {
        return nativeAudioCodecStopEncoder(mNative) == 0;
    }
    public boolean StartDecoder()
    {
        return nativeAudioCodecStartDecoder(mNative) == 0;
    }
    public boolean StopDecoder()
    {
        return nativeAudioCodecStopDecoder(mNative) == 0;
    }
    /**
     * The native result is discarded, so this returns true whatever happens.
     */
    public boolean SetFECStatus(boolean status)
    {
        nativeAudioCodecSetFECStatus(mNative, status);
        return true;
    }

    public long GetNative()
    {
        return mNative;
    }

    /**
     * Reads capacity() bytes from the buffer's current position, so the buffer must hold its full
     * payload starting at position 0; every upstream listener gets the same copy, with the int
     * time widened to a long timestamp.
     */
    private void OnEncoded(ByteBuffer buffer, int time)
    {
        byte [] b= new byte[buffer.capacity()];
        buffer.get(b, 0, b.length);

        ArrayList<QVStream> streams = UpStreamListen();
        for (int i = 0;i < streams.size(); i++) {
            streams.get(i).QVOnUpStreamListener(b, b.length, time);
        }
    }

    /**
     * Same copy as OnEncoded, but the array goes to each downstream listener with timestamp 0.
     */
    private void OnDecoded(ByteBuffer buffer)
    {
        byte [] b= new byte[buffer.capacity()];
        buffer.get(b, 0, b.length);

        ArrayList<QVStream> streams = DownStreamListen();
        for (int i = 0;i < streams.size(); i++) {
            streams.get(i).QVOnDownStreamListener(b, b.length, 0);
        }
    }

    /**
     * QVAudioDev's playout thread calls this once per loop pass to ask the native side for 10 ms
     * of playout.
     */
    public void GetPlayout10Ms()
    {
        nativeAudioCodecGet10MsPlayout(mNative);
    }

    private native long nativeAudioCodecInit(int people_id, int playout, int capture);
    private native int nativeAudioCodecSetEncoderCodec(long audio_codec, String plname, int samplerate, int bitrate, int channel, int pltype, int pacsize);
    private native int nativeAudioCodecSetDecoderCodec(long audio_codec, String plname, int samplerate, int bitrate, int channel, int pltype, int pacsize);
    private native int nativeAudioCodecStartEncoder(long audio_codec);
    private native int nativeAudioCodecStopEncoder(long audio_codec);
    private native int nativeAudioCodecStartDecoder(long audio_codec);
    private native int nativeAudioCodecStopDecoder(long audio_codec);
    private native int nativeAudioCodecUninit(long audio_codec);
    private native int nativeAudioCodecUpStream(long audio_codec, byte [] pcm, int size, long timestamp);
    private native int nativeAudioCodecDownStream(long audio_codec, byte [] encoded, int size, long timestamp);
    private native int nativeAudioCodecSetFECStatus(long audio_codec, boolean status);
    private native int nativeAudioCodecGet10MsPlayout(long audio_codec);

}
