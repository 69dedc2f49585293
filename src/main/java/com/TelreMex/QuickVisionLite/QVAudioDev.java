/*
 * Drives Android audio hardware for the stream chain: a capture thread reads mono 16-bit PCM from
 * AudioRecord in 10 ms frames, and a playout thread keeps asking the registered codec for 10 ms of
 * playout while downstream PCM is written to AudioTrack. When SetMode has created the native
 * processor (mNative non-zero), captured frames go to it instead of straight to upstream
 * listeners, and rendered PCM is also handed to it. mNative is shared by the capture thread, the
 * render path and the control methods; it is created, used and freed under this object's lock.
 * Platform effects are switched on in the constructor and tied to the recorder's session in
 * StartCapture.
 */
package com.TelreMex.QuickVisionLite;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Process;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class QVAudioDev extends QVStream
{
    private static final String TAG = "QVAudioDev";

    /**
     * Hands the PCM to the native processor first, stamped with wall-clock milliseconds, then
     * writes the same size bytes to the AudioTrack if playout has created one; from Lollipop on
     * the write blocks until all bytes are queued.
     */
    @Override
    @SuppressLint("NewApi")
    public void QVOnDownStreamListener(byte [] pcm, int size, long timestamp) {
        mPingPong++;
        // mNative is re-read under the lock because SetMode or StopCapture may free it on another
        // thread.
        synchronized (this) {
            if (mNative != 0) {
                nativeAudioProcessRenderAudio(mNative, pcm, size, System.currentTimeMillis());
            }
        }

        if (mTrack != null) {
            if (QVAudioUtils.runningOnLollipopOrHigher())
                mTrack.write(ByteBuffer.wrap(pcm), size, AudioTrack.WRITE_BLOCKING);
            else {
                mTrack.write(pcm, 0, size);
            }
        }
    }
    @Override
    public void QVOnUpStreamListener(byte [] pcm, int size, long timestamp) {
    }

    /**
     * Folds interleaved 16-bit stereo into mono: every 4 input bytes hold two samples, low byte
     * first, whose average (a right shift by one) is written as 2 bytes at half the input index.
     * With iIndex 4 the result lands in out[2] and out[3], so out needs size/2 bytes and size must
     * be a multiple of 4.
     */
    private void Stereo2Mono(byte [] in, byte [] out, int size){
        for(int iIndex = 0; iIndex < size; iIndex += 4){
            int val1=(in[iIndex]+(in[iIndex+1]<<8));
            int val2=(in[iIndex+2]+(in[iIndex+3]<<8));
            int valm=(val1+val2) >> 1; //average of 2 samples: do not use division!
            out[iIndex/2]=(byte)(valm&0xFF);
            out[iIndex/2+1]=(byte)((valm >> 8) & 0xFF);
        }
    }

    /**
     * Capture loop that owns all reads from mRecord; it expects StartCapture to have started
     * recording and stops the recorder itself when the loop ends.
     */
    private class AudioRecordThread extends Thread {
        private volatile  boolean keepAlive = true;
        public AudioRecordThread(String name) {
            super(name);
        }

        @Override
        public void run()
        {
            // Run the capture loop at urgent audio priority.
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            Log.d(TAG, "AudioRecordThread" + QVAudioUtils.getThreadInfo());

            // StartCapture checked this state before starting the thread; if it no longer holds,
            // the thread exits without reading or stopping the recorder.
            if (mRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                Log.e(TAG, "get recording state error!!!");
                return;
            }

            int bytesRead;

            long nano = System.nanoTime();
            while (keepAlive) {
                // Fills one 10 ms frame; only a read that returns exactly the buffer capacity is
                // forwarded, so partial frames are dropped.
                bytesRead = mRecord.read(mRecordBuffer, mRecordBuffer.capacity());
                if (bytesRead == mRecordBuffer.capacity()) {
                    // Without a native processor each listener gets the raw frame with timestamp
                    // 0; this unlocked test only picks the path, and the locked re-check covers
                    // the processor being freed in between.
                    if (mNative == 0) {
                        ArrayList<QVStream> streams = UpStreamListen();
                        for (int i = 0;i < streams.size(); i++) {
                            streams.get(i).QVOnUpStreamListener(mRecordBuffer.array(), bytesRead, 0);
                        }
                    }else {
                        synchronized (QVAudioDev.this) {
                            if (mNative != 0) {
                                nativeAudioProcessCaptureAudio(mNative, mRecordBuffer.array(), bytesRead, System.currentTimeMillis());
                            }
                        }
                    }
                }
                else {
                    Log.e(TAG, "AudioRecord.read failed: " + bytesRead);
                    // Other read errors are logged and the read retried; an invalid-operation
                    // error ends the loop.
                    if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION) {
                        keepAlive = false;
                    }
                }
            }

            // Stopping the recorder on this thread means StopCapture's join returns only after the
            // recorder has stopped.
            try {
                mRecord.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "AudioRecord.stop failed: " + e.getMessage());
            }
        }

        // Stops the capture loop and blocks until the thread has finished.
        public void joinThread() {
            keepAlive = false;
            // The flag is tested only between reads, so the join may wait out one pending read;
            // interrupts are swallowed and the join retried until the thread is dead.
            while (isAlive()) {
                try {
                    join();
                } catch (InterruptedException e) {
                    // Ignore.
                }
            }
        }
    }

    /**
     * Playout loop: it starts the track, then repeatedly asks the codec for 10 ms of playout with
     * no wait between calls, and after the loop stops and flushes the track.
     */
    private class AudioTrackThread extends Thread {
        private volatile boolean keepAlive = true;

        public AudioTrackThread(String name) {
            super(name);
        }

        @Override
        public void run()
        {
            Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            Log.d(TAG, "AudioTrackThread" + QVAudioUtils.getThreadInfo());

            try {
                mTrack.play();
            } catch (IllegalStateException e) {
                Log.e(TAG, "AudioTrack.play failed: " + e.getMessage());
                return;
            }

            // A track that did not reach the playing state ends the thread before the loop,
            // leaving the track as it is.
            if (mTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                Log.e(TAG, "AudioTrack.play state error!!!");
                return;
            }
            int sizeInBytes = mTrackBuffer.capacity();
            // Until RegisterAudioCodec supplies a codec, each pass does nothing and the loop keeps
            // spinning.
            while (keepAlive) {
                // Pull 10 ms of playout from the codec.
                if (mCodec != null)
                    mCodec.GetPlayout10Ms();
            }

            try {
                mTrack.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "AudioTrack.stop failed: " + e.getMessage());
            }
            // The flush runs only when stop left the track in the stopped state.
            if (mTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                Log.e(TAG, "AudioTrack play state error!!!");
                return;
            }
            mTrack.flush();
        }

        /**
         * Writes sizeInBytes bytes from the buffer's backing array at its array offset; the
         * buffer's position is neither read nor moved.
         */
        private int writePreLollipop(AudioTrack audioTrack, ByteBuffer byteBuffer, int sizeInBytes) {
            return audioTrack.write(byteBuffer.array(), byteBuffer.arrayOffset(), sizeInBytes);
        }

        // Stops the playout loop and blocks until the thread has finished.
        public void joinThread() {
            keepAlive = false;
            // Same join loop as the capture thread; the cleared flag takes effect at the next loop
            // test.
            while (isAlive()) {
                try {
                    join();
                } catch (InterruptedException e) {
                    // Ignore.
                }
            }
        }
    }

    /**
     * Values for SetMode: only QV_AUDIO_VOIP_MODE can create the native processor, and any other
     * value frees it.
     */
    public static final int QV_AUDIO_RECORD_PLAYBACK_MODE = 0;
    public static final int QV_AUDIO_VOIP_MODE = 1;

    private static final int CHANNEL_STEREO = 2;
    private static final int CHANNEL_MONO   = 1;
    private static final int BITS_PER_SAMPLE = 16;
    private static final int CALLBACK_BUFFER_SIZE_MS = 10;
    /**
     * 100 buffers of 10 ms per second; at 48000 Hz that is 480 samples, or 960 bytes at 16 bits,
     * per frame.
     */
    private static final int BUFFERS_PER_SECOND = 1000 / CALLBACK_BUFFER_SIZE_MS;
    private static final int RINGBUFFER_MULTIPLE = 5;
    /**
     * The recorder's buffer is twice the platform minimum.
     */
    private static final int BUFFER_SIZE_FACTOR = 2;

    private QVAudioCodec mCodec;
    private AudioManager audioManager;

    private int mCaptureSample;
    private int mPlayoutSample;
    private QVRingBuffer mRing;
    private ByteBuffer mRecordBuffer, mMonoBuffer;
    private ByteBuffer mTrackBuffer;

    private AudioRecord mRecord = null;
    private AudioRecordThread mRecordThread = null;
    private QVAudioEffects mEffects;
    /**
     * True only when the platform supports AEC and setAEC(true) succeeded; SetMode uses it to
     * decide whether software processing is needed.
     */
    private boolean mUseHWEffects;
    private AudioTrack mTrack = null;
    private AudioTrackThread mTrackThread = null;
    private int mMode;
    /**
     * Native processor handle, 0 while none exists.
     */
    private long mNative = 0;

    private Context mContext;

    public QVAudioDev(Context context, int capture, int playout){
        this.mContext = context;
        mNative = 0;

        mCaptureSample = capture;
        mPlayoutSample = playout;
        mPingPong = 0;

        mEffects = null;
        // NS and AGC are turned on whenever supported, whether or not AEC succeeded; a null
        // effects object leaves every hardware effect off.
        mEffects = QVAudioEffects.create();
        if (mEffects != null) {
            if (mEffects.isAcousticEchoCancelerSupported() == true) {
                Log.i(TAG, "AEC enabled");
                boolean b;
                b = mEffects.setAEC(true);
                mUseHWEffects = b;
            }
            if (mEffects.isNoiseSuppressorSupported() == true) {
                mEffects.setNS(true);
            }
            if (mEffects.isAutomaticGainControlSupported() == true) {
                mEffects.setAGC(true);
            }
        } else {
            mUseHWEffects = false;
        }

    }

    /**
     * VoIP mode creates the native processor, with a 16000 Hz reference rate, unless hardware AEC
     * is both preferred and active; it is created only once. Any other mode turns the hardware
     * effects off and frees the processor. It is freed under this object's lock, which the capture
     * and render paths hold while they use it.
     */
    public synchronized void SetMode(boolean prefer_hw_aec, int mode){
        mMode = mode;
        if(mode == QV_AUDIO_VOIP_MODE){
            // Software processing is used unless hardware AEC is preferred and available.
            if (!prefer_hw_aec || mUseHWEffects == false) {
                if (mNative == 0) {
                    mNative = nativeAudioProcessInit(mCaptureSample, mPlayoutSample, 16000);
                }
            }
        } else {
            if (mEffects != null) {
                // AEC is switched off only when it had been enabled successfully, while NS and AGC
                // are switched off unconditionally.
                if (mUseHWEffects == true)
                    mEffects.setAEC(false);
                mEffects.setNS(false);
                mEffects.setAGC(false);
            }
            if (mNative != 0) {
                nativeAudioProcessUninit(mNative);
                mNative = 0;
            }
        }
    }
    /**
     * Returns false with no recorder created when the permission is missing or a recorder already
     * exists; otherwise builds a mono 16-bit VOICE_COMMUNICATION recorder, attaches the effects to
     * its session, starts it and launches the capture thread. If the recorder fails to initialise
     * or start, it is released and mRecord cleared, so a later call can retry.
     */
    public boolean StartCapture()
    {
        if (!QVAudioUtils.hasPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
            Log.e(TAG, "RECORD_AUDIO permission is missing");
            return false;
        }
        if (mRecord != null) {
            return false;
        }

        // At 16000 Hz this gives 160 samples and a 320-byte frame; the mono buffer gets the same
        // size.
        int nSamplesPerFrame = mCaptureSample / BUFFERS_PER_SECOND;
        int bytesPerFrame = nSamplesPerFrame * (BITS_PER_SAMPLE / 8);

        mRecordBuffer = ByteBuffer.allocateDirect(bytesPerFrame);
        mMonoBuffer = ByteBuffer.allocateDirect(bytesPerFrame);

        // Ask for a minimum buffer size and check it afterwards
        int minBufferSize = AudioRecord.getMinBufferSize(mCaptureSample, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        // Without this check an error code would flow into the buffer size below.
        if (AudioRecord.ERROR == minBufferSize || minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            Log.e(TAG, "AudioRecord.getMinBufferSize failed: " + minBufferSize);
            return false;
        }
        minBufferSize = BUFFER_SIZE_FACTOR * minBufferSize;

        // The buffer is never smaller than one frame, e.g. a 1280-byte minimum doubles to 2560,
        // and max(2560, 320) = 2560 bytes.
        int bufferSize = Math.max(minBufferSize, mRecordBuffer.capacity());

        try {
            mRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                    mCaptureSample,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getMessage());
            return false;
        }

        if (mRecord == null || mRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "Failed to create a new AudioRecord instance");
            if (mRecord != null) {
                mRecord.release();
                mRecord = null;
            }
            return false;
        }

        Log.d(TAG, "AudioRecord " +
                "session ID: " + mRecord.getAudioSessionId() + ", " +
                "audio format: " + mRecord.getAudioFormat() + ", " +
                "channels: " + mRecord.getChannelCount() + ", " +
                "sample rate: " + mRecord.getSampleRate());

        if (mEffects != null) {
            // Effects attach to this recorder's session id, so they act on what this recorder
            // captures.
            mEffects.enable(mRecord.getAudioSessionId());
        }

        if (mRecord == null) {
            Log.e(TAG, "mRecord is null!!!");
            return false;
        }

        if (mRecordThread != null) {
            // already recording
            return false;
        }

        // Start AudioRecord.
        try {
            mRecord.startRecording();
        } catch (IllegalStateException e) {
            Log.e(TAG, "AudioRecord.startRecording failed: " + e.getMessage());
            mRecord.release();
            mRecord = null;
            return false;
        }

        if (mRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            Log.e(TAG, "AudioRecord.startRecording failed");
            mRecord.release();
            mRecord = null;
            return false;
        }

        // Create and start a thread.
        mRecordThread = new AudioRecordThread("QVAudioRecord");
        mRecordThread.start();

        return true;
    }

    /**
     * Joins the capture thread before releasing anything, so no read or native call still runs on
     * the recorder; it also releases the effects and frees the native processor, so VoIP
     * processing needs another SetMode call before the next capture. Returns true whether or not
     * capture was running.
     */
    public boolean StopCapture()
    {
        Log.d(TAG, "Stop Audio Capture");
        if (mRecordThread != null) {
            // Join the thread with the mRecorder
            // This will block until the AudioRecord.stop() returns
            mRecordThread.joinThread();
            mRecordThread = null;

            if (mEffects != null)
                mEffects.release();
            mRecord.release();
            mRecord = null;

            synchronized (this) {
                if (mNative != 0) {
                    nativeAudioProcessUninit(mNative);
                    mNative = 0;
                }
            }
        }

        return true;
    }

    @SuppressLint("NewApi")
    private int writeOnLollipop(AudioTrack audioTrack, ByteBuffer byteBuffer, int sizeInBytes)
    {
        return mTrack.write(byteBuffer, sizeInBytes, AudioTrack.WRITE_BLOCKING);
    }

    private int writePreLollipop(AudioTrack audioTrack, ByteBuffer byteBuffer, int sizeInBytes)
    {
        return audioTrack.write(byteBuffer.array(), byteBuffer.arrayOffset(), sizeInBytes);
    }

    private static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError("Expected condition to be true");
        }
    }

    // Sets the speaker phone mode.
    private void setSpeakerphoneOn(boolean on)
    {
        AudioManager mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);

        if (on) {
            // Turning on sets the in-call mode before the speaker; turning off reverses the order,
            // speaker first and then normal mode.
            mAudioManager.setMode(AudioManager.MODE_IN_CALL);
            mAudioManager.setSpeakerphoneOn(true);
        } else {
            mAudioManager.setSpeakerphoneOn(false);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /**
     * Creates a mono 16-bit streaming track sized to the platform minimum and starts the playout
     * thread; returns false if a track or thread already exists or creation fails.
     */
    public boolean StartPlayout()
    {
        // Initialize ByteBuffer.
        int nSamplesPerFrame = mPlayoutSample / BUFFERS_PER_SECOND;
        int bytesPerFrame = nSamplesPerFrame * (BITS_PER_SAMPLE / 8);
        mTrackBuffer = ByteBuffer.allocateDirect(bytesPerFrame);
        Log.d(TAG, "byteBuffer.capacity: " + mTrackBuffer.capacity());

        // Get the minimum buffer size required for the successful creation of
        // an AudioTrack object to be created in the MODE_STREAM mode.
        int minBufferSize = AudioTrack.getMinBufferSize(mPlayoutSample,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        Log.d(TAG, "AudioTrack.getMinBufferSize: " + minBufferSize);

        if (mTrack != null) {
            return false;
        }

        // Playout proceeds only when the platform minimum exceeds one frame: a 320-byte frame
        // against a 1280-byte minimum passes, while a negative error code from getMinBufferSize
        // always fails here.
        if (mTrackBuffer.capacity() >= minBufferSize) {
            return false;
        }

        // Create an AudioTrack object and initialize its associated audio buffer.
        try {
            mTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    mPlayoutSample,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSize,
                    AudioTrack.MODE_STREAM);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, e.getMessage());
            return false;
        }

        // Check if the audio track has been initialized completely.
        if (mTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            mTrack.release();
            mTrack = null;
            return false;
        }

        // A newly built track must be stopped; any other state releases it and returns false.
        if (mTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
            mTrack.release();
            mTrack = null;
            return false;
        }

        if (mTrack == null) {
            return false;
        }

        if (mTrackThread != null) {
            return false;
        }

        // Create and start a new thread.
        mTrackThread = new AudioTrackThread("QVAudioTrack");
        mTrackThread.start();

        // The track is also started here, after the thread that calls play itself; a failure
        // returns false but leaves the thread and track set, so StopPlayout is still needed to
        // clear them.
        try {
            mTrack.play();
        } catch (IllegalStateException e) {
            Log.e(TAG, "AudioTrack.play failed: " + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Joins the playout thread, which stops and flushes the track, then releases the track;
     * returns true even when nothing was playing, and a track without a thread is left as it is.
     */
    public boolean StopPlayout(){
        Log.d(TAG, "stopPlayout");

        if (mTrackThread != null) {
            // Join the thread with the mTrackThread.
            // This will block until the AudioTrack.stop() returns
            mTrackThread.joinThread();
            mTrackThread = null;

            if (mTrack != null)
            {
                mTrack.release();
                mTrack = null;
            }
        }
        return true;
    }

    private int mPingPong = 0;
    /**
     * Copies the whole buffer capacity, reading from the current position, and passes the same
     * array to every upstream listener with timestamp 0; being synchronized, it shares the lock
     * that guards mNative.
     */
    private synchronized void OnAudioProcess(ByteBuffer data)
    {
        // 1. Record 10ms, Native Process-> Callback
        // 2. Upstream -> mCodec
        // 3. Downstream -> OnAudioRender

        byte [] b= new byte[data.capacity()];
        data.get(b, 0, b.length);

        ArrayList<QVStream> streams = UpStreamListen();
        for (int i = 0;i < streams.size(); i++) {
            streams.get(i).QVOnUpStreamListener(b, b.length, 0);
        }
    }

    /**
     * Copies the data to the start of the track buffer and writes that many bytes to the track, so
     * the data must fit in one 10 ms frame and StartPlayout must have created the buffer and
     * track; a short write is logged, not retried.
     */
    private synchronized void OnAudioRender(ByteBuffer data)
    {
        byte [] b= new byte[data.capacity()];
        data.get(b, 0, b.length);
        System.arraycopy(b, 0, mTrackBuffer.array(), 0, b.length);

        int sizeInBytes = b.length;
        int written = writePreLollipop(mTrack, mTrackBuffer, sizeInBytes);
        if (written != sizeInBytes) {
            Log.e(TAG, "AudioTrack.write failed: " + written);
        }
        ((Buffer) mTrackBuffer).rewind();
    }

    /**
     * The playout thread reads this field on every loop pass, so the codec may be registered
     * before or after StartPlayout.
     */
    public void RegisterAudioCodec(QVAudioCodec codec){
        mCodec = codec;
    }


    // Native method bindings.
    private native long nativeAudioProcessInit(int upstream_fs, int downstream_fs, int ref_sample_rate);
    private native int nativeAudioProcessUninit(long audio_codec);
    /**
     * Capture and render both pass wall-clock milliseconds from System.currentTimeMillis as nowMs.
     */
    private native int nativeAudioProcessCaptureAudio(long audio_codec, byte[] data, int size, long nowMs);
    private native int nativeAudioProcessRenderAudio(long audio_codec, byte[] data, int size, long nowMs);
    private native int nativeAudioProcessSetDelay(long audio_codec, long delayMs);
}
