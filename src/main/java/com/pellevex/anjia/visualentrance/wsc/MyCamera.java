package com.pellevex.anjia.visualentrance.wsc;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pellevex.anjia.listeners.QVTHandlerCloseListener;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xutils.common.util.LogUtil;

import wsc.P2pAPI;

public class MyCamera implements P2pAPI.IQVTP2P {
	public static final int QVTVP_VIDEO_CODEC_H264 = 0;
	public static final int QVTVP_VIDEO_CODEC_MPEG4 = 1;
	public static final int QVTVP_VIDEO_CODEC_MJPEG = 2;
	public static final int QVTVP_VIDEO_CODEC_H265 = 3;
	public static final int QVTVP_AUDIO_CODEC_PCM = 0;
	public static final int QVTVP_AUDIO_CODEC_ADPCM = 1;
	public static final int QVTVP_AUDIO_CODEC_SPEEX = 2;
	public static final int QVTVP_AUDIO_CODEC_AMRNB = 3;
	public static final int QVTVP_AUDIO_CODEC_AMRWB = 4;
	public static final int QVTVP_AUDIO_CODEC_MP3 = 5;
	public static final int QVTVP_AUDIO_CODEC_G711A = 6;
	public static final int QVTVP_AUDIO_CODEC_G711U = 7;
	public static final int QVTVP_AUDIO_CODEC_G723 = 8;
	public static final int QVTVP_AUDIO_CODEC_G726 = 9;
	public static final int QVTVP_AUDIO_CODEC_G729 = 10;
	public static final int QVTVP_AUDIO_CODEC_AAC = 11;
	private static final int WHAT_REQ_CAMERA_INFO = 1;
	private static final int WHAT_CAMERA_INFO = 2;
	private static final int WHAT_CAMERA_SESSION_REPORT = 3;
	private static final int WHAT_CAMERA_LOGGIN_FAILED = 4;
	private static final int WHAT_SESSION_FAILED = 5;
	private static final int WHAT_QVT_HANDLE_CLOSE = 6;
	public static int DEFAULT_AV_CHANNEL = 0;
	/**
	 * Static, but nothing in this class reads or writes it.
	 */
	private static int m_bInited = 0;
	private String mName;
	private String mUID;
	/**
	 * Native session handle, where 0 means no session. It is set from HandleEventCallback and
	 * cleared only by disconnect(), and every command method checks it before sending.
	 */
	private long m_nSession = 0L;
	private String mAcc;
	private String mPwd;
	private boolean bIsIOAlarm;
	private boolean bIsMotionDetected;
	/**
	 * Becomes true only after a camera info reply with errcode 0 has been parsed, and disconnect()
	 * resets it to false.
	 */
	private boolean m_bGetCamInfo = false;
	private String str_camname = "";
	private String strcam_vendor = "";
	private String strcam_model = "";
	private int cam_vcodec = 0;
	private int cam_acodec = 0;
	private int cam_channel_num = 0;
	/**
	 * Defaults to 1, the same as m_nCurStreamNo, so calcuVideoWH does nothing until camera info
	 * reports more streams.
	 */
	private int cam_stream_num = 1;
	private int cam_vrtype = 1;
	private int cam_version = 0;
	private int cam_function = 0;
	/**
	 * One resolution type code per stream, filled from the camera info keys "resolution",
	 * "resolution1", "resolution2" and so on.
	 */
	private int[] cam_arr_resolution = null;
	private int m_nCurChannel = 0;
	/**
	 * Index into cam_arr_resolution, and also the stream number sent in the video, enclevel and
	 * stop commands.
	 */
	private int m_nCurStreamNo = 1;
	/**
	 * Width and height start at 1080 and keep their last values whenever calcuVideoWH meets a
	 * resolution code it does not map.
	 */
	private int m_nCurVideoWidth = 1080;
	private int m_nCurVideoHeigh = 1080;
	private int mEventCount = 0;
	private int cbSize = 0;
	private int nIsSupportTimeZone = 0;
	private int nGMTDiff = 0;
	private byte[] szTimeZoneString = new byte[256];
	private int m_nMountMode = 0;
	public static final int MOUNT_MODE_FLATWISE = 0;
	public static final int MOUNT_MODE_WALL = 1;
	public static final int MOUNT_MODE_CEILING = 2;
	public static final int CONNECTION_STATE_NONE = 0;
	public static final int CONNECTION_STATE_CONNECTING = 1;
	public static final int CONNECTION_STATE_CONNECTED = 2;
	public static final int CONNECTION_STATE_DISCONNECTED = 3;
	public static final int CONNECTION_STATE_UNKNOWN_DEVICE = 4;
	public static final int CONNECTION_STATE_WRONG_PASSWORD = 5;
	public static final int CONNECTION_STATE_TIMEOUT = 6;
	public static final int CONNECTION_STATE_UNSUPPORTED = 7;
	public static final int CONNECTION_STATE_CONNECT_FAILED = 8;
	public static final int QVTVP_RESOLUTION_TYPE_D1 = 0;
	public static final int QVTVP_RESOLUTION_TYPE_2CIF = 1;
	public static final int QVTVP_RESOLUTION_TYPE_CIF = 2;
	public static final int QVTVP_RESOLUTION_TYPE_QCIF = 3;
	public static final int QVTVP_RESOLUTION_TYPE_VGA = 4;
	public static final int QVTVP_RESOLUTION_TYPE_QVGA = 5;
	public static final int QVTVP_RESOLUTION_TYPE_720P = 6;
	public static final int QVTVP_RESOLUTION_TYPE_960P = 7;
	public static final int QVTVP_RESOLUTION_TYPE_1080P = 8;
	public static final int QVTVP_RESOLUTION_TYPE_1920V = 32;
	public static final int QVTVP_RESOLUTION_TYPE_1536V = 33;
	public static final int QVTVP_RESOLUTION_TYPE_1440V = 34;
	public static final int QVTVP_RESOLUTION_TYPE_1280V = 35;
	public static final int QVTVP_RESOLUTION_TYPE_1080V = 36;
	public static final int QVTVP_RESOLUTION_TYPE_960V = 37;
	public static final int QVTVP_RESOLUTION_TYPE_768V = 38;
	public static final int QVTVP_RESOLUTION_TYPE_720V = 39;
	public static final int QVTVP_RESOLUTION_TYPE_480V = 40;
	private boolean mIsListening = false;
	private boolean mIsSpeaking = false;
	/**
	 * Random per instance and unrelated to mUID, so two objects for the same device report
	 * different UUIDs.
	 */
	private UUID mUUID = UUID.randomUUID();
	/**
	 * Synchronized list whose own lock is also taken by the callback methods, so register and
	 * unregister calls wait while a callback is iterating.
	 */
	private List<IRegisterIOTCListener> mIOTCListeners = Collections
			.synchronizedList(new Vector<IRegisterIOTCListener>());
	/**
	 * Replaced by connect() and cleared by disconnect() only once the thread has finished.
	 */
	MyCamera.ThreadConnect m_threadConnect = null;
	/**
	 * Built without an explicit Looper, so messages run on the looper of the thread that
	 * constructed this object. Native callbacks post here instead of doing the work themselves.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case WHAT_REQ_CAMERA_INFO:
				MyCamera.this.reqCameraInfo();
				break;
			case WHAT_CAMERA_INFO:
				try {
					String str = (String)msg.obj;
					Log.d("MyCamera", "WHAT_CAMERA_INFO," + MyCamera.this.mUID + ", str=" + str);
					JSONTokener jsonParser = new JSONTokener(str);

					int nErrCode;
					JSONObject objJson = (JSONObject) jsonParser.nextValue();
					if(objJson != null) {
						// getInt throws JSONException when "errcode" is missing; the catch below
						// then drops the message and no listener hears about it.
						nErrCode = objJson.getInt("errcode");
						int event;
						// Errcode -11 is passed to listeners as event 65536, no camera fields are
						// read, and the retry counter is left alone.
						if(nErrCode == -11) {
							event = 65536;
							Log.d("MyCamera", "nErrCode=" + nErrCode);
						} else if(nErrCode != 0) {
							// Any other nonzero errcode is retried. After more than 10 retries the
							// session is rebuilt with disconnect() and connect(), and connect()
							// resets the counter only when it actually starts a new thread.
							if (MyCamera.this.reqCameraTimes > 10) {
								MyCamera.this.disconnect();
								MyCamera.this.connect();
								break;
							}
							// Waits 300 ms on the handler's thread before asking again, so other
							// queued messages are delayed by that much for each retry.
							Thread.sleep(300);
							MyCamera.this.reqCameraInfo();
							MyCamera.this.reqCameraTimes++;
							LogUtil.e("nErrCode=" + nErrCode);
							break;
						} else {
							// Success is reported to listeners as event 1, and only after every
							// field below has been read. A missing key throws, so no event is sent
							// at all.
							event = 1;
							MyCamera.this.m_bGetCamInfo = true;
							MyCamera.this.str_camname = objJson.getString("camname");
							MyCamera.this.strcam_vendor = objJson.getString("vendor");
							MyCamera.this.strcam_model = objJson.getString("model");
							MyCamera.this.cam_vcodec = objJson.getInt("vcodec");
							MyCamera.this.cam_vrtype = objJson.getInt("vrtype");
							MyCamera.this.cam_channel_num = objJson.getInt("channel");
							MyCamera.this.cam_stream_num = objJson.getInt("stream");
							// A stream count of 0 or less leaves cam_arr_resolution from any
							// earlier reply in place. For example, stream=2 reads "resolution"
							// into slot 0 and "resolution1" into slot 1.
							if(MyCamera.this.cam_stream_num > 0) {
								MyCamera.this.cam_arr_resolution = new int[MyCamera.this.cam_stream_num];

								for(int i = 0; i < MyCamera.this.cam_stream_num; ++i) {
									String nameKey;
									if(i == 0) {
										nameKey = "resolution";
									} else {
										nameKey = String.format("resolution%d", new Object[]{Integer.valueOf(i)});
									}

									MyCamera.this.cam_arr_resolution[i] = objJson.getInt(nameKey);
									Log.d("MyCamera", "WHAT_CAMERA_INFO," + MyCamera.this.mUID + ", cam_arr_resolution[" + i + "]=" + MyCamera.this.cam_arr_resolution[i]);
								}

								// The log prints "none" when the current stream number is outside
								// the reported streams, which avoids indexing past the array.
								LogUtil.e("WHAT_CAMERA_INFO,"+MyCamera.this.mUID+", m_nCurStreamNo[" + MyCamera.this.m_nCurStreamNo + "]=" + (MyCamera.this.m_nCurStreamNo < MyCamera.this.cam_stream_num ? String.valueOf(MyCamera.this.cam_arr_resolution[MyCamera.this.m_nCurStreamNo]) : "none"));
								MyCamera.this.calcuVideoWH();
							}

							MyCamera.this.cam_version = objJson.getInt("version");
							MyCamera.this.cam_function = objJson.getInt("function");
						}

						// Listeners get the stored session handle, not the channel from the reply.
						for(int i = 0; i < MyCamera.this.mIOTCListeners.size(); ++i) {
							IRegisterIOTCListener listener = MyCamera.this.mIOTCListeners.get(i);
							listener.HandleEventCallback(MyCamera.this.m_nSession, event, MyCamera.this.mUID);
						}

						Log.d("MyCamera", "WHAT_CAMERA_INFO, strcam_vendor=" + MyCamera.this.strcam_vendor + ", strcam_model=" + MyCamera.this.strcam_model);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
			case WHAT_CAMERA_SESSION_REPORT:
				String reportStr = (String)msg.obj;
				Log.d("MyCamera", "WHAT_CAMERA_SESSION_REPORT," + MyCamera.this.mUID + ", str=" + reportStr);
				// A session report only leads to a camera info request while a session is held;
				// reqCameraInfo repeats the same check.
				if(MyCamera.this.m_nSession != 0L) {
					MyCamera.this.reqCameraInfo();
				}
				break;
			case WHAT_CAMERA_LOGGIN_FAILED:
				// Login failure reaches listeners as Integer.MIN_VALUE, the same code used for
				// session failure.
				int loginFailedEvent = Integer.MIN_VALUE;

				for(int i = 0; i < MyCamera.this.mIOTCListeners.size(); ++i) {
					IRegisterIOTCListener listener = MyCamera.this.mIOTCListeners.get(i);
					listener.HandleEventCallback(MyCamera.this.m_nSession, loginFailedEvent, MyCamera.this.mUID);
				}
				break;
			case WHAT_SESSION_FAILED:
				Log.d("MyCamera", "WHAT_SESSION_FAILED," + MyCamera.this.mUID + ",1 m_threadConnect=" + MyCamera.this.m_threadConnect);
				// Listeners get the handle HandleEventCallback stored when the failure arrived.
				int sessionFailedEvent = Integer.MIN_VALUE;

				for(int i = 0; i < MyCamera.this.mIOTCListeners.size(); ++i) {
					IRegisterIOTCListener listener = MyCamera.this.mIOTCListeners.get(i);
					listener.HandleEventCallback(MyCamera.this.m_nSession, sessionFailedEvent, MyCamera.this.mUID);
				}

				Log.d("MyCamera", "WHAT_SESSION_FAILED," + MyCamera.this.mUID + ",2 m_threadConnect=" + MyCamera.this.m_threadConnect);
				break;
			case WHAT_QVT_HANDLE_CLOSE:
				Log.d("MyCamera", "WHAT_QVT_HANDLE_CLOSE,");
				// A "cameraclose" message sets IS_CAN_RE_CONNECT to -1, which skips this
				// disconnect and the close listener from then on, because only the constructor
				// sets it back to 0.
				if (MyCamera.this.IS_CAN_RE_CONNECT!=-1) {
					MyCamera.this.disconnect();
					if(mQVTHandlerCloseListener!=null){
						mQVTHandlerCloseListener.SessionCloseListener();
					}
				}
				break;
			}
		}
	};

	/**
	 * Counts camera info retries after nonzero errcodes. connect() resets it when it starts a new
	 * thread.
	 */
	private int reqCameraTimes;
	/**
	 * 0 lets a handle close tear down the session and notify the close listener. Only
	 * HandleVPRespCallback sets it to -1.
	 */
	private int IS_CAN_RE_CONNECT;
	private QVTHandlerCloseListener mQVTHandlerCloseListener;

	/**
	 * Registration with the shared P2pAPI singleton happens here, so callbacks can arrive before
	 * connect(). Call unregMyCamera() to stop them.
	 */
	public MyCamera(String name, String uid, String acc, String pwd) {
		this.mName = name;
		this.mUID = uid;
		this.mAcc = acc;
		this.mPwd = pwd;
		IS_CAN_RE_CONNECT=0;

		Log.d("MyCamera", " will regQVTP2PListener");
		P2pAPI objAPI = P2pAPI.getAPIInstance();
		objAPI.regQVTP2PListener(this);
		Log.d("MyCamera", " mUID=" + uid + ", mAcc=" + this.mAcc);

	}

	/**
	 * Only removes this object from the library's callbacks; the session stays open until
	 * disconnect().
	 */
	public synchronized void unregMyCamera() {
		P2pAPI objAPI = P2pAPI.getAPIInstance();
		objAPI.unregQVTP2PListener(this);
	}

	/**
	 * Returns the library's init result, or -1000 when no API instance is available. The null and
	 * 0 arguments are passed to the library unchanged.
	 */
	public static synchronized int init() {
		P2pAPI objAPI = P2pAPI.getAPIInstance();
		int nRet = -1000;
		if(objAPI != null) {
			int nRet1 = objAPI.nativeQVTInitialize((String)null, 0);
			LogUtil.e(" init(.)=" + nRet1);
			nRet = nRet1;
		}

		return nRet;
	}

	public static synchronized int uninit() {
		P2pAPI objAPI = P2pAPI.getAPIInstance();
		int nRet = -1000;
		if(objAPI != null) {
			int nRet1 = objAPI.nativeQVTDeInitialize();
			LogUtil.e(" uninit(.)=" + nRet1);
			nRet = nRet1;
		}

		return nRet;
	}

	/**
	 * Adds the listener only if it is not already present, and returns false for a duplicate. Each
	 * listener is therefore called once per event.
	 */
	public boolean registerIOTCListener(IRegisterIOTCListener listener) {
		boolean result = false;
		if(!this.mIOTCListeners.contains(listener)) {
			Log.i("IOTCamera", "register IOTC listener 1 " + listener);
			this.mIOTCListeners.add(listener);
			result = true;
		} else {
			Log.i("IOTCamera", "register IOTC listener 0 " + listener);
		}

		return result;
	}

	/**
	 * Returns false when the listener was not registered.
	 */
	public boolean unregisterIOTCListener(IRegisterIOTCListener listener) {
		boolean result = false;
		if(this.mIOTCListeners.contains(listener)) {
			Log.i("IOTCamera", "unregister IOTC listener 1 " + listener);
			this.mIOTCListeners.remove(listener);
			result = true;
		} else {
			Log.i("IOTCamera", "unregister IOTC listener 0 " + listener + ", mIOTCListeners.size=" + this.mIOTCListeners.size());
		}
		// The close listener is cleared on every call, even when the given listener was not found.
		mQVTHandlerCloseListener=null;

		return result;
	}

	public void setQVTHandlerCloseListener(QVTHandlerCloseListener QVTHandlerCloseListener){
		this.mQVTHandlerCloseListener=QVTHandlerCloseListener;
	}

	/**
	 * The UID is replaced even when a session already exists, and in that case no new thread is
	 * started. Later commands then go to the new UID.
	 */
	public int connect(String uid) {
		Log.d("MyCamera", " will connect(" + uid);
		this.mUID = uid;
		// With no session, any previous connect thread is only told to stop through its flag
		// before a fresh one starts, so its start request may still be in flight.
		if (m_nSession == 0) {

		synchronized(this) {
			if(this.m_threadConnect != null) {
				this.m_threadConnect.stopConnect();
				this.m_threadConnect = null;
			}

			if(this.m_threadConnect == null) {
				this.m_threadConnect = new MyCamera.ThreadConnect();
				this.m_threadConnect.start();
			}
		}
		}

		return 0;
	}

	/**
	 * Same as connect(String) but keeps the current UID and also resets the camera info retry
	 * counter.
	 */
	public int connect() {
		synchronized(this) {
		if (m_nSession ==0)
		{

			synchronized(this) {
				if(this.m_threadConnect != null) {
					this.m_threadConnect.stopConnect();
					this.m_threadConnect = null;
				}

				if(this.m_threadConnect == null) {
					this.m_threadConnect = new MyCamera.ThreadConnect();
					this.m_threadConnect.start();
				}
			}

			// The counter is cleared only when a new connect thread was started.
			reqCameraTimes =0;
		}
		}
		return 0;
	}

	/**
	 * When the connect thread is still alive the method returns without touching the session.
	 * Otherwise it forgets the thread, stops the native client if one is open and clears the
	 * session and camera info flag.
	 */
	public synchronized void disconnect() {
		if(this.m_threadConnect != null) {
			try {
				// Only the connect thread's liveness is checked here; a thread that has finished
				// is simply dropped below.
				if(this.m_threadConnect.isAlive()) {
					return;
				}
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			}

			this.m_threadConnect = null;
		}

			P2pAPI objAPI = P2pAPI.getAPIInstance();
			int nRet = -1;
			// nRet stays -1 in the log when there was no session or no API instance.
			if(objAPI != null && this.m_nSession != 0L) {
				nRet = objAPI.nativeQVTStopClient(this.m_nSession);
				this.m_nSession = 0L;
				this.m_bGetCamInfo = false;
			}

		Log.d("MyCamera", "disconnect(), m_nSession=" + this.m_nSession + "RESULT:" + nRet);
	}

	/**
	 * Only the password is stored; the channel and account are not used.
	 */
	public synchronized void start(int avChannel, String viewAccount, String viewPasswd) {


		this.mPwd = viewPasswd;
	}

	public synchronized void stop(int avChannel) {
	}

	public synchronized void startShow(int avChannel, int bNoUse) {
		P2pAPI objAPI = P2pAPI.getAPIInstance();
		if(objAPI != null) {
			String strKey = "video";
			String strValue;
			// QVTVP_VIDEO_CODEC_H265 requests payload type 101, anything else 100. These
			// are the codec ids that HandlePacketCallback always lets through.
			if(this.cam_vcodec == QVTVP_VIDEO_CODEC_H265) {
				strValue = String.format("{\"cmd\":\"start\",\"channel\":%d,\"streams\":%d,\"quality\":1, \"video_pltype\":101}", new Object[]{Integer.valueOf(this.m_nCurChannel), Integer.valueOf(this.m_nCurStreamNo)});
			} else {
				strValue = String.format("{\"cmd\":\"start\",\"channel\":%d,\"streams\":%d,\"quality\":1, \"video_pltype\":100}", new Object[]{Integer.valueOf(this.m_nCurChannel), Integer.valueOf(this.m_nCurStreamNo)});
			}

			objAPI.nativeQVTVPSend(this.mUID, strKey, strValue);

		}
	}

	/**
	 * The stop command names the current channel and stream; the avChannel argument is ignored, as
	 * it is in startShow.
	 */
	public synchronized void stopShow(int avChannel) {
		P2pAPI objAPI = P2pAPI.getAPIInstance();
		if(objAPI != null) {
			String strKey = "video";
			String strValue = String.format("{\"cmd\":\"stop\",\"channel\":%d,\"streams\":%d}", new Object[]{Integer.valueOf(this.m_nCurChannel), Integer.valueOf(this.m_nCurStreamNo)});
			objAPI.nativeQVTVPSend(this.mUID, strKey, strValue);

		}
	}

	/**
	 * Reads bytes up to the first zero, or to the array end if there is none, and decodes them
	 * with the platform default charset. For example {'a','b',0,'c'} gives "ab".
	 */
	public static final String bytesToString(byte[] byts) {
		int iLen;
		for(iLen = 0; iLen < byts.length && byts[iLen] != 0; ++iLen) {
			;
		}

		String str;
		if(iLen == 0) {
			str = "";
		} else {
			str = new String(byts, 0, iLen);
		}

		return str;
	}

	/**
	 * Backslashes are doubled before quotes are escaped, so the backslash added in front of a
	 * quote is not doubled again. For example a"b\ becomes a\"b\\.
	 */
	private static String escapeJson(String s) {
		return s == null ? null : s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * The camera info request carries a digest of the password and UID instead of the password
	 * itself. The reply arrives through HandleVPRespCallback with type 2.
	 */
	private synchronized void reqCameraInfo() {
		if(this.m_nSession != 0L) {
			P2pAPI objAPI = P2pAPI.getAPIInstance();
			String strKey = "camera";
			// The password comes first and the UID second, with no separator between them.
			String strPwdUID = String.format("%s%s", new Object[]{this.mPwd, this.mUID});
			byte[] bytPwdWithMD5 = new byte[40];
			byte[] bytPwdUID = strPwdUID.getBytes();
			// The native hash writes into a 40-byte buffer, and bytesToString keeps only the bytes
			// before its first zero.
			P2pAPI.nativeMD5String(bytPwdUID, bytPwdUID.length, bytPwdWithMD5, bytPwdWithMD5.length);
			String strPwdWithMM5 = bytesToString(bytPwdWithMD5);
			String strValue = String.format("{\"cmd\":\"get\",\"passwd\":\"%s\"}", new Object[]{strPwdWithMM5});
			Log.d("MyCamera", "reqCameraInfo, uid=" + this.mUID);
			objAPI.nativeQVTVPSend(this.mUID, strKey, strValue);
		}
	}

	/**
	 * Sends the current stored password as "passwd" and the new one as "newpasswd", both escaped.
	 * mPwd is not updated here.
	 */
	public synchronized void reqModifyPasswd(String strNewPasswd) {
		if(this.m_nSession != 0L) {
			P2pAPI objAPI = P2pAPI.getAPIInstance();
			String strKey = "user";
			String strValue = String.format("{\"cmd\":\"set\",\"passwd\":\"%s\",\"newpasswd\":\"%s\"}", new Object[]{escapeJson(this.mPwd), escapeJson(strNewPasswd)});
			objAPI.nativeQVTVPSend(this.mUID, strKey, strValue);
		}
	}

	/**
	 * Sends two separate get requests, one for encoding level on the current stream and one for
	 * flip and mirror on the current channel. Each reply comes back to listeners through
	 * HandleVPRespCallback.
	 */
	public synchronized void reqImageParameter() {
		if(this.m_nSession != 0L) {
			P2pAPI objAPI = P2pAPI.getAPIInstance();
			String strKey = "enclevel";
			String strValue = String.format("{\"cmd\":\"get\", \"channel\":%d,\"streams\":%d}", new Object[]{Integer.valueOf(this.m_nCurChannel), Integer.valueOf(this.m_nCurStreamNo)});
			objAPI.nativeQVTVPSend(this.mUID, strKey, strValue);
			strKey = "flipmirror";
			strValue = String.format("{\"cmd\":\"get\",\"channel\":%d}", new Object[]{Integer.valueOf(this.m_nCurChannel)});
			objAPI.nativeQVTVPSend(this.mUID, strKey, strValue);
		}
	}

	/**
	 * Sends quality and flip/mirror as two separate set commands; the integer values are passed to
	 * the camera unchecked.
	 */
	public synchronized void setImageParameter(int nVideoQuality, int nVideoFlip, int nVideoMirror) {
		if(this.m_nSession != 0L) {
			P2pAPI objAPI = P2pAPI.getAPIInstance();
			String strKey = "enclevel";
			String strValue = String.format("{\"cmd\":\"set\",\"channel\":%d,\"streams\":%d, \"quality\":%d}", new Object[]{Integer.valueOf(this.m_nCurChannel), Integer.valueOf(this.m_nCurStreamNo), Integer.valueOf(nVideoQuality)});
			objAPI.nativeQVTVPSend(this.mUID, strKey, strValue);
			strKey = "flipmirror";
			strValue = String.format("{\"cmd\":\"set\", \"channel\":%d,\"flip\":%d,\"mirror\":%d}", new Object[]{Integer.valueOf(this.m_nCurChannel), Integer.valueOf(nVideoFlip), Integer.valueOf(nVideoMirror)});
			objAPI.nativeQVTVPSend(this.mUID, strKey, strValue);
		}
	}

	public synchronized void setAnswerCall(int param, int cmd, String community, String bellid, String phone, String passwd) {
		if(this.m_nSession != 0L) {
			// A null password is sent as an empty string; the other string fields are inserted as
			// given.
			String s=passwd==null?"":passwd;
			P2pAPI objAPI = P2pAPI.getAPIInstance();
			String strKey = "doorbell";
			String strValue = String.format("{\"cmd\":\"set\",\"doorbellparam\":%d,\"doorbellcmd\":%d,\"community\":\"%s\",\"bellid\":\"%s\",\"phone\":\"%s\",\"passwd\":\"%s\"}", new Object[]{Integer.valueOf(param), Integer.valueOf(cmd), community, bellid, phone, s});
			objAPI.nativeQVTVPSend(this.mUID, strKey, strValue);
		}
	}

	public synchronized void reqWiFiList() {
		if(this.m_nSession != 0L) {
			P2pAPI objAPI = P2pAPI.getAPIInstance();
			String strKey = "wifilist";
			String strValue = String.format("{\"cmd\":\"get\"}", new Object[0]);
			objAPI.nativeQVTVPSend(this.mUID, strKey, strValue);
		}
	}

	/**
	 * The SSID and password are escaped so that quotes and backslashes cannot break the JSON.
	 */
	public synchronized void setCurWiFi(String arg_ssid, String arg_passwd, int arg_encmode, int arg_encypt) {
		if(this.m_nSession != 0L) {
			P2pAPI objAPI = P2pAPI.getAPIInstance();
			String strKey = "wifi";
			String strValue = String.format("{\"cmd\":\"set\", \"ssid\":\"%s\",\"password\":\"%s\", \"encmode\":%d, \"encypt\":%d}", new Object[]{escapeJson(arg_ssid), escapeJson(arg_passwd), Integer.valueOf(arg_encmode), Integer.valueOf(arg_encypt)});
			objAPI.nativeQVTVPSend(this.mUID, strKey, strValue);
		}
	}

	public synchronized void reqEnviron() {
		if(this.m_nSession != 0L) {
			P2pAPI objAPI = P2pAPI.getAPIInstance();
			String strKey = "format";
			String strValue = String.format("{\"cmd\":\"get\", \"channel\":%d}", new Object[]{Integer.valueOf(this.m_nCurChannel)});
			objAPI.nativeQVTVPSend(this.mUID, strKey, strValue);
		}
	}

	public synchronized void setEnviron(int nEnvMode) {
		if(this.m_nSession != 0L) {
			P2pAPI objAPI = P2pAPI.getAPIInstance();
			String strKey = "format";
			String strValue = String.format("{\"cmd\":\"set\", \"channel\":%d, \"freq\":%d}", new Object[]{Integer.valueOf(this.m_nCurChannel), Integer.valueOf(nEnvMode)});
			objAPI.nativeQVTVPSend(this.mUID, strKey, strValue);
		}
	}

	public synchronized void setMountMode(int nMountMode) {
		this.m_nMountMode = nMountMode;
	}

	public synchronized int getMountMode() {
		return this.m_nMountMode;
	}

	public synchronized void reqRecordMode() {
		if(this.m_nSession != 0L) {
			P2pAPI objAPI = P2pAPI.getAPIInstance();
			String strKey = "storage";
			String strValue = String.format("{\"cmd\":\"get\"}", new Object[0]);
			objAPI.nativeQVTVPSend(this.mUID, strKey, strValue);
			strKey = "record";
			strValue = "{\"cmd\":\"get\"}";
			objAPI.nativeQVTVPSend(this.mUID, strKey, strValue);
		}
	}

	/**
	 * Record type 0 sends overwrite 0 and schedule 0. Any other value, for example 2, sends
	 * strategy 2 with overwrite 1 and schedule 1.
	 */
	public synchronized void setRecordMode(int nRecordType) {
		if(this.m_nSession != 0L) {
			P2pAPI objAPI = P2pAPI.getAPIInstance();
			String strKey = "record";
			int bOverwrite;
			int bSchedule;
			if(nRecordType == 0) {
				bOverwrite = 0;
				bSchedule = 0;
			} else {
				bOverwrite = 1;
				bSchedule = 1;
			}

			String strValue = String.format("{\"cmd\":\"set\",\"strategy\":%d, \"overwrite\":%d, \"schedule\":%d}", new Object[]{Integer.valueOf(nRecordType), Integer.valueOf(bOverwrite), Integer.valueOf(bSchedule)});
			objAPI.nativeQVTVPSend(this.mUID, strKey, strValue);
		}
	}

	/**
	 * Sends a bare set command on the "sdformat" key with no arguments.
	 */
	public synchronized void setRecordFormat() {
		if(this.m_nSession != 0L) {
			P2pAPI objAPI = P2pAPI.getAPIInstance();
			String strKey = "sdformat";
			String strValue = String.format("{\"cmd\":\"set\"}", new Object[0]);
			objAPI.nativeQVTVPSend(this.mUID, strKey, strValue);
		}
	}

	public synchronized void reqMotion() {
		if(this.m_nSession != 0L) {
			P2pAPI objAPI = P2pAPI.getAPIInstance();
			String strKey = "motion";
			String strValue = String.format("{\"cmd\":\"get\"}", new Object[0]);
			objAPI.nativeQVTVPSend(this.mUID, strKey, strValue);
		}
	}

	public synchronized void setMotion(int bEnable, int nSensitivity) {
		if(this.m_nSession != 0L) {
			P2pAPI objAPI = P2pAPI.getAPIInstance();
			String strKey = "motion";
			String strValue = String.format("{\"cmd\":\"set\",\"enable\":%d,\"sens\":%d}", new Object[]{Integer.valueOf(bEnable), Integer.valueOf(nSensitivity)});
			objAPI.nativeQVTVPSend(this.mUID, strKey, strValue);
		}
	}

	public String getUUID() {
		return this.mUUID.toString();
	}

	public String getName() {
		return this.mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getUID() {
		return this.mUID;
	}

	public String getPassword() {
		return this.mPwd;
	}

	public void setPassword(String pwd) {
		this.mPwd = pwd;
	}

	public void resetEventCount() {
		this.mEventCount = 0;
	}

	public int getEventCount() {
		return this.mEventCount;
	}

	public int getIsSupportTimeZone() {
		return this.nIsSupportTimeZone;
	}

	public int getGMTDiff() {
		return this.nGMTDiff;
	}

	/**
	 * Returns the internal 256-byte array itself, so writes by the caller change this object's
	 * buffer.
	 */
	public byte[] getTimeZoneString() {
		return this.szTimeZoneString;
	}

	public int getCamVCodec() {
		return this.cam_vcodec;
	}

	public String getCamMode() {
		return this.strcam_model;
	}

	public String getCamVersion() {
		byte[] bytVer = new byte[4];
		StringBuffer sb = new StringBuffer();
		bytVer[3] = (byte)this.cam_version;
		bytVer[2] = (byte)(this.cam_version >>> 8);
		bytVer[1] = (byte)(this.cam_version >>> 16);
		bytVer[0] = (byte)(this.cam_version >>> 24);
		sb.append(bytVer[0] & 255);
		sb.append('.');
		sb.append(bytVer[1] & 255);
		sb.append('.');
		sb.append(bytVer[2] & 255);
		sb.append('.');
		sb.append(bytVer[3] & 255);
		return sb.toString();
	}

	public int getVideoWidthFromReso() {
		return this.m_nCurVideoWidth;
	}

	public int getVideoHeighFromReso() {
		return this.m_nCurVideoHeigh;
	}

	public int getVRType() {
		return this.cam_vrtype;
	}

	public boolean isGetCamInfo() {
		return this.m_bGetCamInfo;
	}

	/**
	 * A negative stream number is ignored, but the size is still recalculated from the current
	 * stream.
	 */
	public void setCurStreamNo(int nCurStreamNo) {
		if(nCurStreamNo >= 0) {
			this.m_nCurStreamNo = nCurStreamNo;
		}

		this.calcuVideoWH();
	}

	/**
	 * Looks up the current stream's resolution code and maps it to a pixel size; it runs only when
	 * camera info has supplied that stream. For example, stream 1 with code 6 gives 1280x720,
	 * while codes with no case here (D1, 2CIF, CIF, QCIF) leave the previous size.
	 */
	private void calcuVideoWH() {
		if(this.m_nCurStreamNo < this.cam_stream_num && this.cam_arr_resolution != null) {
			int nValue = this.cam_arr_resolution[this.m_nCurStreamNo];
			switch(nValue) {
			case QVTVP_RESOLUTION_TYPE_VGA:
				this.m_nCurVideoWidth = 640;
				this.m_nCurVideoHeigh = 480;
				break;
			case QVTVP_RESOLUTION_TYPE_QVGA:
				this.m_nCurVideoWidth = 320;
				this.m_nCurVideoHeigh = 240;
				break;
			case QVTVP_RESOLUTION_TYPE_720P:
				this.m_nCurVideoWidth = 1280;
				this.m_nCurVideoHeigh = 720;
				break;
			case QVTVP_RESOLUTION_TYPE_960P:
				this.m_nCurVideoWidth = 1280;
				this.m_nCurVideoHeigh = 960;
				break;
			case QVTVP_RESOLUTION_TYPE_1080P:
				this.m_nCurVideoWidth = 1920;
				this.m_nCurVideoHeigh = 1080;
				break;
			case QVTVP_RESOLUTION_TYPE_1920V:
				this.m_nCurVideoWidth = 1920;
				this.m_nCurVideoHeigh = 1920;
				break;
			case QVTVP_RESOLUTION_TYPE_1536V:
				this.m_nCurVideoWidth = 1536;
				this.m_nCurVideoHeigh = 1536;
				break;
			case QVTVP_RESOLUTION_TYPE_1440V:
				this.m_nCurVideoWidth = 1440;
				this.m_nCurVideoHeigh = 1440;
				break;
			case QVTVP_RESOLUTION_TYPE_1280V:
				this.m_nCurVideoWidth = 1280;
				this.m_nCurVideoHeigh = 1280;
				break;
			case QVTVP_RESOLUTION_TYPE_1080V:
				this.m_nCurVideoWidth = 1080;
				this.m_nCurVideoHeigh = 1080;
				break;
			case QVTVP_RESOLUTION_TYPE_960V:
				this.m_nCurVideoWidth = 960;
				this.m_nCurVideoHeigh = 960;
				break;
			case QVTVP_RESOLUTION_TYPE_768V:
				this.m_nCurVideoWidth = 768;
				this.m_nCurVideoHeigh = 768;
				break;
			case QVTVP_RESOLUTION_TYPE_720V:
				this.m_nCurVideoWidth = 720;
				this.m_nCurVideoHeigh = 720;
				break;
			case QVTVP_RESOLUTION_TYPE_480V:
				this.m_nCurVideoWidth = 480;
				this.m_nCurVideoHeigh = 480;
			}

			Log.d("MyCamera", "calcuVideoWH, m_nCurStreamNo=" + this.m_nCurStreamNo + ", cam_arr_resolution[m_nCurStreamNo]=" + this.cam_arr_resolution[this.m_nCurStreamNo] + ", m_nCurVideoWidth=" + this.m_nCurVideoWidth + ",m_nCurVideoHeigh=" + this.m_nCurVideoHeigh);
		}

	}

	public Bitmap Snapshot(int avChannel) {
		return null;
	}

	public int record_stop() {
		return 0;
	}

	public boolean getPlaybackSupported(int avChannel) {
		return true;
	}

	public boolean getVideoFlipSupported(int avChannel) {
		return true;
	}

	public boolean getEnvironmentModeSupported(int avChannel) {
		return true;
	}

	public boolean getSDCardFormatSupported(int avChannel) {
		return true;
	}

	public boolean getMultiStreamSupported(int avChannel) {
		return false;
	}

	public boolean getAudioInSupported(int avChannel) {
		return true;
	}

	public boolean getAudioOutSupported(int avChannel) {
		return true;
	}

	public void startListening(int nChannel) {
		this.mIsListening = true;
	}

	public void stopListening(int nChannel) {
		this.mIsListening = false;
	}

	public void startSpeaking(int nChannel) {
		this.mIsSpeaking = true;
	}

	public void stopSpeaking(int nChannel) {
		this.mIsSpeaking = false;
	}

	public boolean isChannelConnected(int nChannel) {
		return this.m_nSession != 0L;
	}

	public boolean isSessionConnected() {
		return this.m_nSession != 0L;
	}

	/**
	 * Runs on the library's callback thread. It only updates the session handle and posts Handler
	 * messages, and it forwards other events to listeners while holding the list lock.
	 */
	public void HandleEventCallback(long channel, int event, String did) {
		synchronized(this.mIOTCListeners) {
			// The failure branch records the failed channel as the session before posting, so
			// isSessionConnected() reports true until disconnect() clears it.
			LogUtil.e("MyCamera,HandleEventCallback] channel="+channel+", event=" + event+ ",m_nChannel="+m_nSession +", did=" + did + ", mIOTCListeners.size()=" + this.mIOTCListeners.size());
			//会话失败
			if ((event & P2pAPI.QVT_SESSION_FAILED) != 0 && this.mUID.equals(did)) {
				// Session failure is acted on only for this device's UID. The UID comparisons are
				// case-sensitive.
				this.m_nSession = channel;
				Message msg = this.handler.obtainMessage();
				msg.what = WHAT_SESSION_FAILED;
				this.handler.sendMessage(msg);
			}
			else if (did.equals(this.mUID)) {
				//设备 连接丢失 断开
				if ((event & P2pAPI.QVT_HANDLE_CLOSE) != 0) {
					// The close and open bits are tested separately, so one event can post both a
					// close message and a connect message.
					Message msg = this.handler.obtainMessage();
					// Handle close is handled on the Handler, which may disconnect and notify the
					// close listener.
					msg.what = WHAT_QVT_HANDLE_CLOSE;
					this.handler.sendMessage(msg);
				}
				//连接成功
				if((event & P2pAPI.QVT_HANDLE_OPEN) != 0) {
					// The session handle is stored before the camera info request is posted,
					// because reqCameraInfo sends nothing while it is 0.
					this.m_nSession = channel;
					Message msg = this.handler.obtainMessage();
					msg.what = WHAT_REQ_CAMERA_INFO;
					this.handler.sendMessage(msg);
				}
				//连接其他
				else {
					// Every event without the open bit, including close events, is forwarded to listeners
					// unchanged.
					IRegisterIOTCListener listener;
					// Events that carry the open bit are not forwarded here; listeners hear about
					// a successful open only through the event posted after camera info.
					for(int i = 0; i < this.mIOTCListeners.size(); ++i) {
						listener = this.mIOTCListeners.get(i);
						listener.HandleEventCallback(channel, event, did);
					}
				}

			}

		}
	}

	/**
	 * Returns false and notifies nobody when the client ID does not contain this UID or nNum is 0
	 * or less. Otherwise it acknowledges close messages, posts camera info and session report
	 * messages, forwards the reply to every listener and returns true.
	 */
	public boolean HandleVPRespCallback(long channel, int nVPType, String clientID, String strKey, String strValue, int nNum) {
		synchronized(this.mIOTCListeners) {
			// The UID is lower-cased before the search, so the client ID must contain it in lower
			// case. A UID of ABC matches a client ID containing abc, but not one containing ABC.
			String strUID=this.mUID.toLowerCase();
			LogUtil.e("HandleVPRespCallback] strValue="+strValue);
			LogUtil.e("clientID="+clientID +",nVPType="+nVPType+",strKey="+strKey);
			int nIndex=clientID.indexOf(strUID);
			Log.d("MyCamera", "HandleVPRespCallback] clientID=" + clientID + ", mUID=" + this.mUID + ", strUID=" + strUID + ", nIndex=" + nIndex + ", name=" + strKey);

			if ((nIndex < 0) || (nNum <= 0)) {
				return false;
			}
			if(strKey.equals("response")) {
				if (strValue.indexOf("errcode")>=0) {
					try {
						JSONTokener jsonParser = new JSONTokener(strValue);
						JSONObject objJson = (JSONObject) jsonParser.nextValue();
						if (objJson!=null) {
							objJson.getInt("errcode");
						}
						Log.e("MyCamera","JSONObject***************");
					} catch (JSONException e) {
						Log.e("MyCamera","JSONException**************");
						e.printStackTrace();
					}
				}
			}
			// "cameraclose" and "cameranocall" are both acknowledged back to the device with the
			// same value under the "response" key.
			if ("cameraclose".equals(strKey)) {
				LogUtil.e("cameraclose**************MyCamer");
				P2pAPI.getAPIInstance().nativeQVTVPAck(mUID, channel, "response", strValue);
				// From here on a handle close no longer leads to disconnect() or the close
				// listener.
				IS_CAN_RE_CONNECT =-1;
			}
			if ("cameranocall".equals(strKey)) {
				LogUtil.e("cameranocall**************MyCamer");
				P2pAPI.getAPIInstance().nativeQVTVPAck(mUID, channel, "response", strValue);
			}


				//camera数据
			if(nVPType == 2) {
				// Type 2 replies are treated as camera info only when the raw text contains the
				// exact substring "name":"camera" with no spaces.
				int nRet1 = strValue.indexOf("\"name\":\"camera\"");
				Log.d("MyCamera", "HandleVPRespCallback] strValue=" + strValue);
				if(nRet1 >= 0) {
					Message msg = this.handler.obtainMessage();
					msg.what = WHAT_CAMERA_INFO;
					msg.obj = strValue;
					this.handler.sendMessage(msg);
				}
			}
			//session数据
			else if(nVPType == 0) {
				// Type 0 replies count as a session report only when the key contains "session"
				// and the value contains "cmd":"report" exactly.
				int nRet1 = strKey.indexOf("session");
				int nRet2 = strValue.indexOf("\"cmd\":\"report\"");
				Log.d("MyCamera", "HandleVPRespCallback] nRet1=" + nRet1 + ",nRet2=" + nRet2 + ", strValue=" + strValue);
				if(nRet1 >= 0 && nRet2 >= 0) {
					Message msg = this.handler.obtainMessage();
					msg.what = WHAT_CAMERA_SESSION_REPORT;
					msg.obj = strValue;
					this.handler.sendMessage(msg);
				}
			}
			// Listeners get every accepted reply, including those already turned into Handler
			// messages above.
			for(int i = 0; i < this.mIOTCListeners.size(); ++i) {
				IRegisterIOTCListener listener = this.mIOTCListeners.get(i);
				listener.HandleVPRespCallback(channel, nVPType, clientID, strKey, strValue, nNum);
			}

			return true;
		}
	}

	/**
	 * Delivers media packets to listeners under the list lock, dropping packets that do not belong
	 * to the current session.
	 */
	public void HandlePacketCallback(long channel, int nCodecID, long nTS, ByteBuffer packet) {
		synchronized(this.mIOTCListeners) {
			// Because && binds tighter than ||, a packet is dropped when its channel is not the
			// session, or when it is neither H264 nor H265 and listening is off. Packets of other
			// codec types therefore pass only while startListening is active.
			if(channel != this.m_nSession || nCodecID != P2pAPI.QVT_VIDEO_PLTYPE_H264 && nCodecID != P2pAPI.QVT_VIDEO_PLTYPE_H265 && !this.mIsListening) {
				return;
			}

			for(int i = 0; i < this.mIOTCListeners.size(); ++i) {
				IRegisterIOTCListener curIStream = this.mIOTCListeners.get(i);
				curIStream.HandlePacketCallback(channel, nCodecID, nTS, packet);
			}

		}
	}

	/**
	 * One-shot connect worker. It exits after a single start request, or at once when there is no
	 * API instance or the UID has fewer than three parts.
	 */
	private class ThreadConnect extends Thread {
		/**
		 * Volatile so that stopConnect() on another thread is seen by the loop test. The flag is
		 * only read before the first pass.
		 */
		volatile boolean bRunning = false;
		long startTime = 0L;

		public ThreadConnect() {
			this.bRunning = true;
			this.startTime = System.currentTimeMillis();
		}

		public void stopConnect() {
			this.bRunning = false;
		}

		/**
		 * The loop body always returns on its first pass, so the loop never runs a second time.
		 */
		public void run() {
			while (this.bRunning) {

				P2pAPI objAPI = P2pAPI.getAPIInstance();
				if (objAPI == null) {
					return;
				}

				// The username is the full UID plus ".client". For example AB-12-XY gives username
				// AB-12-XY.client and the password XY.
				String strUsername = String.format("%s.client", new Object[]{MyCamera.this.mUID});
				// Splitting on "-" means that a UID with fewer than three parts starts no client,
				// and no event is sent back.
				String[] arrDID = MyCamera.this.mUID.split("-");
				// the third part of the device id is the connection password
				if (arrDID != null && arrDID.length >= 3) {
					String strPasswd = arrDID[2];
					Log.e("MyCamera", "will connect(.), uid=" + MyCamera.this.mUID + ",username=" + strUsername);
					// The thread ends after one start request; the session handle arrives later
					// through HandleEventCallback with QVT_HANDLE_OPEN set.
					objAPI.nativeQVTStartClient(MyCamera.this.mUID, strUsername, strPasswd, 7);
					return;
				} else {
					return;
				}
			}

		}
	}
}
