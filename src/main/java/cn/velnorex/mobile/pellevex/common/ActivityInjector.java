/*
 * Process-wide singleton that records opened screens through weak references, so an entry does not
 * keep its screen alive.
 */
package cn.velnorex.mobile.pellevex.common;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记下车宝服务打开过的界面（弱引用，已关闭的自动移除）
 */
public class ActivityInjector {

	/**
	 * Created on the first getInstance call, which is synchronized so two threads cannot make two
	 * instances.
	 */
	private static ActivityInjector instance;
	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static synchronized ActivityInjector getInstance() {
		if (instance == null) {
			instance = new ActivityInjector();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Stale entries are pruned on each add, not when screens close: an entry is dropped when
		// its screen was collected or is finishing.
		for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
			Activity a = it.next().get();
			if (a == null || a.isFinishing()) {
				it.remove();
			}
		}
		activities.add(new WeakReference<Activity>(activity));
	}
}
