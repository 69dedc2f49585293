/*
 * Loads the large and small home banners from the server, turns their image paths into full URLs
 * and gives the view a URL list and a click listener for each banner row. The two ad lists and URL
 * arrays are shared state: onSuccess replaces them when the server returns non-empty lists. The
 * click listeners read those lists at tap time and pick an activity from each ad's props type. On
 * a network error the view is built from the URL arrays current at that moment, which start as the
 * single default image of each row.
 */
package com.pellevex.anjia.refuel.presenter;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.home.activities.coupons.CouponsActivity;
import com.pellevex.anjia.lock.installment.activities.LockInstallmentHomeActivity;
import com.pellevex.anjia.market.activity.GoodsListActivity;
import com.pellevex.anjia.monthlyrent.activity.MonthrentIndexActivity;
import com.pellevex.anjia.refuel.dto.HomeRefuelAdvDto;
import com.pellevex.anjia.refuel.view.HomeRefuelAdvView;
import com.pellevex.anjia.refuel.vo.HomeRefuelAdVo;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.WebviewActivity;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeRefuelAdvPresenterImpl implements HomeRefuelAdvPresenter {

    // Default banners shown until the server returns its own list
    private String[] largeBannerImages = {"https://gateway.example/resources/advertisements/images/ad_pufa_xinyongka_shenqing.png"};
    private String[] smallBannerImages = {"https://gateway.example/resources/advertisements/images/smallBanner/ad_wisdom_home.png"};
    /**
     * These lists start empty, so taps on the default banners do nothing until a server list has
     * been stored.
     */
    private List<HomeRefuelAdvDto> listLargeAdv = new ArrayList<>();
    private List<HomeRefuelAdvDto> listSmallAdv = new ArrayList<>();
    private HomeRefuelAdvView homeRefuelAdvView;

    public HomeRefuelAdvPresenterImpl(HomeRefuelAdvView homeRefuelAdvView) {
        this.homeRefuelAdvView = homeRefuelAdvView;
    }

    @Override
    public void getHomeRefuelAdvInfo(final String[] adParameter, final Context context) {
        // adParameter must hold at least three entries. The first three fill the vo in order, and
        // any further entries are ignored.
        HomeRefuelAdVo homeRefuelAdVo = new HomeRefuelAdVo(adParameter[0], adParameter[1], adParameter[2]);
        RequestParams params = HttpUtil.convertVo2MultipartParams(homeRefuelAdVo,
                "https://gateway.example/gas/user/loadLatestAdvertisements.jhtml");
        // The request is asynchronous, so the view is initialized only from the callbacks.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body or a code other than 200 calls neither init method, so the view is
                // not built on that path.
                if (EmptyUtils.isNotEmpty(result)) {
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    if (baseDto.getCode() == 200) {
                        JSONObject datas = baseDto.getExtrDatas(JSONObject.class);
                        List<HomeRefuelAdvDto> gasLargeBannerList = JSON.parseArray(datas.getString("gasLargeBanner"), HomeRefuelAdvDto.class);
                        List<HomeRefuelAdvDto> gasSmallBannerList = JSON.parseArray(datas.getString("gasSmallBanner"), HomeRefuelAdvDto.class);
                        // When a row's parsed list is empty, the current URL array is kept and the
                        // view is initialized with it.
                        if (EmptyUtils.isNotEmpty(gasLargeBannerList)) {
                            // The URL array is rebuilt to the size of the server list, so image i
                            // lines up with ad i of listLargeAdv and a tapped position maps to the
                            // right ad.
                            largeBannerImages = new String[gasLargeBannerList.size()];
                            for (int i = 0; i < gasLargeBannerList.size(); i++) {
                                largeBannerImages[i] = transferUrl(gasLargeBannerList.get(i).getAdImgUrl());
                            }
                            listLargeAdv.clear();
                            // The stored list is replaced by the parsed one, which the click
                            // listener reads later.
                            listLargeAdv = gasLargeBannerList;
                            homeRefuelAdvView.initAdvComponents(new LargeImgOnitemclickListener(context), Arrays.asList(largeBannerImages));
                        } else {
                            homeRefuelAdvView.initAdvComponents(new LargeImgOnitemclickListener(context), Arrays.asList(largeBannerImages));
                        }
                        if (EmptyUtils.isNotEmpty(gasSmallBannerList)) {
                            smallBannerImages = new String[gasSmallBannerList.size()];
                            for (int i = 0; i < gasSmallBannerList.size(); i++) {
                                smallBannerImages[i] = transferUrl(gasSmallBannerList.get(i).getAdImgUrl());
                            }
                            listSmallAdv.clear();
                            listSmallAdv = gasSmallBannerList;
                            homeRefuelAdvView.initSmallAdvComponents(new SmallImgOnitemclickListener(context), Arrays.asList(smallBannerImages));
                        } else {
                            homeRefuelAdvView.initSmallAdvComponents(new SmallImgOnitemclickListener(context), Arrays.asList(smallBannerImages));
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error the view is still initialized with the current arrays. These are the
                // defaults on the first call, or the last server images if an earlier call
                // succeeded.
                homeRefuelAdvView.initAdvComponents(new LargeImgOnitemclickListener(context), Arrays.asList(largeBannerImages));
                homeRefuelAdvView.initSmallAdvComponents(new SmallImgOnitemclickListener(context), Arrays.asList(smallBannerImages));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Resolves a tap on the large banner row to an activity, using the ad at that position in
     * listLargeAdv.
     */
    private class LargeImgOnitemclickListener implements OnItemClickListener{

        private Context context;

        LargeImgOnitemclickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onItemClick(int position) {
            if (EmptyUtils.isNotEmpty(listLargeAdv)) {
                HomeRefuelAdvDto advDto = listLargeAdv.get(position);
                HomeRefuelAdvDto.PropsDto props = advDto.getProps();
                if (props != null) {
                    Integer type = props.getType();
                    // An ad with no type or an empty url is ignored, even for types 4 to 7, which
                    // do not use the url.
                    if (type != null && EmptyUtils.isNotEmpty(props.getUrl())) {
                        Intent toSkipActivity = null;
                        // Type 1 opens the ad url in WebviewActivity with the ad name as title and
                        // the view's location. Types 4, 5, 6 and 7 open fixed screens. Any other
                        // type leaves the intent null.
                        switch (type) {
                            case 1:
                                toSkipActivity = new Intent(context, WebviewActivity.class);
                                toSkipActivity.putExtra(WebviewActivity.EXTRA_WEBVIEW_URL, props.getUrl());
                                toSkipActivity.putExtra(WebviewActivity.EXTRA_WEBVIEW_TITLE_NAME, advDto.getAdName());
                                // The location is read from the view at tap time, not when the
                                // listener was built.
                                toSkipActivity.putExtra(WebviewActivity.EXTRA_WEBVIEW_LOCTION, homeRefuelAdvView.getLocation());
                                break;
                            case 4:
                                toSkipActivity = new Intent(context, GoodsListActivity.class);
                                break;
                            case 5:
                                toSkipActivity = new Intent(context, LockInstallmentHomeActivity.class);
                                break;
                            case 6:
                                toSkipActivity = new Intent(context, CouponsActivity.class);
                                break;
                            case 7:
                                toSkipActivity = new Intent(context, MonthrentIndexActivity.class);
                                break;
                        }
                        if (toSkipActivity != null) {
                            context.startActivity(toSkipActivity);
                        } else if (position == 0) {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_URL, "");
                            intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_TITLE_NAME, "浦发银行信用卡申请");
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same routing as the large-row listener but reading listSmallAdv, so any change to the type
     * table must be made in both classes.
     */
    private class SmallImgOnitemclickListener implements OnItemClickListener{

        private Context context;

        SmallImgOnitemclickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onItemClick(int position) {
            if (EmptyUtils.isNotEmpty(listSmallAdv)) {
                HomeRefuelAdvDto advDto = listSmallAdv.get(position);
                HomeRefuelAdvDto.PropsDto props = advDto.getProps();
                if (props != null) {
                    Integer type = props.getType();
                    if (type != null && EmptyUtils.isNotEmpty(props.getUrl())) {
                        Intent toSkipActivity = null;
                        switch (type) {
                            case 1:
                                toSkipActivity = new Intent(context, WebviewActivity.class);
                                toSkipActivity.putExtra(WebviewActivity.EXTRA_WEBVIEW_URL, props.getUrl());
                                toSkipActivity.putExtra(WebviewActivity.EXTRA_WEBVIEW_TITLE_NAME, advDto.getAdName());
                                toSkipActivity.putExtra(WebviewActivity.EXTRA_WEBVIEW_LOCTION, homeRefuelAdvView.getLocation());
                                break;
                            case 4:
                                toSkipActivity = new Intent(context, GoodsListActivity.class);
                                break;
                            case 5:
                                toSkipActivity = new Intent(context, LockInstallmentHomeActivity.class);
                                break;
                            case 6:
                                toSkipActivity = new Intent(context, CouponsActivity.class);
                                break;
                            case 7:
                                toSkipActivity = new Intent(context, MonthrentIndexActivity.class);
                                break;
                        }
                        if (toSkipActivity != null) {
                            context.startActivity(toSkipActivity);
                        } else if (position == 0) {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_URL, "");
                            intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_TITLE_NAME, "浦发银行信用卡申请");
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    // Prefixes relative image paths with the ad image gateway
    private String transferUrl(String adImgUrl) {
        // The scheme check uses contains rather than a prefix test, so a path with a scheme
        // anywhere in it is left as is. A value failing hasLength is also returned unchanged. For
        // example, "img/a.png" becomes AdImgUrl followed by "img/a.png".
        if (StringUtils.hasLength(adImgUrl) && !adImgUrl.contains("http://") && !adImgUrl.contains("https://")
                && !adImgUrl.contains("ftp://") && !adImgUrl.contains("sftp://")) {
            adImgUrl = Constant.Gateway.AdImgUrl + adImgUrl;
        }
        return adImgUrl;
    }
}
