/*
 * Refuel member-centre screen: onCreate takes a MembersDto from the MEMBERSDTO extra, and initData
 * fills in the masked user name, the avatar, the member level with its discount and the total fuel
 * quantity. init only registers this activity as the click listener for the seven menu rows.
 * onClick turns a row into an intent for a sub-screen, carrying either the DTO or its gasNum and
 * businessNum. Rows without a screen only show a toast.
 */
package com.pellevex.anjia.refuel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.refuel.dto.MembersDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.NumberUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.CircularImageView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_refuelmanager)
public class RefuelManagerActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_name)
    private TextView tvName;
    @ViewInject(R.id.rl_my_oil_card)
    private RelativeLayout rl_my_oil_card;
    @ViewInject(R.id.rl_trading_record)
    private RelativeLayout rl_trading_record;
    @ViewInject(R.id.rl_invite)
    private RelativeLayout rl_invite;
    @ViewInject(R.id.rl_car_management)
    private RelativeLayout rl_car_management;
    @ViewInject(R.id.rl_security_center)
    private RelativeLayout rl_security_center;
    @ViewInject(R.id.rl_invoice_management)
    private RelativeLayout rl_invoice_management;
    @ViewInject(R.id.rl_wx_bind)
    private RelativeLayout rl_wx_bind;

    @ViewInject(R.id.iv_person_center_avatar_middle)
    private CircularImageView mCircularImageView;
    @ViewInject(R.id.tv_user_level)
    private TextView tvUserLevel;
    @ViewInject(R.id.tv_surpass)
    private TextView tvSurpass;
    @ViewInject(R.id.tv_add_oil)
    private TextView tvAddOil;
    private MembersDto mMembersDto;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(RefuelManagerActivity.class , savedInstanceState);

        Intent intent = getIntent();
        // May be null; initData then skips everything after the name, and the trading-record and
        // security-center rows send no gasNum or businessNum.
        mMembersDto = (MembersDto) intent.getSerializableExtra("MEMBERSDTO");
        initData();
    }

    private void initData() {
        name = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
        if (StringUtils.hasLength(name)) {
            // Same mask as the code screen: the first 3 characters, four asterisks, then
            // everything from index 7 on. A name shorter than 7 characters is shown as it is.
            tvName.setText(userNameFormat(name));
        }
        if (EmptyUtils.isNotEmpty(mMembersDto)){
            // businessPic holds a JSON array of image paths, parsed with fastjson, and only its
            // first entry is used; an empty string or an empty array falls back to the default
            // head image.
            if (StringUtils.hasLength(mMembersDto.getBusinessPic()) && !JSON.parseArray(mMembersDto.getBusinessPic()).isEmpty()){
                String url = null;
                // An entry starting with http is loaded as given; any other entry is appended to
                // Constant.Gateway.FirlUrl, so a/b.png loads as FirlUrl followed by a/b.png.
                if(JSON.parseArray(mMembersDto.getBusinessPic()).getString(0).startsWith("http")){
                    url = JSON.parseArray(mMembersDto.getBusinessPic()).getString(0);
                }else {
                    url = Constant.Gateway.FirlUrl + JSON.parseArray(mMembersDto.getBusinessPic()).getString(0);
                }
                ImageUtils.loadImage(RefuelManagerActivity.this,
                        url, mCircularImageView,
                        R.drawable.img_head, R.drawable.img_head);
            }else {
                mCircularImageView.setImageResource(R.drawable.img_head);
            }

            // The discount suffix is built first so each level label can append it, for example
            // (9.5折), or (无折扣) when there is none.
            String enjoyDiscounts;
            if (StringUtils.hasLength(mMembersDto.getEnjoyDiscounts())){
                enjoyDiscounts = "("+mMembersDto.getEnjoyDiscounts()+"折"+")";
            }else {
                enjoyDiscounts = "(无折扣)";
            }
            // Levels other than 0, 1 and 2 leave the label unchanged.
            if (mMembersDto.getMemberLevel() == 0) {
                tvUserLevel.setText("会员等级:股东"+enjoyDiscounts);
            } else if(mMembersDto.getMemberLevel() == 1){
                tvUserLevel.setText("会员等级:VIP会员"+enjoyDiscounts);
            }else if (mMembersDto.getMemberLevel() == 2){
                tvUserLevel.setText("会员等级:会员"+enjoyDiscounts);
            }

            // Quantities are in thousandths of a litre: 12345 becomes 12.345 before dealNumber
            // formats it with 3 decimals, and intValue drops any fraction first.
            if (mMembersDto.getTotalOilQuantity() != null){
                tvAddOil.setText("累计加油:"+
                        NumberUtils.dealNumber(3,mMembersDto.getTotalOilQuantity().intValue()*0.001)+"升");
            }else {
                tvAddOil.setText("累计加油:0升");
            }
        }
    }

    /**
     * A user name shorter than 7 characters is returned as it is.
     */
    private String userNameFormat(String userName) {
        // For example abcdefghij becomes abc****hij: characters 3 to 6 are replaced by four
        // asterisks.
        StringBuffer sb = new StringBuffer();
        // This early return also keeps substring(7) from throwing on short input.
        if (userName.length() < 7) return userName;
        sb.append(userName.substring(0, 3));
        sb.append("****");
        sb.append(userName.substring(7));
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        initListener();
    }

    /**
     * Every row goes to onClick below, which tells the rows apart by view id.
     */
    private void initListener() {
        rl_car_management.setOnClickListener(this);
        rl_my_oil_card.setOnClickListener(this);
        rl_trading_record.setOnClickListener(this);
        rl_invite.setOnClickListener(this);
        rl_security_center.setOnClickListener(this);
        rl_invoice_management.setOnClickListener(this);
        rl_wx_bind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent it = null;
        switch (v.getId()) {
            case R.id.rl_car_management:  //车辆管理
                it = new Intent(RefuelManagerActivity.this, CarManagementListActivity.class);
                // These two rows forward the original intent extra under the same key rather than
                // the mMembersDto field.
                it.putExtra("MEMBERSDTO", getIntent().getSerializableExtra("MEMBERSDTO"));
                break;
            case R.id.rl_my_oil_card:     //我的油卡
                it = new Intent(RefuelManagerActivity.this, RefuelCardInfoActivity.class);
                it.putExtra("MEMBERSDTO", getIntent().getSerializableExtra("MEMBERSDTO"));
                break;
            case R.id.rl_trading_record:  //交易记录
                it = new Intent(RefuelManagerActivity.this, RefulCustRecordActivity.class);
                // gasNum and businessNum are attached only when a DTO was passed; otherwise the
                // sub-screen gets neither.
                if (mMembersDto != null) {
                    it.putExtra("gasNum", mMembersDto.getGasNum());
                    it.putExtra("businessNum", mMembersDto.getBusinessNum());
                }
                break;
            case R.id.rl_invite:  //邀请
                // The invite, invoice and WeChat-binding rows only show a toast, so it stays null
                // and no screen starts.
                showToast("邀请");
                break;

            case R.id.rl_security_center:  //安全中心
                it = new Intent(RefuelManagerActivity.this, SafeCenterActivity.class);
                // The DTO itself goes under the lowercase key membersDto, and is put even when
                // null.
                it.putExtra("membersDto",mMembersDto);
                if (mMembersDto != null) {
                    it.putExtra("gasNum", mMembersDto.getGasNum());
                    it.putExtra("businessNum", mMembersDto.getBusinessNum());
                }
                break;
            case R.id.rl_invoice_management:    //发票管理
                showToast("发票管理");
                break;
            case R.id.rl_wx_bind:  //微信绑定
                showToast("微信绑定");
                break;
        }
        if (it != null) {
            startActivity(it);
        }
    }
}
