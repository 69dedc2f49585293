package com.cc.Brake.OpertionService;

import com.pellevex.anjia.util.WiFiManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The barrier's side of its Wi-Fi link, for tests: it listens where the app's barrier sockets connect
 * (WiFiManager's address and port), greets a phone with its name (4 header bytes, then the plate it
 * serves without the province), and answers each frame: an open frame (0x0C) for its plate with "OK",
 * any other open frame with "NG", a time frame (0x92) with "TIMEOK". What it received is kept in order.
 */
final class WifiBarrier implements AutoCloseable {
    final List<byte[]> received = Collections.synchronizedList(new ArrayList<byte[]>());
    private final ServerSocket server;
    private final String plate;
    private volatile OutputStream phone;

    /** plate as "B12345"; greet: whether it says its name first */
    WifiBarrier(String plate, final boolean greet) throws Exception {
        this.plate = plate;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(WiFiManager.getIpAddress(), WiFiManager.getPort()));
        Thread t = new Thread(() -> serve(greet), "wifi-barrier");
        t.setDaemon(true);
        t.start();
    }

    private void serve(boolean greet) {
        try (Socket s = server.accept()) {
            OutputStream out = s.getOutputStream();
            InputStream in = s.getInputStream();
            phone = out;
            if (greet) {
                out.write(name());
                out.flush();
            }
            byte[] b = new byte[256];
            int n;
            while ((n = in.read(b)) > 0) {
                for (int at = 0; at < n; ) { // frames may come together: each carries its length in byte 1
                    int len = Math.min(n - at, (b[at] & 0xff) == 0x0C ? 13 : (b[at + 1] & 0xff) + 3);
                    byte[] frame = Arrays.copyOfRange(b, at, at + len);
                    at += len;
                    received.add(frame);
                    byte[] reply = answer(frame);
                    if (reply != null) {
                        out.write(reply);
                        out.flush();
                    }
                }
            }
        } catch (Exception e) {
            // closed by the test
        }
    }

    /** Whether a phone is connected. */
    boolean connected() {
        return phone != null;
    }

    /** Sends text to the connected phone. */
    void say(String text) throws Exception {
        phone.write(text.getBytes(StandardCharsets.US_ASCII));
        phone.flush();
    }

    byte[] name() {
        return ("\u0000\u0000\u0000\u0000" + plate).getBytes(StandardCharsets.US_ASCII);
    }

    private byte[] answer(byte[] frame) {
        switch (frame[0] & 0xff) {
            case 0x0C:
                String seen = new String(frame, 2, 6, StandardCharsets.US_ASCII);
                return (seen.equals(plate) ? "OK" : "NG").getBytes(StandardCharsets.US_ASCII);
            case 0x92:
                return "TIMEOK".getBytes(StandardCharsets.US_ASCII);
            default:
                return null;
        }
    }

    /** Frames received that start with this byte. */
    List<byte[]> frames(int first) {
        List<byte[]> l = new ArrayList<>();
        synchronized (received) {
            for (byte[] f : received) {
                if ((f[0] & 0xff) == first) {
                    l.add(f);
                }
            }
        }
        return l;
    }

    @Override
    public void close() throws Exception {
        server.close();
    }
}
