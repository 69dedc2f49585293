/*
 * Feeds the home view's large and small banner carousels and forwards version-check results.
 * handleAdvImgs keeps the last cached or network response body in its callback and, in onFinished,
 * parses both banner lists, turns relative image paths into full URLs and swaps in the lists the
 * click listeners read. It then hands the image URL lists to the view. On a request error the view
 * gets whatever image arrays are currently held. The click listeners look up the ad at the clicked
 * position when the click happens and map its props type to a screen.
 */
package com.pellevex.anjia.home.presenter.home;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.dto.AdvertiseDto;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.VersionDto;
import com.pellevex.anjia.dto.usercar.AdvertiseProps;
import com.pellevex.anjia.home.activities.coupons.CouponsActivity;
import com.pellevex.anjia.home.view.HomeView;
import com.pellevex.anjia.lock.installment.activities.LockInstallmentHomeActivity;
import com.pellevex.anjia.market.activity.GoodsListActivity;
import com.pellevex.anjia.monthlyrent.activity.MonthrentIndexActivity;
import com.pellevex.anjia.my.model.SettingModel;
import com.pellevex.anjia.my.model.SettingModelImpl;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.AdvVo;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.widget.WebviewActivity;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class HomePresentrImpl implements HomePresenter, SettingModelImpl.OnGetVersionInfoListListener {
    private HomeView mHomeView;
    /**
     * Built-in images that are replaced whenever a response has a non-empty list. After a good
     * load they hold the server images, so a later error shows those images, not these.
     */
    private String[] largeBannerImages = {
            Constant.Gateway.AdImgUrl + "/resources/advertisements/images/largeBanner/ad_zhinengmensuo.png",
            Constant.Gateway.AdImgUrl + "/resources/advertisements/images/largeBanner/ad_wisdom_home.png"
    };
    private String[] smallBannerImages = {
            Constant.Gateway.AdImgUrl + "/resources/advertisements/images/smallBanner/ad_wisdom_home.png"
    };
    /**
     * Kept index-aligned with largeBannerImages, so carousel position i is ad i. While it is
     * empty, clicks use the fallback branch.
     */
    private List<AdvertiseDto> listAdv = new ArrayList();
    private List<AdvertiseDto> listSmallAdv = new ArrayList();
    private SettingModel settingModel;

    public HomePresentrImpl(HomeView homeView) {
        mHomeView = homeView;
        settingModel = new SettingModelImpl();
    }

    //获取版本更新信息
    @Override
    public void getVersionInfo() {
        // Results come back through onGetVersionInfoSuccess or onGetVersionInfoFailure below.
        settingModel.getVersionInfo(this, new BaseVo());
    }

    @Override
    public void handleAdvImgs(String cityCode, final Context mContext) {
        // Only the city code is filled in; the first two arguments are left empty.
        AdvVo vo = new AdvVo("", "", cityCode);
        x.http().post(HttpUtil.convertVo2Params(vo, "https://admin.app.example/carbrighter/advertisements/loadLatestAdvertisements.jhtml"), new Callback.CacheCallback<String>() {
            // Shared by onCache and onSuccess and read in onFinished, so a non-empty network body
            // replaces the cached one.
            String result;

            @Override
            public boolean onCache(String result) {
                this.result = result;
                LogUtil.e(result);
                // Returning false keeps the network request going, so onSuccess can still replace
                // the cached body.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // An empty network body leaves any cached body in place.
                if (StringUtils.hasLength(result)) {
                    this.result = result;
                    LogUtil.e(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // onFinished still runs after this, so if a cached body was kept the view is set
                // up a second time from it.
                mHomeView.initAdvComponents(new ImgOnitemclickListener(mContext), Arrays.asList(largeBannerImages));
                mHomeView.initSmallAdvComponents(new SmallImgOnitemclickListener(mContext), Arrays.asList(smallBannerImages));
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // With no body from the cache or the network, the view is not touched here.
                if (StringUtils.hasLength(result)) {
                    BaseDto dto = JSON.parseObject(result, BaseDto.class);
                    JSONObject jsonObject = dto.getExtrDatas(JSONObject.class);
                    // A missing extra-data object makes both lists null, which leads to the else
                    // branches and the current arrays.
                    List<AdvertiseDto> largeBanner = jsonObject == null ? null : JSON.parseArray(jsonObject.getString("largeBanner"), AdvertiseDto.class);
                    List<AdvertiseDto> smallBanner = jsonObject == null ? null : JSON.parseArray(jsonObject.getString("smallBanner"), AdvertiseDto.class);
                    if (EmptyUtils.isNotEmpty(largeBanner)) {
                        // The array is rebuilt to the new size and filled in list order to keep
                        // image i and ad i aligned.
                        largeBannerImages = new String[largeBanner.size()];
                        for (int i = 0; i < largeBanner.size(); i++) {
                            largeBannerImages[i] = transferUrl(largeBanner.get(i).getAdImgUrl());
                        }
                        listAdv.clear();
                        // The old list is emptied and the field then points at the parsed list,
                        // which later clicks read.
                        listAdv = largeBanner;
                        mHomeView.initAdvComponents(new ImgOnitemclickListener(mContext), Arrays.asList(largeBannerImages));
                    } else {
                        // No large banners in the response: the view still gets the current images
                        // and the old ad list.
                        mHomeView.initAdvComponents(new ImgOnitemclickListener(mContext), Arrays.asList(largeBannerImages));
                    }
                    if (EmptyUtils.isNotEmpty(smallBanner)) {
                        smallBannerImages = new String[smallBanner.size()];
                        for (int i = 0; i < smallBanner.size(); i++) {
                            smallBannerImages[i] = transferUrl(smallBanner.get(i).getAdImgUrl());
                        }
                        listSmallAdv.clear();
                        listSmallAdv = smallBanner;
                        mHomeView.initSmallAdvComponents(new SmallImgOnitemclickListener(mContext), Arrays.asList(smallBannerImages));
                    } else {
                        // No small banners in the response: the current small images and the old
                        // ad list are reused.
                        mHomeView.initSmallAdvComponents(new SmallImgOnitemclickListener(mContext), Arrays.asList(smallBannerImages));
                    }

                }
            }
        });
    }

    @Override
    public void onGetVersionInfoSuccess(VersionDto versionDto) {
        mHomeView.getVersionInfoSuccess(versionDto);
    }

    @Override
    public void onGetVersionInfoFailure(String msg, Throwable e) {
        mHomeView.getVersionInfoFail(msg);
    }

    /**
     * Leaves empty values and anything containing a scheme as they are. Any other value gets the
     * gateway prefix, so "/a.png" becomes AdImgUrl + "/a.png". The scheme check looks anywhere in
     * the string.
     */
    private String transferUrl(String url) {
        if (!StringUtils.hasLength(url) || url.contains("http://") || url.contains("https://") || url.contains("ftp://") || url.contains("sftp://")) {
            return url;
        } else {
            return Constant.Gateway.AdImgUrl + url;
        }
    }

    /**
     * Click handler for the small carousel. It reads listSmallAdv when clicked, so it follows the
     * latest load even though it was built before it.
     */
    class SmallImgOnitemclickListener implements OnItemClickListener {
        private Context context;

        public SmallImgOnitemclickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onItemClick(int position) {
            if (listSmallAdv != null && listSmallAdv.size() > 0) {
                AdvertiseDto obj = listSmallAdv.get(position);

                AdvertiseProps props = obj.getProps();
                if (props != null) {
                    Integer type = props.getType();
                    if (type != null) {
                        Intent intent = null;
                        props.getParams();
                        // Type 1 opens a web page with the ad's URL, the ad name as title and the
                        // view's location. Types 4 to 7 open fixed screens, and any other type, 2
                        // or 3 included, starts nothing.
                        switch (type) {
                            case 1:
                                intent = new Intent(context, WebviewActivity.class);
                                intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_URL, props.getUrl());
                                intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_TITLE_NAME, obj.getAdName());
                                intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_LOCTION, mHomeView.getLocation());
                                break;
                            case 4:
                                intent = new Intent(context, GoodsListActivity.class);
                                break;
                            case 5:
                                intent = new Intent(context, LockInstallmentHomeActivity.class);
                                break;
                            case 6:
                                intent = new Intent(context, CouponsActivity.class);
                                break;
                            case 7:
                                intent = new Intent(context, MonthrentIndexActivity.class);
                                break;
                            default:
                                break;
                        }
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }
                }
            } else {
                // With no ads loaded, only the first slide reacts: it opens the web page screen
                // with an empty URL and a fixed title.
                if (position == 0) {
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_URL, "");
                    intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_TITLE_NAME, "浦发银行信用卡申请");
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Click handler for the large carousel, using listAdv and the same type-to-screen mapping as
     * the small one.
     */
    class ImgOnitemclickListener implements OnItemClickListener {
        private Context context;

        public ImgOnitemclickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onItemClick(int position) {
            // Fallback when no server ads are loaded: only position 0 opens the web page screen.
            if (listAdv != null && listAdv.size() > 0) {
                AdvertiseDto obj = listAdv.get(position);
                AdvertiseProps props = obj.getProps();
                if (props != null) {
                    Integer type = props.getType();
                    if (type != null) {
                        Intent intent = null;
                        props.getParams();
                        switch (type) {
                            case 1:
                                intent = new Intent(context, WebviewActivity.class);
                                intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_URL, props.getUrl());
                                intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_TITLE_NAME, obj.getAdName());
                                intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_LOCTION, mHomeView.getLocation());
                                break;
                            case 4:
                                intent = new Intent(context, GoodsListActivity.class);
                                break;
                            case 5:
                                intent = new Intent(context, LockInstallmentHomeActivity.class);
                                break;
                            case 6:
                                intent = new Intent(context, CouponsActivity.class);
                                break;
                            case 7:
                                intent = new Intent(context, MonthrentIndexActivity.class);
                                break;
                            default:
                                break;
                        }
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }
                }
            } else {
                if (position == 0) {
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_URL, "");
                    intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_TITLE_NAME, "浦发银行信用卡申请");
                    context.startActivity(intent);
                }
            }
        }
    }
}
