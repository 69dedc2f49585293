/*
 * Event that splits a received video packet into a fixed 16-byte header and the frame bytes that
 * follow. The parts are exposed through getters.
 */
package com.pellevex.anjia.visualentrance.wsc;

import java.util.EventObject;

public class RequestStreamEvent extends EventObject {
    private String session = null;//session
    private int PT = -1;//PT
    private int SSRC = -1;//SSRC
    private int length = -1;//数据长度
    private byte[] data = null;//数据，包括文件头和图片
    private final int videoHeadLen = 16;//视频流文件头长度
    private byte[] head = null;//文件头
    private byte[] frame = null;//图片

    public RequestStreamEvent(Object source, String session, int PT, int SSRC, byte[] date, int length) {
        super(source);
        this.session = session;
        this.PT = PT;
        this.SSRC = SSRC;
        this.data = date;
        this.length = length;
        // length, not data.length, bounds the split and must lie between 16 and data.length.
        // Example: length 1040 copies bytes 0-15 to head and 1024 bytes from offset 16 to frame.
        int num = length - videoHeadLen;
        this.head = new byte[videoHeadLen];
        this.frame = new byte[num];
        System.arraycopy(data, 0, head, 0, videoHeadLen);
        System.arraycopy(data, videoHeadLen, frame, 0, num);
    }

    /**
     * 获取视频流的session
     * @return session
     */
    public String getSession() {
        return session;
    }

    /**
     * 获取报文数据
     * @return data
     */
    public byte[] getDate() {
        // Returns the array as passed in, whereas head and frame are fresh copies.
        return data;
    }

    /**
     * 获取报文数据长度
     * @return length
     */
    public int getLength() {
        return length;
    }

    /**
     * 获取rtp协议pt
     * @return PT
     */
    public int getPT() {
        return PT;
    }

    /**
     * 获取视频流文件头
     * @return head
     */
    public byte[] getHead() {
        return head;
    }

    /**
     * 获取视频流图片数据
     * @return frame
     */
    public byte[] getFrame() {
        return frame;
    }
}
