/*
 * Broadcasts the phone's WiFi name and password over UDP from a background thread until a reply
 * decodes, StopConnection clears isConnecting, a socket error occurs or the window ends.
 * Startconnection builds the payload from what setConnection stored, so that call must come first.
 * The shared volatile isConnecting flag keeps the loop running, and its value after the loop tells
 * a user stop apart from a timeout. The outcome is posted once to the main looper.
 */
package com.pellevex.anjia.wificonfig.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.xutils.common.util.LogUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * 一键配网：把手机所连WiFi的名称和密码反复广播给处于配网状态的WiFi模块，
 * 模块连上路由器后回复 "MAC,IP,型号"。收到回复时依次回调 onConnect、onConnectOk；
 * TIMEOUT 内没有回复则回调 onConnectTimeOut。回调都在主线程。
 * 广播地址读系统属性 anjia.wifi.broadcast.host，默认 255.255.255.255。
 */
public class SmartLinkManipulator {
    private static final int SEND_PORT = 49999;
    /**
     * TIMEOUT bounds the whole session at 60 s, and INTERVAL is the receive wait after each send,
     * so with no replies about 120 packets go out.
     */
    private static final int TIMEOUT = 60 * 1000;
    private static final int INTERVAL = 500;
    private static SmartLinkManipulator instance;
    /**
     * Written from the main thread and the worker; volatile so the loop sees a stop request.
     */
    public volatile boolean isConnecting;
    private String ssid;
    private String password;
    private Thread worker;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SmartLinkManipulator() {
    }

    public static synchronized SmartLinkManipulator getInstence(Context context) {
        if (instance == null) {
            instance = new SmartLinkManipulator();
        }
        return instance;
    }

    public void setConnection(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    public void Startconnection(final ConnectCallBack callBack) {
        isConnecting = true;
        // Built once here, so a later setConnection does not change a running session; a null ssid
        // or password is sent as the text null.
        final byte[] data = ("SSID:" + ssid + "\nPWD:" + password).getBytes();
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                ModuleInfo module = null;
                DatagramSocket socket = null;
                try {
                    socket = new DatagramSocket();
                    socket.setBroadcast(true);
                    // A receive with nothing to read throws SocketTimeoutException after 500 ms,
                    // which returns to the loop to send again.
                    socket.setSoTimeout(INTERVAL);
                    InetAddress address = InetAddress.getByName(System.getProperty("anjia.wifi.broadcast.host", "255.255.255.255"));
                    long end = System.currentTimeMillis() + TIMEOUT;
                    // An IOException from send or receive leaves the loop through the outer catch
                    // and ends as a timeout.
                    while (isConnecting && module == null && System.currentTimeMillis() < end) {
                        socket.send(new DatagramPacket(data, data.length, address, SEND_PORT));
                        // A reply longer than 256 bytes is cut to the buffer size.
                        byte[] buffer = new byte[256];
                        DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                        try {
                            socket.receive(reply);
                            // A reply that decodes to null leaves module null, so the next packet
                            // goes out at once without waiting.
                            module = decode(new String(reply.getData(), 0, reply.getLength()), reply.getAddress());
                        } catch (SocketTimeoutException e) {
                            // 继续广播
                        }
                    }
                } catch (IOException e) {
                    LogUtil.e("一键配网失败：" + e.getMessage());
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                }
                // Read before the flag is cleared: true only when StopConnection ran, false after
                // a reply, the deadline or a socket error.
                final boolean stopped = !isConnecting;
                isConnecting = false;
                final ModuleInfo found = module;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A found module gives onConnect then onConnectOk, even if a stop came
                        // late; a user stop with no module gives no callback.
                        if (found != null) {
                            callBack.onConnect(found);
                            callBack.onConnectOk();
                        } else if (!stopped) {
                            callBack.onConnectTimeOut();
                        }
                    }
                });
            }
        });
        worker.start();
    }

    public void StopConnection() {
        isConnecting = false;
    }

    private ModuleInfo decode(String text, InetAddress from) {
        String[] items = text.trim().split(",");
        // Blank text splits into one empty item and "," into none; both return null so
        // broadcasting goes on.
        if (items.length == 0 || items[0].length() == 0) {
            return null;
        }
        ModuleInfo info = new ModuleInfo();
        info.setMac(items[0]);
        info.setIp(items.length > 1 ? items[1] : from.getHostAddress());
        if (items.length > 2) {
            info.setMid(items[2]);
        }
        return info;
    }

    public interface ConnectCallBack {
        void onConnectTimeOut();

        void onConnect(ModuleInfo mo);

        void onConnectOk();
    }
}
