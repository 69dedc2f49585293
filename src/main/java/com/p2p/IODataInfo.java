/*
 * Reads an IO-control header: type and payload size as little-endian 16-bit values from bytes 0-3,
 * both set to zero when fewer than LEN_HEAD bytes are given.
 */
package com.p2p;

public class IODataInfo {
	public static final int LEN_HEAD = 16;

	int nIOCtrlType = 0;
	int nIOCtrlDataSize = 0;

	public void setData(byte[] byts) {
		if (byts == null || byts.length < LEN_HEAD) {
			reset();
			return;
		} else {
			// Bytes 0x01,0x02 give 513.
			nIOCtrlType = (byts[0] & 0xff) | ((byts[1] & 0xff) << 8);
			nIOCtrlDataSize = (byts[2] & 0xff) | ((byts[3] & 0xff) << 8);
		}
	}

	private void reset() {
		nIOCtrlType = 0;
		nIOCtrlDataSize = 0;
	}

	public int getIOCtrlType() {
		return nIOCtrlType;
	}

	public int getDataSize() {
		return nIOCtrlDataSize;
	}
}
