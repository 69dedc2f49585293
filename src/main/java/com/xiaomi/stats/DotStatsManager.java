/*
 * Collects statistics dots in a cache and packs them into size-limited upload packets while
 * collection is enabled. One shared instance comes from Holder. initialize must run first, because
 * createPacket and takeUploadPacket read serviceContext. Dots arrive through addDot.
 * takeUploadPacket then serializes cached entries, newest first, into a c packet until the byte
 * limit is passed. enable switches collection on for a bounded time, and hasPendingDots switches
 * it off lazily once that time has run out.
 */
package com.xiaomi.stats;

import a.a.a.b.m;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.av;
import com.xiaomi.push.thrift.b;
import com.xiaomi.push.thrift.c;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

public class DotStatsManager {

    /**
     * enabled, startTime and durationMs form one time window, which enable opens and
     * expireIfNeeded closes.
     */
    private boolean enabled;
    private e serviceContext;
    private int durationMs;
    private long startTime;
    private com.xiaomi.channel.commonutils.stats.a statsCache;
    private String sessionId;

    public DotStatsManager() {
        enabled = false;
        statsCache = com.xiaomi.channel.commonutils.stats.a.a();
    }

    /**
     * An entry whose a is zero is used only when its c already holds a b packet; otherwise null is
     * returned. A nonzero entry is wrapped in a fresh counter packet whose c values come from a
     * and b.
     */
    private b toPacket(com.xiaomi.channel.commonutils.stats.a.a statsElement) {
        b packet = null;

        if (statsElement.a == 0) {
            if (statsElement.c instanceof b) {
                packet = (b) statsElement.c;
            }
        } else {
            packet = createPacket();
            packet.a(com.xiaomi.push.thrift.a.CHANNEL_STATS_COUNTER.a());
            packet.c(statsElement.a);
            packet.c(statsElement.b);
        }

        return packet;
    }

    public static DotStatsManager getInstance() {
        return Holder.INSTANCE;
    }

    // Create upload dots packets
    private c createUploadPacket(int maxByteSize) {
        List<b> dotsList = new ArrayList<>();
        c dotsPacket = new c(sessionId, dotsList);

        // This is the opposite of the d.f test that doubles the byte limit in takeUploadPacket.
        if (!com.xiaomi.channel.commonutils.network.d.f(serviceContext.a)) {
            dotsPacket.a(com.xiaomi.channel.commonutils.android.e.i(serviceContext.a));
        }

        // The header is written into the same buffer first, so its bytes count toward maxByteSize.
        // A serialization error here is ignored.
        a.a.a.c.b _byteCache = new a.a.a.c.b(maxByteSize);
        a.a.a.b.f protocol = new m().a(_byteCache);

        try {
            dotsPacket.b(protocol);
        } catch (a.a.a.g ignored) {

        }

        LinkedList<com.xiaomi.channel.commonutils.stats.a.a> statsCacheList = statsCache.c();

        try {
            // Each entry is written into the buffer before a_() is checked. With limit 375, a
            // 40-byte header and 100-byte entries, three entries reach 340 and are kept. The
            // fourth reaches 440, so the loop stops and leaves it in statsCacheList for a later
            // upload. Entries that convert to null are removed without being sent.
            while (statsCacheList.size() > 0) {

                b packet = toPacket(statsCacheList.getLast());

                if (packet != null) {
                    packet.b(protocol);
                }

                if (_byteCache.a_() > maxByteSize) {
                    break;
                } else {
                    if (packet != null) {
                        dotsList.add(packet);
                    }
                    statsCacheList.removeLast();
                }
            }
        } catch (NoSuchElementException | a.a.a.g ignored) {

        }

        return dotsPacket;
    }

    public static e getServiceContext() {
        // Locks the same monitor that the synchronized instance methods use, so it sees the
        // context set by initialize.
        synchronized (Holder.INSTANCE) {
            return Holder.INSTANCE.serviceContext;
        }
    }

    private void expireIfNeeded() {
        // For example, a 60-second window ends at the first check made more than 60000 ms after
        // startTime.
        if (enabled && (System.currentTimeMillis() - startTime) > durationMs) {
            enabled = false;
            startTime = 0L;
        }
    }

    public void enable(int durationSecond) {
        // Non-positive durations are ignored. Seconds are multiplied as a long so the product
        // cannot overflow an int, then capped at seven days. For example, 864000 s becomes
        // 864000000 ms and is cut to 604800000. The window restarts only when the duration changes
        // or collection was off, so repeating the same call does not extend it.
        if (durationSecond > 0) {
            int duration = (int) Math.min(durationSecond * 1000L, Integer.MAX_VALUE);
            if (duration > 7 * 24 * 60 * 60 * 1000) {
                duration = 7 * 24 * 60 * 60 * 1000;
            }

            if (durationMs != duration || enabled != true) {
                enabled = true;
                startTime = System.currentTimeMillis();
                durationMs = duration;

                com.xiaomi.channel.commonutils.logger.b.c("enable dot duration = " + duration +
                        " start = " + startTime);
            }
        }
    }

    public synchronized void initialize(XMPushService xmPushService) {
        serviceContext = new e(xmPushService);
        sessionId = "";

        av.a().a(new g(this));
    }

    synchronized void addDot(b packet) {
        statsCache.a(packet);
    }

    public boolean isEnabled() {
        return enabled;
    }

    boolean hasPendingDots() {
        expireIfNeeded();
        return enabled && statsCache.b() > 0;
    }

    synchronized c takeUploadPacket() {
        if (hasPendingDots()) {
            // The limit is 375 bytes, or 750 when d.f is true for the service context.
            int maxByteSize = 375;
            if (com.xiaomi.channel.commonutils.network.d.f(serviceContext.a)) {
                maxByteSize *= 2;
            }
            return createUploadPacket(maxByteSize);
        }
        return null;
    }

    synchronized b createPacket() {
        b packet = new b();

        packet.a(com.xiaomi.channel.commonutils.network.d.l(serviceContext.a));
        packet.a = 0;
        packet.c = 1;
        // The timestamp is in whole seconds, so 5123 ms becomes 5. e is set only when the
        // context's b is non-null.
        packet.d((int) (System.currentTimeMillis() / 1000));

        if (serviceContext.b != null) {
            packet.e(serviceContext.b.f());
        }

        return packet;
    }
}
