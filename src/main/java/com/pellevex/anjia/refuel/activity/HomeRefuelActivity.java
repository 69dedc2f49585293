/*
 * Shows the home refuelling screen: the member's wallet balance, the gas station with its queue
 * status and current oil price, the unpaid orders and two ad banners. Each resume asks the member
 * presenter for member info. Its success callback stores the first member, requests unpaid orders
 * and, while needRefresh is true, requests station data, whose callback fills the station views
 * through initData. The oil picker is opened for a result, and the list it returns replaces the
 * station's oil list locally. Whether the balance is masked is kept in shared preferences, so the
 * choice lasts beyond this screen.
 */
package com.pellevex.anjia.refuel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.NetworkImageHolderView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.refuel.adapter.GasOrderListAdapter;
import com.pellevex.anjia.refuel.contract.GetMemberWaitForPaidOrderContract;
import com.pellevex.anjia.refuel.dto.GasOrderList;
import com.pellevex.anjia.refuel.dto.GetMemberWaitForPaidOrderDto;
import com.pellevex.anjia.refuel.dto.MembersDto;
import com.pellevex.anjia.refuel.dto.OilList;
import com.pellevex.anjia.refuel.dto.OilTypeStationDto;
import com.pellevex.anjia.refuel.presenter.GetMemberWaitForPaidOrderPresenter;
import com.pellevex.anjia.refuel.presenter.HomeRefuelAdvPresenter;
import com.pellevex.anjia.refuel.presenter.HomeRefuelAdvPresenterImpl;
import com.pellevex.anjia.refuel.presenter.OilTypeStationPresenter;
import com.pellevex.anjia.refuel.presenter.OilTypeStationPresenterImpl;
import com.pellevex.anjia.refuel.presenter.ReqMemberInfoPresenter;
import com.pellevex.anjia.refuel.presenter.ReqMemberInfoPresenterImpl;
import com.pellevex.anjia.refuel.view.HomeRefuelAdvView;
import com.pellevex.anjia.refuel.view.MembersView;
import com.pellevex.anjia.refuel.view.OilTypeStationView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.NumberUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.widget.ZoomOutViewPageTransformer;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 首页加油界面
 */
@ContentView(R.layout.activity_home_refuel)
public class HomeRefuelActivity extends BaseActivity implements View.OnClickListener,
        OilTypeStationView, HomeRefuelAdvView, MembersView, CustomItemClickListener, GetMemberWaitForPaidOrderContract.View {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;  //未支付订单sview

    @ViewInject(R.id.ll_refuel)
    private LinearLayout llRefuel;  //加油

    @ViewInject(R.id.ll_recharge)
    private LinearLayout llRecharge;  //充值

    /**
     * Each presenter is given this activity as its view, so its results come back through the
     * success and failure callbacks further down.
     */
    private ReqMemberInfoPresenter mMemberPresenter = new ReqMemberInfoPresenterImpl(this);

    private OilTypeStationPresenter mStationPresenter = new OilTypeStationPresenterImpl(this);

    HomeRefuelAdvPresenter mHomePresenter = new HomeRefuelAdvPresenterImpl(this);

    /**
     * Filled in init from the "handleAdvImgs" intent extra; while it is null, neither resuming nor
     * refreshing requests ads.
     */
    private String[] adParameter;//广告位参数

    @ViewInject(R.id.ll_gas_station)
    private LinearLayout llGasStation;  //油站

    @ViewInject(R.id.ll_other_type)
    private LinearLayout llOtherType;  //定制油品

    @ViewInject(R.id.view_other_type)
    private View viewOtherType;

    @ViewInject(R.id.tv_gas_station)
    private TextView tvGasStation;  //油站

    @ViewInject(R.id.tv_gas_type)
    private TextView tvGasType;  //油站状态

    @ViewInject(R.id.iv_gas_type)
    private ImageView ivGasType;

    @ViewInject(R.id.iv_oil)
    private ImageView ivOil;

    @ViewInject(R.id.tv_price)
    private TextView tvPrice; //油品价格

    @ViewInject(R.id.tv_guide_oil)
    private TextView tvGuideOil; //指导油价

    @ViewInject(R.id.tv_money)
    private TextView tvMoney; //e钱包余额

    @ViewInject(R.id.iv_eye)
    private ImageView ivEye;  //是否可见

    @ViewInject(R.id.iv_pay)
    private ImageView ivPay;  //部分支付

    @ViewInject(R.id.cb_top)
    private ConvenientBanner cbTop;

    @ViewInject(R.id.cb_bottom)
    private ConvenientBanner cbBottom;

    private OilTypeStationDto mOilTypeStationDto;

    /**
     * Set to false only in onActivityResult after the user picks an oil. It is never set back to
     * true in this class, so later member-info loads stop requesting station data and the locally
     * chosen oil list is kept.
     */
    private boolean needRefresh = true;

    private MembersDto mMembersDto; //用户信息DTO

    private LinearLayoutManager linearLayoutManager;

    private GasOrderListAdapter gasOrderListAdapter;

    private GetMemberWaitForPaidOrderPresenter mGetMemberWaitForPaidOrderPresenter = new
            GetMemberWaitForPaidOrderPresenter(this);

    /**
     * Mirrors the "isCiphertext" flag stored under "AXD"; true means the balance is shown as
     * asterisks.
     */
    private boolean isCiphertext = false;

    /**
     * The same list instance is handed to the adapter in init, so it is refilled in place rather
     * than reassigned.
     */
    private List<GasOrderList> gasOrderLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login check runs first. The activity is then registered with the application, and
        // onDestroy removes it again, so the two calls stay paired.
        interceptorUserLogin(HomeRefuelActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads member info, and getReqMemberInfoSuccess then drives the
        // unpaid-order and station requests.
        showProgress();
        mMemberPresenter.getReqMemberInfo();
        if(adParameter != null){
            mHomePresenter.getHomeRefuelAdvInfo(adParameter,this);
        }
        // The listener is set again on each resume; pulling to refresh repeats the same requests
        // that resuming makes.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, and the progress dialog is shown in its
                // place.
                mRefresh.setRefreshing(false);
                showProgress();
                mMemberPresenter.getReqMemberInfo();
                if(adParameter != null){
                    mHomePresenter.getHomeRefuelAdvInfo(adParameter,HomeRefuelActivity.this);
                }

            }
        });
        // 开始自动翻页
        cbTop.startTurning(4000);
    }
    @ViewInject(R.id.srl_refuel)
    SwipeRefreshLayout mRefresh;

    @Override
    protected void onPause() {
        super.onPause();
        // 停止自动翻页
        cbTop.stopTurning();
    }

    @Override
    protected void init() {
        setTitle("家加油");
        // The manager screen opens only once a member has been loaded; before that the tap does
        // nothing.
        setRightTitle("加油管理", "#FC8D68", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(EmptyUtils.isNotEmpty(mMembersDto)){
                    Intent it = new Intent(HomeRefuelActivity.this,RefuelManagerActivity.class);
                    it.putExtra("MEMBERSDTO",mMembersDto);
                    startActivity(it);
                }
            }
        });
        //加载油站，油品信息
        llGasStation.setOnClickListener(this);
        llOtherType.setOnClickListener(this);
        viewOtherType.setOnClickListener(this);
        //埃钱包余额是否可见
        ivEye.setOnClickListener(this);
        //充值
        llRecharge.setOnClickListener(this);
        //部分支付
        ivPay.setOnClickListener(this);
        //我要加油
        llRefuel.setOnClickListener(this);

        //RecyclerView
        linearLayoutManager = new LinearLayoutManager(this){
            // Vertical scrolling is turned off, so the unpaid-order list never scrolls by itself;
            // nested scrolling is also disabled below.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setFocusable(false);

        // This list starts empty and is shared with the adapter, and getNoPayOrderSuccess fills it
        // later.
        gasOrderLists = new ArrayList<>();
        gasOrderListAdapter = new GasOrderListAdapter(this,gasOrderLists,
                this);
        recyclerView.setAdapter(gasOrderListAdapter);

        // Read only here, so onResume can request ads only after init has run.
        adParameter = getIntent().getStringArrayExtra("handleAdvImgs");

        // Only the top banner gets the zoom-out transition and the 1200 ms page scroll, and only
        // it is started and stopped in onResume and onPause.
        cbTop.setPageTransformer(new ZoomOutViewPageTransformer());
        cbTop.setScrollDuration(1200);
    }

    private void getNoPayOrder(){
        // Called only from getReqMemberInfoSuccess after mMembersDto is set, since getGasNum and
        // getBusinessNum on this view read from it.
        showProgressDialog("");
        mGetMemberWaitForPaidOrderPresenter.getMemberWaitForPaidOrder();
    }

    @Override
    public void onClick(View v) {
        Intent it = null;
        switch(v.getId()){
            case R.id.iv_eye:
                // Masks when the text is not already asterisks or when the flag is false. Unmasks
                // only when both show the masked state. Each branch returns, so the shared
                // startActivity at the end is skipped.
                if(!"*****".equals(tvMoney.getText().toString().trim()) || !isCiphertext){
                    SharedPreferencesUtil.write("AXD", "isCiphertext", true);
                    isCiphertext = true;
                    tvMoney.setText("*****");
                    tvMoney.setTextColor(Color.parseColor("#444444"));
                    ivEye.setImageResource(R.drawable.inmage_eyes_off);
                    return;
                }else {
                    // No member loaded yet, so there is no balance to show.
                    if (mMembersDto == null) return;
                    // Unmasking stores false and redraws the balance the same way
                    // getReqMemberInfoSuccess does: the stored amount is scaled by 0.01 (12345
                    // becomes 123.45) before NumberUtils.dealNumber formats it with 2.
                    SharedPreferencesUtil.write("AXD", "isCiphertext", false);
                    isCiphertext = false;
                    tvMoney.setText(NumberUtils.dealNumber(2,mMembersDto.getCardAmount() * 0.01) + "元");
                    tvMoney.setTextColor(Color.parseColor("#FEC05C"));
                    ivEye.setImageResource(R.drawable.inmage_eyes_on);
                    return;
                }
            case R.id.iv_pay:
                //部分支付跳转至快速支付加油页面
                it = new Intent(this,FastPaymentActivity.class);
                // This is the only case that sets it, so it is the only one the check at the end
                // starts. mMembersDto is passed even if no member has loaded yet.
                it.putExtra("MEMBERSDTO",mMembersDto);
                break;
            case R.id.ll_other_type:
            case R.id.view_other_type:
                //我的油品
                if (!EmptyUtils.isNotEmpty(mOilTypeStationDto) || !EmptyUtils.isNotEmpty(mOilTypeStationDto.getOilList())) {
                    return;
                }
                // The guard above means the picker opens only with a non-empty oil list. The list
                // travels as a Serializable extra and comes back under the same key.
                Intent it1 = new Intent(this,OilCustomActivity.class);
                it1.putExtra("oilTypeList", (Serializable) mOilTypeStationDto.getOilList());
                // Request code 1000 is not checked on return; onActivityResult matches only on
                // result code 1001.
                startActivityForResult(it1,1000);
                break;
            case R.id.ll_recharge:
                //充值,跳转充值页面
                if(mMembersDto != null && mMembersDto.getCardStatus()==1) {
                    // Recharge opens only when a member is loaded and its card status is 1. The
                    // gas number, business number and raw card amount are passed on.
                    Intent intent = new Intent(this, RefuelRechargeActivity.class);
                    intent.putExtra("gasNum", mMembersDto.getGasNum());
                    intent.putExtra("businessNum", mMembersDto.getBusinessNum());
                    intent.putExtra("cardAmount", mMembersDto.getCardAmount());
                    startActivity(intent);
                }
                break;
            case R.id.ll_refuel:
                //加油
                Toast.makeText(this,"即将上线，敬请期待！！",Toast.LENGTH_SHORT).show();
                // Refuelling is not offered yet; the tap only shows a short coming-soon toast.
                break;
        }
        if (null != it){
            startActivity(it);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1001 with data is handled, so backing out of the picker leaves the
        // current oil choice unchanged.
        if ((resultCode == 1001)&&(data!=null)){
            List<OilList> dtos = (List<OilList>) data.getSerializableExtra("oilTypeList");
            // The picker returns the list with exactly one entry checked, and initData then shows
            // that entry. mOilTypeStationDto is non-null here because the picker opens only when
            // it and its list are set.
            mOilTypeStationDto.setOilList(dtos);
            // Stops the member reload that follows this return from requesting station data again,
            // which would replace the choice just made.
            needRefresh = false;
            initData();
        }
    }

    @Override
    public void showProgress() {
        //加载进度条
        showProgressDialog("请稍后...");
    }

    @Override
    public void hideProgress() {
        //隐藏进度条
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        //弹出消息
        showToast(msg);
    }

    @Override
    public String getVersion() {
        return "2.0";
    }

    @Override
    public String getGasNum() {
        // Dereferences mMembersDto, so it may be used only after getReqMemberInfoSuccess has
        // stored a member; the same holds for getBusinessNum.
        return mMembersDto.getGasNum();
    }

    @Override
    public String getBusinessNum() {
        return mMembersDto.getBusinessNum();
    }

    @Override
    public String getGasOrderNo() {
        return null;
    }

    @Override
    public String getLicensePlateNumber() {
        return null;
    }

    @Override
    public void getMemberWaitForPaidOrderSuccess(GetMemberWaitForPaidOrderDto dto) {
        // Only hides the dialog; the unpaid orders themselves arrive through getNoPayOrderSuccess.
        dismissProgressDialog();

    }

    @Override
    public void getNoPayOrderSuccess(List<GasOrderList> gasOrderLists) {
        dismissProgressDialog();
        // Clearing and refilling the list the adapter already holds keeps the adapter's reference
        // valid. An empty result empties the shown list.
        this.gasOrderLists.clear();
        this.gasOrderLists.addAll(gasOrderLists);
        gasOrderListAdapter.notifyDataSetChanged();
    }

    @Override
    public void getMemberWaitForPaidOrderFailure(String msg) {
        dismissProgressDialog();
    }

    @Override
    public void reqOilTypeStationSuccess(OilTypeStationDto oilTypeStationDto) {
        // New station data replaces any earlier copy, including an oil choice made in the picker,
        // before the views are redrawn.
        hideProgress();
        mOilTypeStationDto = oilTypeStationDto;
        initData();
    }

    @Override
    public void reqOilTypeStationFailuer(String msg) {
        hideProgress();
        showToast(msg);
    }

    private void initData() {
        //加载油站，油品信息
        if (mOilTypeStationDto != null) {
            tvGasStation.setText(mOilTypeStationDto.getGasName());
            // Status codes 0 to 5 each set a text and an icon; any other value leaves the previous
            // status on screen.
            switch(mOilTypeStationDto.getOilStatus()){
                case 0:
                    tvGasType.setText("随时可加");
                    ivGasType.setImageResource(R.drawable.img_home_refuel);
                    break;
                case 1:
                    tvGasType.setText("排队10分钟");
                    ivGasType.setImageResource(R.drawable.img_queue_ten_mins);
                    break;
                case 2:
                    tvGasType.setText("排队20分钟");
                    ivGasType.setImageResource(R.drawable.img_queue_twenty_mins);
                    break;
                case 3:
                    tvGasType.setText("接受待客加油");
                    ivGasType.setImageResource(R.drawable.img_home_refuel);
                    break;
                case 4:
                    tvGasType.setText("今天歇业");
                    ivGasType.setImageResource(R.drawable.img_closed_today);
                    break;
                case 5:
                    tvGasType.setText("今天无油");
                    ivGasType.setImageResource(R.drawable.img_not_oil_yoday);
                    break;
                default:
                    break;
            }
            // With no oil entries, the station name and status are still shown, but the price and
            // oil icon keep their previous values.
            if (mOilTypeStationDto.getOilList() == null || mOilTypeStationDto.getOilList().isEmpty()) return;
            // Because the list is non-empty here, this is the checked entry's type, or the first
            // entry's type when none is checked.
            int type = getCheckOilType();
            if (type != -1) {
                // Shows the first entry with that type, so later entries of the same type are
                // ignored. Example: entries of types 1 and 2 with the second one checked give type
                // 2, and that entry is shown.
                for (int i = 0; i < mOilTypeStationDto.getOilList().size(); i++) {
                    OilList dto = mOilTypeStationDto.getOilList().get(i);
                    if (dto.getOilType() == type) {
                        setOilListData(dto);
                        return;
                    }
                }
            } else {
                OilList dto = mOilTypeStationDto.getOilList().get(0);
                setOilListData(dto);
            }
        }
    }

    private int getCheckOilType() {
        // Returns -1 when there is no station data or list. The fallback to entry 0 below needs a
        // non-empty list, which initData ensures before calling.
        if (mOilTypeStationDto == null || mOilTypeStationDto.getOilList() == null) {
            return -1;
        }
        for (int i = 0; i < mOilTypeStationDto.getOilList().size(); i++) {
            if (mOilTypeStationDto.getOilList().get(i).isChecked()) {
                return mOilTypeStationDto.getOilList().get(i).getOilType();
            }
        }
        return mOilTypeStationDto.getOilList().get(0).getOilType();
    }

    /**
     * 赋值UI
     */
    private void setOilListData(OilList dto) {
        // Types 0, 1 and 2 select the diesel, 92 and 95 images; any other type keeps the previous
        // image.
        switch (dto.getOilType()) {
            case 0:
                ivOil.setImageResource(R.drawable.img_oil_zero);  //0号柴油
                break;
            case 1:
                ivOil.setImageResource(R.drawable.img_oil_ninety_two);   //92号汽油
                break;
            case 2:
                ivOil.setImageResource(R.drawable.img_oil_ninety_five);   //95号汽油
                break;
        }
        // Prices come in hundredths and are divided by 100 as BigDecimal, so 725 shows as 7.25.
        // Dividing by 100 always ends in a finite decimal, so no rounding mode is needed.
        tvPrice.setText("" + dto.getOilAmount().divide(new BigDecimal(100)));
        tvGuideOil.setText("指导油价："+dto.getGuideAmount().divide(new BigDecimal(100)));
    }

    /**
     * Both banners use the same indicator drawables and centred alignment. They differ only in
     * holder size: large for the top banner and small for the bottom one.
     */
    @Override
    public void initAdvComponents(OnItemClickListener onItemClickListener,final List<String> networkImages) {
        //init top adv imgs
        cbTop.setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new NetworkImageHolderView(NetworkImageHolderView.TYPE_LARGE);
                    }
                }, networkImages)
                .setPageIndicator(new int[]{R.drawable.img_banner_unfocuse, R.drawable.img_banner_focuse})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void initSmallAdvComponents(OnItemClickListener onItemClickListener, final List<String> networkImages) {
        //init bottom adv imgs
        cbBottom.setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new NetworkImageHolderView(NetworkImageHolderView.TYPE_SMALL);
                    }
                }, networkImages)
                .setPageIndicator(new int[]{R.drawable.img_banner_unfocuse, R.drawable.img_banner_focuse})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(onItemClickListener);
    }

    @Override
    public String getLocation() {
        // Null when the launching intent carries no "location" extra.
        return getIntent().getStringExtra("location");
    }

    @Override
    public void getReqMemberInfoSuccess(int totalNum, List<MembersDto> list) {
        // An empty member list leaves the screen unchanged and starts neither the unpaid-order nor
        // the station request. Only the first member is used.
        if (EmptyUtils.isNotEmpty(list)) {
            mMembersDto = list.get(0);
            getNoPayOrder();
            // The stored masking choice defaults to false, so the balance is shown until the user
            // hides it.
            isCiphertext = SharedPreferencesUtil.read("AXD","isCiphertext",Boolean.class,false);
            if(!isCiphertext){
                isCiphertext = false;
                tvMoney.setText(NumberUtils.dealNumber(2,mMembersDto.getCardAmount() * 0.01) + "元");
                tvMoney.setTextColor(Color.parseColor("#FEC05C"));
                ivEye.setImageResource(R.drawable.inmage_eyes_on);
            }else{
                isCiphertext = true;
                tvMoney.setText("*****");
                tvMoney.setTextColor(Color.parseColor("#444444"));
                ivEye.setImageResource(R.drawable.inmage_eyes_off);
            }
            // Station data is requested only here, after member info, so the station views need a
            // successful member load first.
            if(needRefresh){
                mStationPresenter.reqOilTypeStation();
            }
        }
    }

    @Override
    public void getReqMemberInfoFailure(String msg) {
        hideProgress();
        showToast(msg);
    }

    @Override
    public void onItemClick(View view, int position) {
        if(EmptyUtils.isNotEmpty(gasOrderLists)){
            // Positions outside the current list are ignored. The tapped order and the member are
            // passed to the payment detail screen.
            if(position >= 0 && position < gasOrderLists.size()){
                Intent intent = new Intent(this,RefuelDetailsPayActivity.class);
                intent.putExtra("gasOrder",gasOrderLists.get(position));
                intent.putExtra("mMembersDto",mMembersDto);
                startActivity(intent);
            }
        }
    }
}
