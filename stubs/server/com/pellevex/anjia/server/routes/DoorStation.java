/*
 * Stand-in for the app's servers: the video-intercom door station's UDP server (the app's UDPService talks
 * to it over MINA at anjia.udp.host:anjia.udp.port). It answers the app's long heartbeat ("ARFXXX" 0x70 with
 * the phone number) with 0x80 (servers and time), remembers where each phone was last heard, rings a phone
 * with a call packet (0x71: door number, account, password, community, building, unit, community number,
 * door MAC, door password) and keeps what each phone sent back (0x81 call taken, 0x72 answered/hung up).
 */
package com.pellevex.anjia.server.routes;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DoorStation {
    private static final byte[] HEAD = {'A', 'R', 'F', 'X', 'X', 'X'};
    private static final Map<String, SocketAddress> PHONES = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> REPLIES = new ConcurrentHashMap<>();
    private static DatagramSocket socket;

    private DoorStation() {
    }

    static synchronized void start() throws Exception {
        if (socket != null) {
            return;
        }
        String host = System.getProperty("anjia.udp.host", System.getProperty("app.servers.ip", "127.0.0.1"));
        socket = new DatagramSocket(new InetSocketAddress(host, Integer.getInteger("anjia.udp.port", 12345)));
        Thread t = new Thread(DoorStation::serve, "door-station");
        t.setDaemon(true);
        t.start();
    }

    private static void serve() {
        byte[] buf = new byte[2048];
        while (true) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                handle(java.util.Arrays.copyOf(p.getData(), p.getLength()), p.getSocketAddress());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void handle(byte[] b, SocketAddress from) throws Exception {
        if (b.length < 22 || b[10] != 0x0B) {
            return; // the short keep-alive "ARFXXX" has no answer
        }
        String phone = new String(b, 11, 11, StandardCharsets.US_ASCII);
        int type = b[6] & 0xff;
        if (type == 0x70) {
            PHONES.put(phone, from);
            Calendar c = Calendar.getInstance();
            byte[] ip = socket.getLocalAddress().getAddress();
            ByteArrayOutputStream out = packet(0x80);
            out.write(2);
            out.write(ip, 0, 4);
            out.write(ip, 0, 4);
            int year = c.get(Calendar.YEAR);
            out.write(new byte[]{(byte) (year / 100), (byte) (year % 100), (byte) (c.get(Calendar.MONTH) + 1),
                    (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE),
                    (byte) c.get(Calendar.SECOND)});
            send(out.toByteArray(), from);
        } else {
            String reply = String.format("%02X", type) + (type == 0x72 && b.length > 28 ? ":" + b[28] : "");
            REPLIES.computeIfAbsent(phone, k -> new ArrayList<>()).add(reply);
        }
    }

    /** Whether this phone's heartbeat has been heard. */
    public static boolean online(String phone) {
        return PHONES.containsKey(phone);
    }

    /** What this phone sent back so far: "81" (call taken), "72:1" (answered), "72:2" (hung up). */
    public static synchronized List<String> replies(String phone) {
        return new ArrayList<>(REPLIES.getOrDefault(phone, new ArrayList<>()));
    }

    /** A door rings this phone; false when the phone was never heard. mac: 12 hex digits. */
    public static boolean ring(String phone, String accessNum, String account, String password, String community,
                               String building, String unit, String communityNum, String mac, String accessPass) throws Exception {
        SocketAddress to = PHONES.get(phone);
        if (to == null) {
            return false;
        }
        Charset gbk = Charset.forName("GBK");
        ByteArrayOutputStream out = packet(0x71);
        field(out, accessNum.getBytes(StandardCharsets.US_ASCII));
        field(out, account.getBytes(StandardCharsets.US_ASCII));
        field(out, password.getBytes(StandardCharsets.US_ASCII));
        field(out, community.getBytes(gbk));
        field(out, building.getBytes(gbk));
        field(out, unit.getBytes(gbk));
        field(out, communityNum.getBytes(StandardCharsets.US_ASCII));
        for (int i = 0; i < 12; i += 2) {
            out.write(Integer.parseInt(mac.substring(i, i + 2), 16));
        }
        field(out, accessPass.getBytes(StandardCharsets.US_ASCII));
        send(out.toByteArray(), to);
        return true;
    }

    private static ByteArrayOutputStream packet(int type) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(HEAD, 0, HEAD.length);
        out.write(type);
        out.write(new byte[]{0x02, 0x02, 0x01}, 0, 3);
        return out;
    }

    private static void field(ByteArrayOutputStream out, byte[] value) {
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    private static void send(byte[] data, SocketAddress to) throws Exception {
        socket.send(new DatagramPacket(data, data.length, to));
    }
}
