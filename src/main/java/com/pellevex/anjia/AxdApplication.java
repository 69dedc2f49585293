/*
 * Application subclass that initialises xUtils, the local database, push and location once per
 * process, then serves as a process-wide registry. addActivity and removeActivity keep
 * runActivities, which the static helpers use to finish pages by class or to test whether one is
 * open. isServiceRunning asks the activity manager. The class also holds mall checkout state,
 * references to two payment pages that exit closes, and a Volley queue created on first use.
 */
package com.pellevex.anjia;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pellevex.anjia.market.activity.MyOrderPayAgainActivity;
import com.pellevex.anjia.market.activity.PayInfoConfirmationActivity;
import com.pellevex.anjia.market.dto.OrderDetail;
import com.pellevex.anjia.market.dto.good;

import org.xutils.DbManager;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：xUtils 与本地数据库、推送、定位的初始化，以及打开中的页面栈。
 */
public class AxdApplication extends Application {

    /**
     * Set in onCreate and null before the application is created; isServiceRunning depends on it.
     */
    private static AxdApplication instance;
    /** 本地数据库（车辆、锁、道闸状态、消息等表） */
    public static DbManager DB;
    /** 打开中的页面，按打开顺序 */
    public static List<Activity> runActivities = new ArrayList<Activity>();

    /** 百度定位 */
    public LocationClient mLocationClient;

    private good goodBean;
    private OrderDetail orderBean;
    private String userType;
    private MyOrderPayAgainActivity againActivity;
    private PayInfoConfirmationActivity infoConfirmationActivity;
    private RequestQueue requestQueue;

    public static AxdApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Has to run before x.getDb, which relies on the initialised context.
        x.Ext.init(this);
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("anjia.db")
                .setDbVersion(1)
                .setAllowTransaction(true);
        try {
            DB = x.getDb(daoConfig);
        } catch (Exception e) {
            // If opening the database throws, the exception is only printed and DB stays null for
            // the rest of the process.
            e.printStackTrace();
        }
        JPushInterface.init(this);
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        // bd09ll requests coordinates in Baidu's latitude/longitude system, and setIsNeedAddress
        // adds the street address to each result.
        option.setCoorType("bd09ll");
        mLocationClient.setLocOption(option);
    }

    public static void addActivity(Activity activity) {
        // Null and duplicate entries are skipped, so adding the same page twice leaves one entry.
        if (activity != null && !runActivities.contains(activity)) {
            runActivities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        runActivities.remove(activity);
    }

    /**
     * 关闭指定类型的页面
     */
    public static void clearSpecifyActivities(Class<?>... activityClass) {
        List<Class<?>> classes = Arrays.asList(activityClass);
        // Iterating a copy lets the loop remove entries from runActivities without a
        // ConcurrentModificationException. Matching uses the exact class, so subclasses of a
        // listed class stay open.
        for (Activity activity : new ArrayList<Activity>(runActivities)) {
            if (classes.contains(activity.getClass())) {
                runActivities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 关闭除指定类型以外的所有页面
     */
    public static void clearAllActivitys(Class<?>[] keepClass) {
        // A null array keeps nothing, so every tracked page is finished.
        List<Class<?>> classes = keepClass == null ? new ArrayList<Class<?>>() : Arrays.asList(keepClass);
        for (Activity activity : new ArrayList<Activity>(runActivities)) {
            if (!classes.contains(activity.getClass())) {
                runActivities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 该类型的页面是否打开中
     */
    public static boolean instanceClass(Class<?> activityClass) {
        for (Activity activity : runActivities) {
            // Compares exact classes, so an instance of a subclass does not count.
            if (activity.getClass() == activityClass) {
                return true;
            }
        }
        return false;
    }

    /**
     * 服务是否在运行，可传类的全名或简名
     */
    public static boolean isServiceRunning(String serviceName) {
        ActivityManager manager = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            String name = info.service.getClassName();
            // The dot prefix prevents partial matches: "Service_Shape" matches a.b.Service_Shape
            // but not a.b.MyService_Shape.
            if (name.equals(serviceName) || name.endsWith("." + serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭商城的支付页面
     */
    public void exit() {
        // Each page is finished and its reference cleared, so a second call does nothing.
        if (infoConfirmationActivity != null) {
            infoConfirmationActivity.finish();
            infoConfirmationActivity = null;
        }
        if (againActivity != null) {
            againActivity.finish();
            againActivity = null;
        }
    }

    public good getGoodBean() {
        return goodBean;
    }

    public void setGoodBean(good goodBean) {
        this.goodBean = goodBean;
    }

    public void setOrderBean(OrderDetail orderBean) {
        this.orderBean = orderBean;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setAgainActivity(MyOrderPayAgainActivity againActivity) {
        this.againActivity = againActivity;
    }

    public void setInfoConfirmationActivity(PayInfoConfirmationActivity infoConfirmationActivity) {
        this.infoConfirmationActivity = infoConfirmationActivity;
    }

    /**
     * Volley 请求队列（商城的请求按 tag 加入）
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // what Volley.newRequestQueue builds on API 9+, without its Apache HttpClient branch
            // (that library is not in the platform any more)
            requestQueue = new RequestQueue(new DiskBasedCache(new java.io.File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            // start launches the cache and network dispatcher threads; until it runs, queued
            // requests are not processed.
            requestQueue.start();
        }
        return requestQueue;
    }

    /**
     * 取消该 tag 的请求
     */
    public void removeRequestQueue(String tag) {
        if (requestQueue != null) {
            // Cancels only requests whose tag equals the given one. If the queue was never
            // created, nothing can be queued and the call does nothing.
            requestQueue.cancelAll(tag);
        }
    }
}
