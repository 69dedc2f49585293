/*
 * A fixed-size byte FIFO backed by a heap ByteBuffer. write appends at mTail and read consumes
 * from mHead, and each splits its copy in two when it crosses the end of the array; both indices
 * then wrap modulo the capacity. mFlag tells a full buffer from an empty one when the indices
 * meet: write sets it and read clears it. Every public method is synchronized on the instance, so
 * producer and consumer threads share one lock.
 */
package com.TelreMex.QuickVisionLite;

import java.nio.ByteBuffer;

public final class QVRingBuffer {

	private ByteBuffer mBuffer;
	private int mHead;
	private int mTail;
	/**
	 * Equals the constructor size; mHead and mTail always stay in [0, mCapacity).
	 */
	private int mCapacity;
	// 头尾指针重合时用于区分满/空: true 表示缓冲区已满
	private boolean mFlag;

	public QVRingBuffer(int size) {
		mBuffer = ByteBuffer.allocate(size);
		mHead = 0;
		mTail = 0;
		mFlag = false;
		mCapacity = size;
	}
	
	// 清空当前缓冲区
	public synchronized void flush() {
		mHead = 0;
		mTail = 0;
		mFlag = false;
	}
	
	// 返回当前缓冲区大小
	public synchronized int capacity() {
		return mCapacity;
	}
	
	// 返回缓冲区使用情况
	public synchronized int used() {
		// Example: capacity 8, head 6, tail 2 gives 8 + 2 - 6 = 4 bytes in use.
		return (mFlag && (mHead == mTail)) ? mCapacity : (mTail >= mHead) ? (mTail - mHead) : (mCapacity + mTail - mHead);
	}
	
	// 返回缓冲区空闲情况
	public synchronized int free() {
		return (!mFlag && (mHead == mTail)) ? mCapacity : (mCapacity - (mTail > mHead ? (mTail - mHead) : (mCapacity + mTail - mHead)));
	}
	
	// 写入数据
	public synchronized boolean write(byte[] in, int size) {
		boolean res = true;
		int free = free();
		// A write is all or nothing: if it is larger than the free space, no bytes are stored.
		if(size > free || in == null || size == 0) {
			res = false;
		}else {
			// Example: capacity 8, tail 6, size 4: 6 + 4 > 8, so 2 bytes go to 6..7, len = 2 bytes
			// go to 0..1, and the tail becomes 10 % 8 = 2.
			if(mTail + size <= mCapacity) {
				// 具备连续写入size Byte的空闲容量
				mBuffer.position(mTail);
				mBuffer.put(in, 0, size);
			}else {
				// 不具备连续 size 字节空间
				// 计算需要写入到头部的字节数
				int len = mTail + size - mCapacity;
				// 写入尾部空闲位置
				mBuffer.position(mTail);
				mBuffer.put(in, 0, mCapacity - mTail);
				// 调整写入指针到头部
				mBuffer.position(0);
				// 写入头部剩余位置
				mBuffer.put(in, mCapacity - mTail, len);
			}
			mTail = ((mTail + size) % mCapacity);
			// After a nonzero write, meeting the head can only mean the buffer filled up.
			if(mTail == mHead) {
				mFlag = true;
			}
		}
		return res;
	}
	
	// 读取数据
	public synchronized boolean read(byte[] out, int size) {
		boolean res = false;
		int free = used();
		if(size > free || out == null) {
			res = false;
		}else {
			if(mHead + size <= mCapacity) {
				// 连续可读size字节
				mBuffer.position(mHead);
				mBuffer.get(out, 0, size);
			}else {
				// 不连续
				// 计算头部需要读取的数量
				int len = mHead + size - mCapacity;
				// 调整游标
				mBuffer.position(mHead);
				// 读到尾部
				mBuffer.get(out, 0, mCapacity - mHead);
				// 重置游标
				mBuffer.position(0);
				// 从头部读数据
				mBuffer.get(out, mCapacity - mHead, len);
			}
			// The head wraps like the tail: head 6, size 4, capacity 8 leaves head at 2.
			mHead = ((mHead + size) % mCapacity);
			if(mTail == mHead) {
				mFlag = false;
			}
			res = true;
		}
		return res;
	}
}
