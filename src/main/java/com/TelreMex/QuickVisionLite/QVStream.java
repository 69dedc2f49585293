/*
 * Base for nodes in a data pipeline, each holding two lists of other streams that listen to it.
 * The register methods are private, so the lists change only through LinkStream and UnlinkStream.
 * QV_UP_STREAM adds dst to src's up list, QV_DOWN_STREAM adds src to dst's down list, and
 * QV_BOTH_STREAM does both. Subclasses implement the two callbacks, which receive a byte array, a
 * length and a long parameter. This class never calls them; callers reach the lists through the
 * two getters.
 */
package com.TelreMex.QuickVisionLite;

import java.util.ArrayList;

public abstract class QVStream {
	
	public static final int QV_UP_STREAM = 0x0;			// 监听上游数据
	public static final int QV_DOWN_STREAM = 0x1;		// 监听下游数据
	public static final int QV_BOTH_STREAM = 0x2;		// 监听全部数据
	
	private ArrayList<QVStream> mDownStreamListen = null;						// down stream listen
	private ArrayList<QVStream> mUpStreamListen = null;							// up stream listen
	
	protected QVStream() {
		// init listen list
		mDownStreamListen = new ArrayList<QVStream>();
		mUpStreamListen = new ArrayList<QVStream>();
	}
	
	private void RegisterDownStreamListener(QVStream stream) {
		// Each list is locked on itself, so adds and removes on one list are serialized.
		synchronized (mDownStreamListen) {
			// Duplicates are allowed, so linking the same pair twice stores it twice.
			mDownStreamListen.add(stream);
		}
	}
	
	private void RegisterUpStreamListener(QVStream stream) {
		synchronized (mUpStreamListen) {
			mUpStreamListen.add(stream);
		}
	}
	
	private void UnregisterDownStreamListener(QVStream stream) {
		synchronized (mDownStreamListen) {
			// ArrayList.remove(Object) drops only the first equal entry, so a pair linked twice
			// needs two unlinks.
			mDownStreamListen.remove(stream);
		}
	}
	
	private void UnregisterUpStreamListener(QVStream stream) {
		synchronized (mUpStreamListen) {
			mUpStreamListen.remove(stream);
		}
	}
	
	/**
	 * Returns the live internal list, not a copy, and takes no lock; iterate it while synchronized
	 * on the list itself.
	 */
	public ArrayList<QVStream> DownStreamListen() {
		return mDownStreamListen;
	}
	
	public ArrayList<QVStream> UpStreamListen() {
		return mUpStreamListen;
	}
	
	// 链接两个数据流
	public static boolean LinkStream(QVStream src, QVStream dst, int stream_type) {
		boolean res = false;
		// A negative stream_type passes this check, then reaches default and returns false.
		if(src == null || dst == null || stream_type > QV_BOTH_STREAM) {
			return res;
		}
		switch (stream_type) {
		case QV_UP_STREAM:
			src.RegisterUpStreamListener(dst);
			break;
		case QV_DOWN_STREAM:
			dst.RegisterDownStreamListener(src);
			break;
		case QV_BOTH_STREAM:
			dst.RegisterDownStreamListener(src);
			src.RegisterUpStreamListener(dst);
			break;
		default:
			return res;
		}
		res = true;
		return res;
	}
	
	// 断开两个数据流
	public static boolean UnlinkStream(QVStream src, QVStream dst, int stream_type) {
		boolean res = false;
		// Same checks as LinkStream; unlinking a pair that was never linked still returns true.
		if(src == null || dst == null || stream_type > QV_BOTH_STREAM) {
			return res;
		}
		switch (stream_type) {
		case QV_UP_STREAM:
			src.UnregisterUpStreamListener(dst);
			break;
		case QV_DOWN_STREAM:
			dst.UnregisterDownStreamListener(src);
			break;
		case QV_BOTH_STREAM:
			dst.UnregisterDownStreamListener(src);
			src.UnregisterUpStreamListener(dst);
			break;
		default:
			return res;
		}
		res = true;
		return res;
	}
	
	public abstract void QVOnDownStreamListener(byte[] data, int length, long ParmasPtr);
	public abstract void QVOnUpStreamListener(byte[] data, int length, long ParmasPtr);
}
