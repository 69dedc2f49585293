/*
 * Reports network connectivity through the application context and whether the GPS provider is
 * enabled. It also decides whether the server's Android version string is newer than the installed
 * versionName. The version check compares dot-separated segments as numbers, and any missing data
 * or failed lookup counts as "no update".
 */
package com.pellevex.anjia.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.dto.VersionDto;

/**
 * 网络、GPS 与版本检查
 */
public class NetUtil {

    /**
     * 是否有可用网络
     */
    public static boolean isNetOnline() {
        ConnectivityManager manager = (ConnectivityManager) AxdApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, the device is treated as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * GPS 是否打开
     */
    public static boolean isGpsOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 服务器上的安卓版本是否高于当前安装的版本
     */
    public static boolean isNeedUpdate(VersionDto versionDto) {
        // A null dto or a blank server version never asks for an update.
        if (versionDto == null || !StringUtils.hasText(versionDto.getAndroidCurrentVersion())) {
            return false;
        }
        String current;
        try {
            Context context = AxdApplication.getInstance();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            current = info.versionName;
        } catch (Exception e) {
            // If the package lookup fails, the result is "no update".
            return false;
        }
        // A null installed versionName is compared as "". Its only segment parses to 0, so any
        // server version with a non-zero segment counts as newer.
        return compareVersion(versionDto.getAndroidCurrentVersion().trim(), current == null ? "" : current.trim()) > 0;
    }

    /**
     * 按点分隔逐段比较版本号
     */
    private static int compareVersion(String a, String b) {
        String[] as = a.split("\\.");
        String[] bs = b.split("\\.");
        // The shorter version is padded with zeros, so "1.2" equals "1.2.0". "1.2.10" beats
        // "1.2.9" because 10 > 9 is compared as numbers.
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? parseInt(as[i]) : 0;
            int y = i < bs.length ? parseInt(bs[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            // Non-digits are stripped first, so "3beta" reads as 3. An empty segment or one too
            // large for int throws and counts as 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
