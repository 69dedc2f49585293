// Stand-in for the Baidu location SDK (com.baidu.location), a device service: start() hands one fix
// on the main thread to each listener registered before or while it runs, once per start().
// The fix comes from settings (system properties): anjia.location.latitude / anjia.location.longitude (empty: no fix, locType 62),
// anjia.location.province / city / district / address (only when the option asks for an address).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> listeners = new ArrayList<>();
    /** listeners still waiting for the fix of this start() */
    private final List<Object> waiting = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = currentFix();
            List<Object> now = new ArrayList<>(waiting);
            waiting.clear();
            for (Object l : now) {
                if (!listeners.contains(l)) continue;
                if (l instanceof BDLocationListener) {
                    ((BDLocationListener) l).onReceiveLocation(location);
                } else {
                    ((BDAbstractLocationListener) l).onReceiveLocation(location);
                }
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        addListener(listener);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        addListener(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /** Starts locating: the fix reaches the listeners registered by the time the main thread is free. */
    public void start() {
        started = true;
        waiting.clear();
        waiting.addAll(listeners);
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        waiting.clear();
        handler.removeCallbacks(deliver);
    }

    private void addListener(Object listener) {
        if (listener == null || listeners.contains(listener)) return;
        listeners.add(listener);
        if (started) {
            waiting.add(listener);
            handler.removeCallbacks(deliver);
            handler.post(deliver);
        }
    }

    private BDLocation currentFix() {
        String lat = System.getProperty("anjia.location.latitude", "30.2741");
        String lng = System.getProperty("anjia.location.longitude", "120.1551");
        if (lat.isEmpty() || lng.isEmpty()) {
            return new BDLocation(BDLocation.TypeCriteriaException, 4.9E-324, 4.9E-324, null, null, null, null);
        }
        if (!option.isNeedAddress) {
            return new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(lat), Double.parseDouble(lng), null, null, null, null);
        }
        return new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(lat), Double.parseDouble(lng),
                System.getProperty("anjia.location.province", "浙江省"),
                System.getProperty("anjia.location.city", "杭州市"),
                System.getProperty("anjia.location.district", "西湖区"),
                System.getProperty("anjia.location.address", "浙江省杭州市西湖区"));
    }
}
