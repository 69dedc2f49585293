/*
 * Shows one business with the user's cards and packages for it. The screen has a header with name,
 * hours, address, photo and star grade, a pager of the user's cards at this business, and a list
 * of packages that lead to payment. initView draws the header from the BusinessDto in the intent.
 * Each onResume calls getBusiness, whose reply in renderCardWashesView replaces the business,
 * redraws the header, fills the package list and asks for the cards, which renderCardVolumesView
 * puts in the pager. Using a card goes through userNow and orderPresenter.canOrder, answered by
 * success or failure. Phone calls and location wait on MPermissions results for request codes 1003
 * and 1.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.adapter.MyCardVolumesAdapter;
import com.pellevex.anjia.carsebright.adapter.MyPackagesAdapter;
import com.pellevex.anjia.carsebright.navigation.view.SelectMapPoppupWindow;
import com.pellevex.anjia.carsebright.presenter.CanOrderPresenter;
import com.pellevex.anjia.carsebright.presenter.CanOrderPresenterImpl;
import com.pellevex.anjia.carsebright.presenter.CardVolumePresenter;
import com.pellevex.anjia.carsebright.presenter.CardVolumePresenterImpl;
import com.pellevex.anjia.carsebright.view.CanOrderView;
import com.pellevex.anjia.carsebright.view.CardVolumeView;
import com.pellevex.anjia.carsebright.vo.BusinessVo;
import com.pellevex.anjia.carsebright.vo.CardVolumerVo;
import com.pellevex.anjia.dto.BusinessDto;
import com.pellevex.anjia.dto.CommunityDto;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.dto.PointsDto;
import com.pellevex.anjia.dto.VoucherDto;
import com.pellevex.anjia.dto.VouchersListDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.listeners.CustomPackageItemClickListener;
import com.pellevex.anjia.my.activities.MyWashCardActivity;
import com.pellevex.anjia.my.activities.OrderActivity;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.NetUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.CircularImageView;
import com.pellevex.anjia.widget.MyBaseDialog;
import com.pellevex.anjia.widget.MyRecyclerView;
import com.pellevex.anjia.widget.Util;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 卡卷
 */
@ContentView(R.layout.activity_carsebrightcardvolume)
public class CardVolumeActivity extends BaseActivity implements CustomItemClickListener, CustomPackageItemClickListener, CardVolumeView, View.OnClickListener, AlertDialog.OnShowingListener, BDLocationListener, CanOrderView {
    /**
     * Packages shown in the recycler list, in reverse reply order; renderCardWashesView clears and
     * refills this same list, then notifies the adapter.
     */
    private List<MyPackagesDto> myPackagesDtos;
    @ViewInject(R.id.rv_my_package_list)
    private MyRecyclerView recyclerView;
    @ViewInject(R.id.srl_my_package_list)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.rl_order)
    private RelativeLayout rl_order;
    private LinearLayoutManager layoutManager;
    private MyPackagesAdapter mMyPackagesAdapter = null;
    /**
     * Answers arrive through the CardVolumeView callbacks of this activity.
     */
    private final CardVolumePresenter presenter = new CardVolumePresenterImpl(this);
    /**
     * Comes from the intent at first and is replaced by any non-null business in a reply; the
     * header, the calls, the map and the next screens read from it.
     */
    private BusinessDto mBusinessDto;
    @ViewInject(R.id.iv_person_center_avatar_middle)
    CircularImageView iv_person_center_avatar_middle;//商家图片
    @ViewInject(R.id.iv_one)
    private ImageView iv_one;
    @ViewInject(R.id.iv_two)
    private ImageView iv_two;
    @ViewInject(R.id.iv_three)
    private ImageView iv_three;
    @ViewInject(R.id.iv_four)
    private ImageView iv_four;
    @ViewInject(R.id.iv_five)
    private ImageView iv_five;
    @ViewInject(R.id.tv_comment)
    private TextView tv_comment;
    @ViewInject(R.id.tv_grade)
    private TextView tv_grade;
    /**
     * The five star images in rank order, filled by initBusinessView.
     */
    List<ImageView> mImageViews;
    /**
     * These three lists are stored only from a reply that has packages, and toPay hands them to
     * CardPayActivity.
     */
    private ArrayList<VouchersListDto> mVouchersList;
    private ArrayList<PointsDto> mPoints;
    private ArrayList<VoucherDto> mVouchers;
    @ViewInject(R.id.ll_evaluation)
    private LinearLayout llEvaluation;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.rv_phone)
    private RelativeLayout rv_phone;
    @ViewInject(R.id.tv_customer_service_numbers)
    private TextView tv_customer_service_numbers;
    @ViewInject(R.id.tv_service)
    private TextView tv_service;
    @ViewInject(R.id.tv_businessHours)
    private TextView tv_businessHours;
    @ViewInject(R.id.tv_more_card)
    TextView tv_more_card;
    @ViewInject(R.id.tv_card_count)
    TextView tv_card_count;
    /**
     * Photo paths parsed from the business's pic string; initImage shows only the first.
     */
    private JSONArray businessPicJsonArray = new JSONArray();
    @ViewInject(R.id.rv_nodata_container)
    private RelativeLayout rv_nodata_container;
    @ViewInject(R.id.tv_nodata_text)
    private TextView tv_nodata_text;
    @ViewInject(R.id.container)
    private LinearLayout container;
    @ViewInject(R.id.rl_to_go)
    private RelativeLayout rl_to_go;
    private View parentView;
    private boolean isBaidu;//是否安装百度地图
    private boolean isGaode;//是否安装高德地图
    /**
     * Device position from the first location fix; stays 0.0 until onReceiveLocation sets it, and
     * is the start point of the map popup.
     */
    private double latitude;
    private double longitude;
    /**
     * Destination, set from the intent's business in initView; a business from a reply does not
     * change it.
     */
    private double desLat;
    private double desLng;
    /**
     * Fallback label for the map popup, replaced by the business address in to_go.
     */
    private String address = "目的地";
    Drawable drawable;
    /**
     * Number picked in a call dialog, read by phone() once the permission result arrives.
     */
    private String callPhone;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.vp_cardVolume)
    private ViewPager vp_cardVolume;
    @ViewInject(R.id.ll_noneCardVolumeLayout)
    private RelativeLayout ll_noneCardVolumeLayout;
    @ViewInject(R.id.ll_nonePackageLayout)
    private RelativeLayout ll_nonePackageLayout;
    /**
     * Cards of this business shown in the pager; renderCardVolumesView clears and refills it in
     * place.
     */
    private List<MyPackagesDto> myCardVolumes;
    MyCardVolumesAdapter myCardVolumesAdapter;
    /**
     * Index of the card on screen, read by userNow; kept in step by onPageSelected, onResume and
     * renderCardVolumesView.
     */
    private int viewpagerCurentPosition;
    /**
     * Built in renderCardVolumesView and reused by onPageSelected for pages that are not the last.
     */
    private RelativeLayout.LayoutParams lp;
    /**
     * Id of the card last picked by userNow, 0 until then; returned by packageId().
     */
    private long packageId = 0;
    /**
     * Card picked by userNow, read by success() after canOrder answers.
     */
    private MyPackagesDto checkedPackage;
    /**
     * Answers arrive in success or failure.
     */
    private CanOrderPresenter orderPresenter = new CanOrderPresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the application here and removed again in onDestroy.
        AxdApplication.addActivity(this);
        interceptorUserLogin(CardVolumeActivity.class, savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored position is taken from the page on screen. A reply that rebuilds the pager
        // adapter sets it again.
        viewpagerCurentPosition = vp_cardVolume.getCurrentItem();
        // Runs on every return to the screen, including the first one after onCreate, so the
        // business and packages are fetched again each time.
        initData();
    }

    @Override
    protected void init() {
        // Asks for location permission; a grant starts the location client through startLocation.
        initLocation();
    }

    private void initData() {
        if (EmptyUtils.isNotEmpty(mBusinessDto)) {
            // Nothing is fetched when no business is held.
            getBusiness(mBusinessDto.getBusinessNum());
        }
    }

    private void initMyCard() {
        if (EmptyUtils.isNotEmpty(mBusinessDto)) {
            getCardVolumes(mBusinessDto.getBusinessNum());
        }
    }

    /**
     * Redraws the header from mBusinessDto, reading its fields without a check, so both callers
     * test that it is not empty first.
     */
    private void initBusinessView() {
        setTitle(mBusinessDto.getBusinessName());
        tv_businessHours.setText("营业时间：" + mBusinessDto.getBusinessHours());
        tv_address.setText(mBusinessDto.getBusinessAddress());
        /*获取照片*/
        String businessPic = mBusinessDto.getBusinessPic();
        // A pic string that fastjson cannot parse as an array falls back to the default head
        // image.
        try {
            businessPicJsonArray = JSONArray.parseArray(businessPic);
            initImage();
        } catch (Exception e) {
            iv_person_center_avatar_middle.setImageResource(R.drawable.image_business_head);
            LogUtil.d("字符串数组转换异常：" + e.getMessage().toString());
        }
        /*获取评分*/
        mImageViews = new ArrayList<>();
        mImageViews.add(iv_one);
        mImageViews.add(iv_two);
        mImageViews.add(iv_three);
        mImageViews.add(iv_four);
        mImageViews.add(iv_five);
        float star = mBusinessDto.getBusinessGrade();
        // Shows one decimal digit, e.g. a grade of 4 shows as "4.0".
        DecimalFormat df = new DecimalFormat("######0.0");
        tv_grade.setText(df.format(star));
        for (int x = 0; x < mImageViews.size(); x++) {
            // A star is filled when its 1-based rank is at most the grade. For 3.5, stars 1 to 3
            // fill and stars 4 and 5 stay empty, so a fraction never fills a star.
            if (x + 1 <= star) {
                mImageViews.get(x).setImageResource(R.drawable.img_business_score);
            } else {
                mImageViews.get(x).setImageResource(R.drawable.img_businese_score_no);
            }
        }
        /*获取评论*/
        if (TextUtils.isEmpty(mBusinessDto.getBusinessComment())) {
            tv_comment.setText("");
        } else {
            tv_comment.setText("（" + mBusinessDto.getBusinessComment() + "评价）");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // Opens the order list with orderType 0 and flag true.
        rl_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CardVolumeActivity.this, OrderActivity.class);
                intent.putExtra("orderType", 0);
                intent.putExtra("flag", true);
                startActivity(intent);
            }
        });
        parentView = getWindow().getDecorView();
        // The dialog stays up until a reply, or the offline branch of getBusiness, calls
        // hideProgress.
        showProgress();
        mBusinessDto = (BusinessDto) getIntent().getSerializableExtra("businessDto");
        if (EmptyUtils.isNotEmpty(mBusinessDto)) {
            // The map destination is fixed here from the intent's business.
            desLat = mBusinessDto.getLat();
            desLng = mBusinessDto.getLng();
            initBusinessView();
        }
        // The body stays hidden until a reply makes it visible.
        container.setVisibility(View.GONE);
        tv_service.setOnClickListener(this);
        /*我的卡卷列表开始*/
        myCardVolumes = new ArrayList<>();
        // The package list never scrolls itself vertically.
        layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.scrollToPosition(0);
        // Built once here and filled later by initVpViews in renderCardVolumesView.
        myCardVolumesAdapter = new MyCardVolumesAdapter();
        myPackagesDtos = new ArrayList<MyPackagesDto>();
        // The adapter is handed myPackagesDtos, so later updates refill that same list rather than
        // assigning a new one.
        mMyPackagesAdapter = new MyPackagesAdapter(this, myPackagesDtos, this);
        recyclerView.setAdapter(mMyPackagesAdapter);
        tv_more_card.setOnClickListener(this);
        rv_phone.setOnClickListener(this);
        tv_customer_service_numbers.setOnClickListener(this);
        rl_to_go.setOnClickListener(this);
        llEvaluation.setOnClickListener(this);
        // Pressing the no-data text grows its top image by half, e.g. 40 by 40 becomes 60 by 60.
        // Releasing restores the size and retries initData. Returning true consumes every touch
        // event on this view.
        tv_nodata_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        drawable = getResources().getDrawable(R.drawable.tittle_head_big);
                        drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * 1.5), (int) (drawable.getMinimumHeight() * 1.5));
                        tv_nodata_text.setCompoundDrawables(null, drawable, null, null);
                        break;
                    case MotionEvent.ACTION_UP:
                        drawable = getResources().getDrawable(R.drawable.tittle_head_big);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_nodata_text.setCompoundDrawables(null, drawable, null, null);
                        initData();
                }
                return true;
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The recycled pool is cleared before notifying, so old item views are not reused
                // for the refreshed list.
                recyclerView.getRecycledViewPool().clear();
                mMyPackagesAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setEnabled(swipeRefreshLayout.isRefreshing());
                // The spinner stops when the reply calls hideProgress or hidPackageView.
                if (EmptyUtils.isNotEmpty(mBusinessDto)) {
                    getBusiness(mBusinessDto.getBusinessNum());
                }

            }
        });
        // Keeps up to three pages alive on each side of the current one, with a 10 pixel gap
        // between pages.
        vp_cardVolume.setOffscreenPageLimit(3);
        vp_cardVolume.setPageMargin(10);
        /*我的卡卷列表结束*/
        vp_cardVolume.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                vp_cardVolume.invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                viewpagerCurentPosition = position;
                /*当页面滑动到最后的时候不改变它的布局大小*/
                if (position == myCardVolumes.size() - 1) {
                    // A fresh params object is made here, so the shared lp keeps its margin for
                    // the other branches.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.setMargins(0, 0, 0, 0);
                    vp_cardVolume.setLayoutParams(lp);
                } else if (myCardVolumes.size() == 1) {
                    lp.setMargins(0, 0, 0, 0);
                    vp_cardVolume.setLayoutParams(lp);
                } else if (myCardVolumes.size() > 1) {
                    lp.setMargins(0, 0, 100, 0);
                    vp_cardVolume.setLayoutParams(lp);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    default:
                        break;
                }
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 初始化商家图片
     */
    private void initImage() {
        iv_person_center_avatar_middle.setImageResource(R.drawable.image_business_head);
        // Only the first path is used, joined to Constant.Gateway.FirlUrl. The head image is also
        // the placeholder and the error image of the load.
        if (businessPicJsonArray != null && businessPicJsonArray.size() > 0) {
            String url = Constant.Gateway.FirlUrl + businessPicJsonArray.get(0);
            ImageUtils.loadImage(CardVolumeActivity.this, url, iv_person_center_avatar_middle, R.drawable.image_business_head, R.drawable.image_business_head);
        } else {
            iv_person_center_avatar_middle.setImageResource(R.drawable.image_business_head);
        }
    }

    /**
     * 获取地址和卡卷
     */
    private void getCardVolumes(String businessNum) {
        CardVolumerVo vo = new CardVolumerVo();
        vo.setBusinessNum(businessNum);
        // The reply arrives in renderCardVolumesView.
        presenter.getCardVolumes(vo);
    }

    /**
     * 获取商家信息
     */
    private void getBusiness(String businessNum) {
        // Offline, the body is hidden and the no-data text asks the user to press it, which calls
        // initData again.
        if (!NetUtil.isNetOnline()) {
            container.setVisibility(View.GONE);
            rv_nodata_container.setVisibility(View.VISIBLE);
            tv_nodata_text.setText("获取失败，请检查网络后点击重新加载");
            hideProgress();
        } else {
            if (mBusinessDto != null) {
                showPackageView();
                BusinessVo vo = new BusinessVo();
                vo.setBusinessNum(businessNum);
                // The community number is always sent as "0" here.
                vo.setCommunityNumber("0");
                // The reply arrives in renderCardWashesView.
                presenter.getBusiness(vo);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener that startLocation registered on the client, which the application
        // object holds.
        AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
        AxdApplication.removeActivity(this);
    }

    @Override
    public void showProgress() {
        // Skips the dialog once the activity is finishing.
        if (!isFinishing()) {
            showProgressDialog("");
        }
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
        // Also stops the pull-to-refresh spinner, so one call ends both kinds of waiting.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void showPackageView() {
    }

    @Override
    public void hidPackageView() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void renderCommunityAndLicence(List<CommunityDto> communityAndLicenceDto, int totalNum, int code) {

    }

    @Override
    public void renderCardVolumesView(List<MyPackagesDto> myPackagesDtoList, int totalNum) {
        hideProgress();
        // A null or empty list hides the pager and shows the no-card layout with a count of 0.
        if (myPackagesDtoList != null && myPackagesDtoList.size() > 0) {
            container.setVisibility(View.VISIBLE);
            lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (myCardVolumes != null) {
                myCardVolumes.clear();
            }
            myCardVolumes.addAll(myPackagesDtoList);
            tv_card_count.setText("我的本店卡券(" + myCardVolumes.size() + ")");
            /*当卡券张数等于1的时候*/
            if (myCardVolumes.size() == 1) {
                lp.setMargins(0, 0, 0, 0);
                vp_cardVolume.setLayoutParams(lp);
            } else if (myCardVolumes.size() > 1) {
                lp.setMargins(0, 0, 100, 0);
                vp_cardVolume.setLayoutParams(lp);
            }
            // The adapter is refilled from the new list and set again, which rebuilds the pages.
            myCardVolumesAdapter.initVpViews(CardVolumeActivity.this, myCardVolumes, this);
            vp_cardVolume.setAdapter(myCardVolumesAdapter);
            // The position is read again from the pager after the new adapter is set, so userNow
            // matches the page on screen.
            viewpagerCurentPosition = vp_cardVolume.getCurrentItem();
            vp_cardVolume.invalidate();
            vp_cardVolume.setVisibility(View.VISIBLE);
            ll_noneCardVolumeLayout.setVisibility(View.GONE);
        } else {
            vp_cardVolume.setVisibility(View.GONE);
            ll_noneCardVolumeLayout.setVisibility(View.VISIBLE);
            tv_card_count.setText("我的本店卡券(0)");
        }
    }

    @Override
    public void renderCardWashesView(List<MyPackagesDto> myPackagesDtoList, BusinessDto businessDto, List<VouchersListDto> vouchersList, List<PointsDto> points, List<VoucherDto> vouchers) {
        // A non-null business from the reply replaces the one from the intent. When a business is
        // held, the header is redrawn and the cards are requested.
        if (businessDto != null) {
            this.mBusinessDto = businessDto;
        }
        hideProgress();
        hidPackageView();
        container.setVisibility(View.VISIBLE);
        rv_nodata_container.setVisibility(View.GONE);
        // The cards are requested only after this reply, so the pager always follows the business
        // data.
        if (EmptyUtils.isNotEmpty(mBusinessDto)) {
            container.setVisibility(View.VISIBLE);
            initBusinessView();
            initMyCard();
        }
        if (myPackagesDtoList != null && myPackagesDtoList.size() > 0) {
            // The lists are cast to ArrayList because toPay sends them with
            // putParcelableArrayListExtra; they are kept only when packages came back.
            mVouchersList = (ArrayList<VouchersListDto>) vouchersList;
            mPoints = (ArrayList<PointsDto>) points;
            mVouchers = (ArrayList<VoucherDto>) vouchers;
            recyclerView.setVisibility(View.VISIBLE);
            ll_nonePackageLayout.setVisibility(View.GONE);
            if (myPackagesDtos != null) {
                myPackagesDtos.clear();
            }
            myPackagesDtos.addAll(myPackagesDtoList);
            recyclerView.getRecycledViewPool().clear();
            // The list is shown in reverse reply order: a reply of A, B, C shows C, B, A.
            Collections.reverse(myPackagesDtos);
            mMyPackagesAdapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            ll_nonePackageLayout.setVisibility(View.VISIBLE);
            hideProgress();
        }

    }

    @Override
    public void onItemClick(View view, int position) {

        // The clicked position is not used; the card comes from the pager's current page.
        userNow();

    }

    //立即使用的验证
    public void userNow() {
        // The stored pager index must fall inside the current card list, or nothing happens.
        if (EmptyUtils.isNotEmpty(myCardVolumes) && viewpagerCurentPosition >= 0 && viewpagerCurentPosition < myCardVolumes.size()) {
            MyPackagesDto myPackagesDto = myCardVolumes.get(viewpagerCurentPosition);
            packageId = myPackagesDto.getId();
            checkedPackage = myPackagesDto;
            if (EmptyUtils.isNotEmpty(myPackagesDto) && EmptyUtils.isNotEmpty(mBusinessDto)) {
                // The order check runs only with both a card and a business; its answer arrives in
                // success or failure.
                orderPresenter.canOrder();
            }
        }
    }

    @Override
    public void onItemsClick(View view, int position) {
        // An item whose isEnabled value is 3 does not open payment.
        if (myPackagesDtos != null && myPackagesDtos.size() > 0 && position < myPackagesDtos.size() && position >= 0 && myPackagesDtos.get(position).getIsEnabled() != 3) {
            //跳转到支付页面
            toPay(position);
        }
    }

    private void toPay(int position) {
        // The bounds are checked again, so a direct call with a bad position does nothing.
        if (myPackagesDtos != null && myPackagesDtos.size() > 0 && position < myPackagesDtos.size() && position >= 0) {
            Intent intent = new Intent(this, CardPayActivity.class);
            intent.putExtra("myPackagesDto", myPackagesDtos.get(position));
            intent.putExtra("businessName", mBusinessDto.getBusinessName());
            intent.putExtra("businessDto", mBusinessDto);
            intent.putParcelableArrayListExtra("mVouchersList", mVouchersList);
            intent.putParcelableArrayListExtra("mPoints", mPoints);
            intent.putParcelableArrayListExtra("mVouchers", mVouchers);
            startActivity(intent);
        }
    }

    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        // Called for request code 1003, the phone-call permission.
        showToast("未获取到拨打电话权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        // MPermissions calls the method annotated with the matching code through
        // CardVolumeActivity$$PermissionProxy.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }

    private void phone() {
        // Needs callPhone, which one of the call dialogs sets.
        if (!TextUtils.isEmpty(callPhone)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhone));
            //检查拨打电话权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        } else {
            showMsg("获取电话号码失败");
        }
    }

    /**
     * 拨打商家电话
     */
    public void callBusinessPhone() {
        // Runs only when the business has either number; the contact phone is used when both are
        // set.
        if (mBusinessDto != null && (StringUtils.hasLength(mBusinessDto.getBusinessPhone()) || StringUtils.hasLength(mBusinessDto.getBusinessContactPhone()))) {
            String phone = "";
            if (StringUtils.hasLength(mBusinessDto.getBusinessContactPhone())) {
                phone = mBusinessDto.getBusinessContactPhone();
            } else {
                phone = mBusinessDto.getBusinessPhone();
            }
            final String finalPhone = phone;
            AlertDialog alertDialog = new AlertDialog(this).builder();
            alertDialog.setOnShowingListener(this);
            alertDialog.setTitle("提示:").setMsg("您将拨打商家电话:" + phone).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is stored first, because the grant arrives later in
                    // requestSdcardSuccess, which dials it.
                    callPhone = finalPhone;
                    MPermissions.requestPermissions(CardVolumeActivity.this, 1003, Manifest.permission.CALL_PHONE);
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        } else {
            showMsg("暂无商家联系方式");
        }
    }

    /*拨打客服电话*/
    public void callCutomerPhone() {
        String customer_service_number_text = tv_customer_service_numbers.getText().toString();
        // Only the part after the first ASCII colon is used: "label:N:M" gives "N". Text with no
        // colon, or with nothing after it, does nothing and shows no message.
        if (!TextUtils.isEmpty(customer_service_number_text) && customer_service_number_text.contains(":")) {
            String[] customer_service_numbers = customer_service_number_text.split(":");
            if (customer_service_numbers.length > 1) {
                String customer_service_number = customer_service_numbers[1];
                if (customer_service_number != null) {
                    AlertDialog alertDialog = new AlertDialog(this).builder();
                    alertDialog.setOnShowingListener(this);
                    alertDialog.setTitle("提示:").setMsg("您将拨打客服电话:" + customer_service_number).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callPhone = customer_service_number;
                            MPermissions.requestPermissions(CardVolumeActivity.this, 1003, Manifest.permission.CALL_PHONE);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                } else {
                    showMsg("无法拨打客服电话");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the evaluation case sets it; it is started after the switch.
        Intent it = null;
        switch (v.getId()) {
            case R.id.ll_evaluation:
                // Without a business the evaluation tap does nothing.
                if (mBusinessDto != null) {
                    it = new Intent(this, CommentsRecordActivity.class);
                    it.putExtra("businessNum", mBusinessDto.getBusinessNum());
                    it.putExtra("businessGrade", mBusinessDto.getBusinessGrade());
                    it.putExtra("businessComment", mBusinessDto.getBusinessComment());
                }
                break;
            case R.id.rl_to_go:
                //前往点击手机地图
                to_go();
                break;
            case R.id.rv_phone:
                callBusinessPhone();
                break;
            case R.id.tv_customer_service_numbers:
                callCutomerPhone();
                break;
            case R.id.tv_more_card:
                // Opens the wash-card list with flag true and the current business.
                Intent intent = new Intent(this, MyWashCardActivity.class);
                intent.putExtra("flag", true);
                intent.putExtra("businessDto", mBusinessDto);
                startActivity(intent);
                break;
            case R.id.tv_service:
                startActivity(new Intent(this, ServiceNoteActivity.class));
                break;
            default:
                break;
        }
        if (it != null) {
            startActivity(it);
        }
    }

    //前往点击手机地图
    private void to_go() {
        if (EmptyUtils.isNotEmpty(mBusinessDto)) {
            // Without a business the label stays "目的地".
            address = mBusinessDto.getBusinessAddress();
        }
        // The flags tell the popup which of the two map apps to offer. With only one app
        // installed, only its flag is true. With neither, a message shows and no popup opens.
        if (Util.isAvilible(CardVolumeActivity.this, "com.baidu.BaiduMap") && Util.isAvilible(CardVolumeActivity.this, "com.autonavi.minimap")) {
            //显示弹窗,两个选择
            isBaidu = true;
            isGaode = true;
        } else if (Util.isAvilible(CardVolumeActivity.this, "com.baidu.BaiduMap") && !Util.isAvilible(CardVolumeActivity.this, "com.autonavi.minimap")) {
            //直接打开百度地图
            isBaidu = true;
            isGaode = false;
        } else if (!Util.isAvilible(CardVolumeActivity.this, "com.baidu.BaiduMap") && Util.isAvilible(CardVolumeActivity.this, "com.autonavi.minimap")) {
            //直接打开高德地图
            isBaidu = false;
            isGaode = true;
        } else {
            showMsg("请安装地图");
            return;
        }

        // The start is the last device fix, or 0.0 when none has arrived; the destination comes
        // from the intent's business.
        SelectMapPoppupWindow selectMapPoppupWindow = new SelectMapPoppupWindow(this, latitude, longitude, desLat, desLng, address, isBaidu, isGaode);
        selectMapPoppupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void isShowing(boolean isShowing) {
    }


    private void initLocation() {
        //开始请求权限
        MPermissions.requestPermissions(this, 1, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission
                .ACCESS_FINE_LOCATION);
    }

    //位置权限申请
    @PermissionDenied(1)
    public void requestLocationPermissionFailed() {
        showMsg("定位授权被拒绝,请前往应用管理授权");
    }

    @PermissionGrant(1)
    public void startLocation() {
        //开始定位
        AxdApplication.getInstance().mLocationClient.start();
        AxdApplication.getInstance().mLocationClient.registerLocationListener(this);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation != null) {
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            // The client stops after the first non-null fix, so each start gives one position; a
            // null fix leaves it running.
            AxdApplication.getInstance().mLocationClient.stop();
        }


    }

    @Override
    public void success(String msg) {
        // Called when canOrder allows the order; opens CarLocationActivity with the card and the
        // business.
        Intent it = new Intent(CardVolumeActivity.this, CarLocationActivity.class);
        // Uses the card that userNow() checked, even if the pager has moved since.
        if (checkedPackage != null) {
            MyPackagesDto myPackagesDto = checkedPackage;
            if (EmptyUtils.isNotEmpty(myPackagesDto) && EmptyUtils.isNotEmpty(mBusinessDto)) {
                it.putExtra("myPackagesDto", myPackagesDto);
                it.putExtra("businessDto", mBusinessDto);
                startActivity(it);
            }
        }
    }

    @Override
    public void failure(String msg) {
        // Called when canOrder refuses; shows the wait dialog, whose OK button only closes it. The
        // msg text is not shown.
        final View view = LayoutInflater.from(this).inflate(R.layout.wait_merchants_dialog, new LinearLayout(this));
        final MyBaseDialog dialog = MyBaseDialog.getDialog(this, view);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public long packageId() {
        // Read through CanOrderView; 0 until userNow picks a card.
        return packageId;
    }
}
