/*
 * Runs the app's home screen. The layout is inflated once and its tiles, lists and pager are wired
 * up, then many presenters are asked for data from onResume, from pull-to-refresh and after a
 * location fix, and their view callbacks fill the matching sections. A one-shot location listener
 * writes the city name, the "lat,lng" string and the city code into the "AXD" preferences, and the
 * popup ad, the ad images and the express list read those values back. Constant.isLogin and the
 * stored community bean decide which community sections are requested and shown. A broadcast
 * receiver, registered for the fragment's lifetime, handles badge updates, forced logout,
 * reminders, door calls and network changes. Runtime permissions go through MPermissions with
 * request codes 1, 1001, 1003 and 1004, and each code is answered by an annotated grant or denied
 * method.
 */
package com.pellevex.anjia.home.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.TempConstant;
import com.pellevex.anjia.axdhelp.activity.AxdWebViewWithShopActivity;
import com.pellevex.anjia.axdhelp.activity.HelpDetailsActivity;
import com.pellevex.anjia.axdhelp.activity.HomeHelpActivity;
import com.pellevex.anjia.axdhelp.activity.SearchThingActivity;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.base.dialog.BaseDialog;
import com.pellevex.anjia.carsebright.activitise.NearByBusinessActivity;
import com.pellevex.anjia.community.activity.PropertyCostActivity;
import com.pellevex.anjia.community.activity.SelectCityActivity;
import com.pellevex.anjia.dto.LettersDto;
import com.pellevex.anjia.dto.LocalOpenLockDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.dto.VersionDto;
import com.pellevex.anjia.entranceguard.activity.AcceptVisitActivity;
import com.pellevex.anjia.entranceguard.activity.VisualEntranceVideoActivity;
import com.pellevex.anjia.entranceguard.dto.BindingSituationDto;
import com.pellevex.anjia.entranceguard.presenter.DelApplyBindRecordPresenter;
import com.pellevex.anjia.entranceguard.presenter.DelApplyBindRecordPresenterImpl;
import com.pellevex.anjia.entranceguard.view.DelApplyBindRecordView;
import com.pellevex.anjia.entranceguard.view.UserApplyWindow;
import com.pellevex.anjia.epark.activities.ChooseParkingActivity;
import com.pellevex.anjia.goldcard.activities.GoldCardActivity;
import com.pellevex.anjia.home.activities.insurance.InsuranceOrderActivity;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.home.activities.main.HomeSelectCommunityActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.activities.main.WebPayActivity;
import com.pellevex.anjia.home.activities.msg.MsgActivity;
import com.pellevex.anjia.home.activities.register.selectcell.SelectCell2Activity;
import com.pellevex.anjia.home.activities.scancode.QRCodeActivity;
import com.pellevex.anjia.home.activities.shopping.AssuredShoppingActivity;
import com.pellevex.anjia.home.adapter.GoodsAdapter;
import com.pellevex.anjia.home.adapter.HomeActivityAdapter;
import com.pellevex.anjia.home.adapter.HomeAxbAdapter;
import com.pellevex.anjia.home.adapter.HomePageTemporaryNewAdapter;
import com.pellevex.anjia.home.adapter.PropertyReviewNewAdapter;
import com.pellevex.anjia.home.adapter.UpdateDescriptionAdapter;
import com.pellevex.anjia.home.dto.Article;
import com.pellevex.anjia.home.dto.BindDto;
import com.pellevex.anjia.home.dto.ContentListsBean;
import com.pellevex.anjia.home.dto.GetCommunitiesDto;
import com.pellevex.anjia.home.dto.SearchCollectionPraiseDto;
import com.pellevex.anjia.home.dto.ShopkeeperRecommendDto;
import com.pellevex.anjia.home.dto.TemporaryDto;
import com.pellevex.anjia.home.presenter.HotArticle.HotArticlesPresenter;
import com.pellevex.anjia.home.presenter.HotArticle.HotArticlesPresenterImpl;
import com.pellevex.anjia.home.presenter.SearchCollectionPraisePresent;
import com.pellevex.anjia.home.presenter.SearchCollectionPraisePresentImpl;
import com.pellevex.anjia.home.presenter.ShopkeeperRecommendPresent;
import com.pellevex.anjia.home.presenter.ShopkeeperRecommendPresentImpl;
import com.pellevex.anjia.home.presenter.express.GetExpressListPresenter;
import com.pellevex.anjia.home.presenter.express.GetExpressListPresenterImpl;
import com.pellevex.anjia.home.presenter.getbasicinfo.GetBasicInfoPresenter;
import com.pellevex.anjia.home.presenter.getbasicinfo.GetBasicInfoPresenterImpl;
import com.pellevex.anjia.home.presenter.home.HomePresenter;
import com.pellevex.anjia.home.presenter.home.HomePresentrImpl;
import com.pellevex.anjia.home.presenter.home.PopupAdPresenterImpl;
import com.pellevex.anjia.home.presenter.temporary.GetIntegratedListPresenter;
import com.pellevex.anjia.home.presenter.temporary.GetIntegratedListPresenterImpl;
import com.pellevex.anjia.home.service.FileUtils;
import com.pellevex.anjia.home.service.UpdateService;
import com.pellevex.anjia.home.view.GetExpressListView;
import com.pellevex.anjia.home.view.GetIntegratedListView;
import com.pellevex.anjia.home.view.HomeView;
import com.pellevex.anjia.home.view.HotArticlesView;
import com.pellevex.anjia.home.view.MainUIView;
import com.pellevex.anjia.home.view.SearchCollectionPraiseView;
import com.pellevex.anjia.home.view.ShopkeeperRecommendView;
import com.pellevex.anjia.home.webview.GoodsWebView;
import com.pellevex.anjia.jpush.JpushRegisAlias;
import com.pellevex.anjia.listeners.CustomPackageItemClickListener;
import com.pellevex.anjia.lock.installment.presenter.GetCityCodePresenter;
import com.pellevex.anjia.lock.installment.presenter.GetCityCodePresenterImpl;
import com.pellevex.anjia.lock.installment.view.GetCityCodeView;
import com.pellevex.anjia.lock.lockmanage.activities.LockManagerListActivity;
import com.pellevex.anjia.market.activity.GoodsListActivity;
import com.pellevex.anjia.market.activity.MyOrderActivity;
import com.pellevex.anjia.monthlyrent.activity.MonthrentIndexActivity;
import com.pellevex.anjia.my.activities.HouseAndEntranceGuardActivity;
import com.pellevex.anjia.my.activities.MyCarsActivity;
import com.pellevex.anjia.my.activities.MyCruisesActivity;
import com.pellevex.anjia.my.activities.MyIntegralActivity;
import com.pellevex.anjia.my.activities.MyWalletActivity;
import com.pellevex.anjia.my.activities.OpinionTicklingActivity;
import com.pellevex.anjia.my.activities.OrderActivity;
import com.pellevex.anjia.my.activities.ShareAxdActivity;
import com.pellevex.anjia.my.dto.MessageDto;
import com.pellevex.anjia.my.dto.UserSignDto;
import com.pellevex.anjia.my.presenter.UserSignPresenterImpl;
import com.pellevex.anjia.my.view.FindMessageView;
import com.pellevex.anjia.my.view.UserSignView;
import com.pellevex.anjia.openecc.activity.OpenEccActivity;
import com.pellevex.anjia.service.UDPService;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.DialogUtils;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ImageLoader.glide.GlideCircleTransform;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.JavaBlurProcess;
import com.pellevex.anjia.util.NetUtil;
import com.pellevex.anjia.util.PermissionHelper;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.visualentrance.wsc.MyCamera;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.GetMsgVo;
import com.pellevex.anjia.voice.activity.DeviceListActivity;
import com.pellevex.anjia.washclothes.activities.AddressManagerActivity;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.MyRecyclerView;
import com.pellevex.anjia.widget.OneLight;
import com.pellevex.anjia.widget.PlaneUpgradeDialog;
import com.pellevex.anjia.widget.StatusBarUtil;
import com.pellevex.anjia.widget.swipelistview.SwipeMenu;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuCreator;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuItem;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuListView;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;

/**
 * 功能：首页
 */
public class HomeFragment extends BaseFragment implements
        GoodsAdapter.GoodsClickListener,
        HotArticlesView,
        View.OnClickListener,
        HomeView,
        PopupAdPresenterImpl.OnClickLinkClickedListener,
        MainUIView,
        FindMessageView,
        GetExpressListView,
        UserSignView,
        AppBarLayout.OnOffsetChangedListener,
        ShopkeeperRecommendView,
        GetCityCodeView,
        GetIntegratedListView,
        DelApplyBindRecordView,CustomPackageItemClickListener,
        SearchCollectionPraiseView,HomePageTemporaryNewAdapter.SetLeftListlistener, HomePageTemporaryNewAdapter.SetRightListlistener, PropertyReviewNewAdapter.CallPhoneListener, HomeAxbAdapter.OnClickAxbItemListener {
    public final int HOME_PAGER_FRAGMENT_REQUEST_CODE = 1;

    private RecyclerView rv_activity;//活动专区RecyclerView
    private RecyclerView rv_axb;
    private HomeActivityAdapter mHomeActivityAdapter;//适配器
    private HomeAxbAdapter mHomeAxbAdapter;
    private LinearLayoutManager layoutManager, mLinearLayoutManager;

    private ImageView iv_lift,
            iv_invite,
            iv_shopping,
            iv_smart;//4个按钮中的图片
    private ImageView iv_scan_top, iv_scan_bom;
    private LinearLayout ll_lift,
            ll_invite,
            ll_shopping,
            ll_smart;//4个按钮
    private LinearLayout ll_change, ll_icon, ll_expand, ll_tuijian, ll_axb, ll_daren, ll_dztj_img, ll_dztj, ll_sqhd, ll_dn, ll_dztj_iv, ll_dztj_tv;

    private MyRecyclerView rv_goods;//精品推介列表
    private GoodsAdapter goodsAdapter;
    private LinearLayoutManager good_manager;

    private ImageView iv_msg;//信息提示按钮
    private ImageView iv_photo_dztj, iv_dztj1, iv_dztj2;
    private ImageView iv_title;
    private TextView tv_introduce, tv_title_dztj, tv_content_dztj, tv_nama_dztj, tv_time_dztj, tv_location_name, tv_reyi_num;//标题 和 地址
    private TextView msg_num_txt;// 信息数量
    private LinearLayout ll_bind_room;

    private View mView;
    private View view_top_bg;
    private RelativeLayout rl_collapse;
    private AppBarLayout abl_bar;
    private RelativeLayout rl_search;

    /**
     * Cleared by the receiver when the screen turns off or system dialogs close, and set back to
     * true at the end of onResume. The popup request made during that one resume is therefore
     * skipped, and later requests go ahead.
     */
    private boolean needShowPopupAd = true;

    private SwipeRefreshLayout swipe_layout;

    /**
     * offRange is 86 dp converted to pixels, the app-bar travel used by onOffsetChanged. crisis is
     * a quarter of it, divided as an int before it is widened to float. It is the offset at which
     * the expanded header gives way to the collapsed bar. At 3x density offRange is 258 and crisis
     * is 64.
     */
    float crisis;
    int offRange;
    ViewTreeObserver observer;

    /**
     * "lat,lng" string of the latest adopted location fix. It is also written to the "location"
     * preference that showPopupAdDialog reads.
     */
    private String location;
    /**
     * Reloaded from the "cityNo" preference on every resume, as an empty string when absent, and
     * overwritten by getCityCodeSuccess. Presenters read it through cityCode().
     */
    private String cityCode = null;
    /**
     * titleCity is the city name seen at the previous resume, and onResume compares the new name
     * against it to decide on a full refresh. shopkeeperUserName comes from the latest shopkeeper
     * recommendation and is appended to the shopkeeper page address in onClick.
     */
    private String titleCity, shopkeeperUserName;

    private UserDto userDto;//用户信息
    private Dialog helloDialog;
    private Dialog otherLoginDialog;
    private UserApplyWindow userApplyWindow;//代申请弹出窗
    private MessageBadgeReceiver messageBadgeReceiver;//接收信息提示接收者（广播）

    private VersionDto versionDto;
    /**
     * Pages of the temporary-entry ViewPager. getIntegratedSuccess clears and refills it in place
     * before handing it to the adapter, and onPageSelected compares positions against its size.
     */
    private List<TemporaryDto> list = new ArrayList<>();
    /**
     * Makes sure the delayed jump to community selection is scheduled at most once per fragment
     * instance, even though onResume runs many times.
     */
    private boolean isChooseCommunity = true;
    /**
     * Lets showChangeCity offer a city switch at most once per fragment instance. The first
     * differing fix flips it to false.
     */
    private boolean isShowChangeCityDialog = true;
    private PlaneUpgradeDialog upDatedialog = null;
    /**
     * Upgrade notes parsed from the version response as a JSON string array. showUpdateDialog
     * substitutes a single placeholder line when it is empty.
     */
    List<String> descriptionList;
    /**
     * Created in initData and passed to goodsAdapter. getHotArticlesSuccess updates it in place
     * and then calls notifyDataSetChanged.
     */
    private List<Article> mArticleList;//精品推荐列表
    /**
     * Handed to mHomeAxbAdapter in initData. searchCollectionPraiseSuccess refills it in place,
     * and onItemClickAxbItem reads ids from it by position.
     */
    private List<ContentListsBean> axbList = new ArrayList<>();
    /**
     * Holds the number between the confirmation dialog and the CALL_PHONE grant callback. phone()
     * reads it back from here.
     */
    private String callPhone;//电话号码
    /**
     * Parsed picture list of the latest shopkeeper recommendation. At most its first two entries
     * are loaded into iv_dztj1 and iv_dztj2.
     */
    private JSONArray picDate;

    JavaBlurProcess process = new JavaBlurProcess();
    /**
     * Reloaded from the user-scoped preferences on every resume. Null means no community is
     * chosen, which hides the community sections and keeps refresh from asking for them.
     */
    GetCommunitiesDto.PropertyCommunityListBean communityBean;//小区信息的实体类
    Dialog openLocationAccessDialog;
    Dialog openLocationDialog;
    private HotArticlesPresenter hotArticlesPresenter = new HotArticlesPresenterImpl(this);//精品推介
    private HomePresenter mHomePresenter = new HomePresentrImpl(this);//轮播广告
    private GetExpressListPresenter getExpressListPresenter = new GetExpressListPresenterImpl(this);//快递公司
    private PopupAdPresenterImpl popupAdPresenter = new PopupAdPresenterImpl(this);
    private GetBasicInfoPresenter mGetBasicInfoPresenter = new GetBasicInfoPresenterImpl(this, this);//获取我的信息
    private ShopkeeperRecommendPresent mShopkeeperRecommendPresent = new ShopkeeperRecommendPresentImpl(this);//店主荐
    private GetCityCodePresenter getCityCodePresenter;//获取城市
    private GetIntegratedListPresenter getIntegratedListPresenter = new GetIntegratedListPresenterImpl(this);//获取临时数据//小区绑定信息
    private DelApplyBindRecordPresenter delApplyBindRecordPresenter = new DelApplyBindRecordPresenterImpl(this);//删除绑定过程中的记录
    private SearchCollectionPraisePresent mSearchCollectionPraisePresent = new SearchCollectionPraisePresentImpl(this);
    /**
     * Handle of the latest popup-ad request, cancelled in onDestroy so that no result arrives
     * after the fragment is gone.
     */
    private Callback.Cancelable popupAdReq;
    /**
     * Bind record shown in the swipe list, chosen by getIntegratedSuccess. It is null while the
     * "no house" prompt is shown, and that value decides what the swipe delete does.
     */
    private BindDto bindDto;
    private double latitude;
    private double longitude;
    /**
     * Id of the latest shopkeeper recommendation. It stays 0 until shopkeeperRecommendSuccess
     * runs, and onClick appends it to the detail page address.
     */
    private int recommendId;
    private LinearLayout llTemporary;
    private HomePageTemporaryNewAdapter adapter;
    private ViewPager viewPager;
    /**
     * Page index tracked by onPageSelected and reset to 0 on resume. setLeftCurrent and
     * setRightCurrent step from it.
     */
    private int viewpagerCurentPosition;
    private SwipeMenuListView mSwipeMenuListView;
    private PropertyReviewNewAdapter mPropertyReviewAdapter;
    /**
     * Pager layout params built in getIntegratedSuccess, the first time pages exist.
     * onPageSelected reuses them on every page except the last.
     */
    private LinearLayout.LayoutParams lp;
    /**
     * Cached switch-city dialog. Its button captures the BDLocation of the fix that first created
     * it.
     */
    private BaseDialog changeCityDialog;
    /**
     * Custom actions handled by MessageBadgeReceiver. Since the receiver is registered with
     * APP_BROADCAST, only senders holding that permission can deliver them.
     */
    public static final String BROAD_BADGE = "com.pellevex.anjia.HomeFragment.Badge";
    public static final String LOGIN_OUT_RECIIVER = "com.pellevex.anjia.HomeFragment.Loginout";
    public static final String USER_NOT_SIGN = "com.pellevex.anjia.HomeFragment.NoSign";
    public static final String USER_COME_IN = "com.pellevex.anjia.HomeFragment.ComIn";
    public static final String SHOW_GUIDE = "com.pellevex.anjia.HomeFragment.ShowGuide";
    /** 本应用自己的广播才能送到；系统广播不受影响 */
    public static final String APP_BROADCAST = "com.pellevex.anjia.permission.APP_BROADCAST";

    ViewTreeObserver.OnScrollChangedListener listener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
        }
    };

    /**
     * Inflates and initialises only on the first call. Later calls return the cached mView, so the
     * receiver registration, the listeners and the first-launch guide run once per fragment
     * instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_home, container, false);
            registerMessageReceiver();
            initView(mView);
            // Read after initView, because showHelloAn needs the user name to build its per-user
            // "lastUsageTime" key.
            userDto = getUserInfo();
            showHelloAn();
            initGuide();
        }
        return mView;
    }

    /**
     * Undoes what the fragment set up: the logout dialog, the receiver registered in onCreateView,
     * and any popup-ad request still pending.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (otherLoginDialog != null && otherLoginDialog.isShowing()) {
            otherLoginDialog.dismiss();
        }
        otherLoginDialog = null;
        if (messageBadgeReceiver != null) {
            getActivity().unregisterReceiver(messageBadgeReceiver);
        }
        if (popupAdReq != null && !popupAdReq.isCancelled()) {
            popupAdReq.cancel();
        }
    }


    /**
     * Stops the refresh spinner when leaving, so a pull that is still running doesn't show on
     * return.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
            swipe_layout.destroyDrawingCache();
            swipe_layout.clearAnimation();
        }
    }

    /**
     * Reloads city and community state from preferences, chooses which sections to show and
     * request, and triggers a full refresh only when the city name changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        stopRefresh();
        // Called directly as well as by the grant callback. It checks both location permissions
        // itself, so it does nothing when they are not granted.
        requestLocationSuccess();
        //判断viewpager分页显示
        viewpagerCurentPosition = 0;
        // Defaults to an empty string, so the contains check near the end of this method doesn't
        // meet a null cityName.
        String cityName = SharedPreferencesUtil.read("AXD", "cityName", String.class, "");
        String cityNo = SharedPreferencesUtil.read("AXD", "cityNo", String.class, null);
        if (StringUtils.hasLength(cityNo)) {
            cityCode = cityNo;
        } else {
            cityCode = "";
        }
        if (Constant.isLogin) {
            // Captured before communityBean is reloaded, so it holds the community shown until
            // now. A different number after reloading clears the old shopkeeper introduction.
            String shownCommunityNumber = getCommunityNumber();
            // Keyed by the current user name, so each account keeps its own chosen community.
            communityBean = SharedPreferencesUtil.read(new BaseVo().getUserName(), "communities_bean", GetCommunitiesDto.PropertyCommunityListBean.class, null);
            // Published to Constant so other screens see the same community bean.
            Constant.communityListBean = communityBean;
            if (communityBean == null) {
                tv_location_name.setText("选择小区");
                ll_axb.setVisibility(View.GONE);
                ll_dztj.setVisibility(View.GONE);
                ll_sqhd.setVisibility(View.GONE);
                if (isChooseCommunity) {
                    isChooseCommunity = false;
                    // Fires once after 3 seconds; its onTick does nothing. The null check on
                    // getActivity covers the case where the fragment has been detached by the time
                    // the timer fires.
                    new CountDownTimer(3000, 3000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (getActivity() != null) {
                                getActivity().startActivity(new Intent(getActivity(), HomeSelectCommunityActivity.class));
                            }
                        }
                    }.start();

                }
            } else {
                // With the text emptied, shopkeeperRecommendFailure hides the section for the new
                // community instead of leaving the old recommendation visible.
                if (!TextUtils.equals(shownCommunityNumber, communityBean.getCommunityNumber()))
                    tv_introduce.setText("");
                // These three requests report back through searchCollectionPraiseSuccess,
                // shopkeeperRecommendSuccess and getIntegratedSuccess, which fill the sections
                // made visible below.
                mSearchCollectionPraisePresent.searchCollectionPraiseRefreshHome();
                mShopkeeperRecommendPresent.shopkeeperRecommend();
                getIntegratedListPresenter.getIntegratedList();
                ll_axb.setVisibility(View.VISIBLE);
                ll_dztj.setVisibility(View.VISIBLE);
                ll_sqhd.setVisibility(View.GONE);
                if (communityBean.getCommunityName() != null) {
                    // Names longer than 4 characters are cut to their first 2 plus "...". A
                    // 6-character name "阳光花园小区" shows as "阳光...", while a 4-character name shows
                    // in full.
                    if (communityBean.getCommunityName().length() > 4) {
                        tv_location_name.setText(communityBean.getCommunityName().substring(0, 2) + "...");
                    } else {
                        tv_location_name.setText(communityBean.getCommunityName());
                    }
                }
            }
            // The popup is requested only when the presenter's showRestDialog returns false.
            if (!(popupAdPresenter.showRestDialog())) {
                showPopupAdDialog();
            }
        } else {
            // Logged-out users see no community sections, and the label shows the stored city name
            // with the same 4-character cut.
            ll_bind_room.setVisibility(View.GONE);
            ll_dztj.setVisibility(View.GONE);
            ll_sqhd.setVisibility(View.GONE);
            if (cityName != null) {
                if (cityName.length() > 4) {
                    tv_location_name.setText(cityName.substring(0, 2) + "...");
                } else {
                    tv_location_name.setText(cityName);
                }
            }
        }
        // Asked on every resume; getCityCodeSuccess and getCityCodeFailure ask again once a
        // location fix has been resolved.
        getExpressListPresenter.getAllExpressList();
        // A full refresh runs on the first resume (titleCity null) or when the stored name no
        // longer contains the previous one. For example, a change from "杭州" to "上海" refreshes,
        // while "杭州" to "杭州" does not.
        if (titleCity == null || !cityName.contains(titleCity)) {
            refresh();
        }
        titleCity = cityName;
        // Set back to true only after this resume's popup attempt, so screen-off suppression lasts
        // exactly one resume.
        needShowPopupAd = true;
    }

    /**
     * Reloads every section. Used by pull-to-refresh and by onResume on a city change. It casts
     * the host to MainUI, so it must run while the fragment is attached to that activity.
     */
    public void refresh() {
        hotArticlesPresenter.getHotArticles();//获取精品推介
        ((MainUI) getActivity()).setHasLoadStyle(false);
        if (Constant.isLogin) {
            // The community-dependent requests need a non-empty community number, because the
            // presenters read it back through getCommunityNumber.
            if (communityBean != null && !TextUtils.isEmpty(communityBean.getCommunityNumber())) {
                getIntegratedListPresenter.getIntegratedList();
                mShopkeeperRecommendPresent.shopkeeperRecommend();
                mSearchCollectionPraisePresent.searchCollectionPraiseRefreshHome();
            }
            showPopupAdDialog();
            mGetBasicInfoPresenter.reqSmartDevice();
        }
        getExpressListPresenter.getAllExpressList();
        ((MainUI) getActivity()).setRefresh(true);
        // Refreshes the unread count, which comes back through findMsgSuccess into updateMsgNum.
        mGetBasicInfoPresenter.getMyMessage(new GetMsgVo(1, 1));
    }


    /**
     * Requests the popup ad for the "home" position unless suppressed. Both city code and location
     * must already be stored; before the first location fix has been resolved nothing is
     * requested.
     */
    private void showPopupAdDialog() {
        if (!needShowPopupAd) {
            return;
        }
        // These locals hide the fields of the same names and read the persisted values, so a city
        // code still held in the field but not yet saved is not used.
        String cityCode = SharedPreferencesUtil.read("AXD", "cityNo", String.class, "");
        String location = SharedPreferencesUtil.read("AXD", "location", String.class, "");
        if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(cityCode)) {
            popupAdReq = popupAdPresenter.getPopupAdData(getActivity(), cityCode, location, "home");
        }
    }


    /**
     * Binds every view, computes the header ranges, configures the pager and the swipe list, then
     * hands over to initListener and initData in that order.
     */
    private void initView(View view) {
        // Request code 1 routes a grant to requestLocationSuccess and a denial to
        // requestLocationFailure, through the annotations below.
        MPermissions.requestPermissions(this, 1, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        view_top_bg = view.findViewById(R.id.view_top_bg);
        iv_msg = (ImageView) view.findViewById(R.id.iv_msg);
        iv_scan_top = (ImageView) view.findViewById(R.id.iv_scan_top);
        iv_scan_bom = (ImageView) view.findViewById(R.id.iv_scan_bom);
        ll_lift = (LinearLayout) view.findViewById(R.id.ll_lift);
        ll_invite = (LinearLayout) view.findViewById(R.id.ll_invite);
        ll_smart = (LinearLayout) view.findViewById(R.id.ll_smart);
        ll_shopping = (LinearLayout) view.findViewById(R.id.ll_shopping);
        iv_title = (ImageView) view.findViewById(R.id.iv_title);
        rv_activity = (RecyclerView) view.findViewById(R.id.rv_activity);//初始化活动专区RecyclerView
        iv_lift = (ImageView) view.findViewById(R.id.iv_lift);
        iv_invite = (ImageView) view.findViewById(R.id.iv_invite);
        iv_shopping = (ImageView) view.findViewById(R.id.iv_shopping);
        iv_smart = (ImageView) view.findViewById(R.id.iv_smart);

        ll_expand = (LinearLayout) view.findViewById(R.id.ll_expand);
        ll_tuijian = (LinearLayout) view.findViewById(R.id.ll_tuijian);
        ll_icon = (LinearLayout) view.findViewById(R.id.ll_icon);
        rl_collapse = (RelativeLayout) view.findViewById(R.id.rl_collapse);
        rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        ll_bind_room = (LinearLayout) view.findViewById(R.id.ll_bind_room);
        abl_bar = (AppBarLayout) view.findViewById(R.id.abl_bar);
        rv_goods = (MyRecyclerView) view.findViewById(R.id.rv_goods);
        ll_axb = (LinearLayout) view.findViewById(R.id.ll_axb);
        ll_dztj = (LinearLayout) view.findViewById(R.id.ll_dztj);
        ll_sqhd = (LinearLayout) view.findViewById(R.id.ll_sqhd);
        ll_dn = (LinearLayout) view.findViewById(R.id.ll_dn);
        ll_dztj_img = (LinearLayout) view.findViewById(R.id.ll_dztj_img);
        ll_change = (LinearLayout) view.findViewById(R.id.ll_change);
        ll_dztj_iv = (LinearLayout) view.findViewById(R.id.ll_dztj_iv);
        ll_dztj_tv = (LinearLayout) view.findViewById(R.id.ll_dztj_tv);
        ll_daren = (LinearLayout) view.findViewById(R.id.ll_daren);
        tv_introduce = (TextView) view.findViewById(R.id.tv_introduce);
        tv_nama_dztj = (TextView) view.findViewById(R.id.tv_nama_dztj);
        tv_time_dztj = (TextView) view.findViewById(R.id.tv_time_dztj);
        tv_title_dztj = (TextView) view.findViewById(R.id.tv_title_dztj);
        tv_content_dztj = (TextView) view.findViewById(R.id.tv_content_dztj);
        tv_location_name = (TextView) view.findViewById(R.id.tv_location_name);
        msg_num_txt = (TextView) view.findViewById(R.id.msg_num_txt);
        tv_reyi_num = (TextView) view.findViewById(R.id.tv_reyi_num);
        iv_photo_dztj = (ImageView) view.findViewById(R.id.iv_photo_dztj);
        iv_dztj1 = (ImageView) view.findViewById(R.id.iv_dztj1);
        iv_dztj2 = (ImageView) view.findViewById(R.id.iv_dztj2);
        swipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        rv_axb = (RecyclerView) view.findViewById(R.id.rv_axb);

        // Must be set before any app-bar offset arrives, because onOffsetChanged divides by
        // offRange and crisis.
        offRange = DisplayUtil.dip2px(getActivity(), 86);
        crisis = offRange / 4;

        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);

        // The result goes to getVersionInfoSuccess, which may open the upgrade dialog.
        mHomePresenter.getVersionInfo();//请求版本信息

        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        adapter = new HomePageTemporaryNewAdapter();
        llTemporary = (LinearLayout) view.findViewById(R.id.ll_temporary);
        // Keeps viewpagerCurentPosition in step with the visible page, for the left and right
        // arrow callbacks.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                viewPager.invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                viewpagerCurentPosition = position;
                // The last page gets fresh match-parent params. The other branches reuse lp, which
                // getIntegratedSuccess has already built by the time any page can be selected.
                if (position == list.size() - 1) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
                    lp.setMargins(0, 0, 0, 0);
                    viewPager.setLayoutParams(lp);
                } else if (list.size() == 1) {
                    lp.setMargins(0, 0, 0, 0);
                    viewPager.setLayoutParams(lp);
                } else if (list.size() > 1) {
                    lp.setMargins(0, 0, 0, 0);
                    viewPager.setLayoutParams(lp);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mSwipeMenuListView = (SwipeMenuListView) view.findViewById(R.id.slv_property_review);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Only rows of view type 0 get a swipe menu: a red 56 dp "删除" button with white 14
                // sp text. Other row types get no menu.
                switch (menu.getViewType()) {
                    case 0:
                        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
                        // set item background
                        deleteItem.setBackground(new ColorDrawable(Color.parseColor("#D0011B")));
                        // set item width
                        deleteItem.setWidth(DisplayUtil.dip2px(getActivity().getApplicationContext(), 56));
                        // set item title
                        deleteItem.setTitle("删除");
                        // set item title color
                        deleteItem.setTitleColor(Color.parseColor("#FFFFFF"));
                        // set item title fontsize
                        deleteItem.setTitleSize(14);
                        // add to menu
                        menu.addMenuItem(deleteItem);

                        break;
                    default:
                        break;
                }
            }
        };
        // set creator
        mSwipeMenuListView.setMenuCreator(creator);

        // step 2. listener item click event
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The delete acts on bindDto as chosen by getIntegratedSuccess, not on the tapped
                // position; the list shows a single record.
                int type = menu.getViewType();
                switch (type) {
                    case 0:
                        // delete
                        if (bindDto == null) {
                            // A null bindDto means the row is the "no house" prompt. Storing
                            // LeadShowNoHouseKey and saving it through MainUI keeps
                            // getIntegratedSuccess from showing that prompt again, and the reload
                            // then shows whatever remains.
                            TempConstant.getInstance().getGuidanceJSONString().put("LeadShowNoHouseKey", 1);//已经提示过了
                            ((MainUI) getActivity()).getGuidanceStatus(TempConstant.getInstance().getGuidanceJSONString().toJSONString(), "SAVE");
                            getIntegratedListPresenter.getIntegratedList();
                        } else {
                            // The delete presenter reads the community and room numbers through
                            // getDelCommunityNumber and getDelRoomNumber. Its success and failure
                            // callbacks close this progress dialog.
                            HomeFragment.this.showProgressDialog("", getActivity());
                            delApplyBindRecordPresenter.delApplyBindRecord();
                        }
                        break;
                }
            }
        });

        // initListener runs before initData, so every listener is in place before the first
        // hot-articles request is sent.
        initListener();
        initData();
    }

    /**
     * Routes every tile, icon and header view to onClick. It also ties the app-bar offset to the
     * header effects and pull-to-refresh to refresh().
     */
    private void initListener() {
        iv_msg.setOnClickListener(this);
        iv_scan_top.setOnClickListener(this);
        iv_scan_bom.setOnClickListener(this);
        ll_lift.setOnClickListener(this);
        ll_invite.setOnClickListener(this);
        ll_smart.setOnClickListener(this);
        ll_shopping.setOnClickListener(this);
        ll_daren.setOnClickListener(this);
        iv_lift.setOnClickListener(this);
        iv_invite.setOnClickListener(this);
        iv_shopping.setOnClickListener(this);
        iv_smart.setOnClickListener(this);
        ll_tuijian.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        tv_location_name.setOnClickListener(this);
        ll_dztj_img.setOnClickListener(this);
        ll_change.setOnClickListener(this);
        rv_axb.setOnClickListener(this);

        abl_bar.addOnOffsetChangedListener(this);
        // The spinner starts 20 dp from the top and stops 80 dp down, with scaling enabled.
        swipe_layout.setProgressViewOffset(true, DensityUtil.dip2px(20F), DensityUtil.dip2px(80F));
        swipe_layout.setColorSchemeResources(R.color.color_pay_number, R.color.default_progress_color, R.color.color_finish, R.color.light_green);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * Re-enables the swipe layout. onOffsetChanged disables it again whenever the bar is not fully
     * expanded.
     */
    private void stopRefresh() {
        swipe_layout.setRefreshing(false);
        swipe_layout.setEnabled(true);
    }

    /**
     * Attaches adapters to the axb list, the horizontal activity row and the goods list, then
     * requests the first hot articles.
     */
    private void initData() {
        mHomeAxbAdapter = new HomeAxbAdapter(getActivity(), axbList,this);
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_axb.setLayoutManager(mLinearLayoutManager);
        rv_axb.setAdapter(mHomeAxbAdapter);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_activity.setLayoutManager(layoutManager);

        mHomeActivityAdapter = new HomeActivityAdapter(getActivity());//新建适配器
        rv_activity.setAdapter(mHomeActivityAdapter);//添加适配器

        rv_goods.setFocusable(false);
        // Vertical scrolling and nested scrolling are turned off, so the goods list sizes to its
        // content and the outer collapsing layout does the scrolling.
        good_manager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_goods.setNestedScrollingEnabled(false);
        rv_goods.setLayoutManager(good_manager);
        mArticleList = new ArrayList<Article>();
        goodsAdapter = new GoodsAdapter(getActivity(), mArticleList, this);
        rv_goods.setAdapter(goodsAdapter);

        // The first hot-articles request; refresh() repeats it later.
        hotArticlesPresenter.getHotArticles();//获取精品推介
    }

    /**
     * MPermissions must see the result first so it can call the annotated grant or denied method
     * for the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts the shared location client and registers a listener that handles the first non-null
     * fix and then unregisters itself and stops the client. A new listener is registered on every
     * call.
     */
    @PermissionGrant(1)
    public void requestLocationSuccess() {
        if (PermissionHelper.checkPermission(getActivity(), 1, Manifest.permission.ACCESS_COARSE_LOCATION) && PermissionHelper.checkPermission(getActivity(), 1, Manifest.permission.ACCESS_FINE_LOCATION)) {
            AxdApplication.getInstance().mLocationClient.start();
            AxdApplication.getInstance().mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // The last adopted city name, stored without the "市" suffix. Null means no
                    // city has been adopted yet.
                    String cityName = SharedPreferencesUtil.read("AXD", "lastCityName", String.class, null);
                    if (bdLocation != null) {
                        if (EmptyUtils.isNotEmpty(bdLocation.getAddrStr())) {   // the shop takes a service's address and the way to a shop from here ("lng,lat")
                            com.pellevex.anjia.market.util.LocationManager.getObject().setAddrStr(bdLocation.getAddrStr());
                            com.pellevex.anjia.market.util.LocationManager.getObject().setLatLng(bdLocation.getLongitude() + "," + bdLocation.getLatitude());
                        }
                        // Acts only when the fix carries a city that differs from the stored one
                        // after "市" is stripped and trimmed. "杭州市" becomes "杭州" and matches a
                        // stored "杭州".
                        if (EmptyUtils.isNotEmpty(bdLocation.getCity()) && !bdLocation.getCity().replace("市", "").trim().equals(cityName)) {
                            // No stored city yet: the fix is adopted silently, the label updated
                            // and the city code requested. With a stored city, the user is asked
                            // instead.
                            if (cityName == null) {
                                tv_location_name.setText(bdLocation.getCity().replace("市", "").trim());

                                // A new presenter per fix, given latitude then longitude as
                                // strings. The result arrives in getCityCodeSuccess or
                                // getCityCodeFailure.
                                getCityCodePresenter = new GetCityCodePresenterImpl(HomeFragment.this, "" + bdLocation.getLatitude(), "" + bdLocation.getLongitude());
                                getCityCodePresenter.getCityCode();
                                // Stored as "lat,lng", the reverse of the "lng,lat" string given
                                // to the market location manager above.
                                location = bdLocation.getLatitude() + "," + bdLocation.getLongitude();
                                SharedPreferencesUtil.write("AXD", "location", location);
                                SharedPreferencesUtil.write("AXD", "lastCityName", bdLocation.getCity().replace("市", "").trim());
                                SharedPreferencesUtil.write("AXD", "cityName", bdLocation.getCity().replace("市", "").trim());
                                latitude = bdLocation.getLatitude();
                                longitude = bdLocation.getLongitude();
                            } else {
                                showChangeCity(cityName, bdLocation.getCity().replace("市", "").trim(), bdLocation);
                            }
                        }
                        // 定位失败且GPS未开启时提示打开定位
                        if (bdLocation.getLocType() == BDLocation.TypeCriteriaException && !NetUtil.isGpsOPen(getActivity())) {
                            // Shown only when the fix failed with TypeCriteriaException and GPS is
                            // off.
                            openLocation();
                        }
                        // Reached only for a non-null fix. A null fix leaves the listener
                        // registered and the client running.
                        AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
                        AxdApplication.getInstance().mLocationClient.stop();
                        LogUtil.e("LocType:" + bdLocation.getLocType());
                    }
                }
            });
        }
    }

    /**
     * Offers to move to the newly located city. The flag allows one offer per fragment instance,
     * and the dialog is built on that first call.
     */
    private void showChangeCity(String curCity, String locationCity, final BDLocation bdLocation) {
        if (isShowChangeCityDialog) {
            isShowChangeCityDialog = false;
            if (changeCityDialog == null) {
                changeCityDialog = AxdDialogUtils.showTwoBtnAlert(getActivity(), "提示", "当前定位城市是" + locationCity + "，是否切换到\n" + locationCity, new String[]{"取消", "切换"}, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accepting does what a first fix does silently: it requests the city code
                        // and stores the location and both city names. The label waits for the
                        // next resume.
                        getCityCodePresenter = new GetCityCodePresenterImpl(HomeFragment.this, "" + bdLocation.getLatitude(), "" + bdLocation.getLongitude());
                        getCityCodePresenter.getCityCode();
                        location = bdLocation.getLatitude() + "," + bdLocation.getLongitude();
                        SharedPreferencesUtil.write("AXD", "location", location);
                        SharedPreferencesUtil.write("AXD", "lastCityName", bdLocation.getCity().replace("市", "").trim());
                        SharedPreferencesUtil.write("AXD", "cityName", bdLocation.getCity().replace("市", "").trim());
                        latitude = bdLocation.getLatitude();
                        longitude = bdLocation.getLongitude();
                    }
                });

            } else {
                if (!changeCityDialog.isShowing()) {
                    changeCityDialog.show();
                }
            }
        }
    }

    private void setMsgAfterLocation(BDLocation bdLocation) {
    }


    /**
     * Location denied on request code 1: the user is pointed to the system settings.
     */
    @PermissionDenied(1)
    public void requestLocationFailure() {
        openLocationAccess();
    }

    /**
     * Builds the dialog once and caches it. The right button opens the general system settings,
     * and a second call only re-shows the cached dialog.
     */
    private void openLocationAccess() {
        if (openLocationAccessDialog == null) {
            openLocationAccessDialog = AxdDialogUtils.getDialog(getActivity(), R.layout.dialog_open_loacation_access_layout);
            openLocationAccessDialog.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLocationAccessDialog.dismiss();
                }
            });
            openLocationAccessDialog.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLocationAccessDialog.dismiss();
                    Intent intent = new Intent("android.settings.SETTINGS");
                    startActivity(intent);
                }
            });
            TextView tv_content = (TextView) openLocationAccessDialog.findViewById(R.id.tv_content);
            SpannableStringBuilder builder = new SpannableStringBuilder(tv_content.getText().toString());
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);
            // Colours characters 3 up to, but not including, 16 of the dialog's layout text blue.
            // This assumes the text is at least 16 characters long.
            builder.setSpan(blueSpan, 3, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(builder);
        }
        if (!openLocationAccessDialog.isShowing()) {
            openLocationAccessDialog.show();
        }
    }

    /**
     * Same pattern as openLocationAccess, but its right button opens the location-source settings.
     */
    private void openLocation() {
        if (openLocationDialog == null) {
            openLocationDialog = AxdDialogUtils.getDialog(getActivity(), R.layout.dialog_open_loacation_layout);
            openLocationDialog.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLocationDialog.dismiss();
                }
            });
            openLocationDialog.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLocationDialog.dismiss();
                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    startActivity(intent);
                }
            });
            TextView tv_content = (TextView) openLocationDialog.findViewById(R.id.tv_content);
            SpannableStringBuilder builder = new SpannableStringBuilder(tv_content.getText().toString());
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);
            // Colours characters 5 up to, but not including, 20 of the layout text blue, so the
            // text must be at least 20 characters long.
            builder.setSpan(blueSpan, 5, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(builder);
        }
        if (!openLocationDialog.isShowing()) {
            openLocationDialog.show();
        }
    }

    /**
     * Maps the app-bar offset (0 when expanded, negative when collapsing) onto the header alphas,
     * enables pull-to-refresh only when fully expanded, and fades the top background.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The enabled state is left alone while a refresh runs, so collapsing the bar doesn't cut
        // a spinner short.
        if (!swipe_layout.isRefreshing()) {
            if (verticalOffset >= 0) {
                swipe_layout.setEnabled(true);
            } else {
                swipe_layout.setEnabled(false);
            }
        }
        // The value returned by the first status-bar call is cached in Constant, and later calls
        // pass it back in.
        if (Constant.ANDROID_SYSTEM_VERSION > 0) {
            StatusBarUtil.StatusBarLightMode(getActivity(), Constant.ANDROID_SYSTEM_VERSION);
        } else {
            Constant.ANDROID_SYSTEM_VERSION = StatusBarUtil.StatusBarLightMode(getActivity());
        }
        // The icon row fades over 5/6 of the range, using integer arithmetic for the numerator.
        // With offRange 258 that is 215, so at offset -100 the alpha is (215-100)/215, about 0.53.
        ll_icon.setAlpha((float) (offRange * 5 / 6 - Math.abs(verticalOffset)) / (offRange * 5 / 6.0F));
        // Up to crisis the expanded header fades out; with crisis 64 an offset of -32 gives alpha
        // 0.5. Beyond it the collapsed bar fades in: -161 gives (161-64)/(258-64) = 0.5.
        if (Math.abs(verticalOffset) <= crisis) {
            ll_expand.setAlpha((crisis - Math.abs(verticalOffset)) / crisis);
            ll_expand.setVisibility(View.VISIBLE);
            rl_collapse.setVisibility(View.GONE);
        } else {
            ll_expand.setVisibility(View.GONE);
            rl_collapse.setVisibility(View.VISIBLE);
            rl_collapse.setAlpha((Math.abs(verticalOffset) - crisis) / (offRange - crisis));
        }
        // The offset is clamped to [-offRange, 0] before the background fade, so the alpha stays
        // between 0 and 1.
        if (verticalOffset <= -offRange) {
            verticalOffset = -offRange;
        }
        if (verticalOffset >= 0) {
            verticalOffset = 0;
        }
        int start = Color.parseColor("#FF7700");
        int end = Color.parseColor("#FFFFFF");
        // The fraction collapsed, rounded to 5 places. At -129 of 258 it is 0.5, so the top
        // background alpha becomes 0.5.
        double div = div(Math.abs(verticalOffset), (double) offRange, 5);
        view_top_bg.setAlpha((float) (1 - div));
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Double.toString gives the shortest decimal form, so 0.1 becomes exactly 0.1 rather than
        // its long binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds half up at the given scale: div(2, 3, 5) gives 0.66667 and div(129, 258, 5) gives
        // 0.5. A zero divisor throws ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * The last blurred bitmap, kept so the next blur can recycle it before replacing it.
     */
    Bitmap overlay;

    /**
     * 将传入的图片缩小后模糊，并显示到指定视图上。
     *
     * @param bkg    用来模糊的图片
     * @param view   显示模糊图片的视图
     * @param radius 模糊尺寸
     */
    private void blur(Bitmap bkg, ImageView view, float radius) {
        // Each side is shrunk by 8 before blurring, so an 800x600 source becomes 100x75, which is
        // cheaper to blur and is stretched back by the ImageView.
        int scaleFactor = 8;
        if (overlay != null) {
            // Recycles the previous result, so a bitmap still shown from an earlier blur must
            // already have been replaced in its view.
            overlay.recycle();
        }
        overlay = Bitmap.createScaledBitmap(bkg, bkg.getWidth() / scaleFactor, bkg.getHeight() / scaleFactor, false);
        overlay = process.blur(overlay, radius);
        view.setImageBitmap(overlay);
    }

    @Override
    public void onGoodsClick(Article data) {
        // The Article goes to the web page screen as the "data" extra.
        Intent intent = new Intent(getActivity(), GoodsWebView.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }


    // 精品推介返回
    @Override
    public void getHotArticlesSuccess(List<Article> articleList) {
        // Hides the spinner before the list is rebuilt.
        stopRefresh();
        try {
            ll_dn.setVisibility(View.VISIBLE);
            rv_goods.setVisibility(View.VISIBLE);
            mArticleList.clear();
            if (!Constant.isLogin) {
                // Logged-out users drop every article with guest == 0. Stepping i back after a
                // removal keeps the next element from being skipped.
                for (int i = 0; i < articleList.size(); i++) {
                    if(articleList.get(i).getGuest()==0){
                        articleList.remove(i);
                        i--;
                    }
                }
            }
            // Only the first article with top == 1 is moved to the front; later top articles keep
            // their order. [A(top 0), B(top 1), C(top 1)] becomes [B, A, C].
            for (int i = 0; i < articleList.size(); i++) {
                if (articleList.get(i).getTop() == 1) {
                    mArticleList.add(articleList.get(i));
                    articleList.remove(i);
                    break;
                }
            }
            // Both loops change the list passed in by the presenter, not a copy of it.
            mArticleList.addAll(articleList);
            goodsAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            ll_dn.setVisibility(View.GONE);
            rv_goods.setVisibility(View.GONE);
        }
    }


    // 精品推介返回
    @Override
    public void getHotArticlesFailuer(String msg) {
        stopRefresh();
        ll_dn.setVisibility(View.GONE);
        rv_goods.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent it = null;
        switch (v.getId()) {
            case R.id.iv_scan_bom:
            case R.id.iv_scan_top://扫一扫
                //友盟统计
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "scan_code");
                // Request code 1001 leads to requestCameraSuccess, which opens the QR scanner, or
                // to requestCameraFailure.
                MPermissions.requestPermissions(this, 1001, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.iv_lift:
            case R.id.ll_lift:// 去交费,进入交费界面
                // Index 0 opens the pair property fee / monthly rent, and index 1 (below) the pair
                // visitor / my community.
                showWindowDialog(0);
                break;
            case R.id.iv_invite:
            case R.id.ll_invite:
                showWindowDialog(1);
                break;
            case R.id.iv_msg://信息右上角按钮
                it = new Intent(getActivity(), MsgActivity.class);
                //友盟统计
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_index_message");
                break;
            case R.id.iv_shopping:
            case R.id.ll_shopping:
                // Shopping needs a login; logged-out users are sent to the login screen instead.
                if (Constant.isLogin) {
                    it = new Intent(getActivity(), AssuredShoppingActivity.class);
                } else {
                    it = new Intent(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.iv_smart:
            case R.id.ll_smart://智能家居
                // A logged-in user only gets a "coming soon" toast, so it is null here.
                if (Constant.isLogin) {
                    showToast("即将开放，敬请期待......");
                } else {
                    it = new Intent(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.ll_change:
            // The heading and the list container both open the axb overview screen.
            case R.id.rv_axb:
                it = new Intent(getActivity(), HomeHelpActivity.class);
                break;
            // The three shopkeeper pages open in the shop web view with a shared-element
            // transition from ll_dztj named "shareNames". The name and id are taken from the last
            // successful recommendation.
            case R.id.ll_daren: {//达人推荐
                Intent intent1 = new Intent(getActivity(), AxdWebViewWithShopActivity.class);
                intent1.putExtra("URL", "https://admin.portal.example/resources/shopkeeper/recommends/recommend_about.html?shopkeeperUserName=" + shopkeeperUserName);
                startActivity(intent1, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), ll_dztj, "shareNames").toBundle());
                break;
            }
            case R.id.ll_dztj_img: {//点赞推荐进入详情
                Intent intent2 = new Intent(getActivity(), AxdWebViewWithShopActivity.class);
                intent2.putExtra("URL", "https://admin.portal.example/resources/shopkeeper/recommends/recommend_detail.html?recommendId=" + recommendId);
                startActivity(intent2, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), ll_dztj, "shareNames").toBundle());
                break;
            }
            case R.id.ll_tuijian: {//更多店主推荐
                Intent intent = new Intent(getActivity(), AxdWebViewWithShopActivity.class);
                intent.putExtra("URL", "https://admin.portal.example/resources/shopkeeper/recommends/recommend_list.html");
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), ll_dztj, "shareNames").toBundle());
                break;
            }
            case R.id.rl_search:
                it = new Intent(getActivity(), SearchThingActivity.class);
                break;
            // Logged-in users pick a community; logged-out users pick a city, with "flag" set to
            // true.
            case R.id.tv_location_name:
                if (Constant.isLogin) {
                    it = new Intent(getActivity(), HomeSelectCommunityActivity.class);
                } else {
                    it = new Intent(getActivity(), SelectCityActivity.class);
                    it.putExtra("flag", true);
                }
                break;
            default:
                break;
        }
        // Started from the activity rather than the fragment, so no result comes back here.
        if (it != null) {
            getActivity().startActivity(it);
        }
    }

    //是否去交费对话框显示
    private void showWindowDialog(final int index) {
        if (!Constant.isLogin) {
            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            DialogUtils.showWindowDialog(getActivity(), index, new DialogUtils.OnBtnClickListener() {
                @Override
                public void onBtnClick(View v) {
                    Intent it = null;
                    switch (v.getId()) {
                        case R.id.dialog_view_content_1:
                            switch (index) {
                                case 0://物业费
                                    //友盟统计
                                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "property");
                                    it = new Intent(getActivity(), PropertyCostActivity.class);
                                    break;
                                case 1://访客预约
                                    it = new Intent(getActivity(), AcceptVisitActivity.class);
                                    break;
                            }
                            break;
                        case R.id.dialog_view_content_2:
                            switch (index) {
                                case 0://月租费
                                    //友盟统计
                                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "monthly_rent");
                                    it = new Intent(getActivity(), MonthrentIndexActivity.class);
                                    break;
                                case 1://我的小区
                                    it = new Intent(getActivity(), HouseAndEntranceGuardActivity.class);
                                    //友盟统计
                                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_my_community");
                                    break;
                            }
                            break;
                    }
                    if (it != null) {
                        getActivity().startActivity(it);
                    }
                }
            });
        }
    }

    @PermissionGrant(1001)
    public void requestCameraSuccess() {
        startActivity(new Intent(getActivity(), QRCodeActivity.class));

    }

    @PermissionDenied(1001)
    public void requestCameraFailure() {
        showToast("请求访问相机被拒绝,无法扫描二维码,请前往应用管理授权!");
    }

    /**
     * Registers once per fragment instance, from onCreateView, and onDestroy unregisters it.
     * Priority 1000 and the APP_BROADCAST sender permission apply to every action in the filter.
     */
    public void registerMessageReceiver() {
        messageBadgeReceiver = new MessageBadgeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(BROAD_BADGE);
        filter.addAction(LOGIN_OUT_RECIIVER);
        filter.addAction(USER_NOT_SIGN);
        filter.addAction(USER_COME_IN);
        filter.addAction(SHOW_GUIDE);
        filter.addAction("com.pellevex.anjia.receive_call_phone");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络状态的变化
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//wifi开关状态的变化
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//wifi连接状态的变化
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The fourth argument is a null handler, so onReceive runs on the main thread.
        getActivity().registerReceiver(messageBadgeReceiver, filter, APP_BROADCAST, null);
    }

    /**
     * Dispatches on the broadcast action. Apart from the network action, each branch either
     * refreshes state or opens a dialog or screen on the host activity.
     */
    public class MessageBadgeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A badge update is acted on only when DATA equals "UPDATE_MSG_NUM". It reloads the
            // unread count and, when a bluetoothMac extra is present, drops the stored open-lock
            // entry for that MAC.
            if (BROAD_BADGE.equals(intent.getAction())) {
                String extraStr = intent.getStringExtra("DATA");
                if (StringUtils.hasLength(extraStr) && "UPDATE_MSG_NUM".equals(extraStr)) {
                    mGetBasicInfoPresenter.getMyMessage(new GetMsgVo(1, 1));
                    String bluetoothMac = intent.getStringExtra("bluetoothMac");
                    if (StringUtils.hasLength(bluetoothMac)) {
                        updateLocalOpenLockPwd(bluetoothMac);
                    }
                }
            } else if (LOGIN_OUT_RECIIVER.equals(intent.getAction())) {
                // Forced logout. A missing "msg" extra falls back to the built-in notice text.
                String msg;
                if (TextUtils.isEmpty(intent.getStringExtra("msg"))) {
                    msg = "系统检测到您的安心点账号在新的设备上登录成功。如果不是您的操作，账号可能泄露，请及时更改密码。";
                } else {
                    msg = intent.getStringExtra("msg");
                }
                // The dialog is built once and cannot be dismissed by touching outside. Text and
                // button listener are set again on every broadcast.
                if (otherLoginDialog == null) {
                    otherLoginDialog = AxdDialogUtils.getDialogNotTouchOutside(context, R.layout.dialog_other_login_hint);
                }
                TextView tv_loginout_msg = (TextView) otherLoginDialog.findViewById(R.id.tv_loginout_msg);
                Button btn_confirm = (Button) otherLoginDialog.findViewById(R.id.btn_confirm);
                tv_loginout_msg.setText(msg);
                // Confirming closes the lock animation and the bar on MainUI, marks the user
                // logged out and opens the login screen.
                btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((OneLight) getActivity().findViewById(R.id.lock_main_ui)).closeBrakeSucess();//退出后关闭闭锁动画
                        ((MainUI) getActivity()).closeBar();
                        otherLoginDialog.dismiss();
                        Constant.isLogin = false;
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                    }
                });
                if (!otherLoginDialog.isShowing()) {
                    otherLoginDialog.show();
                }
                // Runs as soon as the broadcast arrives, before any confirm. The whole "AXD" file
                // is wiped, including city, location, usage-time and open-lock data, and then only
                // userId and "isle" = true are written back.
                String userName = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
                SharedPreferences mEditor = AxdApplication.getInstance().getSharedPreferences("AXD", Context.MODE_PRIVATE);
                mEditor.edit().clear().commit();
                SharedPreferencesUtil.write("AXD", "userId", userName);
                SharedPreferencesUtil.write("AXD", "isle", true);
                // After the push alias is unregistered and the UDP service stopped, the
                // application clears its activities, given LoginActivity and MainUI as its class
                // list.
                Class[] activityClass = new Class[]{LoginActivity.class, MainUI.class};
                JpushRegisAlias alias = new JpushRegisAlias(AxdApplication.getInstance());
                alias.unRegis();

                getActivity().stopService(new Intent(getActivity(), UDPService.class));
                AxdApplication.clearAllActivitys(activityClass);
                Constant.isLogin = false;

            } else if (USER_NOT_SIGN.equals(intent.getAction())) {
                // The reminder text puts the "cycle" extra into the sentence.
                showHelloAnDialog("你已经" + intent.getStringExtra("cycle") + "未跟安安问好了，跟它说声好吧！");

            } else if (USER_COME_IN.equals(intent.getAction())) {
                // Shows the apply window with the "extraStr" and "msgId" extras. It is skipped
                // when a window is already showing.
                showCominAnDialog(intent.getStringExtra("extraStr"), intent.getStringExtra("msgId"));

            } else if (SHOW_GUIDE.equals(intent.getAction())) {
                ((MainUI) getActivity()).initHomeBottomGuide();
            } else if ("com.pellevex.anjia.receive_call_phone".equals(intent.getAction())) {
                // Forwards eight extras unchanged to the door video screen.
                LogUtil.e("com.pellevex.anjia.receive_call_phone");
                Intent intent1 = new Intent(getActivity(), VisualEntranceVideoActivity.class);
                intent1.putExtra("accessNum", intent.getStringExtra("accessNum"));
                intent1.putExtra("account", intent.getStringExtra("account"));
                intent1.putExtra("passWord", intent.getStringExtra("passWord"));
                intent1.putExtra("buildingName", intent.getStringExtra("buildingName"));
                intent1.putExtra("unitName", intent.getStringExtra("unitName"));
                intent1.putExtra("accessNumber", intent.getStringExtra("accessNumber"));
                intent1.putExtra("communityNum", intent.getStringExtra("communityNum"));
                intent1.putExtra("accessPass", intent.getStringExtra("accessPass"));
                startActivity(intent1);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Online and logged in: the camera library is restarted, the UDP service started
                // and the host asked to init its messaging. Otherwise the UDP service is stopped.
                // The Wi-Fi actions in the filter match none of these branches.
                if (NetUtil.isNetOnline() && Constant.isLogin) {
                    MyCamera.uninit();
                    MyCamera.init();
                    getActivity().startService(new Intent(getActivity(), UDPService.class));
                    ((MainUI) getActivity()).initRongIM();
                } else {
                    getActivity().stopService(new Intent(getActivity(), UDPService.class));
                }
            } else if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) || intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // Screen-off or closed system dialogs suppress the popup ad for the next resume.
                needShowPopupAd = false;
            }
        }
    }

    @Override
    public void initAdvComponents(OnItemClickListener onItemClickListener, List<String> networkImages) {

    }

    @Override
    public void initSmallAdvComponents(OnItemClickListener onItemClickListener, List<String> networkImages) {
    }

    @Override
    public void getVersionInfoSuccess(VersionDto dto) {
        // Acts only when the presenter says the version needs updating. versionDto is stored only
        // in that case, and requestStorageSuccess depends on it.
        if (EmptyUtils.isNotEmpty(dto) && NetUtil.isNeedUpdate(dto)) {
            versionDto = dto;
            if (EmptyUtils.isNotEmpty(versionDto) && EmptyUtils.isNotEmpty(versionDto.getDescriptionList())) {
                // The description arrives as a JSON string array and is parsed into one line per
                // note.
                descriptionList = JSON.parseArray(dto.getDescriptionList(), String.class);
            }
            showUpdateDialog();
        }
    }

    /**
     * Builds the upgrade dialog with the notes list; it cannot be dismissed with back. The close
     * view dismisses it, and the upgrade button asks for storage on code 1004.
     */
    private void showUpdateDialog() {
        if (!EmptyUtils.isNotEmpty(descriptionList)) {
            descriptionList = new ArrayList<>();
            descriptionList.add("无升级信息");
        }
        upDatedialog = PlaneUpgradeDialog.getDialog(getActivity());
        upDatedialog.setCancelable(false);
        RecyclerView myRecyclerView = (RecyclerView) upDatedialog.findViewById(R.id.rv_update_description);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        myRecyclerView.setLayoutManager(layoutManager);
        myRecyclerView.setItemAnimator(new DefaultItemAnimator());
        myRecyclerView.scrollToPosition(0);
        UpdateDescriptionAdapter updateDescriptionAdapter = new UpdateDescriptionAdapter(getActivity(), descriptionList, this);
        myRecyclerView.setAdapter(updateDescriptionAdapter);
        View viewDelete = upDatedialog.findViewById(R.id.view_delete);
        Button btnPlaneUpgrade = (Button) upDatedialog.findViewById(R.id.btn_plane_upgrade);
        viewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upDatedialog.dismiss();
            }
        });
        btnPlaneUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MPermissions.requestPermissions(HomeFragment.this, 1004, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        upDatedialog.show();
    }

    @PermissionGrant(1004)
    public void requestStorageSuccess() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String downurl = versionDto.getAndroidDownloadurl();
            // The cache file name is the last path segment of the download URL:
            // ".../files/app-release.apk" gives "app-release.apk".
            File apkPath = FileUtils.getDiskCacheDir(AxdApplication.getInstance(), downurl.split("/")[(downurl.split("/").length - 1)]);
            // A zero-length file counts as missing and is downloaded again.
            if (apkPath.exists() && apkPath.length() > 0) {
                Uri uri = Uri.fromFile(apkPath);
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                getActivity().startActivity(installIntent);
            } else {
                // A failure to start the service is printed and otherwise ignored; the dialog
                // still closes.
                Intent updateIntent = new Intent(getActivity(), UpdateService.class);
                updateIntent.putExtra("downurl", versionDto.getAndroidDownloadurl());
                try {
                    getActivity().startService(updateIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            upDatedialog.dismiss();
        } else {
            showToast("SD卡不可用，请插入SD卡");
        }
    }

    @PermissionDenied(1004)
    public void requestStorageFailed() {
        showToast("访问存储授权被拒绝,系统无法为您下载更新,请前往应用管理授权!");
    }

    @Override
    public void getVersionInfoFail(String msg) {
    }

    @Override
    public String getLocation() {
        return null;
    }

    @Override
    public void showProgress() {
        showProgressDialog("",getActivity());
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void onSwitchClickType(int type, String url) {
        Intent intent = null;
        switch (type) {
            case 2:
                intent = new Intent(getActivity(), MainUI.class);
                intent.putExtra("showWhichTab", 2);
                break;
            case 3:
                //友盟统计
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "wash_car");
                intent = new Intent(getActivity(), NearByBusinessActivity.class);
                break;
            case 4:
                //友盟统计
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "choose_parking");
                intent = new Intent(getActivity(), ChooseParkingActivity.class);
                break;
            case 5:
                //友盟统计
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "property");
                intent = new Intent(getActivity(), PropertyCostActivity.class);
                break;
            case 6:
                //友盟统计
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "monthly_rent");
                intent = new Intent(getActivity(), MonthrentIndexActivity.class);
                break;
            case 7:
                //友盟统计
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "gold_card");
                intent = new Intent(getActivity(), GoldCardActivity.class);
                break;
            case 8:
                //友盟统计
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "insurance_order");
                intent = new Intent(getActivity(), InsuranceOrderActivity.class);
                break;
            case 9:
                //友盟统计
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "goods_list");
                intent = new Intent(getActivity(), GoodsListActivity.class);
                break;
            case 10:
                intent = new Intent(getActivity(), WebPayActivity.class);
                // The link goes to the web pay screen under the "webvie_wurl" key.
                intent.putExtra("webvie_wurl", url);
                break;
            case 11:
                showToast("即将开放，敬请期待......");
                break;
            case 12:
                // Only logged-out users are sent somewhere (login); a logged-in user gets no
                // response.
                if (!Constant.isLogin) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                break;
            case 13:
                intent = new Intent(getActivity(), MyCruisesActivity.class);
                break;
            case 14://安心点积分
                intent = new Intent(getActivity(), MyIntegralActivity.class);
                break;
            case 15:
                intent = new Intent(getActivity(), MyWalletActivity.class);
                break;
            case 16:
                intent = new Intent(getActivity(), OrderActivity.class);
                break;
            case 17:
                intent = new Intent(getActivity(), AddressManagerActivity.class);
                break;
            case 18:
                intent = new Intent(getActivity(), HouseAndEntranceGuardActivity.class);
                //友盟统计
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_my_community");
                break;
            case 19:
                if (Constant.isLogin) {
                    // Needs a login and API level 18 or higher; below 18 only a toast appears.
                    if (Build.VERSION.SDK_INT < 18) {
                        showToast("系统版本过低，无法使用");
                    } else
                        intent = new Intent(getActivity(), LockManagerListActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                break;
            case 20:
                intent = new Intent(getActivity(), MyCarsActivity.class);
                break;
            case 21:
                intent = new Intent(getActivity(), DeviceListActivity.class);
                break;
            case 22:
                intent = new Intent(getActivity(), MyOrderActivity.class);
                break;
            case 23:
                if (Constant.isLogin) {
                    intent = new Intent(getActivity(), OpenEccActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                break;
            case 24:
                intent = new Intent(getActivity(), OpinionTicklingActivity.class);
                break;
            case 25:
                intent = new Intent(getActivity(), ShareAxdActivity.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void Success() {

    }

    @Override
    public void Fail() {

    }

    @Override
    public void findMsgSuccess(List<MessageDto> dtos, int unreadCount) {
        updateMsgNum(unreadCount);
    }

    /**
     * Updates the badge only while the fragment is the visible page. Counts above 99 show "99+",
     * so 150 shows "99+" and 7 shows "7"; zero or less hides the badge.
     */
    private void updateMsgNum(int notReadNum) {
        if (getUserVisibleHint()) {
            if (notReadNum > 0) {
                msg_num_txt.setVisibility(View.VISIBLE);
                if (notReadNum > 99) {
                    msg_num_txt.setText("99+");
                } else {
                    msg_num_txt.setText(String.valueOf(notReadNum));
                }
            } else {
                msg_num_txt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void findMsgFailure(String msg) {

    }

    @Override
    public String cityCode() {
        return cityCode;
    }

    @Override
    public void success(List<LettersDto> lettersDtos) {

    }

    @Override
    public void failure(String msg) {

    }

    @Override
    public void userSignSuccess(UserSignDto dto) {
        String msg;
        if (dto.isHasPoint()) {
            msg = "可获得" + dto.getPoint() + "个会员积分。";
        } else {
            msg = "签到成功！";
        }
        final AxdDialogUtils dialog = AxdDialogUtils.getDialog(getActivity(), R.layout.dialog_sign_success);
        Button btn = (Button) dialog.findViewById(R.id.btn_confirm);
        ImageView iv = (ImageView) dialog.findViewById(R.id.iv_cancel_dialog);
        TextView tv = (TextView) dialog.findViewById(R.id.tv_sign_point);
        tv.setText("恭喜你，" + msg + "为保证获得安心点VIP服务，请记得" + dto.getCycle() + "天至少签到一次哦。");
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        btn.setOnClickListener(listener);
        iv.setOnClickListener(listener);
        dialog.show();

        // helloDialog has already been created by showHelloAnDialog, the only place a sign request
        // starts.
        helloDialog.dismiss();
    }

    @Override
    public void userSignFailure(String msg) {
        showToast(msg);
        helloDialog.dismiss();
    }

    @Override
    public void getCityCodeSuccess(String cityCode) {
        // The last two characters are replaced with "00": "330106" becomes "330100". A code
        // shorter than 2 characters throws here.
        this.cityCode = cityCode.substring(0, cityCode.length() - 2) + "00";
        SharedPreferencesUtil.write("AXD", "cityNo", this.cityCode);
        getExpressListPresenter.getAllExpressList();
        mHomePresenter.handleAdvImgs(this.cityCode, getContext());
        if (Constant.isLogin) {
            showPopupAdDialog();
        }
    }

    @Override
    public void getCityCodeFailure(String msg) {
        getExpressListPresenter.getAllExpressList();
    }

    @Override
    public void getIntegratedSuccess(List<TemporaryDto> temporaryDtoList, List<BindDto> bindDtoList, Integer isBind) {
        // Everything is hidden first, so a panel left over from the previous result never stays on
        // screen.
        llTemporary.setVisibility(View.GONE);
        mSwipeMenuListView.setVisibility(View.GONE);
        ll_bind_room.setVisibility(View.GONE);
        if (EmptyUtils.isNotEmpty(temporaryDtoList)) {
            mSwipeMenuListView.setVisibility(View.GONE);
            llTemporary.setVisibility(View.VISIBLE);
            ll_bind_room.setVisibility(View.VISIBLE);
            // lp is created here so onPageSelected can reuse it once pages exist.
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if (list.size() == 1) {
                lp.setMargins(0, 0, 0, 0);
            } else if (list.size() > 1) {
                lp.setMargins(0, 0, 0, 0);
            }
            // list is refilled in place and the adapter set on the pager again, so the pages
            // restart from the first one.
            if (EmptyUtils.isNotEmpty(list)) {
                list.clear();
            }
            list.addAll(temporaryDtoList);
            adapter.setTemporary(getActivity().getApplicationContext(), list, this, this);
            viewPager.setAdapter(adapter);
            viewPager.invalidate();
        } else {
            // Without temporaries, isBind == 1 shows the prompt row only while LeadShowNoHouseKey
            // is still missing from the guidance JSON. Deleting that row records the key.
            if (EmptyUtils.isNotEmpty(isBind)) {
                JSONObject jsonObject = TempConstant.getInstance().getGuidanceJSONString();
                if (jsonObject != null) {
                    String leadShowNoHouseKey = jsonObject.getString("LeadShowNoHouseKey");
                    if (leadShowNoHouseKey == null && isBind == 1) {
                        llTemporary.setVisibility(View.GONE);
                        mSwipeMenuListView.setVisibility(View.VISIBLE);
                        ll_bind_room.setVisibility(View.VISIBLE);

                        // A null bindDto marks the prompt row, for the swipe delete and the getDel
                        // getters.
                        bindDto = null;
                        mPropertyReviewAdapter = new PropertyReviewNewAdapter(getActivity(), null, this);
                        mSwipeMenuListView.setAdapter(mPropertyReviewAdapter);
                        return;
                    }
                }
            }
            if (EmptyUtils.isNotEmpty(bindDtoList)) {
                ll_bind_room.setVisibility(View.VISIBLE);
                llTemporary.setVisibility(View.GONE);
                mSwipeMenuListView.setVisibility(View.VISIBLE);
                int i;
                bindDto = null;
                // The first Owner_Audit record is preferred, then the first Property_Audit_Refuse,
                // then simply the first. For [Property_Audit_Refuse, Owner_Audit] the Owner_Audit
                // record wins.
                for (i = 0; i < bindDtoList.size(); i++) {
                    if (StringUtils.hasLength(bindDtoList.get(i).getAuditorType()) && "Owner_Audit".equals(bindDtoList.get(i).getAuditorType())) {
                        bindDto = bindDtoList.get(i);
                        break;
                    }
                }
                if (!EmptyUtils.isNotEmpty(bindDto)) {
                    for (i = 0; i < bindDtoList.size(); i++) {
                        if (StringUtils.hasLength(bindDtoList.get(i).getAuditorType()) && "Property_Audit_Refuse".equals(bindDtoList.get(i).getAuditorType())) {
                            bindDto = bindDtoList.get(i);
                            break;
                        }
                    }
                }
                if (!EmptyUtils.isNotEmpty(bindDto)) {
                    bindDto = bindDtoList.get(0);
                }
                mPropertyReviewAdapter = new PropertyReviewNewAdapter(getActivity(), bindDto, this);
                mSwipeMenuListView.setAdapter(mPropertyReviewAdapter);
            }
        }
    }

    @Override
    public void getGetIntegratedFailure(String msg) {
        // A failure hides only the bind container; the pager and the list keep their previous
        // visibility.
        ll_bind_room.setVisibility(View.GONE);
    }

    @Override
    public String getDelCommunityNumber() {
        return bindDto == null ? "" : bindDto.getCommunityNumber();
    }

    @Override
    public String getDelRoomNumber() {
        return bindDto == null ? "" : bindDto.getRoomNumber();
    }

    @Override
    public void delApplyBindRecordSuccess(List<BindingSituationDto.BindingSituation> bindingSituationList) {
        showToast("删除成功");
        dismissProgressDialog();
        getIntegratedListPresenter.getIntegratedList();
    }

    @Override
    public void delApplyBindRecordFailuer(String errorMsg) {
        dismissProgressDialog();
        showToast(errorMsg);
        getIntegratedListPresenter.getIntegratedList();
    }

    @Override
    public void onItemsClick(View view, int position) {

    }

    @Override
    public String getCommunityNumber() {
        return communityBean == null ? null : communityBean.getCommunityNumber();
    }

    @Override
    public void shopkeeperRecommendSuccess(ShopkeeperRecommendDto dto) {
        stopRefresh();
        ll_dztj.setVisibility(View.VISIBLE);
        ShopkeeperRecommendDto.RecommendBean benan = dto.getRecommend();
        String photoUrl;
        // A photo path without "http" is treated as relative and prefixed with the ad image
        // gateway; the "https" check adds nothing, since "http" already matches.
        if (!benan.getPhoto().contains("http") && !benan.getPhoto().contains("https")) {
            photoUrl = Constant.Gateway.AdImgUrl + benan.getPhoto();
        } else {
            photoUrl = benan.getPhoto();
        }
        ImageUtils.loadImage(getActivity(), photoUrl, iv_photo_dztj, R.drawable.img_head, R.drawable.img_head, new GlideCircleTransform(getActivity()));
        recommendId = benan.getId();
        shopkeeperUserName = benan.getName();
        tv_introduce.setText(benan.getIntroduce());
        tv_nama_dztj.setText(benan.getName());
        // createDate holds epoch milliseconds as a string: "1700000000000" formats as "2023-11-14"
        // in a UTC+8 zone.
        tv_time_dztj.setText(new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(benan.getCreateDate())));
        // The title and content block is hidden only when both the content name and the content
        // are empty.
        if (TextUtils.isEmpty(benan.getContentName()) && TextUtils.isEmpty(benan.getContent())) {
            ll_dztj_tv.setVisibility(View.GONE);
        } else {
            ll_dztj_tv.setVisibility(View.VISIBLE);
            tv_title_dztj.setText(benan.getContentName());
            tv_content_dztj.setText(benan.getContent());
        }


        if (!TextUtils.isEmpty(benan.getContentPhoto())) {
            String JSONString;
            // Accepts either a JSON array string or a comma-separated list of paths.
            if (benan.getContentPhoto().startsWith("[")) {
                JSONString = benan.getContentPhoto();
            } else {
                // 逗号分隔的图片地址拼成JSON数组字符串
                String sbHouTaiBuFanJSONArrayString = "[";
                // "a.jpg,b.jpg" becomes "['a.jpg','b.jpg']"; the single-quoted form relies on
                // fastjson's lenient parsing.
                String[] sbHouTaiBuFanJSONArrayStringStrs = benan.getContentPhoto().split(",");
                for (int i = 0; i < sbHouTaiBuFanJSONArrayStringStrs.length; i++) {
                    if (i == sbHouTaiBuFanJSONArrayStringStrs.length - 1) {
                        sbHouTaiBuFanJSONArrayString += "'" + sbHouTaiBuFanJSONArrayStringStrs[i] + "']";
                    } else {
                        sbHouTaiBuFanJSONArrayString += "'" + sbHouTaiBuFanJSONArrayStringStrs[i] + "',";
                    }
                }
                JSONString = sbHouTaiBuFanJSONArrayString;
            }

            picDate = JSON.parseArray(JSONString);
            if (picDate.size() > 0) {
                ll_dztj_iv.setVisibility(View.VISIBLE);
                // Both pictures start INVISIBLE, so they keep their space while only those with
                // data become visible.
                iv_dztj1.setVisibility(View.INVISIBLE);
                iv_dztj2.setVisibility(View.INVISIBLE);
            } else {
                ll_dztj_iv.setVisibility(View.GONE);
            }
            for (int i = 0; i < picDate.size(); i++) {
                String adImgUrl;
                if (!picDate.get(i).toString().contains("http") && !picDate.get(i).toString().contains("https")) {
                    adImgUrl = Constant.Gateway.AdImgUrl + picDate.get(i).toString();
                } else {
                    adImgUrl = picDate.get(i).toString();
                }
                switch (i) {
                    case 0:
                        iv_dztj1.setVisibility(View.VISIBLE);
                        ImageUtils.loadImage(getActivity(), adImgUrl, iv_dztj1, R.drawable.img_head, R.drawable.img_head);
                        break;
                    case 1:
                        iv_dztj2.setVisibility(View.VISIBLE);
                        ImageUtils.loadImage(getActivity(), adImgUrl, iv_dztj2, R.drawable.img_head, R.drawable.img_head);
                        // Stops after the second picture, so any extra entries in picDate are
                        // ignored.
                        return;
                }
            }
        }
    }

    @Override
    public void shopkeeperRecommendFailure(String msg) {
        stopRefresh();
        // The card is hidden only when no introduction is on screen, so an earlier recommendation
        // survives a failed refresh unless onResume emptied it after a community change.
        if (TextUtils.isEmpty(tv_introduce.getText().toString().trim()))
            ll_dztj.setVisibility(View.GONE);

    }

    @Override
    public String getQueryUserName() {
        return null;
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    public String getClassifyId() {
        return null;
    }

    @Override
    public Long getContentId() {
        return null;
    }

    @Override
    public String getStartTime() {
        return null;
    }

    @Override
    public String getEndTime() {
        return null;
    }

    /**
     * Every query getter of this view returns null except the sort, which asks for "Release".
     */
    @Override
    public String getSort() {
        return "Release";
    }

    @Override
    public Long commentId() {
        return null;
    }

    @Override
    public void setLeftCurrent() {
        viewPager.setCurrentItem(viewpagerCurentPosition - 1);
    }

    @Override
    public void setRightCurrent() {
        viewPager.setCurrentItem(viewpagerCurentPosition + 1);
    }

    @Override
    public void callPhone(final String phone) {
        callPhone = phone;
        final AlertDialog alertDialog = new AlertDialog(getActivity()).builder();
        alertDialog.setOnShowingListener(new AlertDialog.OnShowingListener() {
            @Override
            public void isShowing(boolean isShowing) {
            }
        });
        alertDialog.setTitle("提示")
                .setMsg("是否确定拨打物业电话:" + phone)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismissDialog();
                        MPermissions.requestPermissions(HomeFragment.this, 1003, Manifest.permission.CALL_PHONE);

                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismissDialog();
            }
        }).show();
    }

    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast("未获取到拨打电话权限");
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }

    /**
     * Dials directly with ACTION_CALL, checking the permission again first. An empty stored number
     * shows an error message instead.
     */
    private void phone() {
        if (!TextUtils.isEmpty(callPhone)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhone));
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            }
        } else {
            showMsg("获取电话号码失败");
        }
    }

    @Override
    public void searchCollectionPraiseSuccess(SearchCollectionPraiseDto dto, List<ContentListsBean> list) {
        stopRefresh();
        rv_axb.setVisibility(View.VISIBLE);
        if (dto.getTotalUserCount() != null) {
            tv_reyi_num.setText(dto.getTotalUserCount() + "位用户在热议");

        }
        axbList.clear();
        // The loop bound comes from dto.getContentLists() but the items come from list, so list
        // must hold at least that many entries.
        for (int i = 0; i < dto.getContentLists().size(); i++) {
            axbList.add(list.get(i));

        }
        mHomeAxbAdapter.notifyDataSetChanged();
    }

    @Override
    public void searchCollectionPraiseFailure(String msg) {
        stopRefresh();
        if (!msg.equals(getActivity().getResources().getString(R.string.req_no_more))) {
            rv_axb.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClickAxbItem(View view, int position) {
        Intent it = new Intent(getActivity(), HelpDetailsActivity.class);
        it.putExtra("communityNumber", getCommunityNumber());
        it.putExtra("contentId", "" + axbList.get(position).getId());
        getActivity().startActivity(it);

    }

    /**
     * Shows a reminder dialog to a logged-in user whose last use, stored per user name, is at
     * least 30 days ago. The timestamp is then rewritten on every call, logged in or not.
     */
    private void showHelloAn() {
        String phone = "";
        if (userDto != null) {
            phone = userDto.getUserName();
        }
        if (Constant.isLogin) {
            Date lastLogin = SharedPreferencesUtil.read("AXD", "lastUsageTime" + phone, Date.class, null);
            Date curLogin = new Date(System.currentTimeMillis());
            // 60 * 24 * 30 = 43200 minutes. A gap of 31 days is 44640 minutes, so the dialog
            // shows; 29 days is 41760, so it doesn't.
            long month = 60 * 24 * 30L;
            if (lastLogin != null && (curLogin.getTime() - lastLogin.getTime()) / 60000 >= month) {//一个月不使用提示
                showHelloAnDialog("你已经一个月未跟安安问好了，跟它说声好吧！");
            }
        }
        // Written after the check, so the next launch measures from now.
        SharedPreferencesUtil.write("AXD", "lastUsageTime" + phone, new Date(System.currentTimeMillis()));
    }

    /**
     * Shows the guide overlay on the host activity only on the very first launch. Tapping it hides
     * it and opens login.
     */
    private void initGuide() {
        if (!SharedPreferencesUtil.read("first_sp", "first", Boolean.class, false)) {
            final RelativeLayout rl_guide = (RelativeLayout) ((MainUI) getActivity()).findViewById(R.id.rl_guide);
            rl_guide.setVisibility(View.VISIBLE);
            rl_guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_guide.setVisibility(View.GONE);
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });
        }
        // Written whether or not the overlay was tapped, so the guide never appears twice.
        SharedPreferencesUtil.write("first_sp", "first", true);
    }

    /**
     * Opens a guide dialog sized to the full display width and height. showBottomGuide below does
     * the same with another layout.
     */
    private void showTopGuide() {
        WindowManager wm = getActivity().getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        new BaseDialog.Builder(getActivity())
                .setContentView(R.layout.dialog_guide_look_all)
                .setWidthAndHeight(screenWidth, screenHeight).show();
    }

    private void showBottomGuide() {
        WindowManager wm = getActivity().getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        new BaseDialog.Builder(getActivity())
                .setContentView(R.layout.dialog_guide_back_home)
                .setWidthAndHeight(screenWidth, screenHeight).show();
    }

    /**
     * Removes the stored open-lock entry for this MAC and the current user. The stored JSON list
     * is read again, the entry at the found index is removed, and the list is written back: with a
     * match at index 1 of three entries, two remain.
     */
    private void updateLocalOpenLockPwd(String bluetoothMac) {
        int indexOf = findLocalOpenLockPwd(bluetoothMac);
        if (indexOf != -1) {// 找到
            String macString = SharedPreferencesUtil.read("AXD", "local_open_lock_pwd",
                    String.class, "");
            List<LocalOpenLockDto> dtos = JSON.parseArray(macString, LocalOpenLockDto.class);
            if (EmptyUtils.isNotEmpty(dtos)) {
                dtos.remove(indexOf);
            }
            SharedPreferencesUtil.write("AXD", "local_open_lock_pwd", JSON.toJSONString(dtos));
        }
    }

    /**
     * 查找本地存储的开锁信息中是否配置有该蓝牙mac地址
     *
     * @param bluetoothMac
     * @return 找到的位置，未找到返回-1
     */
    private int findLocalOpenLockPwd(String bluetoothMac) {
        int foundIndex = -1;
        String macString = SharedPreferencesUtil.read("AXD", "local_open_lock_pwd",
                String.class, "");
        List<LocalOpenLockDto> dtos = JSON.parseArray(macString, LocalOpenLockDto.class);
        if (EmptyUtils.isNotEmpty(dtos)) {
            for (LocalOpenLockDto dto : dtos) {
                // A match needs both the MAC and the current user name, so getUserInfo() must not
                // return null here.
                if (bluetoothMac.equals(dto.getBluetoothMac())
                        && getUserInfo().getUserName().equals(dto.getUserName())) {
                    // indexOf gives the first equal element's position, which is the same as the
                    // loop's own position unless LocalOpenLockDto defines equals.
                    foundIndex = dtos.indexOf(dto);
                    break;
                }
            }
        }
        return foundIndex;
    }

    /**
     * 当前时间和最后使用时间的间隔提示安安问好
     *
     * @param helloMsg
     */
    private void showHelloAnDialog(String helloMsg) {
        // Built once and reused. The message and both listeners are set again on every call.
        if (helloDialog == null) {
            helloDialog = AxdDialogUtils.getDialog(getActivity(), R.layout.dialog_hello_an);
        }
        Button btn = (Button) helloDialog.findViewById(R.id.btn_confirm);
        ImageView iv = (ImageView) helloDialog.findViewById(R.id.iv_cancel_dialog);
        TextView tv_hello_an = (TextView) helloDialog.findViewById(R.id.tv_hello_an);
        tv_hello_an.setText(helloMsg);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helloDialog.dismiss();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged in with user info: a user whose stored community name is non-empty is
                // signed in through UserSignPresenterImpl, and any other user gets the
                // bind-community prompt. Logged out only shows a toast. The dialog closes in every
                // case.
                if (Constant.isLogin) {
                    if (userDto != null) {
                        String communityName = null;
                        if (userDto.getCommunity_name() != null) {
                            communityName = userDto.getCommunity_name();
                        }

                        if (!"".equals(communityName) && communityName != null) {
                            new UserSignPresenterImpl(HomeFragment.this).userSign();
                        } else {
                            gotoBindCommunity(getActivity());
                        }
                    }

                } else {
                    showToast("签到失败，请登录后重试");
                }
                helloDialog.dismiss();
            }
        });
        helloDialog.show();
    }

    /**
     * 当代申请弹框显示
     *
     * @param extraStr
     * @param msgId
     */
    private void showCominAnDialog(String extraStr, String msgId) {
        View parentView = getActivity().getWindow().getDecorView();
        // A new window opens only when none is showing, so a broadcast that arrives meanwhile is
        // dropped with its extras.
        if (userApplyWindow == null || !userApplyWindow.isShowing()) {
            LogUtil.e("init........");
            userApplyWindow = new UserApplyWindow(getActivity(), this, extraStr, msgId);
            userApplyWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 没有绑定小区时，去绑定小区的提示弹框
     *
     * @param act
     */
    private void gotoBindCommunity(final Activity act) {
        final AlertDialog alertDialog = new AlertDialog(act).builder();
        alertDialog.setOnShowingListener(new AlertDialog.OnShowingListener() {
            @Override
            public void isShowing(boolean isShowing) {
            }
        });
        alertDialog.setTitle("提示")
                .setMsg("您还没有绑定小区，请先去绑定小区！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming closes the prompt and opens community selection. Cancelling
                        // only closes the prompt.
                        alertDialog.dismissDialog();
                        // 选择小区
                        Intent intent = new Intent(act, SelectCell2Activity.class);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismissDialog();
            }
        }).show();
    }



}
