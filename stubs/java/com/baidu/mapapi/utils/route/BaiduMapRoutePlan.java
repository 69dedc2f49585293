// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer that can't be had: hands a
// transit route to the map app (an ACTION_VIEW of its baidumap:// address); without the app it fails
// as the SDK does, unless web routes are allowed, then the route opens as a web page.
package com.baidu.mapapi.utils.route;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapRoutePlan {
    private static boolean supportWebRoute;

    public static void setSupportWebRoute(boolean support) {
        supportWebRoute = support;
    }

    public static boolean openBaiduMapTransitRoute(RouteParaOption para, Context context) {
        if (para == null || para.startPoint == null || para.endPoint == null) {
            throw new IllegalArgumentException("start and end points are required");
        }
        String points = "origin=" + para.startPoint.latitude + "," + para.startPoint.longitude
                + "&destination=" + para.endPoint.latitude + "," + para.endPoint.longitude + "&mode=transit";
        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?" + points));
        app.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(app);
            return true;
        } catch (ActivityNotFoundException e) {
            if (!supportWebRoute) throw e;
        }
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.map.baidu.com/direction?" + points + "&output=html"));
        web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(web);
        return true;
    }
}
