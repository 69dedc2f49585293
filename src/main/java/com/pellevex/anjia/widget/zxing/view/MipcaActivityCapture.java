/*
 * Ties the camera loop to the activity lifecycle. The camera opens once the activity is resumed
 * and the preview surface exists, whichever comes second, and it closes on pause. After a result
 * is stored, onResume no longer reopens it.
 */
package com.pellevex.anjia.widget.zxing.view;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.widget.zxing.camera.CameraManager;

import java.io.IOException;

/**
 * 扫码界面的基类：布局里的 SurfaceView preview_view 显示相机预览，识别到二维码后
 * resultString 为其文字、isResult 为真。isControl 为真时由子类处理结果（预览收起，
 * 子类在 surfaceDestroyed 里读取）；否则把结果以 "result" 返回给调用方并关闭。
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, CameraManager.OnDecodeListener {
    protected boolean hasSurface;
    protected boolean isControl;
    protected boolean isResult;
    protected String resultString;
    private SurfaceView surfaceView;

    @Override
    protected void init() {
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored result keeps the scanner off when this screen resumes.
        if (surfaceView == null || isResult) {
            return;
        }
        SurfaceHolder holder = surfaceView.getHolder();
        // hasSurface outlives a pause, so a resume with the surface still alive opens the camera
        // at once; otherwise surfaceCreated does it.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CameraManager.get().closeDriver();
    }

    protected void initCamera(SurfaceHolder holder) {
        try {
            CameraManager.get().openDriver(holder, this);
        } catch (IOException | RuntimeException e) {
            showToast("无法打开相机，请检查相机权限");
        }
    }

    @Override
    public void onDecode(String text) {
        resultString = text;
        isResult = true;
        CameraManager.get().closeDriver();
        if (isControl) {
            // 收起预览，子类在 surfaceDestroyed 中处理结果
            surfaceView.setVisibility(View.GONE);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag stops a second open if the callback fires again for a surface already handled.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next resume then waits for a new surface before opening the camera.
        hasSurface = false;
    }
}
