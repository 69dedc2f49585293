package com.TelreMex.QuickVisionLite;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the fish-eye video renderer of the intercom camera SDK (a native OpenGL renderer that
 * is not rebuilt here). It sits in the decoder's stream graph like the real one and keeps the view
 * state that Monitor drives by touch (mode, sub-view, flip, rotation, scale), but it draws nothing:
 * decoded fish-eye frames are counted and dropped, and the view is only cleared to black (the
 * view gets a renderer here, as the real one gives it, so that the GLSurfaceView can show). Cameras without fish-eye lenses (VR type 0) are
 * decoded straight onto a surface and do not pass through this class.
 */
public class QVFishEyeRender extends QVStream {
    private static final String TAG = "QVFishEyeRender";
    private final GLSurfaceView view;
    private final int type;
    private int mode;
    private int subview;
    private boolean flipped;
    private float rotX;
    private float rotY;
    private float scale = 1.0f;
    private long frames;

    /**
     * @param view  the surface the renderer belongs to
     * @param type  lens type
     * @param angle initial rotation around the X axis, in degrees
     */
    public QVFishEyeRender(GLSurfaceView view, int type, float angle) {
        this.view = view;
        this.type = type;
        this.rotX = angle;
        view.setEGLContextClientVersion(2);
        view.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                GLES20.glClearColor(0f, 0f, 0f, 1f);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void SetMode(int mode) {
        this.mode = mode;
    }

    public void SetSubview(int subview) {
        this.subview = subview;
    }

    public void Flip() {
        flipped = !flipped;
    }

    public void Rotate(float dx, float dy) {
        rotX += dy * 180f;
        rotY += dx * 180f;
    }

    public float GetRotX() {
        return rotX;
    }

    public float GetRotY() {
        return rotY;
    }

    public void Scale(float factor) {
        scale *= factor;
    }

    public float GetScale() {
        return scale;
    }

    public void SetScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void QVOnDownStreamListener(byte[] data, int length, long ParmasPtr) {
        frames++;
        if (frames % 100 == 1) {
            Log.d(TAG, "fish-eye frame " + frames + " (type " + type + ", mode " + mode + ", subview " + subview
                    + ", flipped " + flipped + ") not drawn on " + view);
        }
    }

    @Override
    public void QVOnUpStreamListener(byte[] data, int length, long ParmasPtr) {
    }
}
