/*
 * Drives the home screen. It inflates its layout once, sends tile clicks to feature screens, and
 * fills the banners, the notice marquee, the rolling express notices and a temporary-items pager
 * from presenter callbacks. Location goes from a permission request through the Baidu location
 * client to a city-code lookup. The resulting code is stored under "cityNo" and used to load ads,
 * express lists and announcements. Scroll position sets the header colour and status bar mode, and
 * pull-to-refresh reissues the loads, whose callbacks stop the refresh indicator. A receiver
 * registered in onCreateView and removed in onDestroy updates the unread badge, handles forced
 * logout and shows sign-in prompts.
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
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.carsebright.activitise.NearByBusinessActivity;
import com.pellevex.anjia.community.activity.PropertyCostActivity;
import com.pellevex.anjia.community.activity.SelectCityActivity;
import com.pellevex.anjia.dto.AdverNotice;
import com.pellevex.anjia.dto.LettersDto;
import com.pellevex.anjia.dto.LocalOpenLockDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.dto.VersionDto;
import com.pellevex.anjia.epark.activities.ChooseParkingActivity;
import com.pellevex.anjia.goldcard.activities.GoldCardActivity;
import com.pellevex.anjia.home.NetworkImageHolderView;
import com.pellevex.anjia.home.activities.express.ExpressListActivity;
import com.pellevex.anjia.home.activities.insurance.InsuranceOrderActivity;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.activities.msg.MsgActivity;
import com.pellevex.anjia.home.activities.peccanycy.PeccancyQueryActivity;
import com.pellevex.anjia.home.activities.register.selectcell.SelectCell2Activity;
import com.pellevex.anjia.home.activities.scancode.QRCodeActivity;
import com.pellevex.anjia.home.adapter.AnnouncementAdapter;
import com.pellevex.anjia.home.adapter.HomePageTemporaryAdapter;
import com.pellevex.anjia.home.adapter.UpdateDescriptionAdapter;
import com.pellevex.anjia.home.dto.AllBottomPopDtos;
import com.pellevex.anjia.home.dto.AnnouncementDto;
import com.pellevex.anjia.home.dto.PropertyFeeInfoDto;
import com.pellevex.anjia.home.dto.SmartDeviceDto;
import com.pellevex.anjia.home.dto.TemporaryDto;
import com.pellevex.anjia.home.presenter.announcement.GetAnnouncementPresenter;
import com.pellevex.anjia.home.presenter.announcement.GetAnnouncementPresenterImpl;
import com.pellevex.anjia.home.presenter.express.GetExpressListPresenter;
import com.pellevex.anjia.home.presenter.express.GetExpressListPresenterImpl;
import com.pellevex.anjia.home.presenter.getbasicinfo.GetBasicInfoPresenter;
import com.pellevex.anjia.home.presenter.getbasicinfo.GetBasicInfoPresenterImpl;
import com.pellevex.anjia.home.presenter.home.HomePresenter;
import com.pellevex.anjia.home.presenter.home.HomePresentrImpl;
import com.pellevex.anjia.home.presenter.temporary.TemporaryPresenter;
import com.pellevex.anjia.home.presenter.temporary.TemporaryPresenterImpl;
import com.pellevex.anjia.home.service.FileUtils;
import com.pellevex.anjia.home.service.UpdateService;
import com.pellevex.anjia.home.view.GetAnnouncementView;
import com.pellevex.anjia.home.view.GetExpressListView;
import com.pellevex.anjia.home.view.HomeView;
import com.pellevex.anjia.home.view.SmartDeviceView;
import com.pellevex.anjia.home.view.TemporaryView;
import com.pellevex.anjia.jpush.JpushRegisAlias;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.listeners.CustomPackageItemClickListener;
import com.pellevex.anjia.lock.installment.presenter.GetCityCodePresenter;
import com.pellevex.anjia.lock.installment.presenter.GetCityCodePresenterImpl;
import com.pellevex.anjia.lock.installment.view.GetCityCodeView;
import com.pellevex.anjia.market.activity.GoodsListActivity;
import com.pellevex.anjia.monthlyrent.activity.MonthrentIndexActivity;
import com.pellevex.anjia.my.dto.UserSignDto;
import com.pellevex.anjia.my.presenter.UserSignPresenterImpl;
import com.pellevex.anjia.my.view.UserSignView;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.NetUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.washclothes.activities.WashClothesIndexActivity;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.JDViewAdapter;
import com.pellevex.anjia.widget.MarqueeTextView;
import com.pellevex.anjia.widget.PlaneUpgradeDialog;
import com.pellevex.anjia.widget.PullScrollView;
import com.pellevex.anjia.widget.RollView;
import com.pellevex.anjia.widget.ShapeScrollView;
import com.pellevex.anjia.widget.StatusBarUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.xutils.ex.DbException;

/**
 * 首页
 */

public class HomePagerFragment extends BaseFragment implements HomeView, View.OnClickListener, UserSignView,
        GetExpressListView, GetCityCodeView, CustomPackageItemClickListener,
        GetAnnouncementView, CustomItemClickListener, PullScrollView.onRefreshListener
        , PullScrollView.ScrollChangeListener, TemporaryView, HomePageTemporaryAdapter.SetLeftListlistener,
        HomePageTemporaryAdapter.SetRightListlistener,SmartDeviceView {
    /**
     * Root view, built once and reused. Later onCreateView calls return it without repeating the
     * setup.
     */
    private View mView;

    private RelativeLayout rlHomeLock, rlHomeVipCard, rlHomeCarInsurance, rlHomeCourier, rlHomeIllegal,
            rlHomeWashCar, rlHomeWashClothes, rlHomeProperty, rlHomeShop, rlHomeCarPaking, rlHomeMonthlyRent;

    private RollView rollview, rollviews;
    /**
     * City code for ads and express lists. It comes from the stored "cityNo" value in onResume or
     * from getCityCodeSuccess, where the last two digits are zeroed.
     */
    private String cityCode = null;
    private TextView tvLocation, msgNumTxt;
    private ImageView btnMessage;
    private ConvenientBanner convenientBanner;
    private ShapeScrollView scrollView;
    private ImageView scanCodeIv;
    private TextView axdTitle;
    private RelativeLayout rlHomeHeader;
    private View scanCodeView;
    private LinearLayout locationLayout;
    private ImageView locationImg;
    private View messageView;//包含图标和消息数量
    private PlaneUpgradeDialog upDatedialog = null;
    private HomePresenter mHomePresenter;
    private GetExpressListPresenter getExpressListPresenter;
    private double longitude;
    private double latitude;
    private String location;
    private String province = "";
    private String city = "";
    private LinearLayout llCodeMessage, llMessage;
    /**
     * Actions the receiver listens for. Senders must hold HomeFragment.APP_BROADCAST, the
     * permission given at registration.
     */
    public static final String BROAD_BADGE = "com.pellevex.anjia.HomeFragment.Badge";
    public static final String LOGIN_OUT_RECIIVER = "com.pellevex.anjia.HomeFragment.Loginout";
    public static final String USER_NOT_SIGN = "com.pellevex.anjia.HomeFragment.NoSign";
    private MessageBadgeReceiver messageBadgeReceiver;//广播接收者,用来接收信息,更新不同模块数据,解耦合

    /**
     * Backing lists for the two roll views. They are refilled on every express-notice result
     * rather than replaced.
     */
    private List<AdverNotice> dataFirst = new ArrayList<>();
    private List<AdverNotice> dataTwo = new ArrayList<>();
    private String firstMessage = null;
    private String twoMessage = null;
    private TextView title;//跟信息轮播数据源,差数据源时,直接显示
    private RelativeLayout rlCloseMsg, rlMtv;
    /**
     * Copy of the express notices with the first one removed, used to build the second roll view's
     * list when there are three or more.
     */
    private List<LettersDto> lettersDtoList = new ArrayList<>();
    private MarqueeTextView marqueeTextView;

    private JDViewAdapter adapterFirst;
    private JDViewAdapter adapterTwo;
    private AnnouncementAdapter announcementAdapter;

    private Dialog otherLoginDialog;
    private Dialog helloDialog;
    private UserDto userDto;
    private Activity mActivity = getActivity();
    private GetBasicInfoPresenter mGetBasicInfoPresenter = new GetBasicInfoPresenterImpl(this);
    // 首页公告
    private GetAnnouncementPresenter mGetAnnouncementPresenter = new GetAnnouncementPresenterImpl(this);
    /**
     * Set by onGetAnnouncementSuccess when at least one announcement has non-empty content; it
     * decides whether the marquee row is shown.
     */
    private boolean isHasNoticeCotnt;
    private String content = " ";

    /**
     * Debounce flag for the lock tile. While true, further taps are ignored; a delayed runnable
     * clears it 200 ms after the tap that set it.
     */
    private boolean isContinuousClick = false;
    private PullScrollView pullScrollView;
    private ViewPager viewPager;
    private List<TemporaryDto> list;
    private HomePageTemporaryAdapter adapter;
    private LinearLayout llTemporary;
    private RelativeLayout rlExpress;
    private TextView refreshTitleHint;
    /**
     * Index of the page the pager shows, used by setLeftCurrent and setRightCurrent to step one
     * page. onResume resets it to 0.
     */
    private int viewpagerCurentPosition;
    /**
     * Layout params created in getTemporarySuccess and reused by the page-change listener, which
     * needs them to be assigned before any page exists.
     */
    private LinearLayout.LayoutParams lp;
    private GetCityCodePresenter getCityCodePresenter;
    /**
     * Latest version info that needs an update. requestStorageSuccess reads its download URL, so
     * it must be set before the upgrade button can be pressed.
     */
    private VersionDto versionDto;
    List<String> descriptionList;
    /**
     * Last vertical scroll offset, kept so onResume can restore the header colour for where the
     * page was left.
     */
    private int scrollToY;
    /**
     * Header height in dp: 45 up to API 19, else 70. titleLayoutHeight is derived from it.
     */
    private int headHeight;
    /**
     * Scroll distance in pixels over which the header fades from clear to opaque: dip2px(146 -
     * headHeight), e.g. 76 dp when headHeight is 70.
     */
    private int titleLayoutHeight;
    private TemporaryPresenter temporaryPresenter = new TemporaryPresenterImpl(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // The whole setup runs only on the first call for this instance. The presenters must exist
        // before initView, because initView calls mHomePresenter.getVersionInfo.
        if (mView == null) {
            mHomePresenter = new HomePresentrImpl(this);
            getExpressListPresenter = new GetExpressListPresenterImpl(this);
            StatusBarUtil.setImgTransparent(getActivity());
            mView = inflater.inflate(R.layout.fragment_home_pager, container, false);
            registerMessageReceiver();
            initView(mView);
            temporaryPresenter.getTemporarys();
            userDto = getUserInfo();
            // On API 19 and below the header is given an explicit 45 dp height; newer versions
            // keep the layout height and use 70 dp for the fade calculation.
            if (Build.VERSION.SDK_INT <= 19) {
                headHeight = 45;
                rlHomeHeader.getLayoutParams().height = DisplayUtil.dip2px(getContext(), headHeight);
            } else {
                headHeight = 70;
            }
            // userDto is read just above because showHelloAn keys the last-usage time by its user
            // name.
            showHelloAn();

            // Needs headHeight already set, since it computes titleLayoutHeight from it.
            scrollStatusBar();
        }
        return mView;
    }

    private void showUpdateDialog() {
        // An empty or null description list is replaced with a single placeholder line, so the
        // dialog's list is never empty.
        if (!EmptyUtils.isNotEmpty(descriptionList)) {
            descriptionList = new ArrayList<>();
            descriptionList.add("无升级信息");
        }
        upDatedialog = PlaneUpgradeDialog.getDialog(getActivity());
        // Not cancelable, so it closes only through the delete view or after a successful storage
        // request.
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
            public void onClick(View view) {
                upDatedialog.dismiss();
            }
        });
        btnPlaneUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for storage with request code 1004. The result comes back through
                // onRequestPermissionsResult to requestStorageSuccess or requestStorageFailed.
                MPermissions.requestPermissions(HomePagerFragment.this, 1004, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        upDatedialog.show();
    }

    /**
     * 根据滑动更改状态栏背景
     */
    private void scrollStatusBar() {
        titleLayoutHeight = DisplayUtil.dip2px(getContext(), 146 - headHeight);
        scrollView.setScrollViewListener(new ShapeScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ShapeScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Stores the offset before updating so onResume can reapply the same header state.
                scrollToY = y;
                updateTitleBackground(y);
            }
        });
    }

    private void updateTitleBackground(int y) {
        // Picks one of three header states from the scroll offset: at or above the top, fading
        // inside titleLayoutHeight, or fully opaque past it.
        if (y <= 0) {
            //原始状态
            isInitBar(true);
            // The value StatusBarUtil returns is cached in Constant.ANDROID_SYSTEM_VERSION on the
            // first call, so later calls pass it back instead of detecting again.
            if(Constant.ANDROID_SYSTEM_VERSION>0){
                StatusBarUtil.StatusBarLightMode(getActivity(),Constant.ANDROID_SYSTEM_VERSION);
            }else{
                Constant.ANDROID_SYSTEM_VERSION = StatusBarUtil.StatusBarLightMode(getActivity());
            }
            rlHomeHeader.setBackgroundColor(Color.argb(0, 0xfc, 0x8d, 0x68));
        } else if (y > 0 && y <= titleLayoutHeight) {
            //滑动中
            StatusBarUtil.StatusBarDarkMode(getActivity(),Constant.ANDROID_SYSTEM_VERSION);
            isInitBar(false);
            // Alpha grows linearly with scroll. For example, with titleLayoutHeight 200 and y 100,
            // scale is 0.5 and alpha 127.5, which the int cast turns into 127.
            float scale = (float) y / titleLayoutHeight;//算出滑动距离比例
            float alpha = (255 * scale);
            rlHomeHeader.setBackgroundColor(Color.argb((int) alpha, 0xfc, 0x8d, 0x68));
        } else {
            //下滑过头
            isInitBar(false);
            rlHomeHeader.setBackgroundColor(Color.argb(255, 0xfc, 0x8d, 0x68));
        }
    }

    /**
     * True gives the top-of-page look: dark title text and gray backgrounds behind the location
     * and code/message groups. False gives white title text over translucent backgrounds. The icon
     * tints are white in both cases.
     */
    private void isInitBar(boolean b) {
        if (b) {
            scanCodeIv.setColorFilter(Color.parseColor("#ffffff"));
            btnMessage.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
            axdTitle.setTextColor(Color.parseColor("#363636"));

            locationLayout.setBackgroundResource(R.drawable.home_gray_shape);
            llCodeMessage.setBackgroundResource(R.drawable.home_gray_shape);
        } else {
            scanCodeIv.setColorFilter(Color.parseColor("#ffffff"));
            btnMessage.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
            axdTitle.setTextColor(Color.parseColor("#ffffff"));

            locationLayout.setBackgroundResource(R.drawable.home_gray_lucency_shape);
            llCodeMessage.setBackgroundResource(R.drawable.home_gray_lucency_shape);
        }
    }

    public void registerMessageReceiver() {
        messageBadgeReceiver = new MessageBadgeReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 puts this receiver early for ordered broadcasts of these actions.
        filter.setPriority(1000);
        filter.addAction(HomePagerFragment.BROAD_BADGE);
        filter.addAction(HomePagerFragment.LOGIN_OUT_RECIIVER);
        filter.addAction(HomePagerFragment.USER_NOT_SIGN);
        // Registered on the host activity, which is why onDestroy unregisters it through
        // getActivity().
        this.getActivity().registerReceiver(messageBadgeReceiver, filter, HomeFragment.APP_BROADCAST, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager adapter is set again on load, so the stored position starts from the first
        // page.
        viewpagerCurentPosition = 0;
        updateTitleBackground(scrollToY);
        updateMsgNum();
        // Restarts banner auto-paging every 3000 ms; onPause stops it.
        convenientBanner.startTurning(3000);
        if (Constant.isLogin) {
            temporaryPresenter.getTemporarys();
        }
        // Both values come from the "AXD" preferences and default to null.
        String cityName = SharedPreferencesUtil.read("AXD", "cityName", String.class, null);
        String cityNo = SharedPreferencesUtil.read("AXD", "cityNo", String.class, null);
        // A stored city code means the data loads run at once with it. Without one, location is
        // requested, but only when online.
        if (StringUtils.hasLength(cityNo)) {
            cityCode = cityNo;
            mHomePresenter.handleAdvImgs("", "", cityCode, getContext());
            getExpressListPresenter.getAllExpressList();
            mGetAnnouncementPresenter.getAnnouncement();
            // A stored city name is shown as is. When offline the stored name is shown even if
            // empty, since location cannot be resolved anyway; otherwise location is requested to
            // fill the label.
            if (EmptyUtils.isNotEmpty(cityName) || !NetUtil.isNetOnline()) {
                tvLocation.setText(cityName);
            } else {
                MPermissions.requestPermissions(HomePagerFragment.this, 1, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION);
            }
        } else {
            if (NetUtil.isNetOnline()) {
                MPermissions.requestPermissions(HomePagerFragment.this, 1, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
    }

    /**
     * 更新消息的角标
     */
    private void updateMsgNum() {
        int num = 0;
        // When the new-message flag is off, the count stays 0 and the badge is hidden.
        if (Constant.AxdParameter.newMessageFlag) {
            Cursor messagCursor = null;
            try {
                // Counts unread rows (isRead=0). A DbException is only printed, which leaves num
                // at 0.
                messagCursor = AxdApplication.DB.execQuery("select count(*) from msg_table where isRead=0");
                if (messagCursor != null) {
                    if (messagCursor.moveToNext()) {
                        num = messagCursor.getInt(0);
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed in finally so it is released on both success and exception.
                if (messagCursor != null) {
                    messagCursor.close();
                }
            }
        }
        // The badge shows the exact count, e.g. "3", and is hidden at 0.
        if (num > 0) {
            msgNumTxt.setVisibility(View.VISIBLE);
            msgNumTxt.setText(String.valueOf(num));
        } else {
            msgNumTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
        // Stops any pull-to-refresh still running so the indicator is not left spinning in the
        // background.
        pullScrollView.stopRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The forced-logout dialog is dismissed before the reference is dropped so it does not
        // stay attached to a finished window.
        if (otherLoginDialog != null && otherLoginDialog.isShowing()) {
            otherLoginDialog.dismiss();
        }
        otherLoginDialog = null;
        // Pairs with registerMessageReceiver in onCreateView.
        if (messageBadgeReceiver != null) {
            getActivity().unregisterReceiver(messageBadgeReceiver);
        }


    }

    private void initView(View view) {
        marqueeTextView = (MarqueeTextView) view.findViewById(R.id.marqueeTextView);
        rlHomeLock = (RelativeLayout) view.findViewById(R.id.rl_home_lock);
        rlHomeLock.setOnClickListener(this);
        rlHomeShop = (RelativeLayout) view.findViewById(R.id.rl_home_shop);
        rlHomeShop.setOnClickListener(this);
        rlHomeCourier = (RelativeLayout) view.findViewById(R.id.rl_home_courier);
        rlHomeCourier.setOnClickListener(this);
        rlHomeWashClothes = (RelativeLayout) view.findViewById(R.id.rl_home_wash_clothes);
        rlHomeWashClothes.setOnClickListener(this);
        // Each tile gets this fragment as its click listener; onClick tells them apart by view ID.
        rlHomeMonthlyRent = (RelativeLayout) view.findViewById(R.id.home_monthly_rent);
        rlHomeMonthlyRent.setOnClickListener(this);

        rlHomeProperty = (RelativeLayout) view.findViewById(R.id.rl_home_property);
        rlHomeProperty.setOnClickListener(this);
        rlHomeIllegal = (RelativeLayout) view.findViewById(R.id.rl_home_illegal);
        rlHomeIllegal.setOnClickListener(this);
        rlHomeCarInsurance = (RelativeLayout) view.findViewById(R.id.rl_home_car_insurance);
        rlHomeCarInsurance.setOnClickListener(this);
        rlHomeWashCar = (RelativeLayout) view.findViewById(R.id.rl_home_wash_car);
        rlHomeWashCar.setOnClickListener(this);
        rlHomeCarPaking = (RelativeLayout) view.findViewById(R.id.rl_car_paking);
        rlHomeCarPaking.setOnClickListener(this);
        rlHomeVipCard = (RelativeLayout) view.findViewById(R.id.rl_home_vip_card);
        rlHomeVipCard.setOnClickListener(this);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.cb_home_banner);

        tvLocation = (TextView) view.findViewById(R.id.tv_home_location);
        btnMessage = (ImageView) view.findViewById(R.id.btn_home_message);
        messageView = view.findViewById(R.id.message_view);
        messageView.setOnClickListener(this);
        msgNumTxt = (TextView) view.findViewById(R.id.msg_num_txt);

        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Starts the version check during view setup. getVersionInfoSuccess may then open the
        // update dialog.
        mHomePresenter.getVersionInfo();
        scrollView = (ShapeScrollView) view.findViewById(R.id.shape_scroll_view);
        rlHomeHeader = (RelativeLayout) view.findViewById(R.id.rl_home_header);
        axdTitle = (TextView) view.findViewById(R.id.axd_title);
        locationImg = (ImageView) view.findViewById(R.id.location_img);
        scanCodeIv = (ImageView) view.findViewById(R.id.scan_code_iv);
        scanCodeView = view.findViewById(R.id.scan_code_view);
        scanCodeView.setOnClickListener(this);
        locationLayout = (LinearLayout) view.findViewById(R.id.location_layout);
        locationLayout.setOnClickListener(this);
        llCodeMessage = (LinearLayout) view.findViewById(R.id.ll_code_message);

        rollview = (RollView) view.findViewById(R.id.rollview);//线上广播第一条
        rollviews = (RollView) view.findViewById(R.id.rollviews);//线上广播第二条


        // Second, center banner, filled by initSmallAdvComponents.
        cbCenter = (ConvenientBanner) view.findViewById(R.id.cb_center);

        llMessage = (LinearLayout) view.findViewById(R.id.ll_message);//线上广播数据源
        llMessage.setOnClickListener(this);
        title = (TextView) view.findViewById(R.id.title);//跟信息轮播数据源,差数据源时,直接显示

        rlCloseMsg = (RelativeLayout) view.findViewById(R.id.rl_delete_message);

        rlCloseMsg.setOnClickListener(this);
        rlMtv = (RelativeLayout) view.findViewById(R.id.rl_home_fragment_mtv);


        pullScrollView = (PullScrollView) view.findViewById(R.id.pull_scroll_view);
        // The pull view reports both refresh requests and pull distance here; the distance goes to
        // setScrollY.
        pullScrollView.setOnRefreshListener(this);
        pullScrollView.setListener(this);
        refreshTitleHint = (TextView) view.findViewById(R.id.refresh_title_hint);
        refreshTitleHint.setText("爱，让生活更安心");



        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        // Holds the pager's items. The same list object is passed to the adapter and refilled in
        // getTemporarySuccess.
        list = new ArrayList<>();
        adapter = new HomePageTemporaryAdapter();
        llTemporary = (LinearLayout) view.findViewById(R.id.ll_temporary);
        rlExpress = (RelativeLayout) view.findViewById(R.id.rl_express);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                viewPager.invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // The selected position feeds setLeftCurrent and setRightCurrent.
                viewpagerCurentPosition = position;
                // Every branch sets zero margins. The last page gets fresh params; the other
                // branches reuse the field lp assigned in getTemporarySuccess.
                if (position == list.size() - 1) {//最后一个item
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches the result through HomePagerFragment$$PermissionProxy to the
        // @PermissionGrant or @PermissionDenied method for this request code.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Request code 1 is used with the location permissions, and this runs when they are granted.
     */
    @PermissionGrant(1)
    public void requestContactSuccess() {
        // The client is started, then given a one-shot listener that unregisters itself and stops
        // the client after the first non-null location.
        AxdApplication.getInstance().mLocationClient.start();
        AxdApplication.getInstance().mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    if (StringUtils.hasLength(bdLocation.getCity())) {
                        // The label drops the "市" suffix, while city keeps the full name for
                        // handleAdvImgs.
                        tvLocation.setText(bdLocation.getCity().replace("市", "").trim());
                        //获取省级和市的名字
                        province = bdLocation.getProvince();
                        city = bdLocation.getCity();
                        // The city-code lookup takes the coordinates as strings and answers in
                        // getCityCodeSuccess or getCityCodeFailure.
                        getCityCodePresenter = new GetCityCodePresenterImpl(HomePagerFragment.this, bdLocation.getLatitude() + "",
                                bdLocation.getLongitude() + "");
                        getCityCodePresenter.getCityCode();
                        // Stored as "latitude,longitude" under "location"; getLocation returns the
                        // same string.
                        location = bdLocation.getLatitude()+","+bdLocation.getLongitude();
                        SharedPreferencesUtil.write("AXD","location",location);
                        latitude = bdLocation.getLatitude();
                        longitude = bdLocation.getLongitude();
                    } else {
                        showToast("无法获取到您的位置，请前往应用管理授权");
                        // Without a city, ads are still loaded with empty province, city and code.
                        mHomePresenter.handleAdvImgs("", "", "", getContext());
                    }
                    AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
                    AxdApplication.getInstance().mLocationClient.stop();
                }
            }
        });
    }

    @PermissionDenied(1)
    public void requestContactFailed() {
        showToast("定位授权被拒绝,无法获得您的位置信息,请前往应用管理授权!");
        // Without location, the city-code lookup still runs with empty coordinates.
        getCityCodePresenter = new GetCityCodePresenterImpl(this, "", "");
        getCityCodePresenter.getCityCode();
    }

    @PermissionGrant(1004)
    public void requestStorageSuccess() {
        // Without mounted external storage, the dialog stays open and only a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String downurl = versionDto.getAndroidDownloadurl();
            // The cache file name is the last "/" segment of the download URL, e.g. "a/b/app.apk"
            // gives "app.apk".
            File apkPath = FileUtils.getDiskCacheDir(AxdApplication.getInstance(), downurl.split("/")[downurl.split("/").length - 1]);
            // A non-empty cached file is handed straight to the package installer; otherwise
            // UpdateService downloads it from the same URL.
            if (apkPath.exists() && apkPath.length() > 0) {
                Uri uri = Uri.fromFile(apkPath);
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                getActivity().startActivity(installIntent);
            } else {
                Intent updateIntent = new Intent(getActivity(), UpdateService.class);
                updateIntent.putExtra("downurl", versionDto.getAndroidDownloadurl());
                getActivity().startService(updateIntent);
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

    private ConvenientBanner cbCenter;

    @Override
    public void initAdvComponents(OnItemClickListener onItemClickListener, List<String> networkImages) {
        pullScrollView.stopRefresh();//停止刷新
        // Each page gets a NetworkImageHolderView and the matching URL from networkImages. The
        // indicator pair is (unfocused, focused).
        convenientBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages)
                .setPageIndicator(new int[]{R.drawable.img_banner_unfocuse, R.drawable.img_banner_focuse})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void initSmallAdvComponents(OnItemClickListener onItemClickListener, List<String> networkImages) {
        pullScrollView.stopRefresh();//停止刷新
        cbCenter.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages)
                .setPageIndicator(new int[]{R.drawable.img_banner_unfocuse, R.drawable.img_banner_focuse})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void getVersionInfoSuccess(VersionDto dto) {
        //检查最新版本号跟当前版本号
        if (EmptyUtils.isNotEmpty(dto)) {
            // Does nothing unless NetUtil.isNeedUpdate reports a newer version.
            if (NetUtil.isNeedUpdate(dto)) {
                versionDto = dto;
                // The description field is a JSON array of strings. If it is empty,
                // descriptionList keeps its old value, and showUpdateDialog substitutes a
                // placeholder when that is empty.
                if (EmptyUtils.isNotEmpty(versionDto) && EmptyUtils.isNotEmpty(versionDto.getDescriptionList()))
                    descriptionList = JSON.parseArray(dto.getDescriptionList(), String.class);

                showUpdateDialog();
            }
        }
    }

    @Override
    public void getVersionInfoFail(String msg) {
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        // Each case either acts directly or builds an intent; one startActivity below launches any
        // intent built. Most tiles first log a Umeng event under a fixed key.
        switch (view.getId()) {
            case R.id.rl_delete_message://删除线上公告
                rlMtv.setVisibility(View.GONE);
                break;
            case R.id.rl_home_wash_car:
                MobclickAgent.onEvent(getActivity().getApplicationContext(),"wash_car");
                intent = new Intent(getActivity(), NearByBusinessActivity.class);
                break;
            case R.id.rl_home_vip_card:
                MobclickAgent.onEvent(getActivity().getApplicationContext(),"gold_card");
                intent = new Intent(getActivity(), GoldCardActivity.class);
                break;
            case R.id.home_monthly_rent:
                MobclickAgent.onEvent(getActivity().getApplicationContext(),"monthly_rent");
                intent = new Intent(getActivity(), MonthrentIndexActivity.class);
                break;
            case R.id.rl_home_lock:
                if (Constant.isLogin) {
                    // Below API 18 the lock tile only shows a toast.
                    if (Build.VERSION.SDK_INT < 18) {
                        showToast("系统版本过低，无法使用");
                    } else {
                        // Taps within 200 ms of the last accepted one are dropped, so
                        // openLocksView runs once per burst.
                        if (!isContinuousClick) {
                            isContinuousClick = true;
                            openLocksView();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isContinuousClick = false;
                                }
                            }, 200);
                        }
                    }
                } else {
                    // Logged-out users are sent to the login screen instead.
                    intent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                }
                break;
            case R.id.rl_home_shop://商店
                MobclickAgent.onEvent(getActivity().getApplicationContext(),"goods_list");
                intent = new Intent(getActivity(), GoodsListActivity.class);
                break;
            case R.id.ll_message://快递公告

                intent = new Intent(getActivity(), ExpressListActivity.class);
                break;
            case R.id.rl_home_illegal:
                MobclickAgent.onEvent(getActivity().getApplicationContext(),"peccancy_query");
                intent = new Intent(getActivity(), PeccancyQueryActivity.class);
                break;
            case R.id.rl_home_wash_clothes:
                MobclickAgent.onEvent(getActivity().getApplicationContext(),"wash_clothes");
                intent = new Intent(getActivity(), WashClothesIndexActivity.class);
                break;
            case R.id.rl_car_paking:
                MobclickAgent.onEvent(getActivity().getApplicationContext(),"choose_parking");
                intent = new Intent(getActivity(), ChooseParkingActivity.class);
                break;
            case R.id.rl_home_property:
                MobclickAgent.onEvent(getActivity().getApplicationContext(),"property");
                intent = new Intent(getActivity(), PropertyCostActivity.class);
                break;
            case R.id.rl_home_car_insurance:
                MobclickAgent.onEvent(getActivity().getApplicationContext(),"insurance_order");
                intent = new Intent(getActivity(), InsuranceOrderActivity.class);
                break;
            case R.id.rl_home_courier:
                showToast("即将开放，敬请期待......");
                break;
            case R.id.location_layout://选择住址
                intent = new Intent(getActivity(), SelectCityActivity.class);
                // Passes flag=true to the city picker.
                intent.putExtra("flag", true);
                break;
            case R.id.scan_code_view:
                MobclickAgent.onEvent(getActivity().getApplicationContext(),"scan_code");
                // Code 1001 needs the camera plus both storage permissions; the grant opens
                // QRCodeActivity.
                MPermissions.requestPermissions(this, 1001, Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.message_view:
                intent = new Intent(getActivity(), MsgActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @PermissionGrant(1001)
    public void requestCameraSuccess() {
        startActivity(new Intent(getActivity(), QRCodeActivity.class));
    }

    @PermissionDenied(1001)
    public void requestCameraFailed() {
        showToast("请求访问相机被拒绝,无法扫描二维码,请前往应用管理授权!");
    }

    @Override
    public void onItemsClick(View view, int position) {
    }

    @Override
    public String cityCode() {
        // Returns the same field as getCityCode; both views read it.
        return cityCode;
    }

    @Override
    public void success(List<LettersDto> lettersDtos) {
        pullScrollView.stopRefresh();
        // The layout depends on the count: 0 hides everything, 1 shows a static title, 2 rolls one
        // notice per line, and 3 or more roll the full list on both lines, offset by one.
        if (lettersDtos.size() == 0) {//没有推送公告
            llMessage.setVisibility(View.GONE);
            rollview.setVisibility(View.GONE);
            rollviews.setVisibility(View.GONE);
        } else if (lettersDtos.size() == 1) {//只有一条
            llMessage.setVisibility(View.VISIBLE);
            rollview.setVisibility(View.GONE);
            rollviews.setVisibility(View.GONE);
            // The title is used first, then the main title; if both are empty, the static label is
            // hidden rather than left blank.
            if (StringUtils.hasLength(lettersDtos.get(0).getTitle())) {//先取title
                title.setText(lettersDtos.get(0).getTitle());
            } else if (StringUtils.hasLength(lettersDtos.get(0).getMainTitle())) {
                title.setText(lettersDtos.get(0).getMainTitle());
            } else {
                title.setVisibility(View.INVISIBLE);
            }
        } else if (lettersDtos.size() == 2) {
            llMessage.setVisibility(View.GONE);
            rollview.setVisibility(View.VISIBLE);
            rollviews.setVisibility(View.VISIBLE);
            // Both roll views are stopped before their adapters are swapped and restarted at the
            // end.
            if (rollview != null) {
                rollview.stop();
            }
            if (rollviews != null) {
                rollviews.stop();
            }
            if (StringUtils.hasLength(lettersDtos.get(0).getTitle())) {
                firstMessage = lettersDtos.get(0).getTitle();
            } else if (StringUtils.hasLength(lettersDtos.get(0).getMainTitle())) {
                firstMessage = lettersDtos.get(0).getMainTitle();
            } else {
                // Empty titles become "未知" so each roll line still has text.
                firstMessage = "未知";
            }
            if (dataFirst != null && dataFirst.size() > 0) {
                dataFirst.clear();
            }
            dataFirst.add(new AdverNotice((firstMessage)));
            adapterFirst = new JDViewAdapter(dataFirst);
            rollview.setAdapter(adapterFirst);

            if (StringUtils.hasLength(lettersDtos.get(1).getTitle())) {
                twoMessage = lettersDtos.get(1).getTitle();
            } else if (StringUtils.hasLength(lettersDtos.get(1).getMainTitle())) {
                twoMessage = lettersDtos.get(1).getMainTitle();
            } else {
                twoMessage = "未知";
            }
            if (dataTwo != null && dataTwo.size() > 0) {
                dataTwo.clear();
            }
            dataTwo.add(new AdverNotice((twoMessage)));
            adapterTwo = new JDViewAdapter(dataTwo);
            rollviews.setAdapter(adapterTwo);
            rollview.start();
            rollviews.start();
        } else if (lettersDtos.size() >= 3) {
            llMessage.setVisibility(View.GONE);
            rollview.setVisibility(View.VISIBLE);
            rollviews.setVisibility(View.VISIBLE);
            if (rollview != null) {
                rollview.stop();
            }
            if (rollviews != null) {
                rollviews.stop();
            }
            if (dataFirst != null && dataFirst.size() > 0) {
                dataFirst.clear();
            }
            // The first line rolls through every notice in order.
            for (int i = 0; i < lettersDtos.size(); i++) {
                if (StringUtils.hasLength(lettersDtos.get(i).getTitle())) {
                    dataFirst.add(new AdverNotice(lettersDtos.get(i).getTitle()));
                } else if (StringUtils.hasLength(lettersDtos.get(i).getMainTitle())) {
                    dataFirst.add(new AdverNotice(lettersDtos.get(i).getMainTitle()));
                } else {
                    dataFirst.add(new AdverNotice("未知"));
                }
            }
            adapterFirst = new JDViewAdapter(dataFirst);
            rollview.setAdapter(adapterFirst);
            if (lettersDtoList != null && lettersDtoList.size() > 0) {
                lettersDtoList.clear();
            }
            lettersDtoList.addAll(lettersDtos);
            // The second line starts one notice later. For notices A, B, C, the first line rolls
            // A,B,C and the second B,C,A, so the two lines always show different notices.
            lettersDtoList.remove(0);//移除第一个
            if (dataTwo != null && dataTwo.size() > 0) {
                dataTwo.clear();
            }
            for (int i = 0; i < lettersDtoList.size(); i++) {
                if (StringUtils.hasLength(lettersDtoList.get(i).getTitle())) {
                    dataTwo.add(new AdverNotice(lettersDtoList.get(i).getTitle()));
                } else if (StringUtils.hasLength(lettersDtoList.get(i).getMainTitle())) {
                    dataTwo.add(new AdverNotice(lettersDtoList.get(i).getMainTitle()));
                } else {
                    dataTwo.add(new AdverNotice("未知"));
                }
            }
            // Appends the first notice's entry so the second list has the same length as the
            // first.
            dataTwo.add(dataFirst.get(0));//把第一个放在第二个滚动最后的位置
            adapterTwo = new JDViewAdapter(dataTwo);
            rollviews.setAdapter(adapterTwo);
            rollview.start();
            rollviews.start();
        }
    }

    @Override
    public void failure(String msg) {
        pullScrollView.stopRefresh();
        llMessage.setVisibility(View.GONE);
        // On failure the roll views are shown with whatever adapters they already had.
        rollview.setVisibility(View.VISIBLE);
        rollviews.setVisibility(View.VISIBLE);
    }

    @Override
    public void getCityCodeSuccess(String cityCode) {
        // Replaces the last two characters with "00", e.g. "310115" becomes "310100". The code
        // must have at least two characters.
        this.cityCode = cityCode.substring(0, cityCode.length() - 2) + "00";//后两位默认为0
        // Stored so the next onResume can load with this code without locating again.
        SharedPreferencesUtil.write("AXD","cityNo",this.cityCode);
        getExpressListPresenter.getAllExpressList();
        mHomePresenter.handleAdvImgs(province, city, this.cityCode, getContext());
        mGetAnnouncementPresenter.getAnnouncement();
    }

    @Override
    public void getCityCodeFailure(String msg) {
        // Without a city code, only the express list is loaded.
        getExpressListPresenter.getAllExpressList();
    }

    /**
     * 首页公告回调成功
     */
    @Override
    public void onGetAnnouncementSuccess(List<AnnouncementDto> announcementDtoList) {
        pullScrollView.stopRefresh();
        // The string is reset before building, so repeated results do not pile up.
        content = "";
        isHasNoticeCotnt = false;
        if (EmptyUtils.isNotEmpty(announcementDtoList)) {
            // First pass: checks whether any announcement has content, so an all-empty list hides
            // the marquee.
            for (int i = 0; i < announcementDtoList.size(); i++) {
                if (EmptyUtils.isNotEmpty(announcementDtoList.get(i).getNoticeContent())) {
                    isHasNoticeCotnt = true;
                    break;
                }
            }
            if (isHasNoticeCotnt) {
                for (int j = 0; j < announcementDtoList.size(); j++) {
                    if (EmptyUtils.isNotEmpty(announcementDtoList.get(j).getNoticeContent())) {
                        // Each non-empty item gets a two-space prefix, e.g. "x", "", "y" gives "
                        // x  y".
                        content += "  " + announcementDtoList.get(j).getNoticeContent();
                    }
                }
                marqueeTextView.setText(content);
                rlMtv.setVisibility(View.VISIBLE);
            } else {
                rlMtv.setVisibility(View.GONE);
            }
        } else {
            rlMtv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetAnnouncementFailuer(String msg) {
        pullScrollView.stopRefresh();
        rlMtv.setVisibility(View.GONE);
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public String getCityCode() {
        return cityCode;
    }

    @Override
    public String getVersion() {
        // Always reports version "1.0" to the presenter.
        return "1.0";
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void refresh() {
        // Reissues every home load with the current province, city and code. Each success or
        // failure callback stops the refresh indicator.
        mHomePresenter.handleAdvImgs(province, city, cityCode, getContext());
        temporaryPresenter.getTemporarys();
        getExpressListPresenter.getAllExpressList();
        mGetAnnouncementPresenter.getAnnouncement();
        mGetBasicInfoPresenter.reqSmartDevice();
    }

    @Override
    public void setScrollY(int scrollY) {
        int oldPaddingBottom = DisplayUtil.dip2px(getContext(), 10);
        // At zero or downward scroll, bottom padding goes back to 10 dp, and only if it changed. A
        // pull down, e.g. -30, sets the padding to dip2px(30), so the header stretches with the
        // pull.
        if (scrollY >= 0) {
            if (rlHomeHeader.getPaddingBottom() != oldPaddingBottom) {
                rlHomeHeader.setPadding(0, 0, 0, oldPaddingBottom);
            }
        } else {
            int abs = Math.abs(scrollY);
            rlHomeHeader.setPadding(0, 0, 0, DisplayUtil.dip2px(getContext(), abs));
        }
    }

    @Override
    public void getTemporarySuccess(List<TemporaryDto> dtoList) {
        pullScrollView.stopRefresh();
        // Data replaces the express section with the temporary-items pager; getTemporaryFailure
        // does the reverse.
        rlExpress.setVisibility(View.GONE);
        llTemporary.setVisibility(View.VISIBLE);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // These margin updates check the size of the list already held, before it is replaced
        // below.
        if (list.size() == 1) {
            lp.setMargins(0, 0, 0, 0);
            viewPager.setLayoutParams(lp);
        } else if (list.size() > 1) {
            lp.setMargins(0, 0, 0, 0);//对于一个以上的itme做处理,最后一个单独处理
            viewPager.setLayoutParams(lp);
        }
        if (EmptyUtils.isNotEmpty(list)) {
            list.clear();
        }
        list.addAll(dtoList);
        // The fragment is both the left and right listener, so the adapter's arrows go to
        // setLeftCurrent and setRightCurrent.
        adapter.setTemporary(getActivity().getApplicationContext(), list, this, this);
        // Setting the adapter again rebuilds the pages from the refilled list.
        viewPager.setAdapter(adapter);
        viewPager.invalidate();
    }


    @Override
    public void getTemporaryFailure(String msg) {
        pullScrollView.stopRefresh();
        llTemporary.setVisibility(View.GONE);
        rlExpress.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLeftCurrent() {
        // At position 0 this asks for -1, which ViewPager clamps to the first page; stepping right
        // past the end is clamped to the last page the same way.
        viewPager.setCurrentItem(viewpagerCurentPosition - 1);
    }

    @Override
    public void setRightCurrent() {
        viewPager.setCurrentItem(viewpagerCurentPosition + 1);
    }

    @Override
    public void reqSmartDeviceSuccess(List<AllBottomPopDtos> allSmartDevices, SmartDeviceDto smartDeviceDto, List<PropertyFeeInfoDto> propertyFeeInfos) {
        // Results after the host has gone or is finishing are dropped. Otherwise they are
        // forwarded to the host, which must be a MainUI.
        if(getActivity()==null || getActivity().isFinishing()) return;
        pullScrollView.stopRefresh();
        ((MainUI)getActivity()).reqSmartDeviceSuccess(allSmartDevices,smartDeviceDto,propertyFeeInfos);
    }

    @Override
    public void reqSmartDeviceFailure(String msg) {
        if(getActivity()==null || getActivity().isFinishing()) return;
        pullScrollView.stopRefresh();
        ((MainUI)getActivity()).reqSmartDeviceFailure(msg);
    }

    @Override
    public void Success() {

    }

    @Override
    public void Fail() {

    }

    /**
     * One receiver handles all three actions. It runs on the activity's main thread and calls back
     * into this fragment's views and state.
     */
    public class MessageBadgeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BROAD_BADGE.equals(intent.getAction())) {
                String extraStr = intent.getStringExtra("DATA");
                if (StringUtils.hasLength(extraStr)) {
                    // Only the "UPDATE_MSG_NUM" payload acts. An optional bluetoothMac first
                    // removes that lock's saved offline password for the current user, then the
                    // badge count is refreshed.
                    if ("UPDATE_MSG_NUM".equals(extraStr)) {
                        String bluetoothMac = intent.getStringExtra("bluetoothMac");
                        if (StringUtils.hasLength(bluetoothMac)) {
                            updateLocalOpenLockPwd(bluetoothMac);
                        }
                        updateMsgNum();
                    }
                }
            } else if (LOGIN_OUT_RECIIVER.equals(intent.getAction())) {
                String msg;
                // An empty or missing msg extra falls back to the built-in notice text.
                if (TextUtils.isEmpty(intent.getStringExtra("msg"))){
                    msg = "系统检测到您的安心点账号在新的设备上登录成功。如果不是您的操作，账号可能泄露，请及时更改密码。";
                }else {
                    msg = intent.getStringExtra("msg");
                }
                // The dialog is created once and reused; its text and button listener are reset on
                // each broadcast.
                if (otherLoginDialog == null) {
                    otherLoginDialog = AxdDialogUtils.getDialog(context, R.layout.dialog_other_login_hint);
                }
                TextView tv_loginout_msg = (TextView) otherLoginDialog.findViewById(R.id.tv_loginout_msg);
                Button btn_confirm = (Button) otherLoginDialog.findViewById(R.id.btn_confirm);
                tv_loginout_msg.setText(msg);
                btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        otherLoginDialog.dismiss();

                        // Confirming opens the login screen.
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                    }
                });
                if (!otherLoginDialog.isShowing()) {
                    otherLoginDialog.show();
                }

                /**
                 * 保留 用户名
                 */
                String userName = SharedPreferencesUtil.read("AXD", "userId", String.class, "");

                SharedPreferences mEditor = AxdApplication.getInstance().getSharedPreferences("AXD", Context.MODE_PRIVATE);
                mEditor.edit().clear().commit();

                SharedPreferencesUtil.write("AXD", "userId", userName);
                // After the reset, the saved user ID, isle=true and a push alias unregister
                // remain. LoginActivity and MainUI are passed to clearAllActivitys, and the login
                // flag is turned off.
                SharedPreferencesUtil.write("AXD", "isle", true);
                Class activity[] = {LoginActivity.class, MainUI.class};
                JpushRegisAlias alias = new JpushRegisAlias(AxdApplication.getInstance());
                alias.unRegis();
                AxdApplication.clearAllActivitys(activity);
                Constant.isLogin = false;
            } else if (USER_NOT_SIGN.equals(intent.getAction())) {
                // The cycle extra is inserted into the prompt text.
                showHelloAnDialog("你已经" + intent.getStringExtra("cycle") + "未跟安安问好了，跟它说声好吧！");
            }
        }
    }

    /**
     * 删除本地保存的该锁的离线开锁密码
     */
    private void updateLocalOpenLockPwd(String bluetoothMac) {

        // -1 means no saved entry for this lock and user, so nothing is written.
        int indexOf = findLocalOpenLockPwd(bluetoothMac);
        if (indexOf != -1) {
            String macString = SharedPreferencesUtil.read("AXD", "local_open_lock_pwd", String.class, "");

            // The list is parsed again from the same stored string, so indexOf points at the same
            // entry in this copy.
            List<LocalOpenLockDto> dtos = JSON.parseArray(macString, LocalOpenLockDto.class);

            if (EmptyUtils.isNotEmpty(dtos)) {
                dtos.remove(indexOf);
            }

            // The shortened list is written back as JSON under the same key.
            SharedPreferencesUtil.write("AXD", "local_open_lock_pwd", JSON.toJSONString(dtos));
        }
    }

    /**
     * 根据蓝牙mac 查找本地开启离线开锁的锁
     */
    private int findLocalOpenLockPwd(String bluetoothMac) {
        int foundIndex = -1;
        // Both lookups read "local_open_lock_pwd", which defaults to an empty string.
        String macString = SharedPreferencesUtil.read("AXD", "local_open_lock_pwd", String.class, "");
        List<LocalOpenLockDto> dtos = JSON.parseArray(macString, LocalOpenLockDto.class);

        if (EmptyUtils.isNotEmpty(dtos)) {
            for (LocalOpenLockDto dto : dtos) {
                // A match needs both the lock's MAC and the current user's name, so one user's
                // entry never removes another's.
                if (bluetoothMac.equals(dto.getBluetoothMac())
                        && getUserInfo().getUserName().equals(dto.getUserName())) {
                    foundIndex = dtos.indexOf(dto);
                    break;
                }
            }
        }

        return foundIndex;
    }


    /**
     * 获取锁
     */
    private void openLocksView() {
        if (Constant.isLogin) {
            // Online, the host loads locks from the server; offline it uses the stored ones. The
            // host must be a MainUI.
            if (NetUtil.isNetOnline()) {
                ((MainUI) getActivity()).getIntegerLocks();
            }
            else {
                ((MainUI) getActivity()).getNativieLocks();
            }
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    private void showHelloAn() {
        String phone = "";
        if (userDto != null) {
            phone = userDto.getUserName();
        }
        // The gap is checked only for a logged-in user with a stored time; the current time is
        // always saved afterwards.
        if (Constant.isLogin) {
            Date lastLogin = SharedPreferencesUtil.read("AXD", "lastUsageTime" + phone, java.util.Date.class, null);
            Date curLogin = new Date(System.currentTimeMillis());
            // One month counted in minutes: 30 × 24 × 60 = 43200.
            long month = 30 * 24 * 60;

            if (lastLogin != null) {
                // The gap is in whole minutes. For example, 31 days gives 44640, which is at least
                // 43200, so the prompt shows.
                long deltTime = (curLogin.getTime() - lastLogin.getTime()) / (1000 * 60);
                if (deltTime >= month) {
                    showHelloAnDialog("你已经一个月未跟安安问好了，跟它说声好吧！");
                }
            }
        }
        // The key is suffixed with the user name ("" without a user), so each account keeps its
        // own last-usage time.
        SharedPreferencesUtil.write("AXD", "lastUsageTime" + phone, new java.util.Date(System.currentTimeMillis()));
    }

    private void showHelloAnDialog(String helloMsg) {
        // The dialog is created once; later calls only change its text and listeners before
        // showing it.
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
                // Signing requires login and a user. An empty or null community name opens the
                // bind-community prompt instead; the dialog is dismissed in every case.
                if (Constant.isLogin) {
                    if (userDto != null) {
                        String communityName = null;
                        if(userDto.getCommunity_name() != null) {
                            communityName = userDto.getCommunity_name();
                        }
                        if ("".equals(communityName) || communityName == null) {
                            gotoBindCommunity(mActivity);
                        } else {
                            new UserSignPresenterImpl(HomePagerFragment.this).userSign();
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
     * 跳转到选择小区的界面
     */
    private void gotoBindCommunity(final Activity act) {
        final AlertDialog alertDialog = new AlertDialog(act).builder();

        alertDialog.setOnShowingListener(new AlertDialog.OnShowingListener() {
            @Override
            public void isShowing(boolean isShowing) {

            }
        });

        // Confirming opens SelectCell2Activity; cancel only closes the prompt.
        alertDialog.setTitle("提示")
                .setMsg("您还没有绑定小区，请先去绑定小区！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismissDialog();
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

    @Override
    public String getCommunityNumber() {
        // An empty string stands in when no user is loaded.
        return ((userDto == null) ? "" : userDto.getCommunity_number());
    }

    /**
     * 签到成功后回调
     */
    @Override
    public void userSignSuccess(UserSignDto dto) {
        String msg;
        // When points apply, the text names the amount; otherwise it is a plain success line. The
        // cycle length in days is added after either.
        if (dto.isHasPoint()) {//true返回积分
            msg = "可获得" + dto.getPoint() + "个会员积分。";
        } else {
            msg = "签到成功！";
        }
        final AxdDialogUtils dialog = AxdDialogUtils.getDialog(mActivity, R.layout.dialog_sign_success);
        Button btn = (Button) dialog.findViewById(R.id.btn_confirm);
        ImageView iv = (ImageView) dialog.findViewById(R.id.iv_cancel_dialog);
        TextView tv = (TextView) dialog.findViewById(R.id.tv_sign_point);
        tv.setText("恭喜你，" + msg + "为保证获得安心点VIP服务，请记得" + dto.getCycle() + "天至少签到一次哦。");
        // One listener serves both the confirm button and the close icon.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        btn.setOnClickListener(listener);
        iv.setOnClickListener(listener);
        dialog.show();
        // Closes the prompt that started the sign, as the failure path does too.
        helloDialog.dismiss();
    }


    /**
     * 签到失败
     */
    @Override
    public void userSignFailure(String msg) {
        showToast(msg);
        helloDialog.dismiss();
    }

    @Override
    public void showProgress() {
        showProgressDialog("", mActivity);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }
}
