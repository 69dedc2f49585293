/*
 * Android Service base class that refuses binding and offers a shared static Context field for
 * subclasses to fill.
 */
package com.pellevex.anjia.temp.Class_Super;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 道闸服务的基类（只用 startService 启动，不绑定）
 */
public class Service_addDebugMethod_Super extends Service {

    /** 最近创建的扫描服务，供其后的服务（如开闸后震动）取系统服务 */
    public static Context c;

    /**
     * A null binder means any bindService request gets no interface, so subclasses only work when
     * started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
