/*
 * Robolectric tests of AlbumActivity: setUp writes three PNG files copied from a drawable into the
 * app's DCIM folder and lists them, plus one path with no file, in a fake media-store provider
 * that the album's grid reads. The tests tap grid cells through tapPhoto and read the finish
 * button's count, the latest toast and Bimp.tempSelectBitmap, a static list of picks that setUp
 * clears so picks don't carry between tests. One test follows a pick back to
 * CompleteInformationActivity, the other checks the limit passed as NUM and undoing a pick.
 */
package com.pellevex.anjia.base.photoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.refuel.activity.CompleteInformationActivity;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.selectphoto.Bimp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The photo album other screens open to pick pictures: its limit, and the picks reaching the caller. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    /** The phone's gallery: the photos the media store lists (path column only). */
    public static class Gallery extends ContentProvider {
        /**
         * Static so setUp can fill it before the provider is registered; query reads it on each
         * call, in insertion order.
         */
        static final List<String> PHOTOS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the DATA column is offered, whatever projection, selection or sort is asked
            // for.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : PHOTOS) {
                c.addRow(new Object[]{p});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * The write methods are required by ContentProvider; here they change nothing, report
         * nothing inserted and zero rows changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.signIn("13900003031");
        Bimp.tempSelectBitmap.clear();
        Gallery.PHOTOS.clear();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM");
        // Files IMG_1 to IMG_3 are real copies of the drawable's bytes, so the album finds
        // existing images at those paths.
        for (int i = 1; i <= 3; i++) {
            File f = new File(dir, "IMG_" + i + ".png");
            try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.img_lock);
                 FileOutputStream out = new FileOutputStream(f)) {
                byte[] b = new byte[4096];
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(b)) > 0; ) {
                    out.write(b, 0, n);
                }
            }
            Gallery.PHOTOS.add(f.getAbsolutePath());
        }
        // A fourth path with no file behind it, used to check that missing files are not shown.
        Gallery.PHOTOS.add(new File(dir, "gone.png").getAbsolutePath());
        // Registers Gallery under the "media" authority that MediaStore content URIs use, so the
        // album's query reaches it.
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    static void tapPhoto(AlbumActivity album, int position) {
        GridView grid = album.findViewById(R.id.gv_album);
        // getView creates the cell for that position, and performItemClick hands it to the grid's
        // listener with the position as both position and id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void thePickedPhotoReachesTheScreenThatAskedForIt() {
        ActivityController<CompleteInformationActivity> caller = Robolectric.buildActivity(CompleteInformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompleteInformationActivity.class).putExtra("isUploadIdCard", true)).setup();
        // Idling lets the RecyclerView bind its rows, so a holder exists at adapter position 0.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = caller.get().findViewById(R.id.recycler_view);
        View head = list.findViewHolderForAdapterPosition(0).itemView;
        head.findViewById(R.id.iv_left).performClick();
        Intent open = shadowOf(caller.get()).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), open.getComponent().getClassName());
        // The caller is paused and stopped but not destroyed, so it can take the picks when it
        // comes back.
        caller.pause().stop();

        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
        // the file that no longer exists is not listed
        assertEquals(3, ((GridView) album.findViewById(R.id.gv_album)).getAdapter().getCount());
        tapPhoto(album, 1);
        Button finish = album.findViewById(R.id.btn_album_finish);
        // The label shows picks over the limit; one of one here means this caller passed a limit
        // of 1.
        assertEquals("完成(1/1)", finish.getText().toString());
        finish.performClick();
        assertTrue(album.isFinishing());

        // Bringing the caller back to the front is when it takes the pick, which shows as a
        // visible delete mark on the first row.
        caller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        head = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, head.findViewById(R.id.iv_delete_left).getVisibility());
        // The shared picks list is empty again once the caller has taken them.
        assertTrue(Bimp.tempSelectBitmap.isEmpty());
    }

    @Test
    public void picksStopAtTheCallersLimitAndCanBeUndone() {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("NUM", 2)).setup().get();
        Button finish = album.findViewById(R.id.btn_album_finish);
        // With nothing picked the finish button is disabled.
        assertFalse(finish.isEnabled());
        tapPhoto(album, 0);
        tapPhoto(album, 2);
        // The third tap goes over NUM=2: it is refused with a toast naming the limit, and the
        // count stays 2/2.
        tapPhoto(album, 1);
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", finish.getText().toString());
        // Tapping a picked photo again unpicks it, leaving only the photo at position 2.
        tapPhoto(album, 0);
        assertEquals("完成(1/2)", finish.getText().toString());
        finish.performClick();
        assertEquals(1, Bimp.tempSelectBitmap.size());
        // The remaining pick is the third gallery path, so grid positions follow the provider's
        // row order.
        assertEquals(Gallery.PHOTOS.get(2), Bimp.tempSelectBitmap.get(0).getImagePath());

        // a caller whose slots are all taken passes 0: nothing can be picked
        Bimp.tempSelectBitmap.clear();
        AlbumActivity full = Robolectric.buildActivity(AlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("NUM", 0)).setup().get();
        tapPhoto(full, 0);
        // With a limit of 0 the first tap is already refused and finish stays disabled.
        assertEquals("最多只能选择0张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(((Button) full.findViewById(R.id.btn_album_finish)).isEnabled());
    }
}
