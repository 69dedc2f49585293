/*
 * Renders camera frames on the GLSurfaceView thread. onSurfaceCreated builds an external-texture
 * program, a texture and a SurfaceTexture over that texture, then posts the texture id, the
 * current EGL context and the SurfaceTexture to the camera handler. Each onDrawFrame latches the
 * newest image, tells the handler a frame is available and draws it full screen with the
 * SurfaceTexture's transform. notifyPausing releases both GL objects, and the next
 * onSurfaceCreated rebuilds them.
 */
package com.TelreMex.QuickVisionLite;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.TelreMex.QuickVisionLite.gles.FullFrameRect;
import com.TelreMex.QuickVisionLite.gles.Texture2dProgram;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class CameraSurfaceRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "GL-Render";

    private QVVideoCapture.CameraHandler mCameraHandler;

    private FullFrameRect mFullScreen;

    private final float[] mSTMatrix = new float[16];
    /**
     * Stays -1 until onSurfaceCreated allocates the texture, so getTextureId returns -1 before
     * then.
     */
    private int mTextureId = -1;

    private SurfaceTexture mSurfaceTexture;

    public CameraSurfaceRenderer(QVVideoCapture.CameraHandler camera_handler) {
        mCameraHandler = camera_handler;
    }

    public int getTextureId() { return mTextureId; }

    public void notifyPausing() {
        if (mSurfaceTexture != null) {
            Log.d(TAG, "renderer pausing -- releasing SurfaceTexture");
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mFullScreen != null) {
            mFullScreen.release(false);
            mFullScreen = null;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        Log.d(TAG, "onSurfaceCreated");

        mFullScreen = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
        mTextureId = mFullScreen.createTextureObject();
        // The SurfaceTexture wraps the same texture that drawFrame samples, so images produced
        // into it become what is drawn.
        mSurfaceTexture = new SurfaceTexture(mTextureId);

        // Hand the texture id, the current EGL context and the SurfaceTexture to the camera handler.
        mCameraHandler.sendMessage(mCameraHandler.obtainMessage(QVVideoCapture.CameraHandler.MSG_SET_SURFACE_ID, Integer.valueOf(mTextureId)));
        // eglGetCurrentContext returns the context current on the calling thread, which during
        // onSurfaceCreated is the renderer's own GL context.
        mCameraHandler.sendMessage(mCameraHandler.obtainMessage(QVVideoCapture.CameraHandler.MSG_SET_EGL, EGL14.eglGetCurrentContext()));
        mCameraHandler.sendMessage(mCameraHandler.obtainMessage(QVVideoCapture.CameraHandler.MSG_SET_SURFACE_TEXTURE, mSurfaceTexture));
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        Log.d(TAG, "onSurfaceChanged " + width + "x" + height);
        unused.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        mSurfaceTexture.updateTexImage();
        mCameraHandler.sendMessage(mCameraHandler.obtainMessage(QVVideoCapture.CameraHandler.MSG_FRAME_AVAILABLE, mSurfaceTexture));
        // The transform belongs to the image just latched by updateTexImage, so it is read after
        // that call and refreshed every frame.
        mSurfaceTexture.getTransformMatrix(mSTMatrix);
        mFullScreen.drawFrame(mTextureId, mSTMatrix, 0);
    }
}
