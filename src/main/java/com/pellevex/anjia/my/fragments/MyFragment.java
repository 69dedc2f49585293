/*
 * Builds the user's profile tab: it inflates the layout, sends every menu row to one click handler
 * that opens the matching activity, and refreshes the login-dependent views each time the fragment
 * resumes. On resume, a logged-in user gets avatar, car plate, name, VIP marker and sign-in state
 * filled from stored data. The main presenter is then asked to reload the user, and the Success
 * callback runs updateView again while the fragment is still resumed. Sign-in goes through the
 * sign presenter, whose success callback shows a dialog and triggers another user reload.
 * Scrolling switches the title bar background and sets the shared static Constant.CAN_DRAW flag,
 * redrawing the wave view when the flag goes back to true.
 */
package com.pellevex.anjia.my.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.dto.LoginDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.goldcard.activities.GoldCardActivity;
import com.pellevex.anjia.home.BrakeStatus;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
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

/**
 * The annotation names the same layout that onCreateView inflates by hand below.
 */
@ContentView(R.layout.fragment_my)
public class MyFragment extends BaseFragment implements View.OnClickListener, MainUIView, UserSignView,
        NewbieGuide.OnHighLightClickListener{
    private RelativeLayout titleLayout;
    /**
     * Built in a field initializer with this fragment as its MainUIView, so its results come back
     * through the MainUIView methods implemented below (Success, Fail, showMsg, progress calls).
     */
    private MainUIPresenterImpl mainUIPresenter = new MainUIPresenterImpl(this);// 用户信息
    private Activity mActivity;
    private CircularImageView mCircularImageView;// 用户头像
    private TextView setting, tvUsername,tvMyCars;
    private RelativeLayout rl_adress_manager, rlOrder, rl_my_voice, myCar, rlMyOpinion, rl_share , rlMarket;
    private LinearLayout llMyIntegral, rlMyWallet, myCard, myGoldCardLayout;
    private ShapeScrollView scrollView;
    /**
     * Kept so onResume can restore the title background for the position the list was left at.
     */
    private int scrollToY;//ScrollView当前的Y值
    /**
     * Pixel height of the title bar, used by updateTitleLayout as the scroll offset where the
     * background turns opaque.
     */
    private int titleLayoutHeight;//toolbar的高度
    private RelativeLayout userInfoLayout;
    private LinearLayout llLogin;
    private ImageView ivIsVip;// 当前用户标记
    private ImageView imagePoint;
    private RelativeLayout  rlVipUser, rl_my_village , rlMarketOrder;
    private RelativeLayout openEcc;
    /**
     * Receives this fragment as its UserSignView; getCommunityNumber below is what it can read
     * back from here.
     */
    private UserSignPresenter mSignPresenter = new UserSignPresenterImpl(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        initView(view);
        return view;
    }

    private NewbieGuideManager bieGuideManager;
    private void initMyBieGuide(){
        // The guide highlights rl_my_village and reports taps to onHighLightClick, which is the
        // only place that tears this manager down, so that method relies on this one having run
        // first.
        bieGuideManager = NewbieGuideManager.initMyBieGuide(getActivity() , rl_my_village , this);
    }

    /**
     * Looks up every view and attaches this fragment as click listener; all fields used by
     * onResume and onClick are filled here, so it must finish before the fragment resumes.
     */
    private void initView(View view) {
        mActivity = getActivity();
        // Saved for the door lock entry in onClick, which refuses to open below API 18.
        version = android.os.Build.VERSION.SDK_INT;
        rl_share = (RelativeLayout)view.findViewById(R.id.rl_share);
        rl_share.setOnClickListener(this);
        rl_adress_manager = (RelativeLayout) view.findViewById(R.id.rl_adress_manager);
        titleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
        rlOrder = (RelativeLayout) view.findViewById(R.id.rl_my_order);
        rlOrder.setOnClickListener(this);
        rl_my_voice = (RelativeLayout) view.findViewById(R.id.rl_my_voice);
        rl_my_voice.setOnClickListener(this);
        myCar = (RelativeLayout) view.findViewById(R.id.rl_my_car);
        myCar.setOnClickListener(this);
        myCard = (LinearLayout) view.findViewById(R.id.rl_my_card);
        myCard.setOnClickListener(this);
        rlMyOpinion = (RelativeLayout) view.findViewById(R.id.rl_my_opinion);
        rlMyOpinion.setOnClickListener(this);
        mCircularImageView = (CircularImageView) view.findViewById(R.id.iv_person_center_avatar_middle);
        ivIsVip = (ImageView) view.findViewById(R.id.img_my_isvip);
        llMyIntegral = (LinearLayout) view.findViewById(R.id.ll_my_integrals);
        llMyIntegral.setOnClickListener(this);
        setting = (TextView) view.findViewById(R.id.btn_my_setting);
        setting.setOnClickListener(this);
        rlMyWallet = (LinearLayout) view.findViewById(R.id.rl_my_wallet);
        rlMyWallet.setOnClickListener(this);
        mCircularImageView.setOnClickListener(this);
        tvUsername = (TextView) view.findViewById(R.id.tv_my_user_name);
        rl_my_village = (RelativeLayout) view.findViewById(R.id.rl_my_village);
        rl_my_village.setOnClickListener(this);
        tvMyCars = (TextView) view.findViewById(R.id.tv_my_cars);
        openEcc = (RelativeLayout) view.findViewById(R.id.rl_open_ecc);
        openEcc.setOnClickListener(this);
        rlMarket = (RelativeLayout) view.findViewById(R.id.rl_market);
        rlMarket.setOnClickListener(this);
        rlMarketOrder = (RelativeLayout)view.findViewById(R.id.rl_market_order);
        rlMarketOrder.setOnClickListener(this);
        imagePoint = (ImageView) view.findViewById(R.id.img_my_point);
        rlMyDoorLock = (RelativeLayout)view.findViewById(R.id.rl_my_doorlock);
        rlMyDoorLock.setOnClickListener(this);
        myGoldCardLayout = (LinearLayout) view.findViewById(R.id.ll_my_gold_card);
        myGoldCardLayout.setOnClickListener(this);
        titleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
        llSign = (LinearLayout) view.findViewById(R.id.ll_sign);
        tvSign = (TextView) view.findViewById(R.id.tv_sign);
        llSign.setOnClickListener(this);
        rl_adress_manager.setOnClickListener(this);
        userInfoLayout = (RelativeLayout) view.findViewById(R.id.user_info_layout);
        scrollView = (ShapeScrollView) view.findViewById(R.id.scroll_view);
        llLogin = (LinearLayout) view.findViewById(R.id.ll_login);
        llLogin.setOnClickListener(this);
        rlVipUser = (RelativeLayout)view.findViewById(R.id.rl_vip_user);
        myWave = (DynamicWave) view.findViewById(R.id.my_Wave);
        // Looked up in the host activity's hierarchy, not in this fragment's view, so it depends
        // on the activity layout containing this id; onResume hides it for logged-in users.
        rlPrompt = (RelativeLayout) getActivity().findViewById(R.id.rl_prompt);
        // Runs last because it needs userInfoLayout, titleLayout and scrollView to be already
        // found.
        initTitleLayout();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleLayout() {
        // Example: on API 19 or lower the bar becomes 45dp and the user info block is pushed down
        // by a 50dp top margin; above 19 the 65dp default is only used as the scroll threshold and
        // layout sizes are left as inflated. The cast assumes userInfoLayout sits in a
        // LinearLayout.
        int headHeight = 65;//API 19以上的默认值65dp
        if (android.os.Build.VERSION.SDK_INT <= 19) {
            //API 19及以下
            headHeight = 45;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) userInfoLayout.getLayoutParams();
            params.topMargin = DisplayUtil.dip2px(getContext(),50);
        }
        titleLayoutHeight = DisplayUtil.dip2px(getContext(), headHeight);
        // headHeight is 45 only when the old-API branch ran, so the bar's layout height is
        // overridden only there.
        if (headHeight == 45) {
            titleLayout.getLayoutParams().height = titleLayoutHeight;
        }
        // Each scroll step saves the offset and recomputes the title background.
        scrollView.setScrollViewListener(new ShapeScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ShapeScrollView scrollView, int x,
                                        int y, int oldx, int oldy) {
                scrollToY = y;
                updateTitleLayout(y);
            }
        });
        // Detects the end of a scroll, including a fling after the finger lifts: on ACTION_UP it
        // polls scrollY every 5 ms, keeps drawing disabled while the value changes, and calls
        // setCanDraw once two polls in a row see the same value.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            // A Handler built without a Looper binds to the creating thread, which is the main
            // thread here, so the polling and setCanDraw run on the UI thread.
            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if(msg.what == touchEventId){
                        // Example: the last poll stored 280 and scrollY now reads 300, so another
                        // poll is scheduled and lastY becomes 300; the next poll reads 300 again,
                        // matches, and drawing is re-enabled. The first poll after a lift compares
                        // against the value left by the previous gesture.
                        if(lastY == scroller.getScrollY()){
                            setCanDraw();
                        }else{
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId , scroller) , 5);
                            lastY = scroller.getScrollY();
                            setNoDraw();
                        }
                    }
                }
            };

            private int lastY = 0;

            // Message code that tags only these polling messages, checked in handleMessage before
            // the message object is used.
            private int touchEventId = -9983761;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting the finger starts polling; each move event turns drawing off at once.
                if(event.getAction() == MotionEvent.ACTION_UP){    //当手指离开屏幕的时候
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId , v) , 5);    //每5毫秒检查一次是否停止滚动
                }else if(event.getAction() == MotionEvent.ACTION_MOVE){
                    setNoDraw();    //当滑动的时候
                }
                // Returning false leaves the touch unconsumed so the scroll view still scrolls and
                // flings.
                return false;
            }
        });
    }

    /**
     * 更新Toolbar
     *
     * @param y ScrollView滑出界面的Y
     */
    private void updateTitleLayout(int y) {
        // The status bar mode is applied again on every call, so each scroll step and each resume
        // sets it.
        StatusBarUtil.StatusBarDarkMode(getActivity(), Constant.ANDROID_SYSTEM_VERSION);
        // Only two states, no gradual fade: with a 130px threshold, y = 0 or 130 gives a fully
        // transparent bar and y = 131 gives the same color fully opaque.
        if (y <= titleLayoutHeight) {
            titleLayout.setBackgroundColor(Color.argb(0, 252, 141, 104));
        } else {
            titleLayout.setBackgroundColor(Color.argb(255, 252, 141, 104));
        }
    }

    private LinearLayout llSign;//签到控件
    private TextView tvSign;//签到文本
    private RelativeLayout rlMyDoorLock;    //门锁
    private DynamicWave myWave;
    private int version;    //版本号
    private RelativeLayout rlPrompt;

    @Override
    public void onClick(View v) {
        // Stays null in the cases that show a toast or dialog or start a sign request, so nothing
        // is launched for them.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_my_setting:// 设置
                intent = new Intent(mActivity,SettingActivity.class);
                break;
            case R.id.iv_person_center_avatar_middle:// 个人信息
                intent = new Intent(mActivity,MyProfileActivity.class);
                break;
            case R.id.ll_login://登录
                intent = new Intent(mActivity,LoginActivity.class);
                break;
            case R.id.ll_my_gold_card://金卡
                intent = new Intent(mActivity,GoldCardActivity.class);
                break;
            case R.id.ll_my_integrals:// 点击查看积分详情
                intent = new Intent(mActivity, MyIntegralActivity.class);
                break;
            case R.id.ll_sign://签到
                // Logged out opens login; logged in with no loaded user does nothing; a null or
                // empty community name opens the bind prompt; otherwise a sign request is sent and
                // its result arrives in userSignSuccess or userSignFailure.
                if (Constant.isLogin) {
                    if (userDto != null) {
                        String communityName = null;
                        if (userDto.getCommunity_name() != null) {
                            communityName = userDto.getCommunity_name();
                        }
                        if ("".equals(communityName) || communityName == null) {
                            gotoBindCommunity(mActivity);
                        } else {
                            mSignPresenter.userSign();
                        }
                    }
                } else {
                    intent = new Intent(mActivity, LoginActivity.class);
                }
                break;
            case R.id.rl_adress_manager:    //地址管理
                intent = new Intent(mActivity , AddressManagerActivity.class);
                break;
            case R.id.rl_market:        //进入商城
                intent = new Intent(mActivity,GoodsListActivity.class);
                break;
            case R.id.rl_market_order:  //商城订单
                intent = new Intent(mActivity,MyOrderActivity.class);
                break;
            case R.id.rl_my_car:        //我的车辆
                intent = new Intent(mActivity, MyCarsActivity.class);
                break;
            case R.id.rl_my_card:
                intent = new Intent(mActivity, MyCruisesActivity.class);
                break;
            case R.id.rl_my_doorlock:
                if(Constant.isLogin){
                    // Uses the SDK level saved in initView; below 18 only a toast is shown and no
                    // screen opens.
                    if(version < 18){
                        showToast("系统版本过低，无法使用");
                    }else{
                        intent = new Intent(mActivity , LockManagerListActivity.class);
                    }
                }else{
                    intent = new Intent(mActivity , LoginActivity.class);
                }
                break;
            case R.id.rl_my_opinion:// 意见反馈
                intent = new Intent(mActivity, OpinionTicklingActivity.class);
                break;
            case R.id.rl_my_order://我的订单
                intent = new Intent(mActivity, OrderActivity.class);
                break;
            case R.id.rl_my_village:
                intent = new Intent(mActivity, HouseAndEntranceGuardActivity.class);
                // Records an analytics event for each tap on the community row, alongside opening
                // the screen.
                MobclickAgent.onEvent(getActivity().getApplicationContext() , "click_my_community");
                break;
            case R.id.rl_my_voice:
                intent = new Intent(mActivity ,DeviceListActivity.class);
                break;
            case R.id.rl_my_wallet:// 我的钱包
                intent = new Intent(mActivity, MyWalletActivity.class);
                break;
            case R.id.rl_open_ecc:  //一卡通
                // The card screen opens only when logged in; otherwise the login screen opens
                // instead.
                if(!Constant.isLogin){
                    intent = new Intent(mActivity , LoginActivity.class);
                }else{
                    intent = new Intent(mActivity , OpenEccActivity.class);
                }
                break;
            case R.id.rl_share:    //分享
                intent = new Intent(mActivity , ShareAxdActivity.class);
                break;

        }
        // Ids with no case, and cases that leave the intent null, start nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the title background for the saved offset, since the scroll position survives
        // while the fragment is paused.
        updateTitleLayout(scrollToY);
        // Local data is shown first so the screen fills at once, then mainUIPresenter.user() asks
        // for fresh data, whose Success callback runs updateView again.
        if (Constant.isLogin) {
            llSign.setVisibility(View.VISIBLE);
            showVIPLayout();
            initAvatar();
            initCars();
            updateView();
            mainUIPresenter.user();
            if(rlPrompt.getVisibility() == View.VISIBLE){
                rlPrompt.setVisibility(View.GONE);
            }
        } else {
            // Logged-out users get the default placeholders from noInfoView.
            noInfoView();
        }
    }

    private void initViewTreeObserver() {
        JSONObject jsonObject = TempConstant.getInstance().getGuidanceJSONString();
        if (jsonObject != null) {
            if (!jsonObject.containsKey("LeadMyCommunityKey") || jsonObject.getInteger("LeadMyCommunityKey") == 0) {
                TempConstant.getInstance().getGuidanceJSONString().put("LeadMyCommunityKey", 1);
                ((MainUI) getActivity()).getGuidanceStatus(TempConstant.getInstance().getGuidanceJSONString().toJSONString(), "SAVE");;
                rl_my_village.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                    rl_my_village.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    rl_my_village.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                                initMyBieGuide();
                            }
                        });
            }

        }
    }

    /**
     * 初始化车牌号
     */
    private void initCars() {
        // The query is posted to a handler on the UI thread, so it runs after onResume returns but
        // still on the main thread. Any exception from the database is printed and the label keeps
        // its previous text.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Selector<BrakeStatus> selector = AxdApplication.DB.selector(BrakeStatus.class);//查询数据库
                    List<BrakeStatus> mBrakeStatuses = selector.findAll();
                    // With several cars the first plate is shown and then replaced by every car
                    // marked default, so the last default wins; example: [A, B default] shows B,
                    // and [A, B] with no default shows A.
                    if(mBrakeStatuses != null && mBrakeStatuses.size() > 1){
                        tvMyCars.setText(mBrakeStatuses.get(0).getLicense_plate_number());
                        for(BrakeStatus b : mBrakeStatuses){
                            if(b.isDefault()){
                                tvMyCars.setText(b.getLicense_plate_number());
                            }
                        }
                    }else if(mBrakeStatuses != null && mBrakeStatuses.size() == 1){
                        tvMyCars.setText(mBrakeStatuses.get(0).getLicense_plate_number());
                    }else if((mBrakeStatuses != null && mBrakeStatuses.size() == 0) || (mBrakeStatuses == null)){
                        tvMyCars.setText("添加车辆");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 更新用户头像
     */
    private void initAvatar() {
        // The login info lives in a preferences file named "user_" followed by the userId stored
        // in the "AXD" file, for example "user_42" with the key "loginInfo".
        LoginDto mLoginDto = SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD", "userId", String.class, ""), "loginInfo", LoginDto.class, null);
        // Avatars starting with "http" are used as they are; other values are treated as paths
        // under Constant.Gateway.FirlUrl, for example "/img/a.png" becomes FirlUrl + "/img/a.png".
        // Without login info or an avatar the default head image is shown.
        if (mLoginDto != null && StringUtils.hasLength(mLoginDto.getExtrDatas().getAvatar())) {
            String url;
            if (mLoginDto.getExtrDatas().getAvatar().startsWith("http")) {
                url = mLoginDto.getExtrDatas().getAvatar();
            } else {
                url = Constant.Gateway.FirlUrl + mLoginDto.getExtrDatas().getAvatar();
            }
            ImageUtils.loadImage(getActivity(), url, mCircularImageView, R.drawable.img_head, R.drawable.img_head);
        } else {
            mCircularImageView.setImageResource(R.drawable.img_head);
        }

    }

    /**
     * Swaps the login prompt for the user info block; called only for logged-in users in onResume.
     */
    private void showVIPLayout() {
        llLogin.setVisibility(View.GONE);
        rlVipUser.setVisibility(View.VISIBLE);
    }

    /**
     * Resets every login-dependent view to its logged-out default; the sign row stays visible so
     * tapping it leads to the login screen.
     */
    private void noInfoView() {
        llSign.setVisibility(View.VISIBLE);
        tvSign.setText("签到");
        rlVipUser.setVisibility(View.GONE);
        llLogin.setVisibility(View.VISIBLE);
        tvMyCars.setText("添加车辆");
        mCircularImageView.setImageResource(R.drawable.img_head);
    }

    private UserDto userDto;

    private void updateView() {
        // Caches the user in userDto, which onClick's sign case and getCommunityNumber also read.
        // When it is null, the name, VIP and sign views keep whatever they showed before.
        userDto = getUserInfo();
        if (userDto != null) {
            initCommunityView();
            initNameView();
            initVIPView();
                /* 是否可以签到 */
            initSign();
        }
    }

    private void initSign() {
        // isSign 0 shows the sign label at size 16; any other value shows the come-back-tomorrow
        // label at size 12, matching what userSignSuccess sets after a sign-in.
        if (userDto.getIsSign() == 0) {
            tvSign.setText("签到");
            tvSign.setTextSize(16);
        } else {
            tvSign.setText("明天再来");
            tvSign.setTextSize(12);
        }
    }

    private void initVIPView() {
        // Only vip == 1 shows the VIP badge and hides the point marker; any other value, or a
        // missing user, shows the marker instead.
        if (EmptyUtils.isNotEmpty(userDto) && userDto.getVip() == 1) {
            imagePoint.setVisibility(View.GONE);
            ivIsVip.setVisibility(View.VISIBLE);
        } else {
            imagePoint.setVisibility(View.VISIBLE);
            ivIsVip.setVisibility(View.GONE);
        }
    }

    private void initNameView() {
        // Picks the nickname first, then the masked user name from userNameFormat, and falls back
        // to the unknown label when both are empty or no user is loaded.
        String userName = EmptyUtils.isNotEmpty(userDto) ? (EmptyUtils.isNotEmpty(userDto.getNickname())) ? userDto.getNickname() : (EmptyUtils.isNotEmpty(userDto.getUserName())) ? userNameFormat() : "未知"
                : "未知";
        tvUsername.setText(userName);
    }

    /**
     * 格式化用户名
     *
     * @return 返回格式化完成的用户名
     */
    private String userNameFormat() {
        // Keeps the first 3 characters and everything from index 7, masking the 4 in between. For
        // example, "13812345678" becomes "138****5678". A user name shorter than 7 characters is
        // shown as is.
        StringBuffer sb = new StringBuffer();
        if (userDto.getUserName().length() < 7) {
            return userDto.getUserName();
        }
        sb.append(userDto.getUserName().substring(0, 3));
        sb.append("****");
        sb.append(userDto.getUserName().substring(7));
        return sb.toString();
    }

    private void initCommunityView() {

    }

    /**
     * The refresh is skipped unless the fragment is resumed, so a late reply does not touch views
     * while it is paused; the next onResume reloads anyway.
     */
    @Override
    public void Success() {
        if (isResumed()) {
            updateView();
        }
    }

    @Override
    public void Fail() {

    }

    /**
     * Confirm dismisses and opens the community selection screen; cancel only dismisses. Nothing
     * is signed in either case.
     */
    private void gotoBindCommunity(final Activity act) {
        final AlertDialog alertDialog = new AlertDialog(act).builder();
        alertDialog.setOnShowingListener(new AlertDialog.OnShowingListener() {
            @Override
            public void isShowing(boolean isShowing) {

            }
        });
        alertDialog.setTitle("提示").setMsg("您还没有绑定小区，请先去绑定小区！").setPositiveButton("确定", new View.OnClickListener() {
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
        // Returns an empty string before any user is loaded, otherwise the loaded user's community
        // number.
        return userDto == null ? "" : userDto.getCommunity_number();
    }

    @Override
    public void userSignSuccess(UserSignDto dto) {
        // Example: hasPoint with point "5" and cycle "7" gives the message with 5 member points
        // and a reminder to sign within 7 days; point "0" gives the plain success text plus the
        // same reminder; no point gives plain success only. The comparison calls equals on
        // getPoint, so a point value is expected whenever hasPoint is true.
        String msg = "";
        if (dto.isHasPoint()) {
            if (dto.getPoint().equals("0")) {
                msg = "恭喜你，签到成功！为保证获得安心点VIP服务，请记得"+dto.getCycle()+"天至少签到一次哦。";
            } else {
                msg = "恭喜你，可获得" + dto.getPoint() + "个会员积分。为保证获得安心点VIP服务，请记得"+dto.getCycle()+"天至少签到一次哦。";
            }
        } else {
            msg = "恭喜你，签到成功！";
        }
        // The confirm button and the close icon share one listener that only dismisses the dialog.
        final AxdDialogUtils dialog = AxdDialogUtils.getDialog(mActivity, R.layout.dialog_sign_success);
        Button btn = (Button) dialog.findViewById(R.id.btn_confirm);
        ImageView iv = (ImageView) dialog.findViewById(R.id.iv_cancel_dialog);
        TextView tv = (TextView) dialog.findViewById(R.id.tv_sign_point);
        tv.setText(msg);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        btn.setOnClickListener(listener);
        iv.setOnClickListener(listener);
        dialog.show();
        // The label switches at once to match a signed state, then the user reload refreshes
        // userDto through Success.
        tvSign.setText("明天再来");
        tvSign.setTextSize(12);
        /* 签到成功后更新用户信息 */
        mainUIPresenter.user();
    }

    @Override
    public void userSignFailure(String msg) {
        showToast(msg);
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

    /**
     * Sets the shared static flag to true and asks myWave to redraw through postInvalidate, which
     * is safe to call from any thread.
     */
    public void setCanDraw(){
        Constant.CAN_DRAW = true;
        myWave.postInvalidate();    //重新调用onDraw
    }

    /**
     * Only clears the flag; no redraw is requested while a touch moves or a fling continues.
     */
    public void setNoDraw(){
        Constant.CAN_DRAW = false;
    }

    @Override
    public void onHighLightClick() {
        // Releases the guide, hides it and then clears its view reference, in that order;
        // bieGuideManager must have been created by initMyBieGuide before a highlight tap arrives.
        bieGuideManager.recycler();
        bieGuideManager.hide();
        bieGuideManager.setmGuideViewNull();

    }
}
