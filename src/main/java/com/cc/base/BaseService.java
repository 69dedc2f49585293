/*
 * Unbound service base: onBind returns null, so clients cannot bind. context is set only once
 * onCreate has run, and log prefixes each debug line with the subclass's simple name.
 */
package com.cc.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.xutils.common.util.LogUtil;

/**
 * 旧版后台服务的基类：只用 startService 启动，不绑定；context 为服务自身，log 写调试日志。
 */
public abstract class BaseService extends Service {

	protected Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	protected void log(String msg) {
		LogUtil.d(getClass().getSimpleName() + ": " + msg);
	}
}
