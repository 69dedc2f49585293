/*
 * Opens an android.hardware.Camera by id, streams NV21 preview into a SurfaceTexture and redraws a
 * GLSurfaceView whenever a frame arrives. CameraHandler receives messages carrying a
 * SurfaceTexture, a texture id, an EGL context or a frame notice. It passes them into the private
 * setters and to the registered QVOnFrameAvailable listeners, all on the handler's thread. Start
 * opens the camera and begins preview, and Stop releases it. TakePicture captures a JPEG, writes
 * it to a file on a background thread and waits up to five seconds. Start, Stop and both
 * TakePicture overloads lock the instance.
 */
package com.TelreMex.QuickVisionLite;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGLContext;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class QVVideoCapture extends QVStream implements SurfaceTexture.OnFrameAvailableListener{
	
	private static final String TAG = "QVVideoCapture";
	private Camera mCamera;
	private int mCameraId = 0;
	private int mWidth;
	private int mHeight;
	private int mFps;
	private Context mContext = null;
	private CameraSurfaceRenderer mRenderer = null;
	public GLSurfaceView mGLView = null;
	private SurfaceTexture mSurfaceTexture = null;
	private EGLContext mEGL = null;
	/**
	 * Stays -1 until a MSG_SET_SURFACE_ID message arrives.
	 */
	private int mTextureId = -1;
	public Object mReadyFence = new Object();
	/**
	 * Guarded by synchronizing on the list itself, both in FrameAvailable and in the register
	 * methods.
	 */
	private ArrayList<QVOnFrameAvailable> mFramAvailListener = new ArrayList<QVVideoCapture.QVOnFrameAvailable>();
	
	public QVVideoCapture(int CameraId, Context st, GLSurfaceView glview) {
		super();
		mCameraId = CameraId;
		mContext = st;
		// A Handler built with no Looper binds to the current thread's Looper, so the constructor
		// must run on a thread that has one.
		mCameraHandler = new CameraHandler(this);
		mGLView = glview;
		// GLES 2 must be chosen before setRenderer; GLSurfaceView rejects this call once a
		// renderer is set.
		mGLView.setEGLContextClientVersion(2);
		mRenderer = new CameraSurfaceRenderer(mCameraHandler);
		mGLView.setRenderer(mRenderer);
		// Must follow setRenderer; in this mode a frame is drawn only on requestRender, which
		// onFrameAvailable triggers for each camera frame.
		mGLView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}
	
	@Override
	public void QVOnDownStreamListener(byte[] data, int length, long ParmasPtr) {
	}

	@Override
	public void QVOnUpStreamListener(byte[] data, int length, long ParmasPtr) {
	}
	
	@Override
	public void onFrameAvailable(SurfaceTexture arg0) {
		// Camera frames can arrive on any thread, and requestRender may be called from any thread.
		mGLView.requestRender();
	}
	
	private CameraHandler mCameraHandler = null;
	
	private void HandleSetSurfaceTexture(SurfaceTexture st) {
		mSurfaceTexture = st;
		mSurfaceTexture.setOnFrameAvailableListener(QVVideoCapture.this);
		// A preview that Start began on the placeholder texture moves to the renderer's texture.
		if(mCamera != null) {
			mCamera.stopPreview();
			try {
				mCamera.setPreviewTexture(mSurfaceTexture);
			} catch (IOException e) {
				e.printStackTrace();
			}
			mCamera.startPreview();
		}
	}
	
	private void SetEGLContext(EGLContext egl) {
		Log.e(TAG, "SetEGLContext");
		mEGL = egl;
	}
	
	public EGLContext GetEGLContext() {
		Log.e(TAG, "GetEGLContext : " + mEGL);
		return mEGL;
	}
	
	private void SetTextureId(int TextureId) {
		Log.e(TAG, "SetTextureId : " + TextureId);
		mTextureId = TextureId;
	}
	
	public int GetTextureId() {
		Log.e(TAG, "GetTextureId : " + mTextureId);
		return mTextureId;
	}
	
	/**
	 * Runs for MSG_FRAME_AVAILABLE while holding the list lock; a listener that registers or
	 * unregisters during its callback changes the list under iteration, and the ArrayList iterator
	 * then throws ConcurrentModificationException.
	 */
	public void FrameAvailable(SurfaceTexture st) {
		synchronized (mFramAvailListener) {
			for(QVOnFrameAvailable listener : mFramAvailListener) {
				listener.QVOnFrameAvail(st);
			}
		}
	}
	
	/**
	 * Tries continuous picture, then continuous video, then infinity focus. Returns 0 once a mode
	 * is set, and -1 if the camera or parameters are null or no listed mode is supported.
	 */
	private int SetAutoFocus() {
		int res = -1;
		if(mCamera == null)
			return res;
		Camera.Parameters parameters = mCamera.getParameters();
		if(parameters == null) {
			return res;
		}
		List<String> modes = parameters.getSupportedFocusModes();
		if(modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			mCamera.setParameters(parameters);
			res = 0;
		}else if(modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			mCamera.setParameters(parameters);
			res = 0;
		}else if(modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
			mCamera.setParameters(parameters);
			res = 0;
		}
		return res;
	}
	
	/**
	 * Example with degrees 0: a front camera with orientation 270 gives 270, then a mirrored 90; a
	 * back camera with orientation 90 gives 90.
	 */
	private int GetDisplayOrientation(int degrees, int cameraId) {
		int result = 0;
		android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(cameraId, info);
		if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			// 前置摄像头需补偿镜像
			result = (360 - result) % 360;
		}else {
			result = (info.orientation - degrees + 360) % 360;
		}
		return result;
	}
	
	public synchronized boolean Start(int width, int height, int fps) {
		mWidth = width;
		mHeight = height;
		mFps = fps;
		// Returns false when the camera could not be opened.
		return StartPrview(mWidth, mHeight, mFps);
 	}
	
	/**
	 * The order matters: open, attach the texture, set the parameters, set focus, set orientation,
	 * then startPreview.
	 */
	private boolean StartPrview(int width, int height, int fps) {
		boolean bSuccess = true;
		try {
			// Camera.open throws a RuntimeException when the camera is busy or absent, which is
			// turned into a false return.
			mCamera = Camera.open(mCameraId);
		} catch (RuntimeException e) {
			Log.e("Camera : ", "Open Camera Id : " + mCameraId + " failed!!!");
			return false;
		}
		// Uses the renderer's texture if MSG_SET_SURFACE_TEXTURE has already arrived. Otherwise a
		// placeholder texture gives the preview a target until HandleSetSurfaceTexture moves it.
		if(mSurfaceTexture != null) {
			try {
				mCamera.setPreviewTexture(mSurfaceTexture);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else {
			try {
				SurfaceTexture dummySurfaceTexture = new SurfaceTexture(42);
				dummySurfaceTexture.setOnFrameAvailableListener(QVVideoCapture.this);
				mCamera.setPreviewTexture(dummySurfaceTexture);
			}catch (IOException ioe) {
				// Here an IOException escapes Start unchecked, while on the renderer-texture path
				// it is only printed.
				throw new RuntimeException(ioe);
			}
		}
		int pixelformat = ImageFormat.NV21;
		Camera.Parameters parameters = mCamera.getParameters();
		parameters.setPreviewSize(width, height);
		if (parameters.isVideoStabilizationSupported()) {
			parameters.setVideoStabilization(true);
		}
		parameters.setPreviewFormat(pixelformat);
		// setParameters throws a RuntimeException if the requested preview size is not one the
		// camera supports.
		mCamera.setParameters(parameters);
		// The result is ignored: focus is best effort and preview starts either way.
		SetAutoFocus();
		mCamera.setDisplayOrientation(GetDisplayOrientation(0, mCameraId));
		mCamera.startPreview();
		return bSuccess;
	}
	
	/**
	 * Returns false if no camera is open; otherwise it stops preview, detaches a renderer texture
	 * if one was set, and releases the camera.
	 */
	public synchronized boolean Stop() {
		if(mCamera == null) {
			return false;
		}
		mCamera.stopPreview();
		if(mSurfaceTexture != null) {
			try {
				mCamera.setPreviewTexture(null);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mCamera.release();
		// After this, Stop returns false and TakePicture does nothing until Start runs again.
		mCamera = null;
		return true;
	}
	
	/**
	 * Sets the picture size and JPEG format, then calls the four-callback takePicture overload:
	 * shutter, raw and postview do nothing, and only the fourth, the JPEG callback, acts.
	 */
	public synchronized boolean TakePicture(final String name, final int width, final int height) {
		boolean res = false;
		if(mCamera != null) {
			// Lock that the JPEG callback notifies when the capture finishes, and what it sets then.
			final Object mSuccess = new Object();
			final boolean[] taken = new boolean[1];
			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setPictureSize(width, height);
			parameters.setPictureFormat(ImageFormat.JPEG);
			mCamera.setParameters(parameters);
			mCamera.takePicture(new Camera.ShutterCallback() {
				
				@Override
				public void onShutter() {
				}
			}, new Camera.PictureCallback() {
				
				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
				}
			}, new Camera.PictureCallback() {
				
				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
				}
			}, new Camera.PictureCallback() {
				
				@Override
				public void onPictureTaken(final byte[] data, Camera camera) {
					// 在后台线程中保存JPEG数据
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							FileOutputStream fos;
							try {
								// name is used directly as the file path; write failures are only
								// printed and do not change the returned result.
								fos = new FileOutputStream(name);
								fos.write(data);
								fos.close();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}).start();
					// takePicture stops the preview, so it is restarted here before the waiting
					// caller is woken, unless Stop has released this camera after the wait timed out.
					if (mCamera == camera) {
						mCamera.startPreview();
					}
					synchronized (mSuccess) {
						taken[0] = true;
						mSuccess.notify();
					}
				}
			});
			try {
				synchronized (mSuccess) {
					// Waits at most 5 s. Only a picture taken yields true; a timeout or an
					// interruption yields false. The object's monitor is held throughout, so Start
					// and Stop block meanwhile.
					mSuccess.wait(5000);
					res = taken[0];
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return res;
	}
	
	/**
	 * Uses the last entry of the size list the camera reports, whatever size that is, and calls
	 * the other overload on the same thread, which re-enters the instance lock.
	 */
	public synchronized boolean TakePicture(String name) {
		boolean res = false;
		if(mCamera == null) {
			return res;
		}
		List<Camera.Size> SupportPictureSize = mCamera.getParameters().getSupportedPictureSizes();
		// An empty size list would throw IndexOutOfBoundsException here.
		int picWidth = SupportPictureSize.get(SupportPictureSize.size() - 1).width;
		int picHeight = SupportPictureSize.get(SupportPictureSize.size() - 1).height;
		res = TakePicture(name, picWidth, picHeight);
		return res;
	}
	
	public interface QVOnFrameAvailable {
		public void QVOnFrameAvail(SurfaceTexture st);
	}
	
	public boolean registerFrameAvailListener(QVOnFrameAvailable listener) {
		boolean bSuccess = false;
		synchronized (mFramAvailListener) {
			bSuccess = mFramAvailListener.add(listener);
		}
		return bSuccess;
	}
	
	public boolean unregisterFrameAvailListener(QVOnFrameAvailable listener) {
		boolean bSuccess = false;
		synchronized (mFramAvailListener) {
			bSuccess = mFramAvailListener.remove(listener);
		}
		return bSuccess;
	}
	
	/**
	 * Static, and it holds the capture only weakly, so a queued message does not keep the capture
	 * alive. After invalidateHandler clears the reference, each message is logged and dropped.
	 */
	static class CameraHandler extends Handler {
		public static final int MSG_SET_SURFACE_TEXTURE = 0;
		public static final int MSG_SET_SURFACE_ID = 1;
		public static final int MSG_SET_EGL = 2;
		public static final int MSG_FRAME_AVAILABLE = 3;
		
		private WeakReference<QVVideoCapture> mWeakCapture;
		
		public CameraHandler(QVVideoCapture activity) {
			mWeakCapture = new WeakReference<QVVideoCapture>(activity);
		}
		
		public void invalidateHandler() {
			mWeakCapture.clear();
		}
		
		@Override
		public void handleMessage(Message inputMessage) {
			int what = inputMessage.what;
			QVVideoCapture capture = mWeakCapture.get();
            if (capture == null) {
                Log.w(TAG, "CameraHandler.handleMessage: activity is null");
                return;
            }			
            switch (what) 
            {
			case MSG_SET_SURFACE_TEXTURE:
				// Each message's obj must have the type its what implies, or the cast throws
				// ClassCastException on the handler thread.
				capture.HandleSetSurfaceTexture((SurfaceTexture)inputMessage.obj);
				break;
			case MSG_SET_SURFACE_ID:
				capture.SetTextureId((Integer)inputMessage.obj);
				break;
			case MSG_SET_EGL :
				capture.SetEGLContext((EGLContext)inputMessage.obj);
				break;
			case MSG_FRAME_AVAILABLE :
				capture.FrameAvailable((SurfaceTexture)inputMessage.obj);
				break;
			default:
                // Any other what value throws, which ends the handler thread's loop.
                throw new RuntimeException("unknown msg " + what);
			}
		}
	}
}
