/*
 * Writes a 40×30 PNG into the screen's cache directory, adds a 120×90 ImageView to a started
 * ShareAxdActivity, and loads the file through ImageUtils.loadImage. The listener's result, a
 * drawable or an exception, is caught in an AtomicReference. A failure is rethrown, and on success
 * the view itself must end up holding a drawable.
 */
package com.pellevex.anjia.util;

import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pellevex.anjia.my.activities.ShareAxdActivity;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.ImageLoader.base.OnLoadImageListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A picture is loaded into a screen's image view through ImageUtils (Glide) and reported loaded. */
@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    @Test
    public void pictureIsLoadedIntoTheView() throws Exception {
        Host.prepare();
        // ShareAxdActivity serves only as a live screen to host the view and to provide the cache
        // directory.
        ShareAxdActivity screen = Robolectric.buildActivity(ShareAxdActivity.class).setup().get();
        File photo = new File(screen.getCacheDir(), "photo.png");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(screen); // laid out, so Glide knows the size to load for
        screen.addContentView(view, new android.view.ViewGroup.LayoutParams(120, 90));
        // The layout params only take effect in a layout pass, which Host.waitFor triggers by
        // running the main looper.
        Host.waitFor("layout", () -> view.getWidth() > 0);
        AtomicReference<Object> result = new AtomicReference<>();
        ImageUtils.loadImage(screen, photo.getAbsolutePath(), view, new OnLoadImageListener() {
            @Override
            public void onLoadSuccess(Drawable drawable) {
                result.set(drawable);
            }

            @Override
            public void onLoadFailure(Exception e) {
                // A null exception is replaced so a failure never leaves result null, which would
                // otherwise run the wait into its timeout.
                result.set(e == null ? new Exception("failed") : e);
            }
        });
        Host.waitFor("the picture", () -> result.get() != null);
        if (result.get() instanceof Exception) {
            throw (Exception) result.get();
        }
        // The success callback alone does not show that the view received the image, so the view
        // is checked as well.
        Host.waitFor("shown", () -> view.getDrawable() != null);
        assertNotNull(view.getDrawable());
    }
}
