/*
 * Shares one camera across the app and runs a decode loop on it. openDriver starts the preview and
 * arms a one-shot frame callback; each frame is decoded on a new thread and the outcome is posted
 * to the main thread. A failed decode re-arms the callback for the next frame, while a success
 * goes to the listener and arms nothing more. closeDriver releases the camera, and
 * requestPreviewFrame returns while it is null, so the loop ends once the camera is closed.
 */
package com.pellevex.anjia.widget.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫码用的相机（单例）：打开后台摄像头预览，逐帧用 zxing 识别二维码，识别到后停止预览并
 * 把文字交给 OnDecodeListener；可开关闪光灯。
 */
public class CameraManager {
    private static CameraManager cameraManager;
    private Camera camera;
    private boolean run;
    private OnDecodeListener listener;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CameraManager get() {
        // Created on the first call.
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
        return cameraManager;
    }

    public boolean isRun() {
        return run;
    }

    public void setRun(boolean run) {
        this.run = run;
    }

    /** 在 holder 上打开预览并开始识别 */
    public void openDriver(SurfaceHolder holder, OnDecodeListener listener) throws IOException {
        this.listener = listener;
        // An already open camera is reused, so a second call only moves the preview to the new
        // holder and listener and re-arms the loop.
        if (camera == null) {
            // Camera.open takes the first back-facing camera and returns null when there is none;
            // a failure to connect is thrown as a RuntimeException.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("没有可用的摄像头");
            }
        }
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        run = true;
        requestPreviewFrame();
    }

    public void closeDriver() {
        if (camera != null) {
            // The pending callback is cleared before release, so no frame arrives for a released
            // camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        run = false;
    }

    public void turnLightCamera(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Torch mode keeps the flash lit continuously until it is set off.
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    private void requestPreviewFrame() {
        if (camera == null) {
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera cam) {
                // A frame that arrives after closeDriver sees camera as null, and the re-arm call
                // then returns at once.
                if (data == null || camera == null) {
                    requestPreviewFrame();
                    return;
                }
                // The preview size is read on the callback's thread before decoding moves to a
                // worker thread.
                final Camera.Size size = cam.getParameters().getPreviewSize();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String text = decode(data, size.width, size.height);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (text != null && listener != null) {
                                    listener.onDecode(text);
                                } else {
                                    // Also re-arms when a code was found but no listener is set.
                                    requestPreviewFrame();
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /** 识别一帧 YUV 预览图中的二维码，识别不到返回 null */
    static String decode(byte[] data, int width, int height) {
        try {
            // Uses the first width × height bytes as luminance over the whole frame; a too-short
            // array throws IllegalArgumentException, which counts as no result.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        }
    }

    public interface OnDecodeListener {
        void onDecode(String text);
    }
}
