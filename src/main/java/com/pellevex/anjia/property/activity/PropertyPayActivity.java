/*
 * Shows the confirm-payment screen: a ListView filled by PropertyPayAdapter, with a header row for
 * community and owner text and a footer row holding three payment-option rows, each a
 * RelativeLayout with an AnimCheckBox. Fields marked ViewInject are bound to views of the
 * ContentView layout, while header and footer views are inflated and looked up by hand in init.
 * onCreate runs the base class login check and registers the activity with AxdApplication, and
 * onDestroy removes it again, so the two calls stay paired.
 */
package com.pellevex.anjia.property.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.property.adapter.PropertyPayAdapter;
import com.pellevex.anjia.widget.AnimCheckBox;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 缴费 -> 确认支付
 */
@ContentView(R.layout.activity_property_pay)
public class PropertyPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in init and set on the list before the header and footer rows are added.
     */
    private PropertyPayAdapter adapter;
    /**
     * Header row from layout_property_head_view; the community and owner text views are looked up
     * inside it.
     */
    private View headView;
    private View tailView;

    @ViewInject(R.id.list_view)
    private ListView mListView;

    @ViewInject(R.id.tv_all_money)
    private TextView tvAllMoney;//总金额
    @ViewInject(R.id.tv_giving_money)
    private TextView tvGivingMoney;//赠送金额
    @ViewInject(R.id.tv_pay_money)
    private TextView tvPayMoney;//应付金额

    @ViewInject(R.id.btn_pay)
    private Button btnPay;//确认支付

    /**
     * Not injected but found inside headView, so these stay null until init has run.
     */
    private TextView tvCommunityInformation;//小区信息
    private TextView tvOwner;//业主信息


    /**
     * Payment rows and checkboxes live in the footer layout, so they are looked up in tailView
     * during init rather than injected.
     */
    private RelativeLayout rlWalletPay;
    private AnimCheckBox ckWalletPay;
    private RelativeLayout rlWxPay;
    private AnimCheckBox ckWxPay;
    private RelativeLayout rlAlipay;
    private AnimCheckBox ckAlipay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes this class and the saved state to the base class login check before the activity
        // is registered.
        interceptorUserLogin(PropertyPayActivity.class, savedInstanceState);
        // Registered in the application's activity list; onDestroy removes it.
        AxdApplication.addActivity(PropertyPayActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(PropertyPayActivity.this);
    }

    @Override
    protected void init() {
        setTitle("确认支付");

        btnPay.setOnClickListener(PropertyPayActivity.this);

        adapter = new PropertyPayAdapter(PropertyPayActivity.this);
        mListView.setAdapter(adapter);
        // Inflated against mListView with attachToRoot false so the row gets the list's layout
        // params while addHeaderView does the attaching.
        headView = getLayoutInflater().inflate(R.layout.layout_property_head_view,mListView,false);
        tvCommunityInformation = (TextView) headView.findViewById(R.id.tv_community_information);
        tvOwner = (TextView) headView.findViewById(R.id.tv_owner);
        mListView.addHeaderView(headView);
        tailView = getLayoutInflater().inflate(R.layout.layout_property_tail_view,mListView,false);
        rlWalletPay = (RelativeLayout) tailView.findViewById(R.id.rl_ck_e_wallet_pay);
        ckWalletPay = (AnimCheckBox) tailView.findViewById(R.id.ck_e_wallet_pay);
        rlWxPay = (RelativeLayout) tailView.findViewById(R.id.rl_ck_wxpay);
        ckWxPay = (AnimCheckBox) tailView.findViewById(R.id.ck_wxpay);
        rlAlipay = (RelativeLayout) tailView.findViewById(R.id.rl_ck_alipay);
        ckAlipay = (AnimCheckBox) tailView.findViewById(R.id.ck_alipay);
        mListView.addFooterView(tailView);
    }

    @Override
    public void onClick(View v) {
        // Only btnPay is registered with this listener in init.
        switch (v.getId()){
            case R.id.btn_pay://确认支付
                break;
            default:
                break;
        }
    }
}
