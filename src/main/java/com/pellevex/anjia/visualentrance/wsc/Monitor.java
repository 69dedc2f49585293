/*
 * Shows a camera's live video on an OpenGL surface and runs two-way audio for it. Once
 * attachCamera registers it with a MyCamera, packet callbacks build an H.264 or HEVC decoder and a
 * PCMA talk chain on first use, then feed them copies of the packet bytes. Video goes either to
 * the parent fragment's SurfaceView or, when the camera's VR type is above zero, through a fisheye
 * render on this view. Touch drags rotate that render, pinches scale it, and a double tap animates
 * a zoom on a worker thread; all of these share mRender and m_nRenderMode. deattachCamera
 * unregisters the view and tears both chains down.
 */
package com.pellevex.anjia.visualentrance.wsc;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;

import com.TelreMex.QuickVisionLite.QVAudioCodec;
import com.TelreMex.QuickVisionLite.QVAudioDev;
import com.TelreMex.QuickVisionLite.QVFishEyeRender;
import com.TelreMex.QuickVisionLite.QVFormat;
import com.TelreMex.QuickVisionLite.QVStream;
import com.TelreMex.QuickVisionLite.QVVideoDecoder;
import com.pellevex.anjia.entranceguard.fragment.AnswerVisualVideoFragment;
import com.pellevex.anjia.entranceguard.view.MonitorView;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

import wsc.P2pAPI;

public class Monitor extends GLSurfaceView implements IRegisterIOTCListener {
	/**
	 * Gets a copy of every audio buffer passing through AudioDummy in both directions. It is used
	 * without a null check, so set it before audio starts flowing.
	 */
	public MonitorView mMonitorView;

	public MonitorView getmMonitorView() {
		return mMonitorView;
	}

	public void setmMonitorView(MonitorView mMonitorView) {
		this.mMonitorView = mMonitorView;
	}

	/**
	 * Supplies the SurfaceView used when video is decoded straight to a surface, so setContext
	 * must be called before that path runs.
	 */
	private AnswerVisualVideoFragment mParent;
	public SurfaceView mSurface;

	private float mCurrentMaxScale = DEFAULT_MAX_ZOOM_SCALE;
	private static final float DEFAULT_MAX_ZOOM_SCALE = 2.0f;
	public boolean mEnableDither = false;

	/**
	 * Divisors that turn a drag distance in pixels into a render rotation. With the default 16, a
	 * 32-pixel horizontal drag rotates by 2.0.
	 */
	private int monitorWidth = 16;
	private int monitorHeight = 9;
	private int mBitrate = 3;
	/**
	 * The double-tap animation moves the scale toward ZOOMIN_SCALE_MAX in this many levels. The
	 * two X bounds limit drag rotation in OnDecodedViewTouch.
	 */
	private static int ZOOMIN_LEVEL = 60;
	private static float ZOOMIN_SCALE_MAX = 0.23090433f;
	private static float ZOOMIN_XY_x_max = 61.033367f;
	private static float ZOOMIN_XY_x_min = -61.083332f;

	private QVVideoDecoder mVideoDecoder = null;

	private QVFishEyeRender mRender = null;
	private SurfaceView mDecodedView = null;

	private String strPackageName = "";

	/**
	 * Holds -1 until attachCamera or setDisplayMode sets it. Double-tap zoom runs only in mode 0,
	 * and pinch scaling is skipped in modes 1 and 2.
	 */
	private int m_nRenderMode = -1;

	public MyCamera m_objCam = null;
	/**
	 * Source stream linked to the video decoder and used for snapshots. destroyVideoDecoder clears
	 * it.
	 */
	private MyQVStream m_objQVStream = null;

	private ScaleGestureDetector mScaleDetector = null;
	private final int DOUBLE_TAP_TIMEOUT = 200;
	/**
	 * Copies of the last down and up events, kept so the next down can be tested as a double tap.
	 */
	private MotionEvent mCurrentDownEvent = null;
	private MotionEvent mPreviousUpEvent = null;
	/**
	 * Non-null while a zoom animation runs, so a second double tap does not start another one.
	 */
	private ThreadZoominFishEye m_threadZoominFishEye = null;

	private QVAudioDev mAudioDev = null;
	private QVAudioCodec mAudioCodec = null;
	private AudioDummy mAudioDummy = null;

	Context mContext = null;

	public Monitor(Context context, AttributeSet attrs) {
		super(context, attrs);
		strPackageName = context.getPackageName();
		m_objQVStream = new MyQVStream();

		// The view itself is the fisheye render target, and the render starts on subview 1.
		mDecodedView = this;
		mRender = new QVFishEyeRender(this, 0, 0.0f);
		mRender.SetSubview(1);
		setOnTouchListener(new OnDecodedViewTouch());
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		this.mContext = context;

	}

	public void setSurface(SurfaceView surface) {
		mSurface = surface;
	}

	public void setContext(AnswerVisualVideoFragment live) {
		mParent = live;
	}

	public void setWidth(int nWidth) {
		monitorWidth = nWidth;
	}

	public void setHeigh(int nHeigh) {
		monitorHeight = nHeigh;
	}

	/**
	 * Returns true when the second press comes within DOUBLE_TAP_TIMEOUT milliseconds of the
	 * previous release and is less than 100 pixels away from it, because 10000 is compared with
	 * the squared distance. For example, 60 and 80 pixels apart gives 3600 + 6400 = 10000, which
	 * is not below the limit.
	 */
	private boolean isDoubleTap(MotionEvent firstDown, MotionEvent firstUp,
			MotionEvent secondDown) {

		boolean isDoubleTap = false;
		if ((secondDown.getEventTime() - firstUp.getEventTime()) <= DOUBLE_TAP_TIMEOUT) {
			int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
			int deltaY = (int) firstUp.getY() - (int) secondDown.getY();
			if ((deltaX * deltaX + deltaY * deltaY) < 10000) {
				isDoubleTap = true;
			}
		}
		return isDoubleTap;
	}

	// ----------T&W functions-----------------------------
	public synchronized void createTalkierWalkier() {
		// Builds the talk chain only once. It uses an audio device at 32000 Hz for both rates in
		// VoIP mode, a codec set to PCMA at 8000 Hz mono with 160-sample packets and RTP payload
		// type 8, and AudioDummy as the network end. The method is synchronized so that concurrent
		// callers cannot build two chains.
		int nHz = 32000;
		if (mAudioDummy == null) {
			mAudioDev = new QVAudioDev(mContext, nHz, nHz);
			mAudioDev.SetMode(false, QVAudioDev.QV_AUDIO_VOIP_MODE);
			mAudioDev.StartPlayout();

			mAudioCodec = new QVAudioCodec(0, nHz, nHz);

			final QVFormat format = new QVFormat();
			format.SetString("plname", "PCMA");
			format.SetInteger("sample-rate", 8000);
			format.SetInteger("channel-number", 1);
			format.SetInteger("bitrate", 64000);
			format.SetInteger("pac-size", 160);
			format.SetInteger("payload-type", 8);

			mAudioCodec.SetEncoderCodec(format);
			mAudioCodec.SetDecoderCodec(format);

			mAudioDev.RegisterAudioCodec(mAudioCodec);

			// Linking in both directions lets captured audio reach AudioDummy's upstream handler,
			// which sends it out, and lets packets fed into AudioDummy pass on to its downstream
			// listeners.
			QVStream.LinkStream(mAudioDev, mAudioCodec, QVStream.QV_BOTH_STREAM);

			mAudioDummy = new AudioDummy(this);
			QVStream.LinkStream(mAudioCodec, mAudioDummy, QVStream.QV_BOTH_STREAM);

			mAudioCodec.StartDecoder();
			mAudioCodec.StartEncoder();
			mAudioDev.StartCapture();
		}
	}

	public void destroyTalkierWalkier() {
		// Stops the codec and the device before unlinking and cleanup, then clears all three
		// fields so createTalkierWalkier can build a fresh chain.
		if (mAudioDummy != null) {
			mAudioCodec.StopDecoder();
			mAudioCodec.StopEncoder();
			mAudioDev.StopPlayout();
			mAudioDev.StopCapture();

			QVStream.UnlinkStream(mAudioCodec, mAudioDummy, QVStream.QV_BOTH_STREAM);
			QVStream.UnlinkStream(mAudioDev, mAudioCodec, QVStream.QV_BOTH_STREAM);

			mAudioCodec.Cleanup();

			mAudioDev = null;
			mAudioCodec = null;
			mAudioDummy = null;
		}
	}

	// ----------Video & Audio Decoder functions-----------------------------
	public void createVideoDecoder() {
		// Builds the decoder only once, and it needs m_objCam, which attachCamera sets.
		if (mVideoDecoder == null) {
			int iCodec = m_objCam.getCamVCodec();

			int nWidth = m_objCam.getVideoWidthFromReso();
			int nHeigh = m_objCam.getVideoHeighFromReso();

			int nVRType = m_objCam.getVRType();

			// With no render, or with VR type 0, frames are decoded straight onto the parent
			// fragment's SurfaceView. H.264 selects video/avc, and any other codec selects
			// video/hevc.
			if (mRender == null || nVRType == 0) {
				SurfaceView decodedView = mParent.getSurfaceView();
				if (iCodec == MyCamera.QVTVP_VIDEO_CODEC_H264) {
					mVideoDecoder = new QVVideoDecoder(nWidth, nHeigh, mBitrate,
							decodedView.getHolder().getSurface(),
							"video/avc", true);
				} else {
					mVideoDecoder = new QVVideoDecoder(nWidth, nHeigh, mBitrate,
							decodedView.getHolder().getSurface(),
							"video/hevc", true);
				}

				MyQVStream.LinkStream(m_objQVStream, mVideoDecoder, QVStream.QV_DOWN_STREAM);
			} else {

				// Otherwise the decoder is built with no output surface, and mRender is linked
				// with it so the fisheye render draws on this view.
				if (iCodec == MyCamera.QVTVP_VIDEO_CODEC_H264) {
					if (nVRType == 0)
						mVideoDecoder = new QVVideoDecoder(nWidth, nHeigh,
								mBitrate, mDecodedView.getHolder().getSurface(),
								"video/avc", false);
					else
						mVideoDecoder = new QVVideoDecoder(nWidth, nHeigh,
								mBitrate, null, "video/avc", false);
				} else {
					if (nVRType == 0)
						mVideoDecoder = new QVVideoDecoder(nWidth, nHeigh,
								mBitrate, mDecodedView.getHolder().getSurface(),
								"video/hevc", false);
					else
						mVideoDecoder = new QVVideoDecoder(nWidth, nHeigh,
								mBitrate, null, "video/hevc",
								false);
				}

				if (nVRType > 0) {
					if (mRender != null) {
						// This reapplies m_nRenderMode, so for mount mode 1 in mode 1 it replaces
						// the mode 3 that attachCamera set.
						mRender.SetMode(m_nRenderMode);
						MyQVStream.LinkStream(mRender, mVideoDecoder, QVStream.QV_DOWN_STREAM);
						MyQVStream.LinkStream(m_objQVStream, mVideoDecoder, QVStream.QV_DOWN_STREAM);
					}
				} else {
					MyQVStream.LinkStream(mRender, mVideoDecoder, QVStream.QV_DOWN_STREAM);
					MyQVStream.LinkStream(m_objQVStream, mVideoDecoder, QVStream.QV_DOWN_STREAM);
				}
			}
			// The start result is only logged, and mVideoDecoder stays set whatever the result.
			int iResult = mVideoDecoder.Start();
			LogUtil.e("解码结果:" + iResult);
		}
	}

	public void destroyVideoDecoder() {
		// Clears mRender and m_objQVStream. After this, touch, pinch and display-mode calls do
		// nothing and snapshot returns null. m_objCam must still be set.
		int nVRType = m_objCam.getVRType();
		if (nVRType > 0 && mRender != null) {
			MyQVStream.UnlinkStream(mRender, mVideoDecoder, 1);
			mRender = null;
		}

		if (m_objQVStream != null) {
			MyQVStream.UnlinkStream(m_objQVStream, mVideoDecoder, 1);
			m_objQVStream = null;
		}

		if (mVideoDecoder != null) {
			mVideoDecoder.Stop();
			mVideoDecoder = null;
		}
	}

	/**
	 * Registers for the camera's callbacks. When nRenderMode is non-negative and a render exists,
	 * it also applies the mode with the mount-mode rules and builds the talk chain; otherwise
	 * audio is built on the first PCMA packet.
	 */
	public synchronized void attachCamera(MyCamera objCam, int nChannel,
			int nRenderMode) {
		m_objCam = objCam;
		m_objCam.registerIOTCListener(this);

		if (nRenderMode >= 0 && mRender != null) {
			m_nRenderMode = nRenderMode;

			// Mount mode 2 flips the render for modes 1 and 2. Mount mode 1 in mode 1 shows mode 3
			// on subview 0 while m_nRenderMode stays 1.
			if (m_objCam.getMountMode() == 2
					&& (m_nRenderMode == 1 || m_nRenderMode == 2))
				mRender.Flip();

			if (m_objCam.getMountMode() == 1
					&& m_nRenderMode == 1) {
				mRender.SetMode(3);
				mRender.SetSubview(0);
			} else
				mRender.SetMode(m_nRenderMode);

			createTalkierWalkier();
		}
	}

	public void deattachCamera() {
		// Unregistering first detaches the packet callback, which would otherwise rebuild
		// decoders, before teardown begins.
		m_objCam.unregisterIOTCListener(this);
		Log.d("Monitor", " deattachCamera() AVStream");

		destroyVideoDecoder();
		destroyTalkierWalkier();

	}

	/**
	 * Follows the mount-mode rules of attachCamera. Values outside 0 to 3 are ignored, and modes 1
	 * and 2 need m_objCam. Mode 1 flips before setting the mode; mode 2 flips after.
	 */
	public void setDisplayMode(int nMode) {
		if (mRender != null) {
			switch (nMode) {
			case 0:
				m_nRenderMode = 0;
				mRender.SetMode(m_nRenderMode);
				break;
			case 1:
				m_nRenderMode = 1;

				if (m_objCam.getMountMode() == 2) {
					mRender.Flip();
				}
				if (m_objCam.getMountMode() == 1) {
					mRender.SetMode(3);
					mRender.SetSubview(0);
				} else {
					mRender.SetMode(m_nRenderMode);
				}

				break;
			case 2:
				m_nRenderMode = 2;

				mRender.SetMode(m_nRenderMode);

				if (m_objCam.getMountMode() == 2) {
					mRender.Flip();
				}
				break;
			case 3:
				m_nRenderMode = 3;
				mRender.SetMode(m_nRenderMode);
				break;
			}
		}
	}

	public void setMaxZoom(float x) {
		mCurrentMaxScale = x;
	}

	private class OnDecodedViewTouch implements OnTouchListener {

		private final int DRAG = 1;
		private final int SCALE = 2;

		private int mTouchType;
		// 按下的位置
		private float mTouchDownX;
		private float mTouchDownY;

		private OnDecodedViewTouch() {
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Every event goes to the scale detector first, so pinches are tracked alongside
			// drags.
			mScaleDetector.onTouchEvent(event);
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mTouchDownX = x;
				mTouchDownY = y;
				mTouchType = DRAG;
				if (mPreviousUpEvent != null && mCurrentDownEvent != null
						&& isDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
					if (m_threadZoominFishEye == null
							&& m_nRenderMode == 0) {
						m_threadZoominFishEye = new ThreadZoominFishEye();
						m_threadZoominFishEye.start();
					}
				}

				// A copy is taken with obtain because the framework reuses the event object after
				// this call returns.
				mCurrentDownEvent = MotionEvent.obtain(event);
				break;
			case MotionEvent.ACTION_UP:
				mPreviousUpEvent = MotionEvent.obtain(event);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger stops drag rotation until the next first-finger down.
				mTouchType = SCALE;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mTouchType == DRAG) {
					// The anchor moves to the current point on each move, so each rotation covers
					// only the distance since the last move.
					float disX = x - mTouchDownX;
					float disY = y - mTouchDownY;

					mTouchDownX = x;
					mTouchDownY = y;

					if (mRender != null) {
						float fRotX = disX / monitorWidth;
						float fRotY = disY / monitorHeight;

						float fGetRotX = mRender.GetRotX();
						float fGetRotY = mRender.GetRotY();

						// Rotation is skipped when GetRotX is above ZOOMIN_XY_x_max and fRotY is
						// positive, or below ZOOMIN_XY_x_min and fRotY is negative.
						if (!((fGetRotX > ZOOMIN_XY_x_max) && fRotY > 0)
								&& !((fGetRotX < ZOOMIN_XY_x_min) && fRotY < 0)) {
							mRender.Rotate(fRotX, fRotY);
							Log.d("Monitor", "fRotX =" + fRotX + ",fRotY="
									+ fRotY + ", fGetRotX=" + fGetRotX
									+ ",fGetRotY=" + fGetRotY);
						}
					}
				}

				break;
			default:
				break;
			}
			return true;
		}
	}

	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if (mRender != null) {
				float fScale = detector.getScaleFactor();

				// Render modes 1 and 2 do not support pinch zoom
				if (m_nRenderMode != 1 && m_nRenderMode != 2) {
					// Only the current scale is checked. Spreading (fScale above 1) is refused at
					// or below ZOOMIN_SCALE_MAX, and pinching in is refused at or above 1.0, so
					// one step can still pass either bound.
					float factor = mRender.GetScale();

					boolean bZoom1 = factor <= ZOOMIN_SCALE_MAX && fScale > 1.0f;
					boolean bZoom2 = factor >= 1.0f && fScale < 1.0f;
					if (!(bZoom1 || bZoom2)) {
						mRender.Scale(fScale);
					}
				}
			}
			return true;
		}
	}

	private class ThreadZoominFishEye extends Thread {
		@Override
		public void run() {
			super.run();

			try {
				if (mRender != null) {
					float fScale = mRender.GetScale();
					int i;
					// Steps linearly to ZOOMIN_SCALE_MAX. Starting from 1.0, each of the 59 steps
					// changes the scale by about -0.0128, the last step sets the bound exactly,
					// and the 20 ms sleeps make the animation last about 1.2 s.
					float fDelta = (ZOOMIN_SCALE_MAX - fScale) / ZOOMIN_LEVEL;

					for (i = 1; i < ZOOMIN_LEVEL; i++) {
						if (i == (ZOOMIN_LEVEL - 1)) {
							mRender.SetScale(ZOOMIN_SCALE_MAX);
						} else {
							mRender.SetScale(i * fDelta + fScale);
						}

						Thread.sleep(20);
					}
				}
			} catch (Exception e) {
			}

			// Clearing the field lets the next double tap start a new animation. Any exception
			// just ends the run.
			m_threadZoominFishEye = null;
		}
	}

	public byte[] snapshot(String strUID, String strJpgFilePath) {
		byte[] bytSnapShotArr = null;
		if (m_objQVStream != null) {
			bytSnapShotArr = m_objQVStream.snapshot(strUID, strJpgFilePath);
		}
		return bytSnapShotArr;
	}

	@Override
	public void HandlePacketCallback(long channel, int nCodecID, long nTS,
			ByteBuffer packet) {
		// Video packets build the decoder on first use. The whole buffer, up to its capacity, is
		// then copied into a new array and passed on with timestamp 0.
		if (nCodecID == P2pAPI.QVT_VIDEO_PLTYPE_H264 || nCodecID == P2pAPI.QVT_VIDEO_PLTYPE_H265) {
			createVideoDecoder();
			if (mVideoDecoder != null) {
				byte[] data = new byte[packet.capacity()];
				packet.get(data, 0, data.length);
				mVideoDecoder
						.QVOnDownStreamListener(data, data.length, 0L);
			}
		}

		// Codec 8 (PCMA) feeds the talk chain the same way but keeps the packet timestamp.
		if (nCodecID == 8) {
			createTalkierWalkier();
			if (mAudioDummy != null) {
				byte[] data = new byte[packet.capacity()];
				packet.get(data, 0, data.length);
				mAudioDummy.QVOnDownStreamListener(data, data.length, nTS);
			}
		}
	}

	@Override
	public void HandleEventCallback(long channel, int nEvent, String checkinfo) {
		LogUtil.e(channel + ":" + nEvent + ":" + checkinfo);
		// Only bit 0 of the event mask is acted on; the other bits are just logged.
		if ((nEvent & 1) != 0) {
			if (m_objCam != null) {
				m_objCam.startShow(0, -1);
			}
		}
	}

	@Override
	public boolean HandleVPRespCallback(long channel, int nVPType,
			String clientID, String strKey, String strValue, int nNum) {
		return false;
	}

	/**
	 * Sends encoded audio to the attached camera's UID through the P2P API singleton, and drops it
	 * when either one is missing.
	 */
	public void SendAudio(byte data[], int nLen, int nTS) {
		P2pAPI objAPI = P2pAPI.getAPIInstance();
		if (objAPI != null && m_objCam != null) {
			objAPI.nativeQVTDataSend(m_objCam.getUID(), 1, data, nLen, nTS);
		}
	}

	public class AudioDummy extends QVStream {
		private Monitor mOwner;

		@Override
		public void QVOnDownStreamListener(byte[] data, int nLen, long nTS) {
			// mMonitorView gets the data inside the loop, so it is called once per downstream
			// listener and not at all when none is linked.
			ArrayList<QVStream> arrList = DownStreamListen();
			int nArrCnt = arrList.size();
			for (int i = 0; i < nArrCnt; i++) {
				arrList.get(i).QVOnDownStreamListener(data, nLen, nTS);
				mMonitorView.QVOnDownStreamListener(data, nLen, nTS);
			}
		}

		@Override
		public void QVOnUpStreamListener(byte[] data, int nLen, long nTS) {
			mOwner.SendAudio(data, nLen, (int) nTS);
			
			mMonitorView.QVOnUpStreamListener(data, nLen, (int) nTS);
		}

		public AudioDummy(Monitor objParent) {
			mOwner = objParent;
		}
	}
}
