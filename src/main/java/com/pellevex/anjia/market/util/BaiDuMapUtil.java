/*
 * Static helpers around the Baidu Map SDK. They parse "lng,lat" strings into LatLng, optionally
 * converting from GPS, and measure the distance between points. They also move and zoom a
 * BaiduMap, build a static-map image address, and show confirmation dialogs. The navigation
 * dialogs reach the private startNavi overloads, and each of those ends in the double-based
 * overload, which opens a Baidu transit route. The remaining dialogs start a given Intent, and two
 * of them also exit the app through AxdApplication.
 */
package com.pellevex.anjia.market.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.widget.AlertDialog;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;

/**
 * 百度地图相关工具类
 *
 */
public class BaiDuMapUtil {

    /**
     * 经纬度坐标转换：GPS-->百度
     *
     * @param pointStr GPS坐标
     * @return
     */
    public static LatLng Gps2Baidu(String pointStr) {
        // The string must be "longitude,latitude", in that order. A string without a comma fails
        // at point[1] with an index error, and a non-number fails in parseDouble. Parts after the
        // second one are ignored.
        String[] point = pointStr.split(",");
        double Lng = Double.parseDouble(point[0]);
        double Lat = Double.parseDouble(point[1]);
        // LatLng takes latitude first, so the parsed order is swapped here. For example,
        // "116.4,39.9" becomes LatLng(39.9, 116.4).
        LatLng sourceLatLng = new LatLng(Lat, Lng);

        CoordinateConverter converter = new CoordinateConverter();
        // Declaring the source as GPS makes convert() return the point shifted into Baidu's own
        // coordinate system.
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }

    /**
     * String类型转换为百度坐标类型
     *
     * @param latlng
     * @return
     */
    public static LatLng String2Baidu(String latlng) {
        // Same parsing as Gps2Baidu but without the coordinate conversion, so the input should
        // already be in Baidu coordinates.
        String[] point = latlng.split(",");
        double Lng = Double.parseDouble(point[0]);
        double Lat = Double.parseDouble(point[1]);
        LatLng sourceLatLng = new LatLng(Lat, Lng);
        return sourceLatLng;
    }

    /**
     * 计算两点之间的距离
     *
     * @param p1
     * @param p2
     * @return
     */
    public static double getDistance(LatLng p1, LatLng p2) {

        // The result is passed straight through from the SDK's DistanceUtil with no rounding or
        // unit change.
        double dis = DistanceUtil.getDistance(p1, p2);
        return dis;
    }

    /**
     * 使用经纬度坐标进行导航
     *
     * @param activity
     * @param mLat1    开始地点纬度
     * @param mLon1    开始地点经度
     * @param mLat2    结束地点纬度
     * @param mLon2    结束地点经度
     */
    private static void startNavi(Activity activity, double mLat1, double mLon1, double mLat2,
                                  double mLon2) {
        // Callers pass latitude before longitude, which matches the LatLng constructor.
        LatLng pt_start = new LatLng(mLat1, mLon1);
        LatLng pt_end = new LatLng(mLat2, mLon2);
        // 构建 导航参数
        final NaviParaOption para = new NaviParaOption()
                .startPoint(pt_start).endPoint(pt_end)
                .startName("起点").endName("终点");

        // Enables web route support in the SDK's route planner before the route is opened.
        BaiduMapRoutePlan.setSupportWebRoute(true);

        // Only this RouteParaOption is handed to the SDK, as a transit route using the
        // bus_recommend_way strategy.
        RouteParaOption para1 = new RouteParaOption()
                .startPoint(pt_start).endPoint(pt_end)
                .busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);

        // Any exception from opening the route is printed and swallowed, so callers and dialog
        // click handlers never see a failure.
        try {

            BaiduMapRoutePlan.openBaiduMapTransitRoute(para1, activity);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 引导用户去下载或者升级百度app
     *
     * @param content
     * @param activity
     * @param para
     * @param paraOption
     */
    public static void showUserDialog(String content, final Activity activity, final RouteParaOption para, final NaviParaOption paraOption) {
        // Offers two ways forward: the positive button fetches the latest Baidu Map app, and the
        // negative button opens web navigation with paraOption.
        new AlertDialog(activity).builder().setTitle("提示").setMsg(content)
                .setPositiveButton("升级APP", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        OpenClientUtil.getLatestBaiduMapApp(activity);
                    }
                })
                .setNegativeButton("网页导航", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BaiduMapNavigation.openWebBaiduMapNavi(paraOption, activity);
                    }
                }).show();

    }

    /**
     * 使用坐标进行导航
     *
     * @param activity
     * @param pt1      开始坐标
     * @param pt2      结束坐标
     */
    private static void startNavi(Activity activity, LatLng pt1, LatLng pt2) {
        // Unpacks both points into plain coordinates and delegates to the double-based overload.
        startNavi(activity, pt1.latitude, pt1.longitude, pt2.latitude, pt2.longitude);
    }

    private static void startNavi(Activity activity, String latlng1, String latlng2) {
        String[] point1 = latlng1.split(",");
        String[] point2 = latlng2.split(",");
        // Index 1 is read as latitude and index 0 as longitude, so both strings use the same
        // "lng,lat" form that Gps2Baidu expects.
        LatLng pt1 = new LatLng(Double.parseDouble(point1[1]), Double.parseDouble(point1[0]));
        LatLng pt2 = new LatLng(Double.parseDouble(point2[1]), Double.parseDouble(point2[0]));
        startNavi(activity, pt1.latitude, pt1.longitude, pt2.latitude, pt2.longitude);
    }

    /**
     * 使用坐标进行导航（有提示）
     *
     * @param activity
     * @param pt1      开始坐标
     * @param pt2      结束坐标
     * @param manager
     */
    public static void showDialog2Navi(final Activity activity, final LatLng pt1, final LatLng pt2, FragmentManager manager) {

        // Navigation starts only when the user presses confirm. The cancel listener is empty, so
        // that button just closes the dialog.
        new AlertDialog(activity).builder().setTitle("提示").setMsg("是否使用百度地图进行导航?")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startNavi(activity, pt1, pt2);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * 使用坐标进行导航（带提示信息）
     *
     * @param activity
     * @param startStr 开始坐标
     * @param endStr   结束坐标
     * @param manager
     */
    public static void showDialog2Navi(final Activity activity, final String startStr, final String endStr, FragmentManager manager) {

        // Same confirmation flow as the LatLng version, but the coordinates stay as strings until
        // the user confirms. Malformed input therefore only fails inside the click handler.
        new AlertDialog(activity).builder().setTitle("提示").setMsg("是否使用百度地图进行导航?")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startNavi(activity, startStr, endStr);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * 弹出一个提示框，确定后跳转并退出应用
     *
     * @param activity
     * @param content
     * @param manager
     */
    public static void showDialog(final Activity activity, final Intent intent, String content, FragmentManager manager) {
        // On confirm the Intent is started first and the application is exited afterwards. Cancel
        // does nothing beyond closing the dialog.
        new AlertDialog(activity).builder().setTitle("提示").setMsg(content)
                .setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ActivityUtil.startnewActivity(activity, intent);
                        AxdApplication.getInstance().exit();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    public static void noPricingDialog(final Activity activity, final Intent intent, String content, FragmentManager manager) {
        // The dialog is built with setCancelable(false) and has only one button. Unlike
        // showDialog, this calls exit before starting the Intent.
        new AlertDialog(activity).builder().setTitle("提示").setMsg(content).setCancelable(false)
                .setNegativeButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AxdApplication.getInstance().exit();
                        ActivityUtil.startnewActivity(activity, intent);
                    }
                }).show();
    }

    /**
     * 用户登录(带提示Dialog)
     *
     * @param activity
     * @param content
     * @param manager
     */
    public static void showUserLoginDialog(final Activity activity, final Intent intent, String content, FragmentManager manager) {
        // Same as showDialog but without exiting the app, so the current screen stays in the back
        // stack.
        new AlertDialog(activity).builder().setTitle("提示").setMsg(content)
                .setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ActivityUtil.startnewActivity(activity, intent);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * 让地图移动到指定地点
     *
     * @param ll
     */
    public static void animate2Point(LatLng ll, BaiduMap mBaiduMap) {
        // Only the map center moves, animated; the zoom level stays as it is.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * 更改缩放级别
     *
     * @param zoomLevel 缩放级别
     */
    public static void zoomTo(float zoomLevel, BaiduMap mBaiduMap) {
        // Animates to an absolute zoom level, not a relative step.
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * 展示地图上的缩放按钮
     *
     * @param mMapView
     * @param is_show
     */
    public static void showZoomControls(MapView mMapView, boolean is_show) {
        mMapView.showZoomControls(is_show);
    }

    /**
     * 地图上设置标志物
     *
     * @param bmapView
     * @param mCurrentMarker
     */
    public static void setMarker(MapView bmapView, BitmapDescriptor mCurrentMarker) {
        // Puts the map's my-location layer in NORMAL mode, passes true as the second argument, and
        // uses the given bitmap as the location marker.
        bmapView.getMap().setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));

    }

    /**
     * 获取地图截图
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param width     图片outwidth
     * @param height    图片outhight
     * @param scale     是否缩放
     * @return
     */
    public static String getMapImage(String latitude, String longitude, int width, int height, boolean scale) {
        StringBuilder builder = new StringBuilder();
        builder.append("http://api.map.baidu.com/staticimage?");
        builder.append("center=");
        // The static image service takes longitude before latitude, the reverse of the parameter
        // order.
        builder.append(longitude).append(",").append(latitude);
        builder.append("&markers=");
        builder.append(longitude).append(",").append(latitude);
        // The marker uses a fixed remote icon image. Zoom is fixed at 16 and cannot be changed by
        // the caller.
        builder.append("&markerStyles=-1,http://203.0.113.78/pic/icon/mrk_focus_red.png,-1,23,25");
        builder.append("&zoom=").append("16");
        builder.append("&width=").append(width);
        builder.append("&height=").append(height);
        // scale=2 requests the higher-density image and scale=1 the normal one. For example,
        // (39.9, 116.4, 400, 300, true) yields center=116.4,39.9 with width=400, height=300 and
        // scale=2.
        if (scale) builder.append("&scale=").append(2);
        else builder.append("&scale=").append(1);
        return builder.toString();
    }

    public static String getMapImage(double latitude, double longitude, int width, int height, boolean scale) {
        // The doubles are turned into strings by concatenation, so they appear in the query in
        // Java's default double format.
        return BaiDuMapUtil.getMapImage("" + latitude, "" + longitude, width, height, scale);
    }
}
