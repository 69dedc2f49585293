/*
 * Stand-in for the Wi-Fi module of a smart lock's gateway box (a device that can't be had), on the
 * servers' stand-in address (the app's broadcasts go to anjia.wifi.broadcast.host). One box: one-key
 * setup on UDP 49999 ("SSID:..\nPWD:.." joins it to the phone's Wi-Fi; it answers "MAC,IP,model"), the
 * scan on UDP 48899 (HF-A11ASSISTHREAD; a box on the Wi-Fi answers "IP,MAC,model"), and the transparent
 * channel on TCP 8899 that pairs the box with a lock (AA0101/... answers success, AA0202/<lock MAC>
 * answers "ble to <MAC>"). The lock station (AccessRoutes) opens only locks paired with their box.
 */
package com.pellevex.anjia.server.routes;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WifiModule {
    public static final String MAC = "ACCF23A01001";
    static final String MODEL = "HF-LPB100";
    private static volatile String joinedSsid;
    /** box MAC → the lock MAC (12 hex digits, no colons) it was paired with */
    private static final Map<String, String> PAIRED = new ConcurrentHashMap<>();
    private static boolean started;

    private WifiModule() {
    }

    static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        String host = System.getProperty("anjia.wifi.broadcast.host", System.getProperty("app.servers.ip", "127.0.0.1"));
        DatagramSocket setup = new DatagramSocket(new InetSocketAddress(host, 49999));
        DatagramSocket scan = new DatagramSocket(new InetSocketAddress(host, 48899));
        ServerSocket channel = new ServerSocket();
        channel.setReuseAddress(true);
        channel.bind(new InetSocketAddress(host, 8899));
        daemon("wifi-module-setup", () -> udp(setup, host));
        daemon("wifi-module-scan", () -> udp(scan, host));
        daemon("wifi-module-channel", () -> accept(channel));
        started = true;
    }

    /** Whether the box is on a Wi-Fi (set up from the app). */
    public static boolean joined() {
        return joinedSsid != null;
    }

    /** The lock the box was paired with (its MAC with colons), or null. */
    public static String pairedLock(String boxMac) {
        String mac = boxMac == null ? null : PAIRED.get(boxMac);
        return mac == null ? null : mac.replaceAll("(..)(?!$)", "$1:");
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private static void udp(DatagramSocket socket, String host) {
        byte[] buf = new byte[512];
        while (true) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                String answer = null;
                if (socket.getLocalPort() == 49999 && text.startsWith("SSID:") && text.contains("\nPWD:")) {
                    joinedSsid = text.substring(5, text.indexOf('\n'));
                    answer = MAC + "," + host + "," + MODEL;
                } else if (socket.getLocalPort() == 48899 && "HF-A11ASSISTHREAD".equals(text) && joined()) {
                    answer = host + "," + MAC + "," + MODEL;
                }
                if (answer != null) {
                    byte[] out = answer.getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void accept(ServerSocket channel) {
        while (true) {
            try {
                Socket s = channel.accept();
                daemon("wifi-module-client", () -> serve(s));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void serve(Socket s) {
        byte[] buf = new byte[256];
        try (Socket socket = s; InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
            for (int n; (n = in.read(buf)) != -1; ) {
                String cmd = new String(buf, 0, n, StandardCharsets.UTF_8).trim();
                String answer;
                if (cmd.startsWith("AA0101/")) {
                    answer = "AA0101/success";
                } else if (cmd.matches("AA0202/[0-9A-Fa-f]{12}")) {
                    PAIRED.put(MAC, cmd.substring(7).toUpperCase());
                    answer = "ble to " + cmd.substring(7);
                } else {
                    answer = "error";
                }
                out.write(answer.getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (Exception e) {
            // the app closed the channel
        }
    }
}
