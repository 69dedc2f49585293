package com.pellevex.anjia.visualentrance.wsc;

import java.nio.ByteBuffer;

/**
 * Callbacks for one device channel: media packets, event bit masks and VP responses.
 */
public interface IRegisterIOTCListener {

	/**
	 * registerIOTCListener() 注册回调处理接口
	 *@param  nCodecID  100 H264, 101 HEVC, 8 PCMA
	 */
	public void HandlePacketCallback(long channel, int nCodecID, long nTS,ByteBuffer packet);
	/**
	 * Handles an event reported by the device; nEvent is a bit mask.
	 */
	public void HandleEventCallback(long channel,int nEvent,String checkinfo);
	
	/**
	 * Monitor's implementation always returns false.
	 */
	boolean HandleVPRespCallback(long channel,int nVPType, String clientID, String strKey, String strValue, int nNum);
}
