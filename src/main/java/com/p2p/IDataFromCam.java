package com.p2p;

/**
 * Receives what the camera sends through DCamAPI: audio/video frames, video frames and IO-control
 * replies. Called on the native library's thread.
 */
public interface IDataFromCam {
	void OnCallbackAVData(int nDataType, byte[] pAVData, int nAVDataSize, int pUserData);

	void OnCallbackVData(byte nMainType, byte[] pVData, int nVDataSize, int pUserData);

	void OnCallbackIOData(byte[] pIOData, int nIODataSize, int pUserData);
}
