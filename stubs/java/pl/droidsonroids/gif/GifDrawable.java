// Replacement for android-gif-drawable (pl.droidsonroids.gif): the served AAR decodes in native
// libraries built for Android that don't load in the host. Plays the GIF with the platform's Movie
// decoder at the set speed, looping; where Movie can't decode it (as in the host), shows its first
// frame, decoded by BitmapFactory.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loops without end, where the library stops after the loop count the GIF sets. getOpacity always
 * answers TRANSLUCENT, where the library answers OPAQUE for an opaque image drawn at full alpha.
 */
public class GifDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Movie movie;
    private final Bitmap firstFrame;
    private float speed = 1f;
    private long startTime;
    private boolean running;

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        byte[] data;
        try (InputStream in = res.openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            data = out.toByteArray();
        }
        movie = Movie.decodeByteArray(data, 0, data.length);
        firstFrame = movie == null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
        if (movie == null && firstFrame == null) throw new IOException("resource " + id + " is no GIF");
        start();
    }

    /** Playback speed: 2 plays twice as fast. */
    public void setSpeed(float factor) {
        if (factor <= 0) throw new IllegalArgumentException("speed must be positive");
        long now = SystemClock.uptimeMillis();
        // keep the current frame where it is
        startTime = now - (long) ((now - startTime) * speed / factor);
        speed = factor;
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        startTime = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (movie == null) {
            canvas.drawBitmap(firstFrame, null, b, paint);
            return;
        }
        int duration = movie.duration();
        if (running && duration > 0) {
            movie.setTime((int) (((SystemClock.uptimeMillis() - startTime) * speed) % duration));
        }
        float sx = b.width() / (float) Math.max(1, movie.width());
        float sy = b.height() / (float) Math.max(1, movie.height());
        canvas.save();
        canvas.translate(b.left, b.top);
        canvas.scale(sx, sy);
        movie.draw(canvas, 0, 0, paint);
        canvas.restore();
        if (running && duration > 0) invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return movie != null ? movie.width() : firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return movie != null ? movie.height() : firstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
