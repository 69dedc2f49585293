/*
 * Java side of the native qvtp2p peer-to-peer video library. It declares native calls for setup,
 * client start and stop, and sending data or key/value messages, plus three callbacks that pass
 * results on to registered IQVTP2P listeners. The callbacks are instance methods on the single
 * object from getAPIInstance. One listener list holds every listener and also serves as the lock
 * for registration, removal and each dispatch. Event and packet callbacks run listeners on the
 * calling thread, while key/value responses go to a new thread that offers them to listeners in
 * order until one accepts.
 */
package wsc;

import java.nio.ByteBuffer;
import java.util.LinkedList;

public class P2pAPI {
	/**
	 * Listeners kept in registration order, with no duplicates. Every access synchronizes on this
	 * list.
	 */
	private LinkedList<IQVTP2P> m_listIQVTP2P = new LinkedList<IQVTP2P>();
	
	/**
	 * Holds the last key/value response, written under the list lock and read back only inside
	 * HandleVPRespCallback.
	 */
	private long mChannel = 0;
	private int mVPType = 0;
	private String mClientID;
	private String mStrKey;
	private String mStrValue;
	private int mNum = 0;
	
    private static P2pAPI ms_objAPI = null;
    /**
     * Set only by the static initializer, after loadLibrary succeeds.
     */
    private static boolean ms_bLoaded = false;

    private P2pAPI()
    {
    	
    }
    
	static {
        // The native library is loaded when the class initializes. If it cannot be loaded, there
        // is no API instance (getAPIInstance returns null), as its callers allow.
        try {
            System.loadLibrary("qvtp2p");
            ms_bLoaded = true;
        } catch (UnsatisfiedLinkError ule) {
            System.out.println("loadLibrary qvtp2p lib," + ule.getMessage());
        }
    }
	
	public static final int QVT_VIDEO_PLTYPE_H264 = 100;
	public static final int QVT_VIDEO_PLTYPE_H265 = 101; 
	
	/**
	 * Implemented by consumers. A true result from HandleVPRespCallback stops the response from
	 * reaching later listeners.
	 */
	public interface IQVTP2P {	
		void HandleEventCallback(long channel, int event, String did);
		boolean HandleVPRespCallback(long channel, int nVPType, String clientID, String strKey, String strValue, int nNum);
		void HandlePacketCallback(long channel, int codecId, long timestamp, ByteBuffer pstPacket);
	}
	
    /**
     * Returns the single shared instance, created on first call; null without the native library.
     */
    public static P2pAPI getAPIInstance() {
        if(ms_objAPI == null && ms_bLoaded) {
        	ms_objAPI = new P2pAPI();
        }
        return ms_objAPI;
    }

    public void regQVTP2PListener(IQVTP2P istream) {
    	synchronized(m_listIQVTP2P) {
    		// contains uses equals, so registering the same listener twice still gives one entry
    		// and one call per callback.
    		if(istream != null && m_listIQVTP2P.contains(istream) == false) {
    			m_listIQVTP2P.addLast(istream);
    		}
    	}
    	
    	System.out.println("P2pAPI.java, regQVTP2PListener, m_listIQVTP2P.size()=" + m_listIQVTP2P.size());
    }
    
    public void unregQVTP2PListener(IQVTP2P istream) {
    	synchronized(m_listIQVTP2P) {
    		// Removes only the first entry identical to istream. Null or unknown listeners leave
    		// the list unchanged.
    		if(istream != null && m_listIQVTP2P.isEmpty() == false) {
    			for(int i = 0; i < m_listIQVTP2P.size(); i++) {
    				IQVTP2P curIStream = m_listIQVTP2P.get(i);
    				if(curIStream == istream) {
    					m_listIQVTP2P.remove(i);
    					break;
    				}
    			}
    		}
    	}
    	
    	System.out.println("P2pAPI.java, unregQVTP2PListener, m_listIQVTP2P.size()=" + m_listIQVTP2P.size());
    }

	public void HandleEventCallback(long channel, int event, String did) {
		System.out.println("P2pAPI,HandleEventCallback] channel=" + channel + ", event=" + event + ", did=" + did + ",ms_objAPI=" + ms_objAPI + ", m_listIQVTP2P.size()=" + m_listIQVTP2P.size());
		
        synchronized(m_listIQVTP2P) {
            // Each listener runs in turn while the list lock is held, so registration from another
            // thread waits until dispatch finishes.
            for(int i = 0; i < m_listIQVTP2P.size(); i++) {
            	IQVTP2P curIStream = m_listIQVTP2P.get(i);
            	curIStream.HandleEventCallback(channel, event, did);
            }
        }
	}
	
	public boolean HandleVPRespCallback(long channel, int nVPType, String clientID, String strKey, String strValue, int nNum) {
		System.out.println("P2pAPI,HandleVPRespCallback] channel=" + channel + ", nVPType=" + nVPType + ", clientID=" + clientID + ", strKey=" + strKey + ", strValue=" + strValue);
		
        synchronized(m_listIQVTP2P) {
        	// Arguments are copied into fields, and into locals for the worker thread to read. strKey and strValue
        	// must not be null, because new String(null) throws NullPointerException.
        	mChannel = channel;
        	mVPType = nVPType;
        	mClientID = clientID;
        	mStrKey = new String(strKey);
        	mStrValue = new String(strValue);
        	mNum = nNum;
        	final long fChannel = mChannel;
        	final int fVPType = mVPType;
        	final String fClientID = mClientID;
        	final String fStrKey = mStrKey;
        	final String fStrValue = mStrValue;
        	final int fNum = mNum;
        	        	        	
        	// The worker takes the list lock again, so it starts only after this method leaves its
        	// synchronized block. It stops at the first listener that returns true, and null
        	// entries are logged and skipped.
        	Thread client_thread = new Thread(new Runnable() 
        	{
				@Override
				public void run() {
				  synchronized(m_listIQVTP2P) {
				 	for(int i = 0; i < m_listIQVTP2P.size(); i++) {
		            	IQVTP2P curIStream = m_listIQVTP2P.get(i);
		            	if (curIStream != null) {
		            		boolean ret = curIStream.HandleVPRespCallback(fChannel, fVPType, fClientID, fStrKey, fStrValue, fNum);
		            		if(ret == true) {
		            			break;
		            		}
		            	}
		            	else {
		            		System.out.println("P2pAPI,HandleVPRespCallback] i=" + i + ", is null!!!");
		            	}
		            }					
				  }
				}
        	});
        	client_thread.start();
        }
        
        // Returns true at once, before any listener has seen the response, so the result says
        // nothing about whether a listener accepted it.
        return true;
	}
	
	public void HandlePacketCallback(long channel, int nCodecID, long nTS, ByteBuffer pstPacket) {
        synchronized(m_listIQVTP2P) {
            for(int i = 0; i < m_listIQVTP2P.size(); i++) {
            	IQVTP2P curIStream = m_listIQVTP2P.get(i);
            	// Every listener gets the same ByteBuffer, so a listener that moves its position
            	// changes what later listeners read.
            	curIStream.HandlePacketCallback(channel, nCodecID, nTS, pstPacket);
            }
        }
	}
	
	/**
	 * Callers can reach these only through the instance, which exists only when the library
	 * loaded. nativeMD5String is static and can be called without it.
	 */
	public native int nativeQVTInitialize(String json, int isDebug);
	public native int nativeQVTStartClient(String json, String clientID, String password, int nTimes);
	public native int nativeQVTDataSend(String strJson, int nStreamId, byte[] pData, int nDataLen, int nCodecId);
	public native int nativeQVTDeInitialize();
	public native int nativeQVTStopClient(long lClientHandle);
	public native int nativeQVTVPSend(String strJson,String strKey,String strValue);
	public native int nativeQVTVPAck(String strJson,long channel,String strKey,String strValue);
	public native static void nativeMD5String(byte name[], int source_length, byte ret_data[], int str);
	
	
	// 错误码
	public static final int QVT_SUCCESS = 0x00000000;             // 正常
	public static final int QVT_FAILED = 0xFFFFD8F0;            // 服务功能调用失败
	public static final int QVT_DID_ERROR = 0xFFFFD8EF;         // DID错误
	public static final int QVT_CUSTOMKEY_ERROR = 0xFFFFD8EE;       // 密钥错误
	public static final int QVT_TIMEOUT = 0xFFFFD8ED;           // 超时
	public static final int QVT_PARAMS_ERROR = 0xFFFFD8EC;      // 参数错误
	public static final int QVT_SESSION_FAILED = 0x100;
	public static final int QVT_LOGGIN_FAILED = 0xFFFFD8EB;     // 登录失败
	public static final int QVT_LOGIN_FAILED_MY = 0x80000000;     // 登录失败
	public static final int QVT_WRONG_USERNAME_PWD = 0x10000;   // 用户名密码错误
	public static final int QVT_STREAM_ERROR = 0xFFFFD88C;
	public static final int QVT_STREAM_BLOCK = 0xFFFFD88B;
	public static final int QVT_STREAM_EOS = 0xFFFFD88A;        // EOS
	// 服务状态
	public static final int QVT_HANDLE_OPEN = 0x00000001;			// 句柄可用
	/**
	 * The state flags are single distinct bits, so they can be combined with OR and tested with
	 * AND.
	 */
	public static final int QVT_HANDLE_READ = 0x00000002;			// 监听读事件
	public static final int QVT_HANDLE_WRITE = 0x00000004;			// 监听写事件
	public static final int QVT_HANDLE_CLOSE = 0x00000008;			// 句柄断开	
}
