/*
 * Bridges Java and native code: loading the class loads two native libraries, native entry points
 * are declared for the device, and the OnCallback methods hand each data buffer to every
 * registered listener. The listener list is shared state, and every method touching it locks on
 * the list itself. Error constants are int codes, zero for success and negative otherwise.
 */
package com.p2p;

import java.util.LinkedList;

public class DCamAPI {
	public static final int ERR_DCAM_SUCCESSFUL = 0;
	public static final int ERR_DCAM_ALREADY_INITIALIZED = -2;
	public static final int ERR_DCAM_TIME_OUT = -3;
	public static final int ERR_DCAM_INVALID_ID = -4;
	public static final int ERR_DCAM_INVALID_PARAMETER = -5;
	public static final int ERR_DCAM_DEVICE_NOT_ONLINE = -6;
	public static final int ERR_DCAM_FAIL_TO_RESOLVE_NAME = -7;
	public static final int ERR_DCAM_NOT_INITIALIZED = -1;
	public static final int ERR_DCAM_INVALID_PREFIX = -8;
	public static final int ERR_DCAM_ID_OUT_OF_DATE = -9;
	public static final int ERR_DCAM_NO_RELAY_SERVER_AVAILABLE = -10;
	public static final int ERR_DCAM_INVALID_SESSION_HANDLE = -11;
	public static final int ERR_DCAM_SESSION_CLOSED_REMOTE = -12;
	public static final int ERR_DCAM_SESSION_CLOSED_TIMEOUT = -13;
	public static final int ERR_DCAM_SESSION_CLOSED_CALLED = -14;
	public static final int ERR_DCAM_REMOTE_SITE_BUFFER_FULL = -15;
	public static final int ERR_DCAM_USER_LISTEN_BREAK = -16;
	public static final int ERR_DCAM_MAX_SESSION = -17;
	public static final int ERR_DCAM_UDP_PORT_BIND_FAILED = -18;
	public static final int ERR_DCAM_USER_CONNECT_BREAK = -19;
	public static final int ERR_DCAM_SESSION_CLOSED_INSUFFICIENT_MEMORY = -20;
	public static final int ERR_DCAM_FAIL_CREATE_THREAD = -501;
	public static final int ERR_DCAM_REACH_MAX_CONN_NUM = -502;
	public static final int ERR_DCAM_WRONG_PASSWORD = -503;
	public static final int ERR_DCAM_RECV_DATA_NOT_READY = -504;
	// Android Errors
	public static final int ER_ANDROID_NULL = -5001;

	/**
	 * Public, mutable and starting at 0; no method in this class writes them.
	 */
	public static int ms_verAPI = 0;
	public static int MACHINE_VERSION = 0;
	public static final byte DATATYPE_VIDEO = 0;
	public static final byte DATATYPE_AUDIO = 1;

	/**
	 * Kept in registration order; the list object doubles as the lock for every access to it.
	 */
	private LinkedList<IDataFromCam> m_listener = new LinkedList<IDataFromCam>();

	/**
	 * A null listener is ignored and one already present by equals is not added again, so a
	 * listener is notified at most once per callback.
	 */
	public void regIDataListener(IDataFromCam listener) {
		synchronized (m_listener) {
			if (listener != null) {
				if (!m_listener.contains(listener))
					m_listener.addLast(listener);
			}
		}

	}

	/**
	 * Removal matches by identity rather than equals, removes only the first match and returns
	 * silently when the listener is null or absent.
	 */
	public void unregIDataListener(IDataFromCam listener) {
		synchronized (m_listener) {
			if (listener == null || m_listener.isEmpty())
				return;

			for (int i = 0; i < m_listener.size(); i++) {
				if (m_listener.get(i) == listener) {
					m_listener.remove(i);
					return;
				}
			}
		}
	}

	/**
	 * Listeners run in order on the caller's thread while the lock is held, so a slow listener
	 * delays registration calls from other threads, and an exception from one listener skips those
	 * after it.
	 */
	public void OnCallbackAVData(int nDataType, byte[] pAVData, int nAVDataSize, int pUserData) {
		synchronized (m_listener) {
			for (int i = 0; i < m_listener.size(); i++) {
				IDataFromCam curListener = m_listener.get(i);

				curListener.OnCallbackAVData(nDataType, pAVData, nAVDataSize, pUserData);
			}
		}

	}

	public int OnCallbackVData(byte nMainType, byte[] pVData, int nVDataSize, int pUserData) {
		synchronized (m_listener) {
			for (int i = 0; i < m_listener.size(); i++) {
				IDataFromCam curListener = m_listener.get(i);

				curListener.OnCallbackVData(nMainType, pVData, nVDataSize, pUserData);
			}
		}
		// Always 0; nothing the listeners do changes the result.
		return 0;
	}

	public void OnCallbackIOData(byte[] pIOData, int nIODataSize, int pUserData) {
		synchronized (m_listener) {
			for (int i = 0; i < m_listener.size(); i++) {
				IDataFromCam curListener = m_listener.get(i);

				curListener.OnCallbackIOData(pIOData, nIODataSize, pUserData);
			}
		}
	}

	static {
		// Both loads share one try, so if the first library fails the second is never attempted;
		// the error is only printed, the class still initializes, and any later native call then
		// fails with UnsatisfiedLinkError.
		try {
			System.loadLibrary("PPPP_API");
			System.loadLibrary("pptest");
		} catch (UnsatisfiedLinkError ule) {
			System.out.println("loadLibrary DCamAPIs lib," + ule.getMessage());
		}
	}

	// P2P常用API
	public native int DCAM_SendIOCtrl2(int session_handle, int nIOCtrlType, byte[] pData, int data_size);

	public native int RJONE_LibSetAesCode(String wifiId); // 设置wifi-id

	public native int RJONE_LibConnect(int device_server, int channelID, byte[] didNum, int didNum_size, byte[] eseCode, int eseCode_size,
			int videoType); // 连接视频
	
	public native int RJONE_LibSethandle(int session_handle); // 开启视频时设置handle
	
	public native int RJONE_LibOpenVideo(int videoType); // 开启视频
	
	public native int RJONE_Lib_Init(int videoType, byte[] eseCode); // 初始化二维码解码
	
	public native int RJONE_LibAesDecode(byte[] didNum, int didNum_size); // 二维码解码
	
	public native int RJONE_LibInquireMachineVersion(int videoType); // 查询主板型号

	// 非P2P常用API
	public native int RJONE_LibStopVideo(int state); // 停止视频

	public native int RJONE_LibDisconnect(int device_server, int channelID); // 关闭连接

	public native int RJONE_LiBGetSysVer(int videoType); // 获取固件版本号
	
	public native Info[] RJONE_LibSearchData(int videoType); // 搜索附近的wifi
	
	public native void RJONE_Lib_set_cb(int enable, int readable);
	
	public native int RJONE_LiBPtzCommand(int nLinkType,  byte nControlUpDown,int nControlleftRight,int bHighSpeed,int bOpenLight); // 摄像头方向控制



}
