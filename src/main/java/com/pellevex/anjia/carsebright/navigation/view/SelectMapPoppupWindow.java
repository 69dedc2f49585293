/*
 * Offers a choice between two external map apps for driving navigation to a stored destination,
 * then launches the chosen one by intent. The constructor stores the current and destination
 * coordinates, the address and two visibility flags, and then builds the view immediately, so the
 * flags must already be set when initPopView runs. Each button dismisses the popup before calling
 * selectBaidu or selectGaode, which build the URI for that app. goToNaviActivity is static and can
 * be used without a popup.
 */
package com.pellevex.anjia.carsebright.navigation.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.navigation.utilse.MapTranslateUtils;

import java.net.URISyntaxException;

/**
 * @ function:选择地图popupwindow
 */

public class SelectMapPoppupWindow extends PopupWindow {

    private Activity mActivity;
    LinearLayout ll_popup;
    private double nowLat;
    private double nowLng;
    private double desLat;
    private double desLng;
    private String address;

    /**
     * When a flag is false, initPopView hides that app's row and gives the other row the shape
     * background; with both false, only the cancel button is left.
     */
    private boolean isBaidu;
    private boolean isGaode;

    public SelectMapPoppupWindow(Activity activity, double nowLat, double nowLng, double desLat, double desLng, String address, boolean isBaidu, boolean isGaode) {
        this.mActivity = activity;
        this.nowLat = nowLat;
        this.nowLng = nowLng;
        this.desLat = desLat;
        this.desLng = desLng;
        this.address = address;

        this.isBaidu = isBaidu;
        this.isGaode = isGaode;

        initPopView();
    }

    /**
     * Inflating with a null root drops the layout root's own params, which is why the width and
     * height are set explicitly below.
     */
    private void initPopView() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.item_select_map_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        //设置SelectMapPoppupWindow的View
        this.setContentView(view);
        //设置SelectMapPoppupWindow弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置SelectMapPoppupWindow弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置SelectMapPoppupWindow弹出窗体可点击
        this.setBackgroundDrawable(new BitmapDrawable());
        // A non-null background, together with focusable and outside-touchable, is what lets a
        // touch outside the window or the back key dismiss a PopupWindow on platform versions that
        // need a background for this.
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button btn_baidu = (Button) view.findViewById(R.id.btn_baidu);
        Button btn_gaode = (Button) view.findViewById(R.id.btn_gaode);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

        LinearLayout ll_baidu = (LinearLayout) view.findViewById(R.id.ll_baidu);
        LinearLayout ll_gaode = (LinearLayout) view.findViewById(R.id.ll_gaode);

        // If both flags are false, both rows end up hidden, so the background each sets on the
        // other has no visible effect.
        if (!isBaidu) {
            ll_baidu.setVisibility(View.GONE);
            ll_gaode.setBackgroundResource(R.drawable.photo_cancel_pop_shape);
        }

        if (!isGaode) {
            ll_gaode.setVisibility(View.GONE);
            ll_baidu.setBackgroundResource(R.drawable.photo_cancel_pop_shape);
        }

        //点击背景关闭
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
                ll_popup.clearAnimation();
            }
        });
        //百度
        btn_baidu.setOnClickListener(new View.OnClickListener() {
            // The popup is dismissed before the launch, so it closes even when the launch then
            // fails.
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
                ll_popup.clearAnimation();

                selectBaidu();
            }
        });
        //高德
        btn_gaode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
                ll_popup.clearAnimation();

                selectGaode();
            }
        });
        //取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
                ll_popup.clearAnimation();
            }
        });

    }

    /**
     * The origin is the current position and the destination is the stored one, both passed
     * unconverted. selectGaode, by contrast, converts the destination and sends no origin.
     */
    private void selectBaidu() {
        try {
            // The coordinates go into the URI exactly as given, with no conversion; the address is
            // percent-encoded. Only URISyntaxException is caught, so an exception from startActivity
            // propagates to the click handler.
            Intent intent = Intent.getIntent("intent://map/direction?origin=name:当前位置|latlng:" + nowLat + "," + nowLng + "&destination=name:" + Uri.encode(address) + "|latlng:" + desLat + "," + desLng + "&mode=driving&region=我的位置&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

            mActivity.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * map_bd2hx is called twice with the same inputs, taking index 0 as latitude and index 1 as
     * longitude. Catching any Exception means a failed launch, such as ActivityNotFoundException
     * when no app handles the intent, is only printed.
     */
    private void selectGaode() {
        try {
            goToNaviActivity(mActivity, "amap",
                    null,
                    String.valueOf(MapTranslateUtils.map_bd2hx(desLat, desLng)[0]),
                    String.valueOf(MapTranslateUtils.map_bd2hx(desLat, desLng)[1]), "0", "2");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void goToNaviActivity(Context ctx, String sourceApplication, String poiname, String lat, String lon, String dev, String style) {

        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=").append(sourceApplication);

        // A null or empty poiname leaves the parameter out entirely.
        if (!TextUtils.isEmpty(poiname)) {
            stringBuffer.append("&poiname=").append(poiname);
        }

        stringBuffer.append("&lat=").append(lat)
                .append("&lon=").append(lon)
                .append("&dev=").append(dev)
                .append("&style=").append(style);

        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
        // Restricting the intent to this package means only that app can receive it; if it is
        // absent, startActivity throws.
        intent.setPackage("com.autonavi.minimap");
        ctx.startActivity(intent);
    }

}
