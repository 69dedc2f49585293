/*
 * Runs the personal-center screen: a scrolling page of rows that each open another screen, a
 * header whose title bar switches from transparent to opaque past a scroll threshold, and a
 * check-in button. On each resume, a logged-in user's cached login and profile data are read from
 * shared preferences and the car list from the local database; then MainUIPresenterImpl is asked
 * to refresh the user, and its Success callback redraws the profile views only while the activity
 * is resumed. Touch and scroll handling toggle the static Constant.CAN_DRAW flag, so the wave view
 * redraws only once scrolling settles. Check-in runs through UserSignPresenter, whose results come
 * back through userSignSuccess or userSignFailure.
 */
package com.pellevex.anjia.home.activities.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.TempConstant;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.LoginDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.goldcard.activities.GoldCardActivity;
import com.pellevex.anjia.home.BrakeStatus;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.home.activities.register.selectcell.SelectCell2Activity;
import com.pellevex.anjia.home.presenter.main.MainUIPresenterImpl;
import com.pellevex.anjia.home.view.MainUIView;
import com.pellevex.anjia.lock.lockmanage.activities.LockManagerListActivity;
import com.pellevex.anjia.market.activity.GoodsListActivity;
import com.pellevex.anjia.market.activity.MyOrderActivity;
import com.pellevex.anjia.my.activities.HouseAndEntranceGuardActivity;
import com.pellevex.anjia.my.activities.MyCarsActivity;
import com.pellevex.anjia.my.activities.MyCruisesActivity;
import com.pellevex.anjia.my.activities.MyIntegralActivity;
import com.pellevex.anjia.my.activities.MyProfileActivity;
import com.pellevex.anjia.my.activities.MyWalletActivity;
import com.pellevex.anjia.my.activities.OpinionTicklingActivity;
import com.pellevex.anjia.my.activities.OrderActivity;
import com.pellevex.anjia.my.activities.SettingActivity;
import com.pellevex.anjia.my.activities.ShareAxdActivity;
import com.pellevex.anjia.my.dto.UserSignDto;
import com.pellevex.anjia.my.presenter.UserSignPresenter;
import com.pellevex.anjia.my.presenter.UserSignPresenterImpl;
import com.pellevex.anjia.my.view.UserSignView;
import com.pellevex.anjia.openecc.activity.OpenEccActivity;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.voice.activity.DeviceListActivity;
import com.pellevex.anjia.washclothes.activities.AddressManagerActivity;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.CircularImageView;
import com.pellevex.anjia.widget.DynamicWave;
import com.pellevex.anjia.widget.ShapeScrollView;
import com.pellevex.anjia.widget.StatusBarUtil;
import com.pellevex.anjia.widget.bieguide.NewbieGuide;
import com.pellevex.anjia.widget.bieguide.NewbieGuideManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.db.Selector;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.fragment_my)
public class MyCenterActivity extends BaseActivity implements View.OnClickListener, MainUIView, UserSignView,NewbieGuide.OnHighLightClickListener{
    /**
     * 用来记录ScrollView滚动的Y的距离
     */
    private int scrollToY;
    private LinearLayout myCard, myGoldCardLayout, llMyIntegral, rlMyWallet;
    /**
     * 个人中心按钮
     */
    private RelativeLayout rlOrder, rl_adress_manager, rlMarketOrder, myCar, rlMarket, rl_my_voice,rl_my_village,rlMyOpinion, openEcc, rlVipUser, rlMyDoorLock, titleLayout, rl_share, userInfoLayout;
    /**
     * 标题栏的高度
     */
    private int titleLayoutHeight;
    /**
     * 显示车牌号
     */
    private TextView tvMyCars;
    private TextView tvUsername,  setting;
    /**
     * Holds Build.VERSION.SDK_INT, set in init(), and is compared with 18 when the door-lock row
     * is clicked.
     */
    private int version ;
    private CircularImageView mCircularImageView;
    private ShapeScrollView scrollView;
    private LinearLayout llLogin;
    private ImageView ivIsVip;
    private LinearLayout llSign;
    private TextView tvSign;
    private UserDto userDto;
    /**
     * Shown in place of the VIP badge ivIsVip whenever the user is not VIP or no user info is
     * loaded.
     */
    private ImageView imagePoint;
    private Activity mActivity;
    private DynamicWave myWave;
    private NewbieGuideManager bieGuideManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(MyCenterActivity.class, savedInstanceState);
        // Registers this activity with the application's activity list, and onDestroy removes it,
        // so the two calls must stay paired.
        AxdApplication.addActivity(this);
        // The translucent-status flag is cleared and system-bar background drawing enabled,
        // because setStatusBarColor has no effect otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusColor = Color.parseColor("#F97952");
            statusColor = StatusBarUtil.calculateStatusColor(statusColor, 1);
            getWindow().setStatusBarColor(statusColor);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    /**
     * 初始化我的小区的新手引导页面
     */
    private void initMyBieGuide(){
        bieGuideManager = NewbieGuideManager.initMyBieGuide(this,rl_my_village,this);
    }
    @Override
    protected void init() {
        // Kept as the Context for intents and dialogs built inside listeners and presenter
        // callbacks.
        mActivity = this;
        version = Build.VERSION.SDK_INT ;
        // This row is not kept in a field, because its click only shows a toast.
        findViewById(R.id.rl_enter_consociation).setOnClickListener(this);
        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        rl_share.setOnClickListener(this);
        rl_adress_manager = (RelativeLayout) findViewById(R.id.rl_adress_manager);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        rlOrder = (RelativeLayout) findViewById(R.id.rl_my_order);
        rlOrder.setOnClickListener(this);
        rl_my_voice = (RelativeLayout) findViewById(R.id.rl_my_voice);
        rl_my_voice.setOnClickListener(this);
        myCar = (RelativeLayout) findViewById(R.id.rl_my_car);
        myCar.setOnClickListener(this);
        myCard = (LinearLayout) findViewById(R.id.rl_my_card);
        myCard.setOnClickListener(this);
        rlMyOpinion = (RelativeLayout) findViewById(R.id.rl_my_opinion);
        rlMyOpinion.setOnClickListener(this);
        mCircularImageView = (CircularImageView) findViewById(R.id.iv_person_center_avatar_middle);
        ivIsVip = (ImageView) findViewById(R.id.img_my_isvip);
        llMyIntegral = (LinearLayout) findViewById(R.id.ll_my_integrals);
        llMyIntegral.setOnClickListener(this);
        setting = (TextView) findViewById(R.id.btn_my_setting);
        setting.setOnClickListener(this);
        rlMyWallet = (LinearLayout) findViewById(R.id.rl_my_wallet);
        rlMyWallet.setOnClickListener(this);
        mCircularImageView.setOnClickListener(this);
        tvUsername = (TextView) findViewById(R.id.tv_my_user_name);
        rl_my_village = (RelativeLayout) findViewById(R.id.rl_my_village);
        rl_my_village.setOnClickListener(this);
        tvMyCars = (TextView) findViewById(R.id.tv_my_cars);
        openEcc = (RelativeLayout) findViewById(R.id.rl_open_ecc);
        openEcc.setOnClickListener(this);
        rlMarket = (RelativeLayout) findViewById(R.id.rl_market);
        rlMarket.setOnClickListener(this);
        rlMarketOrder = (RelativeLayout) findViewById(R.id.rl_market_order);
        rlMarketOrder.setOnClickListener(this);
        imagePoint = (ImageView) findViewById(R.id.img_my_point);
        rlMyDoorLock = (RelativeLayout) findViewById(R.id.rl_my_doorlock);
        rlMyDoorLock.setOnClickListener(this);
        myGoldCardLayout = (LinearLayout) findViewById(R.id.ll_my_gold_card);
        myGoldCardLayout.setOnClickListener(this);
        llSign = (LinearLayout) findViewById(R.id.ll_sign);
        tvSign = (TextView) findViewById(R.id.tv_sign);
        llSign.setOnClickListener(this);
        rl_adress_manager.setOnClickListener(this);
        userInfoLayout = (RelativeLayout) findViewById(R.id.user_info_layout);


        //自定义的scrollView
        scrollView = (ShapeScrollView) findViewById(R.id.scroll_view);
        //未登录时显示的布局
        llLogin = (LinearLayout) findViewById(R.id.ll_login);
        llLogin.setOnClickListener(this);
        // Has no click listener; showVIPLayout and noInfoView only switch it between visible and
        // gone.
        rlVipUser = (RelativeLayout) findViewById(R.id.rl_vip_user);


        //波浪控件
        myWave = (DynamicWave) findViewById(R.id.my_Wave);
        // Must stay after the lookups above, because initTitleLayout reads userInfoLayout,
        // titleLayout and scrollView.
        initTitleLayout();
    }
    /**
     * 设置标题栏的高度,并根据滚动更新标题栏和波浪的绘制
     */
    private void initTitleLayout() {
        int headHeight;
        // On API 19 and below the title bar is 45 dp high and the user-info block gets a 50 dp top
        // margin; on newer versions the threshold is 65 dp. The margin is written straight into
        // the existing LayoutParams object before the first layout pass.
        if (android.os.Build.VERSION.SDK_INT <= 19) {
            headHeight = 45;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) userInfoLayout.getLayoutParams();
            params.topMargin = DisplayUtil.dip2px(this, 50);
        } else {
            headHeight = 65;
        }
        titleLayoutHeight = DisplayUtil.dip2px(this, headHeight);
        // The title bar's height is forced only in the 45 dp case; otherwise the layout's own
        // height stands and titleLayoutHeight serves only as the scroll threshold in
        // updateTitleLayout.
        if (headHeight == 45) {
            titleLayout.getLayoutParams().height = titleLayoutHeight;
        }


        // Each scroll step stores the new offset, so onResume can restore the same title state,
        // and recolours the title bar.
        scrollView.setScrollViewListener(new ShapeScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(ShapeScrollView scrollView, int x, int y, int oldx, int oldy) {
                scrollToY = y;
                updateTitleLayout(y);
            }
        });
        // Once the finger lifts, this listener polls the scroll position every 5 ms to detect when
        // a fling has stopped, and only then lets the wave redraw.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            private int lastY = 0;
            // Message code used only to pick out this listener's own polling messages in
            // handleMessage.
            private int touchEventId = -9983761;

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        // Scrolling counts as stopped when two polls 5 ms apart read the same
                        // offset. Example: lastY 400 and getScrollY 420 records 420 and polls
                        // again; if the next read is still 420, setCanDraw runs and polling ends.
                        if (lastY == scroller.getScrollY()) {
                            //当滚动停止的时候
                            setCanDraw();

                        } else {

                            // Reposts the same view, so polling continues until the offset stays
                            // the same for one interval.
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 5);
                            //当滚动的时候
                            lastY = scroller.getScrollY();
                            setNoDraw();
                        }
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP starts the polling. ACTION_MOVE pauses wave drawing while the finger
                // drags.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    setNoDraw();
                }
                // Returning false leaves the event unconsumed, so the ScrollView itself still
                // scrolls.
                return false;

            }
        });
    }
    /**
     * 更新标题栏透明
     *
     * @param y
     */
    private void updateTitleLayout(int y) {
        StatusBarUtil.StatusBarDarkMode(this,Constant.ANDROID_SYSTEM_VERSION);
        // There is no fade: the background is fully transparent up to the threshold and fully
        // opaque past it. Example: with a threshold of 195 px, y = 195 stays transparent and y =
        // 196 turns opaque.
        if (y <= titleLayoutHeight) {
            titleLayout.setBackgroundColor(Color.argb(0, 252, 141, 104));
        } else {
            titleLayout.setBackgroundColor(Color.argb(255, 252, 141, 104));
        }
    }
    @Override
    public void onClick(View v) {
        // Stays null for clicks that only toast or start check-in, so nothing is launched for
        // them.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_my_order:
                intent = new Intent(mActivity, OrderActivity.class);

                break;
            case R.id.rl_adress_manager:
                intent = new Intent(mActivity, AddressManagerActivity.class);
                break;
            case R.id.rl_enter_consociation:
                showToast("即将开放，敬请期待......");
                break;
            case R.id.rl_share:
                intent = new Intent(mActivity, ShareAxdActivity.class);
                break;
            /**
             * 用户设置
             */
            case R.id.btn_my_setting:
                intent = new Intent(this, SettingActivity.class);
                break;
            case R.id.ll_my_integrals:
                intent = new Intent(this, MyIntegralActivity.class);
                break;
            case R.id.iv_person_center_avatar_middle:
                intent = new Intent(mActivity, MyProfileActivity.class);
                break;
            case R.id.rl_my_doorlock:
                // The door-lock list needs a login and API 18 or above. Logged-out users go to
                // LoginActivity, and older systems only get a toast.
                if (Constant.isLogin){
                    if (version < 18) {
                        showToast("系统版本过低，无法使用");
                    }else{
                        intent = new Intent(this, LockManagerListActivity.class);
                    }
                }else {
                    intent = new Intent(this, LoginActivity.class);
                }
                break;
            case R.id.rl_my_voice:
                intent = new Intent(this, DeviceListActivity.class);
                break;
            case R.id.rl_my_car:
                intent = new Intent(this, MyCarsActivity.class);
                break;
            case R.id.rl_my_card:
                intent = new Intent(this, MyCruisesActivity.class);
                break;
            case R.id.rl_my_opinion:
                intent = new Intent(this, OpinionTicklingActivity.class);
                break;
            /**
             * 开通ECC
             */
            case R.id.rl_open_ecc:
                // ECC activation opens only when logged in; otherwise the login screen is opened
                // instead.
                if (Constant.isLogin) {
                    intent = new Intent(this, OpenEccActivity.class);
                } else {
                    intent = new Intent(this, LoginActivity.class);
                }
                break;
            /**
             * 车生活
             */
            case R.id.rl_market:
                intent = new Intent(mActivity, GoodsListActivity.class);
                break;
            case R.id.rl_market_order:
                intent =new Intent(mActivity, MyOrderActivity.class);
                break;
            case R.id.ll_my_gold_card:
                intent = new Intent(mActivity, GoldCardActivity.class);
                break;

            case R.id.rl_my_wallet:
                intent=new Intent(this, MyWalletActivity.class);
                break;
            case R.id.ll_login:
                intent = new Intent(this, LoginActivity.class);
                break;
            case R.id.rl_my_village:
                intent = new Intent(mActivity, HouseAndEntranceGuardActivity.class);
                // Besides navigating, this click records a "click_my_community" analytics event
                // through MobclickAgent.
                MobclickAgent.onEvent(getApplicationContext(), "click_my_community");
                break;
            // Check-in sends a logged-out user to login. A logged-in user with no loaded userDto
            // gets no response, one with a null or empty community name gets the bind-community
            // dialog, and only then does the presenter sign in.
            case R.id.ll_sign://签到功能
                if(Constant.isLogin){
                    if (userDto!=null){
                        String communityName=null;
                        if(userDto.getCommunity_name()!=null){
                            communityName =userDto.getCommunity_name();
                        }
                        if("".equals(communityName ) || communityName ==null){
                            gotoBindCommunity(mActivity);
                        }else{
                            //签到功能
                            mSignPresenter.userSign();
                        }
                    }
                }else{
                    intent = new Intent(mActivity, LoginActivity.class);
                }

                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
    /**
     * Set in onResume and cleared in onPause, so the presenter's Success callback does not redraw
     * views while the screen is in the background.
     */
    private boolean isResumed = false;
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // Reapplies the title bar state for the last scroll offset, because the status-bar mode
        // and background may have changed while the activity was away.
        updateTitleLayout(scrollToY);
        // Logged-in path: first show the user block and cached avatar, cars and profile, then ask
        // the presenter for fresh user data. Its Success calls updateView again, which re-reads
        // the stored user info.
        if (Constant.isLogin) {
            llSign.setVisibility(View.VISIBLE);
            showVIPLayout();
            initAvatar();
            initCars();
            updateView();
            mainUIPresenter.user();
        } else {
            noInfoView();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }
    /**
     * Created during field initialization with this activity as its view, so it exists before any
     * click can reach mSignPresenter.userSign().
     */
    private UserSignPresenter mSignPresenter =new UserSignPresenterImpl(this) ;

    /**
     * 首次进入时显示我的小区的新手引导
     */
    private void initViewTreeObserver(){
        //-------- 新手引导 --------
        JSONObject jsonObject = TempConstant.getInstance().getGuidanceJSONString();
        if(jsonObject != null){
            if(!jsonObject.containsKey("LeadMyCommunityKey") || jsonObject.getInteger("LeadMyCommunityKey") == 0){
                // 确保只显示一次
                TempConstant.getInstance().getGuidanceJSONString().put("LeadMyCommunityKey", 1);
                // 存储偏好设置中
                getGuidanceStatus(TempConstant.getInstance().getGuidanceJSONString().toJSONString(), "SAVE");
                ViewTreeObserver vto2 = rl_my_village.getViewTreeObserver();
                vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            rl_my_village.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            rl_my_village.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        //初始化
                        initMyBieGuide();

                    }
                });
            }
        }
    }
    /**
     * 显示默认车辆的车牌号
     */
    private void initCars() {
        // Posted to a Handler on the calling thread's looper (the main thread from onResume), so
        // the database read and label update run after the current resume work finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Selector<BrakeStatus> selector = AxdApplication.DB.selector(BrakeStatus.class);
                    List<BrakeStatus> mBrakeStatuses = selector.findAll();
                    // With several cars, the first plate is shown and then replaced by any car
                    // flagged default; if more than one is flagged, the last one in the list wins.
                    // Example: plates A (not default), B (default), C (default) end as C.
                    if (mBrakeStatuses != null && mBrakeStatuses.size() > 1) {
                        tvMyCars.setText(mBrakeStatuses.get(0).getLicense_plate_number());
                        for (BrakeStatus b : mBrakeStatuses) {
                            if (b.isDefault()) {
                                tvMyCars.setText(b.getLicense_plate_number());
                            }
                        }
                    }else if(mBrakeStatuses != null && mBrakeStatuses.size() == 1){
                        tvMyCars.setText(mBrakeStatuses.get(0).getLicense_plate_number());
                    }else if( (mBrakeStatuses != null && mBrakeStatuses.size() == 0)||mBrakeStatuses == null ){
                        tvMyCars.setText("添加车辆");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void initAvatar() {
        // The login record is read from a preferences store whose name is "user_" plus the user id
        // stored under "AXD"/"userId".
        LoginDto mLoginDto = SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD", "userId", String.class, ""), "loginInfo", LoginDto.class, null);
        if (mLoginDto != null && StringUtils.hasLength(mLoginDto.getExtrDatas().getAvatar())) {
            String url;
            // Avatars starting with "http" are used as full URLs; any other value is treated as a
            // path and prefixed with Constant.Gateway.FirlUrl.
            if(mLoginDto.getExtrDatas().getAvatar().startsWith("http")){
                url = mLoginDto.getExtrDatas().getAvatar();
            }else{
                url = Constant.Gateway.FirlUrl+mLoginDto.getExtrDatas().getAvatar();
            }
            // img_head is passed for both image arguments, so the default head stays visible while
            // loading and if loading fails.
            ImageUtils.loadImage(this,url,mCircularImageView, R.drawable.img_head,R.drawable.img_head);
        } else {
            mCircularImageView.setImageResource(R.drawable.img_head);
        }
    }

    /**
     * Swaps the login prompt for the logged-in user block.
     */
    private void showVIPLayout() {
        llLogin.setVisibility(View.GONE);
        rlVipUser.setVisibility(View.VISIBLE);
    }

    /**
     * Resets every user-specific view to its logged-out default, since views filled for an earlier
     * login would otherwise remain: sign label, car text and avatar.
     */
    private void noInfoView() {
        llSign.setVisibility(View.VISIBLE);
        tvSign.setText("签到");
        rlVipUser.setVisibility(View.GONE);
        llLogin.setVisibility(View.VISIBLE);
        tvMyCars.setText("添加车辆");
        mCircularImageView.setImageResource(R.drawable.img_head);
    }

    /**
     * userDto is re-read from preferences on every call. A null result leaves the name, VIP and
     * sign views showing their previous values.
     */
    private void updateView() {
        userDto = SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD", "userId", String.class, ""), "userInfo", UserDto.class, null);
        if (userDto!=null){
            initCommunityView();
            initNameView();
            initVIPView();
            initSign();
        }
    }

    private void initSign() {
        // An isSign of 0 shows the full-size "签到" label. Any other value shows "明天再来" at the
        // smaller 12 size.
        if (userDto.getIsSign()==0){
            tvSign.setText("签到");
            tvSign.setTextSize(16);
        }else{
            tvSign.setText("明天再来");
            tvSign.setTextSize(12);
        }
    }

    private void initVIPView() {
        if(EmptyUtils.isNotEmpty(userDto)){
            // Only a vip value of 1 shows the VIP badge. Any other value, or an empty userDto,
            // shows imagePoint instead.
            if(userDto.getVip()==1){
                imagePoint.setVisibility(View.GONE);
                ivIsVip.setVisibility(View.VISIBLE);
            }else{
                imagePoint.setVisibility(View.VISIBLE);
                ivIsVip.setVisibility(View.GONE);
            }
        }else{
            imagePoint.setVisibility(View.VISIBLE);
            ivIsVip.setVisibility(View.GONE);
        }
    }
    private void initNameView(){
        // Name precedence: nickname, then the masked user name from userNameFormat, then "未知" when
        // the user info or both fields are empty.
        tvUsername.setText(EmptyUtils.isNotEmpty(userDto)?  (EmptyUtils.isNotEmpty(userDto.getNickname())?userDto.getNickname(): (EmptyUtils.isNotEmpty(userDto.getUserName())?userNameFormat():"未知")):"未知");
    }
    private String userNameFormat(){
        StringBuffer sb = new StringBuffer();
        // Assumes a user name of at least 7 characters, such as an 11-digit phone number:
        // "13812345678" becomes "138****5678". A shorter name is shown as it is.
        if (userDto.getUserName().length() < 7) return userDto.getUserName();
        sb.append(userDto.getUserName().substring(0,3));
        sb.append("****");
        // Everything from index 7 onward is kept. Example: "123456789" becomes "123****89", with
        // two trailing characters instead of four.
        sb.append(userDto.getUserName().substring(7));
        return sb.toString();
    }
    private void initCommunityView() {

    }

    /**
     * Created during field initialization with this activity as its MainUIView, and called from
     * onResume and after a successful check-in.
     */
    private MainUIPresenterImpl mainUIPresenter = new MainUIPresenterImpl(this);

    @Override
    public void Success() {
        // Ignores results that arrive after onPause. The next onResume reloads the views anyway.
        if (isResumed) {
            updateView();
        }
    }

    @Override
    public void Fail() {

    }
    /**
     * Confirm dismisses the dialog and opens SelectCell2Activity; cancel only dismisses. The
     * intent is built from act but started through this activity's startActivity.
     */
    private void gotoBindCommunity(final Activity act) {
        final AlertDialog alertDialog = new AlertDialog(act).builder();
        alertDialog.setOnShowingListener(new AlertDialog.OnShowingListener() {
            @Override
            public void isShowing(boolean isShowing) {

            }
        });
        alertDialog.setTitle("提示").setMsg("您还没有绑定小区，请先去绑定小区！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismissDialog();
                        Intent intent =null;
                        intent = new Intent(act, SelectCell2Activity.class);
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
        // Returns an empty string until updateView has loaded user info, rather than null.
        return userDto == null ? "" : userDto.getCommunity_number();
    }

    /**
     * 签到成功
     * @param dto UserSignDto
     */
    @Override
    public void userSignSuccess(UserSignDto dto) {
        String msg;
        /**
         * 是否获得积分
         */
        if (dto.isHasPoint()) {
            // The points value is compared as the string "0". Example: hasPoint true, point "5",
            // cycle 7 gives the "可获得5个会员积分" message with the 7-day reminder; point "0" gives the
            // plain success text with the same reminder.
            if(dto.getPoint().equals("0")){
                msg="恭喜你，签到成功！为保证获得安心点VIP服务，请记得"+dto.getCycle()+"天至少签到一次哦。";
            }else{
                msg = "恭喜你，可获得" + dto.getPoint() + "个会员积分。为保证获得安心点VIP服务，请记得"+dto.getCycle()+"天至少签到一次哦。";
            }
        } else {
            msg = "恭喜你，签到成功！";
        }
        // Both the confirm button and the close icon share one listener that only dismisses the
        // dialog.
        final AxdDialogUtils dialog=AxdDialogUtils.getDialog(mActivity, R.layout.dialog_sign_success);
        Button btn=(Button) dialog.findViewById(R.id.btn_confirm);
        ImageView iv=(ImageView) dialog.findViewById(R.id.iv_cancel_dialog);
        TextView tv=(TextView) dialog.findViewById(R.id.tv_sign_point);
        tv.setText(msg);
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        btn.setOnClickListener(listener);
        iv.setOnClickListener(listener);
        dialog.show();
        // The label switches to "明天再来" at once, before the server refresh below completes; the
        // user() call then updates the cached profile through Success.
        tvSign.setText("明天再来");
        tvSign.setTextSize(12);
        mainUIPresenter.user();
    }

    /**
     * 签到失败
     * @param msg 错误信息
     */
    @Override
    public void userSignFailure(String msg) {
        showToast(msg);
    }

    @Override
    public void showProgress() {
        showProgressDialog("");

    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();

    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }
    //能画图
    public void setCanDraw() {
        // Constant.CAN_DRAW is a static flag, so every reader sees the change. postInvalidate asks
        // the wave to redraw now that drawing is allowed again.
        Constant.CAN_DRAW = true;
        myWave.postInvalidate();
    }
    //不能画图
    public void setNoDraw() {
        // Only clears the flag; no redraw is requested while scrolling continues.
        Constant.CAN_DRAW = false;
    }

    /**
     * A tap on the highlighted guide area tears the guide down in three steps: recycle, hide, then
     * clear the manager's guide view reference.
     */
    @Override
    public void onHighLightClick() {
        bieGuideManager.recycler();
        bieGuideManager.hide();
        bieGuideManager.setmGuideViewNull();
    }
}
