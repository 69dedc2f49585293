/*
 * Confirms a completed open-shop payment by telling the user which shop they are now the
 * prospective owner of, then lets them leave to MainUI. init takes the shop name from the
 * "shopinfo" extra when it is present, and otherwise falls back to the community name in the
 * user's stored info. If neither is available it shows an error toast and closes. The back and
 * close buttons behave identically.
 */
package com.pellevex.anjia.crowdfunding.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.crowdfunding.dto.OpenShopInformationDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.util.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 支付确认页
 *
 */
@ContentView(R.layout.activity_paysucceed)
public class PaySucceedActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.paysucceed_back)
    TextView backText;
    @ViewInject(R.id.close_paysucceed_image)
    TextView closeText;
    @ViewInject(R.id.tv_shop_address)
    TextView tvShopAddress;

    /**
     * Null when the caller put no "shopinfo" extra, which switches init to the user-info fallback.
     */
    OpenShopInformationDto.ExtrDatas infoExt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(PaySucceedActivity.class,savedInstanceState);
        // Paired with removeActivity in onDestroy; keep both calls so registration and removal
        // stay balanced.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        backText.setOnClickListener(this);
        closeText.setOnClickListener(this);

        infoExt = (OpenShopInformationDto.ExtrDatas) getIntent().getSerializableExtra("shopinfo");
        if (infoExt != null){ // 从开店信息中读取店铺名称
            tvShopAddress.setText("成为" + infoExt.getShop_name() + "服务店准店主" );
        }else{ // 从个人基本信息中读取小区名称
            UserDto userDto = reqUserInfo();
            if (userDto != null && StringUtils.hasLength(userDto.getCommunity_name())) {
                tvShopAddress.setText("成为" + userDto.getCommunity_name() + "服务店准店主" );
            }else{
                showToast("订单信息不完整，请联系客服");
                finish();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Stays null for any other view id, so only the two bound buttons start MainUI; calling
        // finish first does not stop the following startActivity from launching it.
        Intent intent = null;
        switch (v.getId()){
            case R.id.paysucceed_back:
                intent = new Intent(PaySucceedActivity.this,MainUI.class);
                finish();
                break;
            case R.id.close_paysucceed_image:
                intent = new Intent(PaySucceedActivity.this,MainUI.class);
                finish();
                break;
        }
        if (intent != null){
            startActivity(intent);
        }
    }
}
