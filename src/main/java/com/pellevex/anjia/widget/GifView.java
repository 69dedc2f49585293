/*
 * Plays an android.graphics.Movie by working out the frame time on each draw: the first playing
 * draw stamps a start time, and each later draw takes the elapsed uptime modulo the duration and
 * schedules the next frame. Pausing freezes that time, and resuming moves the start back by it so
 * playback continues from the same frame. Drawing is scaled by setScale and centred in the view,
 * on the software layer set in the constructor.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放 GIF 动画（raw 资源）的控件：按比例缩放绘制，可暂停。
 */
public class GifView extends View {
    private Movie mMovie;
    private long mMovieStart;
    private int mCurrentAnimationTime;
    private boolean mPaused;
    private float mScaleX = 1f;
    private float mScaleY = 1f;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int movieResourceId) {
        // Movie.decodeStream returns null for data it cannot decode; setMovie then stores null and
        // onDraw draws nothing.
        try (InputStream is = getResources().openRawResource(movieResourceId)) {
            setMovie(Movie.decodeStream(is));
        } catch (IOException ignored) {
            // 关闭流失败不影响已解码的动画
        }
    }

    public void setMovie(Movie movie) {
        mMovie = movie;
        // Resetting the start to 0 makes the next playing draw begin the new movie from its first
        // frame.
        mMovieStart = 0;
        requestLayout();
        invalidate();
    }

    /** 动画一遍的时长（毫秒），没有动画时为 0 */
    public int getDuration() {
        return mMovie == null ? 0 : mMovie.duration();
    }

    public void setPaused(boolean paused) {
        mPaused = paused;
        if (!paused) {
            // For example, if paused at 700 ms, start becomes now minus 700, so the next draw
            // computes 700 again and carries on from there.
            mMovieStart = SystemClock.uptimeMillis() - mCurrentAnimationTime;
        }
        invalidate();
    }

    public void setScale(float scaleX, float scaleY) {
        mScaleX = scaleX;
        mScaleY = scaleY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            return;
        }
        if (!mPaused) {
            long now = SystemClock.uptimeMillis();
            // A start of 0 means not yet started, so the first playing draw stamps the current
            // uptime.
            if (mMovieStart == 0) {
                mMovieStart = now;
            }
            // A duration of 0 is replaced by 1000 so that the modulo never divides by zero; e.g.
            // 2500 ms into a 1000 ms movie gives frame time 500.
            int duration = mMovie.duration() == 0 ? 1000 : mMovie.duration();
            mCurrentAnimationTime = (int) ((now - mMovieStart) % duration);
        }
        mMovie.setTime(mCurrentAnimationTime);
        canvas.save();
        canvas.scale(mScaleX, mScaleY);
        // The offset is computed in scaled units: view size divided by scale, minus movie size,
        // then halved; e.g. width 400, scale 2 and movie width 100 give x = 50, which is 100 px on
        // screen.
        mMovie.draw(canvas, (getWidth() / mScaleX - mMovie.width()) / 2, (getHeight() / mScaleY - mMovie.height()) / 2);
        canvas.restore();
        if (!mPaused) {
            // Only a playing movie schedules the next frame, so no further draws are requested
            // while paused.
            postInvalidateOnAnimation();
        }
    }
}
