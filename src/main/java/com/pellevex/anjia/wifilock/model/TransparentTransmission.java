/*
 * Runs one TCP connection to a box: init closes any earlier socket and copies ip and port from the
 * NetworkProtocol, then open connects on a new thread, reports through onOpen and keeps that
 * thread reading until the stream ends or close is called. Received bytes are copied and handed to
 * the listener on the main looper; send writes on the caller's thread. socket, outputStream and
 * opened are shared between the reader thread and callers.
 */
package com.pellevex.anjia.wifilock.model;

import android.os.Handler;
import android.os.Looper;

import com.pellevex.anjia.wifilock.net.INetworkTransmission;

import org.xutils.common.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 与WiFi透传模块（盒子）的TCP透传通道：open在后台线程连接，结果经onOpen回调，
 * 之后收到的数据经onReceive回调（回调都在主线程）；send在调用线程写出。
 */
public class TransparentTransmission implements INetworkTransmission {
    private static final int CONNECT_TIMEOUT = 5000;
    private TransparentTransmissionListener listener;
    private NetworkProtocol protocol;
    private String host;
    private int port;
    private Socket socket;
    private OutputStream outputStream;
    private volatile boolean opened;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setListener(TransparentTransmissionListener listener) {
        this.listener = listener;
    }

    public void setProtocol(NetworkProtocol protocol) {
        this.protocol = protocol;
    }

    /**
     * 按当前的网络参数准备连接，已有的连接先关闭。
     */
    public void init() {
        close();
        if (protocol != null) {
            setParameters(protocol.getIp(), protocol.getPort());
        }
    }

    @Override
    public void setParameters(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public boolean open() {
        // Always returns true at once; the real outcome arrives later through onOpen(result).
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    Socket s = new Socket();
                    // Stored before connecting so close() from another thread can close a socket
                    // that is still connecting.
                    socket = s;
                    s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
                    outputStream = s.getOutputStream();
                    // Set only once the output stream is ready, so send refuses writes until then.
                    opened = true;
                    success = true;
                } catch (IOException e) {
                    LogUtil.e("透传通道连接失败：" + e.getMessage());
                    success = false;
                }
                final boolean result = success;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onOpen(result);
                        }
                    }
                });
                // The read loop blocks this same thread, giving one reader per open call.
                if (success) {
                    readLoop();
                }
            }
        }).start();
        return true;
    }

    private void readLoop() {
        byte[] buffer = new byte[1024];
        try {
            // Local copy because close() may null the field while this thread runs.
            Socket s = socket;
            if (s == null) {
                return;
            }
            InputStream in = s.getInputStream();
            int length;
            // close() clears opened and closes the socket, which ends a blocked read with an
            // IOException; -1 means the box closed its side.
            while (opened && (length = in.read(buffer)) != -1) {
                onReceive(buffer, length);
            }
        } catch (IOException e) {
            LogUtil.e("透传通道已断开：" + e.getMessage());
        }
        opened = false;
    }

    @Override
    public void onReceive(byte[] buffer, final int length) {
        // Copied because the next read reuses buffer before the posted runnable runs: 5 bytes read
        // into the 1024-byte buffer become a 5-byte array.
        final byte[] data = java.util.Arrays.copyOf(buffer, length);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReceive(data, length);
                }
            }
        });
    }

    @Override
    public boolean send(String text) {
        // Returns false before the connection is up, after close, or for null text; the text is
        // encoded with the platform default charset.
        if (!opened || outputStream == null || text == null) {
            return false;
        }
        try {
            outputStream.write(text.getBytes());
            outputStream.flush();
            return true;
        } catch (IOException e) {
            LogUtil.e("透传发送失败：" + e.getMessage());
            return false;
        }
    }

    @Override
    public void close() {
        // Cleared first so the reader stops at its next check; the fields are nulled only when a
        // socket existed.
        opened = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
            outputStream = null;
        }
    }
}
