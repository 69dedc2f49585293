/*
 * Shows the parking card screen, built from three parts: a horizontal cover flow of card types
 * that can be bought, the user's own card balance and end date with warnings, and the user's
 * masked name, VIP badge and avatar. initData asks two presenters for the card types and for the
 * user's card. Their success and failure callbacks store the results in mGoldCardTypeDtos and
 * mMyGoldCardDto and redraw the screen. curentPosition is set by selection in the cover flow and
 * decides which card type the buy button sends to the payment screen. Pull to refresh reruns
 * initData, and so does onResume when the shared 'handleResult' flag is set. Calling customer
 * service goes through a dialog, then a CALL_PHONE request with code 1003, then the permission
 * proxy, before phone() dials.
 */
package com.pellevex.anjia.goldcard.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.LoginDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.goldcard.adapter.GoldCardAdapter;
import com.pellevex.anjia.goldcard.dto.GoldCardTypeDto;
import com.pellevex.anjia.goldcard.dto.MyGoldCardDto;
import com.pellevex.anjia.goldcard.presenter.GetMyGoldCardModelPresenter;
import com.pellevex.anjia.goldcard.presenter.GetMyGoldCardModelPresenterImpl;
import com.pellevex.anjia.goldcard.presenter.GoldCardManagerPresenter;
import com.pellevex.anjia.goldcard.presenter.GoldCardManagerPresenterImpl;
import com.pellevex.anjia.goldcard.view.FindGoldCardTypesView;
import com.pellevex.anjia.goldcard.view.GetMyGoldCardView;
import com.pellevex.anjia.lock.gallery.FancyCoverFlow;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.CircularImageView;
import com.pellevex.anjia.widget.WebviewActivity;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_gold_card)
public class GoldCardActivity extends BaseActivity implements FindGoldCardTypesView,View.OnClickListener,AlertDialog.OnShowingListener,GetMyGoldCardView{
    private GoldCardManagerPresenter mGoldCardManagerPresenter;
    private GetMyGoldCardModelPresenter mGetMyGoldCardModelPresenter;
    private GoldCardAdapter mGoldCardAdapter;
    /**
     * Card types from the last successful lookup, read by the buy button and the selection
     * listener; null until a result arrives, and a success may also store null.
     */
    private List<GoldCardTypeDto> mGoldCardTypeDtos;
    /**
     * The user's card from the last successful lookup; a failed lookup keeps the previous value.
     */
    private MyGoldCardDto mMyGoldCardDto;

    @ViewInject(R.id.fancyCoverFlow)
    private FancyCoverFlow fancyCoverFlow;
    @ViewInject(R.id.ll_gold_card)
    private LinearLayout llGoldCard;
    @ViewInject(R.id.rl_no_gold_card)
    private RelativeLayout rl_no_gold_card;
    @ViewInject(R.id.rl_balance)
    private RelativeLayout rl_balance;
    @ViewInject(R.id.tv_balance)
    private TextView tv_balance;
    @ViewInject(R.id.rl_date)
    private RelativeLayout rl_date;
    @ViewInject(R.id.tv_date)
    private TextView tv_date;
    @ViewInject(R.id.tv_out_date)
    private TextView tv_out_date;
    @ViewInject(R.id.tv_balance_no_enough)
    private TextView tv_balance_no_enough;
    @ViewInject(R.id.rl_nodata)
    private RelativeLayout rl_nodata;
    @ViewInject(R.id.tv_buy)
    private TextView tv_buy;
    @ViewInject(R.id.rl_my_gold_card)
    private RelativeLayout rl_my_gold_card;
    @ViewInject(R.id.rl_redeem_code)
    private RelativeLayout rl_redeem_code;
    @ViewInject(R.id.tv_service_rules)
    private TextView tv_service_rules;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.iv_vip)
    private ImageView iv_vip;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.iv_person_center_avatar_middle)
    private CircularImageView iv_person_center_avatar_middle;
    @ViewInject(R.id.tv_cusomer_phone)
    private TextView tv_cusomer_phone;//客服电话
    private RelativeLayout.LayoutParams lp;

    /**
     * Index into mGoldCardTypeDtos of the selected card type. It is set by selection and by
     * setGoldCardView, reapplied to the cover flow in onResume, and bounds-checked before each
     * lookup.
     */
    private int curentPosition;
    /**
     * Card type most recently sent to the payment screen.
     */
    private GoldCardTypeDto payDto;
    /**
     * Customer service number with hyphens removed; set by callCutomerPhone and dialed later by
     * phone(), after the permission result comes back.
     */
    private String callPhone;

    @Override
    protected void init() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(GoldCardActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
        //初始话控件
        initUi();
        //初始化数据
        initData();
        //初始化事件
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true 'handleResult' flag in the 'AXD' preferences triggers a reload. The flag is
        // cleared first so that each time it is set, the reload runs only once.
        if(SharedPreferencesUtil.read("AXD","handleResult",Boolean.class,false)){
            SharedPreferencesUtil.write("AXD","handleResult", false);
            //初始化数据
            initData();
        }
        // Reapplies the remembered selection on return, so the cover flow shows the same card type
        // as before.
        if(EmptyUtils.isNotEmpty(mGoldCardAdapter)){
            fancyCoverFlow.setSelection(curentPosition);
            mGoldCardAdapter.notifyDataSetChanged();
        }
    }

    private void initUi() {
        setTitle("安心停车卡");
        // Spacing of 20 dp, converted to pixels for the current screen density.
        fancyCoverFlow.setSpacing(DisplayUtil.dip2px(getApplicationContext(),20));
        // With rotation 0 and an unselected scale of 1.0, cards away from the center are drawn
        // neither rotated nor shrunk.
        fancyCoverFlow.setMaxRotation(0);
        fancyCoverFlow.setScaleDownGravity(0.5f);
        fancyCoverFlow.setUnselectedScale(1.0f);
        fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
    }
    private void initData() {
        // Both presenters are built again on every call, including each pull to refresh. Each
        // lookup reports back through its own success and failure callbacks below, which redraw
        // only their own part of the screen.
        mGoldCardManagerPresenter=new GoldCardManagerPresenterImpl(this);
        mGetMyGoldCardModelPresenter =new GetMyGoldCardModelPresenterImpl(this);
        mGoldCardManagerPresenter.findGoldCardTypes();
        mGetMyGoldCardModelPresenter.getMyGoldCard();
        setUserInfo();
    }
    private void initEvent() {
        tv_service_rules.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        tv_cusomer_phone.setOnClickListener(this);
        rl_redeem_code.setOnClickListener(this);
        rl_my_gold_card.setOnClickListener(this);
        llGoldCard.setOnClickListener(this);

        // While a finger is down or moving on the cover flow, vertical scrolling and pull to
        // refresh are turned off. This stops them from taking over a horizontal swipe. ACTION_UP
        // or ACTION_CANCEL turns them back on.
        fancyCoverFlow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        scrollView.setEnabled(false);
                        swipeRefreshLayout.setEnabled(false);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        scrollView.setEnabled(true);
                        swipeRefreshLayout.setEnabled(true);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        scrollView.setEnabled(false);
                        swipeRefreshLayout.setEnabled(false);
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the cover flow still handles the
                // swipe itself.
                return false;
            }
        });

        fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fancyCoverFlow.setSelection(position);
                mGoldCardAdapter.notifyDataSetChanged();
                // Stored for the buy button and for onResume.
                curentPosition=position;
                // Only a valid, non-null entry at the new position updates the buy button;
                // otherwise the button keeps its last style and state.
                if(EmptyUtils.isNotEmpty(mGoldCardTypeDtos) &&
                        curentPosition>=0 &&
                        curentPosition<mGoldCardTypeDtos.size() &&
                        EmptyUtils.isNotEmpty(mGoldCardTypeDtos.get(curentPosition))){
                    // A stock of zero or less greys out and disables the buy button, and any
                    // positive stock restores the normal style and enables it. For example, stock
                    // 0 disables the button and stock 3 enables it.
                    if(mGoldCardTypeDtos.get(curentPosition).getStock()<=0){
                        tv_buy.setBackgroundResource(R.drawable.btn_shape_dark);
                        tv_buy.setEnabled(false);
                    }else{
                        tv_buy.setBackgroundResource(R.drawable.essential_radius_button);
                        tv_buy.setEnabled(true);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads both lookups and the user info; the callbacks call hideProgress, which
                // stops the spinner.
                initData();
            }
        });
    }


    private void setUserInfo() {
        UserDto userDto = reqUserInfo();
        LoginDto loginDto;
        // The login record is stored in a preferences file named after the user id: id 42 reads
        // file 'user_42', and with no saved id the name is 'user_'.
        String userId = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
        String loginStr = "user_" + userId;
        loginDto = SharedPreferencesUtil.read(loginStr, "loginInfo", LoginDto.class, null);
        if(EmptyUtils.isNotEmpty(userDto)){
            try{
                // Keeps the first three characters and the eighth to eleventh characters of the
                // user name, e.g. 'abcdefghijk' becomes 'abc*****hijk'. A null name or one shorter
                // than eleven characters throws, and '未知' is shown instead.
                tv_phone.setText(userDto.getUserName().substring(0,3)+"*****"+userDto.getUserName().substring(7,11));
            }catch (Exception e){
                tv_phone.setText("未知");
            }
            // The VIP badge shows only when getVip() is exactly 1; it is hidden for any other
            // value.
            if(userDto.getVip()==1){
                iv_vip.setVisibility(View.VISIBLE);
            }else{
                iv_vip.setVisibility(View.GONE);
            }
        }
        if(EmptyUtils.isNotEmpty(loginDto)){
            initHeadImage(loginDto);
        }
    }

    private void initHeadImage(LoginDto loginDto){
        if(EmptyUtils.isNotEmpty(loginDto) && EmptyUtils.isNotEmpty(loginDto.getExtrDatas()) && EmptyUtils.isNotEmpty(loginDto.getExtrDatas().getAvatar())){
            String url="";
            // An avatar starting with 'http' is used as given; any other value is treated as a
            // path and prefixed with Constant.Gateway.FirlUrl.
            if (loginDto.getExtrDatas().getAvatar().startsWith("http")) {
                url = loginDto.getExtrDatas().getAvatar();
            } else {
                url = Constant.Gateway.FirlUrl + loginDto.getExtrDatas().getAvatar();
            }
            // The default head image serves both while loading and when loading fails.
            ImageUtils.loadImage(GoldCardActivity.this,url, iv_person_center_avatar_middle, R.drawable.img_head, R.drawable.img_head);
        }else{
            // Shows the default head image when there is no login record, extra data or avatar.
            iv_person_center_avatar_middle.setImageResource(R.drawable.img_head);
        }
    }

    /**
     * 设置停车卡列表
     */
    private void setGoldCardView(){
        // Builds a new adapter on every result, even when the list is null or empty.
        mGoldCardAdapter = new GoldCardAdapter(this,mGoldCardTypeDtos);
        fancyCoverFlow.setAdapter(mGoldCardAdapter);
        // With three or more types the middle one is preselected: 5 types select index 2, and 4
        // types also select index 2. With fewer than three, curentPosition keeps its previous
        // value.
        if(EmptyUtils.isNotEmpty(mGoldCardTypeDtos)&&mGoldCardTypeDtos.size()>=3) {
            curentPosition=mGoldCardTypeDtos.size()/2;
            fancyCoverFlow.setSelection(curentPosition);
            mGoldCardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置停车卡显示
     */
    private void setMyGoldCardInfoView(){
        // When there is no card, the balance and date rows are hidden and the no-card row is
        // shown.
        if(EmptyUtils.isNotEmpty(mMyGoldCardDto)){
            rl_balance.setVisibility(View.VISIBLE);
            rl_date.setVisibility(View.VISIBLE);
            rl_no_gold_card.setVisibility(View.GONE);
            tv_balance.setText(mMyGoldCardDto.getBalance()+"元");
            // Without an end date, tv_date keeps whatever text it already had.
            if(EmptyUtils.isNotEmpty(mMyGoldCardDto.getEndDate())){
                tv_date.setText(DateUtil.coverDateFormat("yyy/MM/dd",mMyGoldCardDto.getEndDate()));
            }
            // The warning depends on the time left until the end date. A past date shows the
            // expired text. Between zero and five days left (5*24*60*60*1000 = 432,000,000 ms,
            // which fits in an int) shows the expiring text. Anything else, including exactly zero
            // left, hides the warning.
            if(mMyGoldCardDto.getEndDate()==null){
                tv_out_date.setVisibility(View.GONE);
            }else if(new Date().getTime()> mMyGoldCardDto.getEndDate().getTime()){
                tv_out_date.setVisibility(View.VISIBLE);
                tv_out_date.setText("(已过期，请继续购买充值)");
            }else if((mMyGoldCardDto.getEndDate().getTime()-new Date().getTime())<5*24*60*60*1000&&(mMyGoldCardDto.getEndDate().getTime()-new Date().getTime())>0) {
                tv_out_date.setVisibility(View.VISIBLE);
                tv_out_date.setText("(即将到期，请继续购买充值)");
            }else{
                tv_out_date.setVisibility(View.GONE);
            }

            try{
                // Balance arrives as text. A value of 0 shows the empty warning, and a value above
                // 0 and below 10 shows the low warning, e.g. '9.5' warns and '10' does not. A
                // negative or unparsable value hides the warning.
                double balance=Double.parseDouble(mMyGoldCardDto.getBalance());
                if(balance==0){
                    tv_balance_no_enough.setVisibility(View.VISIBLE);
                    tv_balance_no_enough.setText("(余额为0元，请继续购买充值)");
                }else if(balance>0&&balance<10){
                    tv_balance_no_enough.setVisibility(View.VISIBLE);
                    tv_balance_no_enough.setText("(余额不足10元，请继续购买充值)");
                }else{
                    tv_balance_no_enough.setVisibility(View.GONE);
                }
            }catch (Exception e){
                tv_balance_no_enough.setVisibility(View.GONE);
            }

        }else{
            rl_balance.setVisibility(View.GONE);
            rl_date.setVisibility(View.GONE);
            rl_no_gold_card.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void findGoldCardTypesSuccess(List<GoldCardTypeDto> dtos) {
        // hideProgress also stops the pull-to-refresh spinner, so each callback ends a refresh.
        hideProgress();
        // A null or empty list shows the no-data view in place of the cover flow.
        if(dtos!=null&&dtos.size()!=0){
            rl_nodata.setVisibility(View.GONE);
            fancyCoverFlow.setVisibility(View.VISIBLE);
        }else{
            rl_nodata.setVisibility(View.VISIBLE);
            fancyCoverFlow.setVisibility(View.GONE);
        }
        this.mGoldCardTypeDtos=dtos;
        setGoldCardView();
    }

    @Override
    public void findGoldCardTypesFailure(String msg) {
        hideProgress();
        rl_nodata.setVisibility(View.VISIBLE);
        fancyCoverFlow.setVisibility(View.GONE);
        // Rebinds the list kept from the previous success, or null if none ever arrived, even
        // though the cover flow is now hidden.
        setGoldCardView();
    }

    @Override
    public void getMyGoldCardSuccess(MyGoldCardDto dto) {
        hideProgress();
        mMyGoldCardDto=dto;
        setMyGoldCardInfoView();
    }

    @Override
    public void getMyGoldCardFailure(String msg) {
        // mMyGoldCardDto is left unchanged, so the view shows the previous card, or the no-card
        // state if no card was ever loaded.
        hideProgress();
        setMyGoldCardInfoView();
    }

    @Override
    public void showProgress() {
       showProgressDialog("");
    }

    @Override
    public void hideProgress() {
        swipeRefreshLayout.setRefreshing(false);
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_gold_card://点击停车卡跳转停车卡信息页面
            case R.id.rl_my_gold_card://点击停车卡跳转停车卡信息页面
                startActivity(new Intent(GoldCardActivity.this,MyGoldCardActivity.class));
                break;
            case R.id.tv_buy://点击购买停车卡
                // Sends the card type at curentPosition to the payment screen under the extra
                // 'payDto'. An empty list or an out-of-range index shows a message instead.
                if(EmptyUtils.isNotEmpty(mGoldCardTypeDtos)&&
                        curentPosition>=0 &&
                                curentPosition<mGoldCardTypeDtos.size()&&
                                        EmptyUtils.isNotEmpty(mGoldCardTypeDtos.get(curentPosition))){
                    payDto=mGoldCardTypeDtos.get(curentPosition);
                    Intent intent =new Intent(GoldCardActivity.this,GoldCardPayActivity.class);
                    intent.putExtra("payDto",payDto);
                    startActivity(intent);
                }else{
                    showMsg("没有可购买的停车卡");
                }
                break;
            case R.id.rl_redeem_code://点击跳转兑换码跳转页面
                startActivity(new Intent(GoldCardActivity.this, GoldCardConvertActivity.class));
                break;
            case R.id.tv_service_rules://点击跳转页面至安心停车卡服务协议
                Intent intent=new Intent(GoldCardActivity.this, WebviewActivity.class);
                intent.putExtra("title_name","安心停车卡服务协议");
                // The service agreement is a local asset page, which the web view screen loads.
                intent.putExtra("webview_url","file:///android_asset/parking_card_info.html");
                startActivity(intent);
                break;
            case R.id.tv_cusomer_phone://点击客服电话
                callCutomerPhone();
                break;
        }
    }

    /**
     * Called through the permission proxy when request code 1003 is denied.
     */
    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast("未获取到拨打电话权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands results to MPermissions first, which calls the method annotated for the request
        // code; for 1003 that is requestSdcardSuccess or requestSdcardFailed.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Called through the permission proxy when request code 1003 is granted; dials the number
     * saved by callCutomerPhone.
     */
    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }

    private void phone() {
        // ACTION_CALL places the call directly, without the dialer's confirmation. The permission
        // is therefore checked again here, and nothing happens if it is still not granted.
        if(EmptyUtils.isNotEmpty(callPhone)){
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+callPhone));
            if (ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }else{
                startActivity(intent);
            }
        }else{
            showMsg("获取电话号码失败");
        }
    }

    public void callCutomerPhone() {
        // Reads the number from the on-screen text and removes hyphens before storing it, e.g.
        // '400-123-4567' becomes '4001234567'. The dialog still shows the original text.
        callPhone=tv_cusomer_phone.getText().toString();
        if(EmptyUtils.isNotEmpty(callPhone)) {
            if(callPhone.contains("-")){
                callPhone=callPhone.replace("-","");
            }
            AlertDialog alertDialog = new AlertDialog(this).builder();
            alertDialog.setOnShowingListener(this);
            alertDialog
                    .setTitle("提示:")
                    .setMsg("您将拨打客服电话:" + tv_cusomer_phone.getText().toString())
                    .setPositiveButton("确定", new View.OnClickListener() {
                        //拨打电话
                        @Override
                        public void onClick(View v) {
                            // Confirming only requests CALL_PHONE with code 1003; the call itself
                            // starts later, from requestSdcardSuccess.
                            MPermissions.requestPermissions(GoldCardActivity.this, 1003, android.Manifest.permission.CALL_PHONE);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }else{
            showMsg("无法拨打客服电话");
        }
    }

    @Override
    public void isShowing(boolean isShowing) {

    }
}
