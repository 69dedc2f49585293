/*
 * Tests the scan path of QRCodeActivity. setUp opens the screen and calls surfaceCreated on each
 * callback of the preview's fake holder. camera() reads the Camera held by the CameraManager
 * singleton. frame() builds an NV21 preview frame with a QR code drawn in its middle, and the
 * first test feeds it through the preview callback. The test expects the preview to be hidden, the
 * scan to be stopped, and, once the surface is destroyed, SmartVacuumListActivity to be started
 * while the scan screen finishes. The second test toggles the torch, then pauses and resumes the
 * screen to see the camera released and a new one previewing.
 */
package com.pellevex.anjia.widget.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.activity.SmartVacuumListActivity;
import com.pellevex.anjia.home.activities.scancode.QRCodeActivity;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.widget.zxing.camera.CameraManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/** The QR scanner base (MipcaActivityCapture, CameraManager) under the home screen's scan screen. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    private ActivityController<QRCodeActivity> controller;
    private QRCodeActivity scan;
    private ShadowSurfaceView.FakeSurfaceHolder holder;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.signIn("13900003041");
        controller = Robolectric.buildActivity(QRCodeActivity.class).setup();
        scan = controller.get();
        holder = shadowOf((SurfaceView) scan.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        // the system gives the preview its surface
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
    }

    static Camera camera() throws Exception {
        Field f = CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        // The camera field is private, so it is read by reflection from the instance returned by
        // CameraManager.get().
        return (Camera) f.get(CameraManager.get());
    }

    /** A preview frame (NV21) of the camera's preview size with the QR code of text in its middle. */
    static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luma plane followed by chroma at half the height, so 640x480
        // needs 640*480*3/2 = 460800 bytes.
        byte[] yuv = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(yuv, (byte) 0xFF);
        // Luma is filled with 0xFF (white) and chroma with 0x80 (neutral, no colour), so the frame
        // is a plain white image.
        Arrays.fill(yuv, size.width * size.height, yuv.length, (byte) 0x80);
        // The code takes three quarters of the shorter side; for 640x480 that is 360.
        int side = Math.min(size.width, size.height) * 3 / 4;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // Centring uses the matrix's own size, which the writer may make larger than asked. For a
        // 360 matrix in 640x480, left = 140 and top = 60.
        int left = (size.width - m.getWidth()) / 2;
        int top = (size.height - m.getHeight()) / 2;
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                if (m.get(x, y)) {
                    // Only luma is written; a dark module sets its pixel to 0 (black).
                    yuv[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        return yuv;
    }

    @Test
    public void aScannedCodeIsHandedToTheScanScreen() throws Exception {
        Camera camera = camera();
        assertNotNull(camera);
        assertTrue(shadowOf(camera).isPreviewing());
        SurfaceView preview = scan.findViewById(R.id.preview_view);

        shadowOf(camera).invokePreviewCallback(frame(camera, "我是扫地机器人"));
        // The condition is that the preview view is GONE, which the test takes as the sign that a
        // code was decoded.
        Host.waitFor("the code", () -> preview.getVisibility() == View.GONE);
        assertFalse(CameraManager.get().isRun());
        // the hidden preview loses its surface; the screen then acts on the code
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceDestroyed(holder);
        }
        // The started screen depends on the decoded text; this text leads to
        // SmartVacuumListActivity.
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(SmartVacuumListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void theTorchFollowsItsButtonAndTheCameraClosesWhenTheScreenIsLeft() throws Exception {
        Camera camera = camera();
        scan.findViewById(R.id.ll_flashlight_control).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        scan.findViewById(R.id.ll_flashlight_control).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(CameraManager.get().isRun());
        controller.resume();
        // camera() is called again because resuming opens a new Camera; the one checked before the
        // pause has been released.
        assertTrue(shadowOf(camera()).isPreviewing());
    }
}
