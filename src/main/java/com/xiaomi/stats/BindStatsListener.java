/*
 * Tracks the result of one bind attempt and turns it into at most one statistics dot for
 * DotStatsManager. The state starts as binding, and only the first call to a whose old state is
 * binding records the new state and error code. Later calls change nothing. init must run before
 * reportBindStats, because it sets connection, which every packet built there reads.
 * reportBindStats first hands this object to listener.b, then builds a packet only once a result
 * is recorded and the code is not 11.
 */
package com.xiaomi.stats;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.am;

class BindStatsListener implements am.b.a {

    private am.c bindState;
    private boolean bound = false;
    private XMPushService xmPushService;
    private com.xiaomi.smack.a connection;
    private am.b listener;
    private int errorCode;

    BindStatsListener(XMPushService xmPushService, am.b listener) {
        this.xmPushService = xmPushService;
        this.bindState = am.c.binding;
        this.listener = listener;
    }

    private void notifyBindListener() {
        listener.b(this);
    }

    final void reportBindStats() {
        notifyBindListener();

        if (!this.bound || this.errorCode == 11) {
            return;
        }

        com.xiaomi.push.thrift.b dotsPacket = DotStatsManager.getInstance().createPacket();
        switch (this.bindState) {
            case unbind:
                // Unbind codes 17 and 21 map to fixed timeout events. Any other code takes its
                // event type and extra value from d.c on the service context's a(). A
                // NullPointerException there drops the dot entirely.
                if (this.errorCode == 17) {
                    dotsPacket.b = com.xiaomi.push.thrift.a.BIND_TCP_READ_TIMEOUT.a();
                } else if (this.errorCode == 21) {
                    dotsPacket.b = com.xiaomi.push.thrift.a.BIND_TIMEOUT.a();
                } else {
                    try {
                        com.xiaomi.stats.d.a parseResult = d.c(DotStatsManager.getServiceContext().a());
                        dotsPacket.b = parseResult.a.a();
                        dotsPacket.c(parseResult.b);
                    } catch (NullPointerException e) {
                        dotsPacket = null;
                    }
                }
                break;
            case binded:
                dotsPacket.b = com.xiaomi.push.thrift.a.BIND_SUCCESS.a();
                break;
            default:
                break;
        }

        if (dotsPacket != null) {
            dotsPacket.b(connection.d());
            dotsPacket.d(listener.b);
            dotsPacket.c = 1;
            try {
                // The value is cast to byte, so "200" is stored as -56. A non-numeric h leaves the
                // field unset, and the dot is still added.
                dotsPacket.a((byte) Integer.parseInt(listener.h));
            } catch (NumberFormatException ignored) {
            }
            DotStatsManager.getInstance().addDot(dotsPacket);
        }
    }

    void init() {
        listener.a(this);
        connection = xmPushService.h();
    }

    @Override
    public void a(am.c oldState, am.c newState, int errorCode) {
        if (!bound && oldState == am.c.binding) {
            this.bindState = newState;
            this.errorCode = errorCode;
            this.bound = true;
        }
        // Runs on every call, including calls that leave the recorded result unchanged.
        xmPushService.a(new b(this, 4));
    }
}
