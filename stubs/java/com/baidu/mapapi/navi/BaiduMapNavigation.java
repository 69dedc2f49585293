// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer that can't be had: opens a
// navigation as a web page (ACTION_VIEW).
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {
    public static void openWebBaiduMapNavi(NaviParaOption para, Context context) {
        if (para == null || para.startPoint == null || para.endPoint == null) {
            throw new IllegalArgumentException("start and end points are required");
        }
        Uri uri = Uri.parse("http://api.map.baidu.com/direction?origin=" + para.startPoint.latitude + ","
                + para.startPoint.longitude + "&destination=" + para.endPoint.latitude + "," + para.endPoint.longitude
                + "&mode=driving&output=html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
