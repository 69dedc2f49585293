/*
 * Wraps a MediaFormat for QVCodec: a video format is created, integer keys are added, and
 * QVCodec.vConfigure unwraps it.
 */
package com.TelreMex.QuickVisionLite;

import android.media.MediaFormat;

/**
 * 软解码器（QVCodec）的视频格式，内部就是一个 MediaFormat。
 */
public class QVMediaFormat {
    private final MediaFormat format;

    private QVMediaFormat(MediaFormat format) {
        this.format = format;
    }

    public static QVMediaFormat createVideoFormat(String mime, int width, int height) {
        return new QVMediaFormat(MediaFormat.createVideoFormat(mime, width, height));
    }

    public void setInteger(String name, int value) {
        format.setInteger(name, value);
    }

    /**
     * Package-private, so only code in this package reaches the wrapped MediaFormat.
     */
    MediaFormat getMediaFormat() {
        return format;
    }
}
