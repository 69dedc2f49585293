/*
 * Holds the broadcast action strings shared between the UDP client and the rest of the app for
 * answer, hang-up, link-break and incoming-call events.
 */
package com.pellevex.anjia.udpservice;

public class UDPInstruct {
    public static final String ACTION_UDP_ANSWER = "com.pellevex.anjia.receive_udp_answer";//接听指令
    public static final String ACTION_UDP_HANG_UP = "com.pellevex.anjia.receive_udp_hang_up";//挂断指令
    public static final String ACTION_UDP_BREAK = "com.pellevex.anjia.receive_udp_break";//链接断开
    public static final String ACTION_RECEIVE_CALL_PHONE = "com.pellevex.anjia.receive_call_phone";//收到呼叫

}
