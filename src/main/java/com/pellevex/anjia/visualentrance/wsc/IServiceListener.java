package com.pellevex.anjia.visualentrance.wsc;

/**
 * Receives device messages and discovery results, each keyed by the device UID.
 */
public interface IServiceListener {

	/**
	 * sendMessageCallback
	 * 
	 * @param strUID 	Device UID name
	 * @param strMessage 	Device String data
	 */
	public void sendMessageCallback(String strUID, String strMessage);

	/**
	 * discoveryCallback
	 *@param nMode discovery mode
	 *@param strUID Device UID name
	 */
	public void discoveryCallback(int nMode, String strUID);
}
