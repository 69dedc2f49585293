/*
 * Wraps an Android MediaCodec audio encoder that takes raw frames pushed in through
 * QVOnUpStreamListener, encodes them and passes each encoded chunk to every stream returned by
 * UpStreamListen. The constructor creates and configures the codec. Start must run before any
 * frame is encoded. Stop releases the codec and nulls it, so a later Start returns false. Each
 * Encoder call queues at most one input buffer and drains at most one output buffer. Output
 * timestamps come from GetNow, which keeps them from going backwards.
 */
package com.TelreMex.QuickVisionLite;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class QVAudioEncoder extends QVStream {

	private final static String TAG = "QVAudioEncoder";
	private static final String AAC_MIME_TYPE = "audio/mp4a-latm";
	/**
	 * One second, in microseconds, as MediaCodec timeouts expect.
	 */
	private static final int TIMEOUT_USEC = 1000000;

	private MediaCodec mMediaCodec;
	private MediaCodec.BufferInfo mBufferInfo;
	private MediaFormat mFormat;
	private boolean mStarted;
	/**
	 * Timestamp of the last forwarded output chunk, used by GetNow as a lower bound.
	 */
	private long mOutputUs = 0;

	public QVAudioEncoder(String Mime, int SampleRate, int Channel, int Bitrate) {

		MediaFormat audioFormat =
			MediaFormat.createAudioFormat(Mime, SampleRate, SampleRate);

		if(Mime.equals(AAC_MIME_TYPE))
			audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

		// Any value other than 1, such as 2 or 6, gets the stereo mask, while the count key below
		// receives the raw value.
		if(Channel == 1)
			audioFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
		else
			audioFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_STEREO);

		audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, Bitrate);
		// Overwrites the channel count given when the format was created.
		audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, Channel);

		try {
			// On failure the trace is printed and mMediaCodec stays null, which makes Start return
			// false.
			mMediaCodec = MediaCodec.createEncoderByType(Mime);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(mMediaCodec != null)
			mMediaCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		mStarted = false;
		mBufferInfo = new MediaCodec.BufferInfo();
	}

	public void QVOnDownStreamListener(byte[] data, int len, long ParmasPtr) {
	}

	/**
	 * Synchronized with Start and Stop, so a frame is never encoded while the codec is being
	 * started or released; frames arriving while stopped are dropped.
	 */
	synchronized public void QVOnUpStreamListener(byte[] data, int len, long ParmasPtr) {
		if(mStarted == true)
			Encoder(data, len, ParmasPtr);
	}

	synchronized public boolean Start() {

		boolean result = false;

		if(mMediaCodec == null)
			return false;
		mMediaCodec.start();
		mStarted = true;
		result = true;
		return result;
	}

	synchronized public boolean Stop() {

		boolean result = false;

		if(mMediaCodec != null) {

			mStarted = false;
			mMediaCodec.stop();
			mMediaCodec.release();
			mBufferInfo = null;
			mMediaCodec = null;
			result = true;
		}
		return result;
	}

	/**
	 * Converts nanoTime to microseconds, then raises it to mOutputUs if the clock is behind; for
	 * example, now 1000 and mOutputUs 1200 give 1200, so equal timestamps are possible but
	 * decreasing ones are not.
	 */
	private long GetNow() {

		long result = System.nanoTime() / 1000;
		if(result < mOutputUs)
			result += (mOutputUs - result);
		return result;
	}

	/**
	 * Stays null until the codec reports an output format change during Encoder.
	 */
	public MediaFormat GetMediaFormat() {
		return mFormat;
	}

	public MediaCodec.BufferInfo GetBufferInfo() {
		return mBufferInfo;
	}

	/**
	 * Waits up to one second for a free input buffer; if none frees up, the frame is silently
	 * dropped, but one output poll still happens.
	 */
	public void Encoder(byte[] data, int len, long pts) {

		ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
		int inputBufferIndex = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
		if (inputBufferIndex >= 0) {

			ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
			inputBuffer.clear();
			// Throws BufferOverflowException if len exceeds the input buffer's capacity.
			inputBuffer.put(data, 0, len);
			long timeUs;
			// A pts of 0 means the caller gave no timestamp, so the clock is used instead.
			if(pts == 0L)
				timeUs = GetNow();
			else
				timeUs = pts;
			mMediaCodec.queueInputBuffer(inputBufferIndex, 0, len, timeUs, 0);
		}
		ByteBuffer[] encoderOutputBuffers = mMediaCodec.getOutputBuffers();
		// A zero timeout means output is only polled, so pending chunks are drained over later
		// calls.
		int encoderStatus = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 0);
		if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
			// no output available yet
		} else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
			Log.v(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
			encoderOutputBuffers = mMediaCodec.getOutputBuffers();
		} else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
			Log.v(TAG, "INFO_OUTPUT_FORMAT_CHANGED");
			// Saved for GetMediaFormat, for example when setting up a muxer.
			mFormat = mMediaCodec.getOutputFormat();
		} else if (encoderStatus < 0) {
			Log.w(TAG, "Encoder : unexpected result from encoder#dequeueOutputBuffer: " +
					encoderStatus);
			// let's ignore it
		} else {

			ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
			if (encodedData == null) {
				throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
						" was null");
			}

			if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
				// codec config data is not passed on to the listeners
				Log.d(TAG, "BUFFER_FLAG_CODEC_CONFIG");
				// Config data is still released below; only its forwarding is suppressed.
				mBufferInfo.size = 0;
			}

			if (mBufferInfo.size != 0) {
				// The codec's own timestamp is replaced by the clock, and mOutputUs moves forward
				// so the next GetNow cannot go earlier.
				mBufferInfo.presentationTimeUs = GetNow();
				mOutputUs = mBufferInfo.presentationTimeUs;
				// A fresh copy lets listeners keep the bytes after the codec buffer is released.
				byte[] outData = new byte[mBufferInfo.size];
				encodedData.get(outData);
				ArrayList<QVStream> streams = UpStreamListen();
				for(int i = 0; i < streams.size(); i++)
					streams.get(i).QVOnUpStreamListener(outData, mBufferInfo.size, 0L);
			}
			// Returns the buffer to the codec without rendering; skipping this would starve the
			// encoder of output buffers.
			mMediaCodec.releaseOutputBuffer(encoderStatus, false);
		}
	}
}
