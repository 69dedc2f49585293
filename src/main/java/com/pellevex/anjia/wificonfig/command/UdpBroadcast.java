/*
 * Subclasses implement onReceived, and callers open the socket, call send as often as needed, and
 * close it when done. Each send runs on its own thread over the same socket.
 */
package com.pellevex.anjia.wificonfig.command;

import org.xutils.common.util.LogUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * 局域网UDP广播：send在后台线程把命令广播到模块的端口，
 * 随后收集RECEIVE_TIME毫秒内的所有应答，一次交给onReceived（在后台线程）。
 * 广播地址读系统属性 anjia.wifi.broadcast.host，默认 255.255.255.255。
 */
public abstract class UdpBroadcast {
    public static final int PORT = 48899;
    private static final String DEFAULT_CMD = "HF-A11ASSISTHREAD";
    private static final int RECEIVE_TIME = 3000;
    /**
     * Null until open succeeds and again after close; open and close change it under the object's
     * lock.
     */
    private DatagramSocket socket;

    public abstract void onReceived(List<DatagramPacket> packets);

    public synchronized boolean open() {
        // Opening twice keeps the existing socket.
        if (socket != null) {
            return true;
        }
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            return true;
        } catch (IOException e) {
            LogUtil.e("UDP广播打开失败：" + e.getMessage());
            socket = null;
            return false;
        }
    }

    public synchronized void close() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /**
     * @param text 要广播的命令；为空时广播扫描模块的命令
     */
    public void send(String text) {
        // Read once so a close on another thread cannot null it mid-send; a socket closed
        // meanwhile fails with an IOException, which is logged.
        final DatagramSocket s = socket;
        if (s == null) {
            return;
        }
        // Encoded with the platform default charset.
        final byte[] data = (text == null || text.length() == 0 ? DEFAULT_CMD : text).getBytes();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DatagramPacket> packets = new ArrayList<>();
                try {
                    InetAddress address = InetAddress.getByName(System.getProperty("anjia.wifi.broadcast.host", "255.255.255.255"));
                    s.send(new DatagramPacket(data, data.length, address, PORT));
                    long end = System.currentTimeMillis() + RECEIVE_TIME;
                    while (System.currentTimeMillis() < end) {
                        // The timeout shrinks to the time left, e.g. 2500 ms after half a second,
                        // and is never below 1 ms because 0 would mean waiting forever.
                        s.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
                        // A new buffer per reply lets each stored packet keep its own data; longer
                        // replies are cut to 256 bytes.
                        byte[] buffer = new byte[256];
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        try {
                            s.receive(packet);
                            packets.add(packet);
                        } catch (SocketTimeoutException e) {
                            // A timeout means the collection window has ended.
                            break;
                        }
                    }
                } catch (IOException e) {
                    LogUtil.e("UDP广播失败：" + e.getMessage());
                }
                // Called even after a failure, with whatever replies arrived, which may be none.
                onReceived(packets);
            }
        }).start();
    }
}
