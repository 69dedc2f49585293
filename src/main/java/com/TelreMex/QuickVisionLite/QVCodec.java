/*
 * Wraps a MediaCodec picked from the platform's software video decoders. After
 * createDecoderByType, the caller runs vConfigure and start. Frames then move through
 * dequeueInputBuffer and queueInputBuffer, then dequeueOutputBuffer and releaseOutputBuffer, and
 * the codec ends with stop and release. Decoded frames stay in the output buffers, and each output
 * buffer's position data is copied into this class's own BufferInfo.
 */
package com.TelreMex.QuickVisionLite;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 视频软解码器：在硬件解码器不可用时使用系统自带的软件解码器（名称以 "OMX.google." 或
 * "c2.android." 开头）。接口与 MediaCodec 相同；解码出的数据留在输出缓冲区，由调用方自己显示，
 * 所以配置时不交给解码器 Surface。
 */
public class QVCodec {
    private static final String TAG = "QVCodec";
    private MediaCodec codec;
    private Surface surface;

    private QVCodec(MediaCodec codec) {
        this.codec = codec;
    }

    /**
     * @return 软件解码器；系统没有该格式的软件解码器时返回 null
     */
    public static QVCodec createDecoderByType(String mime) {
        try {
            // ALL_CODECS also lists codecs that the REGULAR_CODECS list leaves out, so every
            // installed decoder is considered.
            MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
            for (MediaCodecInfo info : infos) {
                // Encoders and any codec whose name lacks one of the two software prefixes are
                // skipped.
                if (info.isEncoder() || !isSoftware(info.getName())) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    // The MIME match ignores case, so video/AVC matches video/avc. The first
                    // matching software decoder in list order is used.
                    if (type.equalsIgnoreCase(mime)) {
                        return new QVCodec(MediaCodec.createByCodecName(info.getName()));
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // A failure to list or create codecs is logged and ends in null, just like finding no
            // match.
            Log.e(TAG, "create soft decoder failed: " + e);
        }
        return null;
    }

    private static boolean isSoftware(String name) {
        return name.startsWith("OMX.google.") || name.startsWith("c2.android.");
    }

    public void vConfigure(QVMediaFormat format, Surface surface, int flags) {
        this.surface = surface;
        // Null is passed as the surface so output stays in buffers; the surface argument is kept
        // only for the scaling log. This must run before start.
        codec.configure(format.getMediaFormat(), null, null, flags);
    }

    /**
     * 只在解码器直接输出到 Surface 时有意义；这里输出到缓冲区，所以只记下。
     */
    public void setVideoScalingMode(int mode) {
        // Decoding is not affected; the mode is only written to the log.
        Log.v(TAG, "scaling mode " + mode + (surface == null ? " (no surface)" : ""));
    }

    public void start() {
        codec.start();
    }

    public void stop() {
        codec.stop();
    }

    public void release() {
        codec.release();
    }

    @SuppressWarnings("deprecation")
    public ByteBuffer[] getInputBuffers() {
        return codec.getInputBuffers();
    }

    @SuppressWarnings("deprecation")
    public ByteBuffer[] getOutputBuffers() {
        return codec.getOutputBuffers();
    }

    public int dequeueInputBuffer(int timeoutUs) {
        return codec.dequeueInputBuffer(timeoutUs);
    }

    public void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        codec.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
    }

    public int dequeueOutputBuffer(BufferInfo info, int timeoutUs) {
        // A new platform BufferInfo is made on each call, and its fields are copied into info even
        // when index is negative. Callers must check index before trusting info.
        MediaCodec.BufferInfo mediaInfo = new MediaCodec.BufferInfo();
        int index = codec.dequeueOutputBuffer(mediaInfo, timeoutUs);
        info.set(mediaInfo.offset, mediaInfo.size, mediaInfo.presentationTimeUs, mediaInfo.flags);
        return index;
    }

    public MediaFormat getOutputFormat() {
        return codec.getOutputFormat();
    }

    /**
     * Whatever render says, the buffer is only handed back to the codec, so read its data before
     * calling this.
     */
    public void releaseOutputBuffer(int index, boolean render) {
        // 没有交给解码器 Surface，所以不能让解码器渲染
        codec.releaseOutputBuffer(index, false);
    }

    /**
     * 一个输出缓冲区中有效数据的位置和大小。
     */
    public static class BufferInfo {
        public int offset;
        public int size;
        public long presentationTimeUs;
        public int flags;

        /**
         * Filled by dequeueOutputBuffer: offset and size locate the valid bytes in the output
         * buffer at the returned index.
         */
        public void set(int offset, int size, long presentationTimeUs, int flags) {
            this.offset = offset;
            this.size = size;
            this.presentationTimeUs = presentationTimeUs;
            this.flags = flags;
        }
    }
}
