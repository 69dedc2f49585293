/*
 * Shows the door-access cards for one room and starts adding a new card, for one of three entrance
 * kinds chosen by an int intent extra. init reads the intent extras, maps the kind, builds the
 * list and listeners, and may show a one-time explanation dialog; onResume and the
 * swipe-to-refresh gesture fetch cards through one of two presenters. The presenters' callbacks
 * switch between the has-data and no-data panels and hand the list to the adapter. Adding a card
 * checks the network and a per-kind guide flag in TempConstant's guidance map, and may show a
 * paged helper dialog first. Room, binding and user extras are forwarded to whichever screen comes
 * next.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.TempConstant;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.SpaceItmeDecoration;
import com.pellevex.anjia.community.dto.AccessCardAllDto;
import com.pellevex.anjia.entranceguard.adapter.AddEntityCardAdapter;
import com.pellevex.anjia.entranceguard.dto.OnlineCardAllDto;
import com.pellevex.anjia.entranceguard.presenter.FindAccessCardPresenter;
import com.pellevex.anjia.entranceguard.presenter.FindAccessCardPresenterImpl;
import com.pellevex.anjia.entranceguard.presenter.ReqOnlineAccessCardPresenter;
import com.pellevex.anjia.entranceguard.presenter.ReqOnlineAccessCardPresenterImpl;
import com.pellevex.anjia.entranceguard.type.EntranceType;
import com.pellevex.anjia.entranceguard.view.FindAccessCardView;
import com.pellevex.anjia.entranceguard.view.ReqOnlineAccessCardView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.activities.HouseAndEntranceGuardActivity;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.BluetoothUtils;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.NetUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.BluetoothDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加门卡
 */
@ContentView(R.layout.activity_add_entity_card)
public class AddEntityCardActivity extends BaseActivity implements CustomItemClickListener, FindAccessCardView, ReqOnlineAccessCardView {

    @ViewInject(R.id.rl_add_entity_card)
    private RelativeLayout rl_add_entity_card;
    @ViewInject(R.id.tv_about_card)
    private TextView tv_about_card;
    @ViewInject(R.id.ll_has_data)
    private LinearLayout ll_has_data;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout ll_no_data;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout mRefresh;

    /**
     * Set only in init from the communityAccessType extra; values 0 to 3 map to a kind, and any
     * other value leaves it null. Every later switch and comparison in this class reads it.
     */
    private EntranceType entranceType;

    private String roomNumber;
    private AddEntityCardAdapter mAdapter;
    /**
     * Both presenters take this activity as their view. findPresenter serves the Bluetooth and
     * visual kinds, and reqOnlinePresenter serves the online kind; their results come back through
     * the FindAccessCardView and ReqOnlineAccessCardView callbacks below.
     */
    private FindAccessCardPresenter findPresenter = new FindAccessCardPresenterImpl(this);
    private ReqOnlineAccessCardPresenter reqOnlinePresenter = new ReqOnlineAccessCardPresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加入Activity统一管理
        AxdApplication.addActivity(this);
        interceptorUserLogin(AddEntityCardActivity.class, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The progress dialog opens before each resume-time fetch, and every success and failure
        // callback dismisses it. A swipe refresh calls loadData directly, so it shows only the
        // refresh spinner and no dialog. The listener is assigned again on each resume, and each
        // assignment replaces the previous one.
        showProgressDialog("请稍候...");
        loadData();
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        findPresenter.onUnSubscribe();
        AxdApplication.removeActivity(this);
    }
    @Override
    protected void init() {
        roomNumber = getIntent().getStringExtra("roomNumber");
        // The default of -1 applies when the extra is absent. Both 0 and 3 select Bluetooth, 1
        // selects online and 2 selects visual; for example, an extra of 3 behaves exactly like 0.
        int entranceTypeInt = getIntent().getIntExtra("communityAccessType",-1);
        switch (entranceTypeInt) {
            case 0:
            case 3:
                this.entranceType = EntranceType.BleEntrance;
                break;
            case 1:
                this.entranceType = EntranceType.OnlineEntrance;
                break;
            case 2:
                this.entranceType = EntranceType.VisualEntrance;
                break;
        }
        setTitle("添加门禁卡");
        setRightTitle("添加帮助", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddEntityCardActivity.this, AddEntityCardUsinghelpActivity.class);
                // The help screen receives the kind as a string rather than as the int extra, so
                // it depends on entranceType having been set by the switch above.
                intent.putExtra("entranceType",entranceType.toString());
                startActivity(intent);
            }
        }, "#FC8D68");
        initView();
        initListener();

        // This runs last because showAboutGuide switches on entranceType and may open
        // showAboutCardDialog, which also reads the kind.
        showAboutGuide();
    }

    /**
     * 添加门禁卡
     */
    private void addCard() {

        // The checks run in order: the network first, then the guide flag for the current kind.
        // Navigation happens only when the guidance map is null or the kind's flag equals "1". For
        // example, a Bluetooth user whose LeadUserBleGuardCardKey is not "1" gets the helper
        // dialog. That dialog sets the flag to "1" before it opens, so when it calls addCard again
        // the call falls through to the else branch.
        if (!NetUtil.isNetOnline()) {
            showToast("请检查网络，稍候再试");
        }else if (entranceType == EntranceType.BleEntrance && TempConstant.getInstance().getGuidanceJSONString() != null && !"1".equals(TempConstant.getInstance().getGuidanceJSONString().get("LeadUserBleGuardCardKey"))){
            showHelperDialog();
        }else if (entranceType == EntranceType.OnlineEntrance && TempConstant.getInstance().getGuidanceJSONString() != null && !"1".equals(TempConstant.getInstance().getGuidanceJSONString().get("LeadUserOnlineGuardCardKey"))){
            showHelperDialog();
        }else if (entranceType == EntranceType.VisualEntrance && TempConstant.getInstance().getGuidanceJSONString() != null && !"1".equals(TempConstant.getInstance().getGuidanceJSONString().get("LeadUserVisualGuardCardKey"))){
            showHelperDialog();
        } else {
            // The intent stays null when Bluetooth is off. In that case only the Bluetooth prompt
            // appears, and the null check at the end starts nothing.
            Intent it = null;
            if (entranceType == EntranceType.BleEntrance) {
                if (BluetoothUtils.blueToothIsOpen()){
                    it = new Intent(this, ActivationEntranceGuardActivity.class);
                    it.putExtra("isAuthentication", true);
                    it.putExtra("boundNumber", getIntent().getStringExtra("boundNumber"));
                    it.putExtra("roomNumber", roomNumber);
                    it.putExtra("roomList", getIntent().getSerializableExtra("roomList"));
                    it.putExtra("AccessManagements",getIntent().getSerializableExtra("AccessManagements"));
                    it.putExtra("userType",getIntent().getStringExtra("userType"));
                    // The analytics event is logged only when the Bluetooth path actually proceeds
                    // to activation.
                    MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_card_add");
                }else {
                    BluetoothDialog.showBluetooth(this,"您的手机蓝牙未开启，请先开启再操作");
                }
            }
            if (entranceType == EntranceType.VisualEntrance) {
                it = new Intent(this, VisualEntranceAuthenticationActivity.class);
                it.putExtra("isAuthentication", true);
                it.putExtra("boundNumber", getIntent().getStringExtra("boundNumber"));
                it.putExtra("roomNumber", roomNumber);
                it.putExtra("roomList", getIntent().getSerializableExtra("roomList"));
                it.putExtra("AccessManagements",getIntent().getSerializableExtra("AccessManagements"));
                it.putExtra("userType",getIntent().getStringExtra("userType"));
            }
            // The online path forwards only the room number, unlike the Bluetooth and visual
            // paths, which also forward the binding, room list, access managements and user type.
            if (entranceType == EntranceType.OnlineEntrance) {
                it = new Intent(this, OnlineEntranceAuthenticationActivity.class);
                it.putExtra("roomNumber", roomNumber);
            }
            if(it != null) {
                startActivity(it);
            }
        }
    }

    /**
     * 初始化控件监听
     */
    private void initListener() {
        //关于门禁卡
        tv_about_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showAboutCardDialog();
            }
        });
        rl_add_entity_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCard();
            }
        });
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The activity is passed twice: once as the context and once as the
        // CustomItemClickListener, so row taps arrive in onItemClick.
        this.mAdapter = new AddEntityCardAdapter(this,this,entranceType.toString());
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The bottom offset is negative 60dp converted to pixels, so each following row
                // starts 60dp higher and adjacent rows overlap by that amount.
                outRect.bottom = -DisplayUtil.dip2px(AddEntityCardActivity.this,60);
            }
        });
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // RecyclerView combines the offsets of every decoration added, so this spacing is applied
        // on top of the negative bottom offset above.
        recyclerView.addItemDecoration(new SpaceItmeDecoration(2));

    }

    @Override
    public void onItemClick(View view, int position) {
        // The last two adapter positions act as action rows: the last opens the about dialog and
        // the second-to-last adds a card. For example, if the adapter reports 5 items, position 4
        // shows the dialog, 3 adds a card, and 0 to 2 index the card list.
        if (position == mAdapter.getItemCount() - 1){
            showAboutCardDialog();
        }else if (position == mAdapter.getItemCount() - 2){
            addCard();
        }else{
            Intent it = null;
            if (entranceType == EntranceType.BleEntrance) {
                it = new Intent(this, EntranceGuardSettingActivity.class);
                // The position indexes the adapter's card list directly, so card rows must occupy
                // positions 0 upward, ahead of the two action rows.
                it.putExtra("AccessCardDto",(Serializable) mAdapter.getBleCardDtos().get(position));
                it.putExtra("boundNumber", getIntent().getStringExtra("boundNumber"));
                it.putExtra("roomNumber", getIntent().getStringExtra("roomNumber"));
                it.putExtra("AccessManagements",getIntent().getSerializableExtra("AccessManagements"));
                it.putExtra("roomList", getIntent().getSerializableExtra("roomList"));
                it.putExtra("userType",getIntent().getStringExtra("userType"));
            }
            if (entranceType == EntranceType.VisualEntrance) {
                it = new Intent(this, VisualEntranceGuardSettingActivity.class);
                it.putExtra("AccessCardDto",(Serializable) mAdapter.getBleCardDtos().get(position));
                it.putExtra("boundNumber", getIntent().getStringExtra("boundNumber"));
                it.putExtra("roomNumber", getIntent().getStringExtra("roomNumber"));
                it.putExtra("AccessManagements",getIntent().getSerializableExtra("AccessManagements"));
                it.putExtra("roomList", getIntent().getSerializableExtra("roomList"));
                it.putExtra("userType",getIntent().getStringExtra("userType"));
            }
            // An online card's settings screen receives only the card DTO, taken from the online
            // list rather than the Bluetooth list.
            if (entranceType == EntranceType.OnlineEntrance) {
                it = new Intent(this, OnlineEntranceGuardSettingActivity.class);
                it.putExtra("AccessCardDto",(Serializable) mAdapter.getOnlineCardDtos().get(position));
            }
            if(it != null) {
                startActivity(it);
            }
        }
    }

    /**
     * 显示关于门禁卡提示
     */
    private void showAboutCardDialog() {
        final String communityName = getIntent().getStringExtra("communityName");
        final Dialog aboutCardDialog = AxdDialogUtils.getDialog(AddEntityCardActivity.this, R.layout.dialog_about_entrance_guard);

        LinearLayout ll_ref = (LinearLayout) aboutCardDialog.findViewById(R.id.ll_ref);
        LinearLayout ll_ref_ble = (LinearLayout) aboutCardDialog.findViewById(R.id.ll_ref_ble);

        // Bluetooth and visual share the ll_ref_ble section, and only the online kind shows
        // ll_ref.
        if (entranceType == EntranceType.BleEntrance || entranceType == EntranceType.VisualEntrance) {
            ll_ref_ble.setVisibility(View.VISIBLE);
            ll_ref.setVisibility(View.GONE);
        } else {
            ll_ref_ble.setVisibility(View.GONE);
            ll_ref.setVisibility(View.VISIBLE);
        }

        RelativeLayout confirm = (RelativeLayout) aboutCardDialog.findViewById(R.id.btn_cancel);
        TextView tv_desc_three_ble = (TextView) aboutCardDialog.findViewById(R.id.tv_desc_three_ble);
        TextView tv_desc_three = (TextView) aboutCardDialog.findViewById(R.id.tv_desc_three);

        // Both texts are set even though only one section is visible. The same sentence is item 3
        // in the Bluetooth/visual section and item 2 in the online section.
        tv_desc_three_ble.setText("3." + "如需更多新门禁卡，请到物业处缴费并领取新卡，新卡认证后即可使用。");
        tv_desc_three.setText("2." + "如需更多新门禁卡，请到物业处缴费并领取新卡，新卡认证后即可使用。");

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aboutCardDialog.dismiss();
            }
        });
        aboutCardDialog.show();
    }

    /**
     * 加载门禁卡信息
     */
    private void loadData() {
        // Bluetooth and visual both query findPresenter with the roomNumber extra, the user type
        // and the type string from getAuthencateType. Online uses reqOnlinePresenter, which is
        // called without arguments; the room number is exposed through getRoomNumber.
        switch (entranceType) {
            case BleEntrance:
                findPresenter.getMyAccessCard(getIntent().getStringExtra("roomNumber"), getAuthencateType(),getIntent().getStringExtra("userType"));
                break;
            case OnlineEntrance:
                reqOnlinePresenter.reqOnlineAccessCard();
                break;
            case VisualEntrance:
                findPresenter.getMyAccessCard(getIntent().getStringExtra("roomNumber"), getAuthencateType(),getIntent().getStringExtra("userType"));
                break;
        }
    }

    /**
     *第一次进入添加门禁卡页面
     */
    private void showAboutGuide() {
        // Each kind has its own first-visit key under SP_KEY. The read defaults to true, so the
        // first visit shows the about dialog and writes false, and later visits skip it.
        switch (entranceType){
            case BleEntrance:
                if (SharedPreferencesUtil.read(SP_KEY, "isFirstEnterAddCard", Boolean.class, true)) {
                    SharedPreferencesUtil.write(SP_KEY, "isFirstEnterAddCard", false);
                    showAboutCardDialog();
                }
                break;
            case OnlineEntrance:
                if (SharedPreferencesUtil.read(SP_KEY, "isFirstEnterAddOnlineCard", Boolean.class, true)) {
                    SharedPreferencesUtil.write(SP_KEY, "isFirstEnterAddOnlineCard", false);
                    showAboutCardDialog();
                }
                break;
            case VisualEntrance:
                if (SharedPreferencesUtil.read(SP_KEY, "isFirstEnterAddVisualCard", Boolean.class, true)) {
                    SharedPreferencesUtil.write(SP_KEY, "isFirstEnterAddVisualCard", false);
                    showAboutCardDialog();
                }
                break;
        }

    }
    //门禁卡本地存储key
    private final String SP_KEY = "AddEntityCardActivity";
    private final String SP_BLE_KEY = "LeadUserBleGuardCardKey";
    private final String SP_ONLINE_KEY = "LeadUserOnlineGuardCardKey";
    private final String SP_VISUAL_KEY = "LeadUserVisualGuardCardKey";

    /**
     * 获取认证类型
     */
    private String getAuthencateType() {
        // Returns "Bluetooth" for the Bluetooth kind and "Internet" for the visual kind. Any other
        // kind gets an empty string, but loadData only calls this for the two kinds that map to a
        // value.
        return entranceType == EntranceType.BleEntrance ? "Bluetooth": entranceType == EntranceType.VisualEntrance ? "Internet" : "";
    }

    @Override
    public void findAccessCardSuccess(List<AccessCardAllDto.AccessCardDto> dtos, int verifiedAccessCardTotal, int verifiedAccessCardCount) {
        dismissProgressDialog();
        // The refresh spinner is stopped only if a swipe started it; a resume-time load relies on
        // the progress dialog instead.
        if(mRefresh.isRefreshing()){
            mRefresh.setRefreshing(false);
        }
        // The adapter receives dtos in both branches. Only a non-empty list triggers
        // isShowAboutText, which needs laid-out rows to measure.
        if (EmptyUtils.isNotEmpty(dtos)){
            ll_has_data.setVisibility(View.VISIBLE);
            ll_no_data.setVisibility(View.GONE);
            isShowAboutText();
        }else {
            ll_no_data.setVisibility(View.VISIBLE);
            ll_has_data.setVisibility(View.GONE);
        }
        mAdapter.setBleData(dtos);
    }

    @Override
    public void findAccessCardFailure(String msg) {
        dismissProgressDialog();
        if(mRefresh.isRefreshing()){
            mRefresh.setRefreshing(false);
        }
        ll_no_data.setVisibility(View.VISIBLE);
        ll_has_data.setVisibility(View.GONE);
        // The message is shown only when it has text, so an empty failure message just switches to
        // the no-data panel.
        if(StringUtils.hasLength(msg)){
            showMsg(msg);
        }
    }

    @Override
    public String getRoomNumber() {
        return roomNumber;
    }

    @Override
    public void reqOnlineAccessCardSuccess(OnlineCardAllDto onlineCardAllDto) {
        dismissProgressDialog();
        List<OnlineCardAllDto.OnlineAccessCardDto> cardList;
        // A null card list is replaced with an empty one, so the emptiness check and setOnlineData
        // always receive a list. The DTO itself is used without a null check.
        if (onlineCardAllDto.getCardList() == null) {
            cardList = new ArrayList<>();
        } else {
            cardList = onlineCardAllDto.getCardList();
        }
        if(mRefresh.isRefreshing()){
            mRefresh.setRefreshing(false);
        }
        if (EmptyUtils.isNotEmpty(cardList)){
            ll_has_data.setVisibility(View.VISIBLE);
            ll_no_data.setVisibility(View.GONE);
            isShowAboutText();
        }else {
            ll_no_data.setVisibility(View.VISIBLE);
            ll_has_data.setVisibility(View.GONE);
        }
        mAdapter.setOnlineData(cardList);
    }

    @Override
    public void reqOnlineAccessCardFailure(String msg) {
        dismissProgressDialog();
        if(mRefresh.isRefreshing()){
            mRefresh.setRefreshing(false);
        }
        ll_no_data.setVisibility(View.VISIBLE);
        ll_has_data.setVisibility(View.GONE);
        // Unlike findAccessCardFailure, this shows the message without checking its length.
        showToast(msg);
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍候");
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
     * helperPagerIndex is shared by the page-change listener and the confirm button so both agree
     * on the current page. helperViewContainer holds the pre-inflated pages of the dialog
     * currently shown.
     */
    private int helperPagerIndex = 0;
    private ArrayList<View> helperViewContainer;
    /**
     * 引导步骤提示框
     */
    private void showHelperDialog() {
        // The guide flag is set to "1" before the dialog opens. As a result, both the skip and the
        // finish buttons can call addCard and reach the navigation branch instead of reopening
        // this dialog.
        changeHelperGuideStatus();
        final Dialog dialog = AxdDialogUtils.getDialogNotTouchOutside(this, R.layout.dialog_add_entrance_guard_helper);
        final Button confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        RelativeLayout rl_pass = (RelativeLayout) dialog.findViewById(R.id.btn_pass);
        final ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.view_pager);
        helperViewContainer = new ArrayList<>();
        // Bluetooth gets four helper pages; online and visual both get the two-page set.
        if (entranceType == EntranceType.BleEntrance){
            final View view1 = LayoutInflater.from(this).inflate(R.layout.fragment_add_helper_one, null);
            final View view2 = LayoutInflater.from(this).inflate(R.layout.fragment_add_helper_two, null);
            final View view3 = LayoutInflater.from(this).inflate(R.layout.fragment_add_helper_three, null);
            final View view4 = LayoutInflater.from(this).inflate(R.layout.fragment_add_helper_four, null);
            helperViewContainer.add(view1);
            helperViewContainer.add(view2);
            helperViewContainer.add(view3);
            helperViewContainer.add(view4);
        }else {
            final View view1 = LayoutInflater.from(this).inflate(R.layout.fragment_add_helper_five, null);
            final View view2 = LayoutInflater.from(this).inflate(R.layout.fragment_add_helper_six, null);
            helperViewContainer.add(view1);
            helperViewContainer.add(view2);
        }
        // The pages are views inflated in advance. instantiateItem adds the view for a position
        // and returns that same view as its key, isViewFromObject compares by identity, and
        // destroyItem removes the view.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return helperViewContainer == null ? 0 : helperViewContainer.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(helperViewContainer.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(helperViewContainer.get(position));
                return helperViewContainer.get(position);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe also keeps the index in sync. The button reads 开始 on the last page and
                // 下一步 on any other page.
                helperPagerIndex = position;
                if (position == helperViewContainer.size() - 1){
                    confirm.setText("开始");
                }else{
                    confirm.setText("下一步");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Skip is available on every page. It closes the dialog and continues straight into
        // addCard.
        rl_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                addCard();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With two pages, a tap on page 0 raises the index to 1, which equals size-1, so
                // the label becomes 开始 and the pager moves. The next tap sees index 1 as the last
                // page, dismisses the dialog and calls addCard. setCurrentItem also fires
                // onPageSelected, which sets the same label.
                if (helperPagerIndex == helperViewContainer.size() - 1){
                    dialog.dismiss();
                    addCard();
                }else{
                    helperPagerIndex++;
                    if (helperPagerIndex == helperViewContainer.size() - 1){
                        confirm.setText("开始");
                    }

                    viewPager.setCurrentItem(helperPagerIndex);
                }

            }
        });
        dialog.show();
    }

    /**
     * 左侧返回键
     */
    @Override
    public void back(View view) {
        // The event is logged on every tap. When the screen was opened from the main UI,
        // HouseAndEntranceGuardActivity is started with the same flag before this screen finishes;
        // otherwise it simply finishes.
        MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_card_back");
        if ( getIntent().getBooleanExtra("isFromMainUI",false)) {
            Intent it = new Intent(this,HouseAndEntranceGuardActivity.class);
            it.putExtra("isFromMainUI",true);
            startActivity(it);
        }
        finish();
    }

    /**
     * 重写物理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key follows the same redirect and consumes the event; otherwise the key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && getIntent().getBooleanExtra("isFromMainUI",false)) {
            Intent it = new Intent(this,HouseAndEntranceGuardActivity.class);
            it.putExtra("isFromMainUI",true);
            startActivity(it);
            finish();
            result= true;
        }else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;

    }


    /**
     * 跳转缴费页面提示框
     */
    private void showHintDialog() {
        // Asks whether the card has been collected from the property office. No closes the dialog.
        // 已拿到 opens PayEntranceGuardActivity with the community number and with boundNumber passed
        // as roomBoundNumber.
        final Dialog hintDialog = AxdDialogUtils.getDialogNotTouchOutside(this, R.layout.dialog_slot_card_hint);
        TextView tv_title = (TextView) hintDialog.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) hintDialog.findViewById(R.id.tv_content);
        ImageView iv_query = (ImageView) hintDialog.findViewById(R.id.iv_query);
        ImageView iv_cry = (ImageView) hintDialog.findViewById(R.id.iv_cry);
        final Button cancelBtn = (Button) hintDialog.findViewById(R.id.btn_left);
        final Button confirmBtn = (Button) hintDialog.findViewById(R.id.btn_right);
        tv_title.setText("温馨提示");
        tv_content.setText("您是否已到物业处拿到门禁卡？");
        iv_query.setVisibility(View.VISIBLE);
        iv_cry.setVisibility(View.GONE);
        confirmBtn.setText("已拿到");
        cancelBtn.setText("否");

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog.dismiss();
                Intent it = new Intent(AddEntityCardActivity.this, PayEntranceGuardActivity.class);
                it.putExtra("communityNumber",getIntent().getStringExtra("communityNumber"));
                it.putExtra("roomBoundNumber", getIntent().getStringExtra("boundNumber"));
                startActivity(it);
            }
        });
        if (!hintDialog.isShowing()){hintDialog.show();}
    }

    /**
     * 判断是否显示关于门禁卡（防止遮挡列表）
     */
    private void isShowAboutText() {
        // A one-element array is used so the anonymous listener can update the total, because a
        // captured local variable must be effectively final.
        final int[] totalHeight = {0};
        final int screenHeight = DisplayUtil.getScreenHeight(AddEntityCardActivity.this);
        // Measuring waits for the next global layout so the rows have real heights. The listener
        // removes itself first, so each call to this method measures only once.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int itemCount = mAdapter.getItemCount();
                View view = recyclerView.getLayoutManager().findViewByPosition(0);
                // findViewHolderForPosition returns null when the last row is not currently laid
                // out, which is why each branch checks for null before changing its visibility.
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForPosition(itemCount - 1);
                if (view != null){
                    int height = view.getHeight();
                    // The height of row 0 times itemCount-1 estimates the height of every row
                    // except the last. For example, 5 items of 200px give 800px. On a 1920px
                    // screen that is less than the screen height, so the about text is shown and
                    // the last row, which onItemClick treats as the about entry, is hidden. A
                    // longer list reverses both.
                    totalHeight[0] =  totalHeight[0] + (itemCount - 1) * height;
                    if (screenHeight > totalHeight[0]) {
                        tv_about_card.setVisibility(View.VISIBLE);
                        if (viewHolder != null) {
                            viewHolder.itemView.setVisibility(View.GONE);
                        }
                    }else{
                        tv_about_card.setVisibility(View.GONE);
                        if (viewHolder != null) {
                            viewHolder.itemView.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        });
    }

    /**
     * 修改引导状态
     */
    private void changeHelperGuideStatus() {
        // Sets the current kind's key to "1" in the shared guidance map. The map is non-null here
        // because addCard only opens the helper dialog after checking that it is non-null.
        switch (entranceType){
            case BleEntrance:
                TempConstant.getInstance().getGuidanceJSONString().put("LeadUserBleGuardCardKey","1");
                break;
            case OnlineEntrance:
                TempConstant.getInstance().getGuidanceJSONString().put("LeadUserOnlineGuardCardKey","1");
                break;
            case VisualEntrance:
                TempConstant.getInstance().getGuidanceJSONString().put("LeadUserVisualGuardCardKey","1");
                break;
        }
        // The updated map is serialized to JSON and passed to getGuidanceStatus with SAVE.
        getGuidanceStatus(TempConstant.getInstance().getGuidanceJSONString().toJSONString(),"SAVE");
    }

}
