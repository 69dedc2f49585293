/*
 * Checks LockView, the slider on the cabinet-opening screen, by feeding it touch drags and reading
 * the broadcast actions it sends through the application. setUp opens OpenLockActivity for one
 * cabinet entity and takes the full slide length from the width of the grey background drawable.
 * slideTo drags from x 20 toward a chosen end, and lastBroadcast reads the newest action. The last
 * test draws the view frame by frame to check that its idle animation does not pile up refresh
 * messages.
 */
package com.pellevex.anjia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.activitise.OpenLockActivity;
import com.pellevex.anjia.dto.CabinetEntity;
import com.pellevex.anjia.testing.Host;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

/** The car-wash cabinet's slider tells its screen to open or to shut. */
@RunWith(RobolectricTestRunner.class)
public class LockViewTest {
    private OpenLockActivity screen;
    private LockView lock;
    /**
     * The width in px of the decoded grey background bitmap, used as the full slide length. Slide
     * ends are given relative to it.
     */
    private int track;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.signIn("13900003011");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), OpenLockActivity.class)
                .putExtra("CabinetEntity", new CabinetEntity(3, 7, "CERT-1", 1, 990011L, "安家花园 东门"));
        screen = Robolectric.buildActivity(OpenLockActivity.class, it).setup().get();
        lock = screen.findViewById(R.id.lock);
        track = BitmapFactory.decodeResource(screen.getResources(), R.drawable.img_lock_gray_background).getWidth();
    }

    private void slideTo(float endX) {
        long t = SystemClock.uptimeMillis();
        float x = 20;
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        // Moves in 20 px steps clamped to endX, so the last move lands exactly on endX. For
        // example, endX 75 gives moves at 40, 60 and 75. With endX at 20 or less, no move is sent
        // before the UP.
        while (x < endX) {
            x = Math.min(endX, x + 20);
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 20, 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 20, 0));
    }

    private String lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Throws IndexOutOfBoundsException if nothing has been broadcast yet.
        return sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void slidingToTheEndAsksTheCabinetToOpen() {
        // The entity's first two numbers, 3 and 7, appear here as the cabinet and box numbers.
        assertEquals("3号柜7号箱", ((android.widget.TextView) screen.findViewById(R.id.tv_open_lock_cabinet)).getText().toString());
        // track - 1 reaches the end of the track while staying just inside it.
        slideTo(track - 1);
        assertEquals(LockView.OPEN_LOCK, lastBroadcast());
        assertTrue(lock.isOpen());
        // the screen heard it and checks the order before opening the box; this order is unknown
        Host.waitFor("order check", () -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aShortSlideShutsAndSnapsBack() {
        // Half the track counts as a short slide and ends in the shut action.
        slideTo(track * 0.5f);
        assertEquals(LockView.SHUT_LOCK, lastBroadcast());
        assertFalse(lock.isOpen());
    }

    @Test
    public void theIdleRippleKeepsOneRefreshPending() {
        // An off-screen bitmap canvas the size of the view receives each draw.
        Canvas frame = new Canvas(Bitmap.createBitmap(lock.getWidth(), lock.getHeight(), Bitmap.Config.ARGB_8888));
        lock.invalidate();
        // Fifty 100 ms steps cover five seconds of looper time.
        for (int ms = 0; ms < 5000; ms += 100) {
            // the window draws the view on the next frame each time it asks for one
            if (lock.isDirty()) lock.draw(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // At most one message may remain queued on the main looper. A draw that scheduled a new
        // refresh while an earlier one was still queued would push this count above one.
        int pending = ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).internalGetSize();
        assertTrue(pending + " refreshes pending", pending <= 1);
    }
}
