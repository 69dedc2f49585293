/*
 * Shows an order the merchant has confirmed, filled from the WashClothesOrderDto in the intent
 * extra "washOrder", and offers two actions. Cancelling asks for confirmation, then passes a
 * WashClothesOrderVo built from the order number to the cancel presenter, which reports back
 * through cancelSuccess or cancelFailure. Calling the merchant stores a number in the phone field
 * and requests CALL_PHONE with code 1003. The call is placed only from requestSdcardSuccess, after
 * the permission result comes back through onRequestPermissionsResult. The dto and phone fields
 * are shared state: init sets dto, the click handler sets phone, and the grant callback reads
 * phone.
 */
package com.pellevex.anjia.washclothes.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.WashClothesOrderDto;
import com.pellevex.anjia.vo.WashClothesOrderVo;
import com.pellevex.anjia.washclothes.presenter.CancelWashClothesOrderPresenter;
import com.pellevex.anjia.washclothes.presenter.CancelWashClothesOrderPresenterImpl;
import com.pellevex.anjia.washclothes.view.CancelWashClothesOrderView;
import com.pellevex.anjia.widget.AlertDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wash_order_confirm)
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener, AlertDialog.OnShowingListener,CancelWashClothesOrderView{

    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;
    @ViewInject(R.id.tiele_title)
    private TextView tiele_title;
    @ViewInject(R.id.tv_status)
    private TextView tv_status;
    @ViewInject(R.id.iv_top)
    private ImageView iv_top;
    @ViewInject(R.id.rl_top_bg)
    private RelativeLayout rl_top_bg;
    @ViewInject(R.id.tv_getwash_time)
    private TextView tv_getwash_time;
    @ViewInject(R.id.tv_order_number)
    private TextView tv_order_number;
    @ViewInject(R.id.tv_customer_name_text)
    private TextView tv_customer_name_text;
    @ViewInject(R.id.tv_customer_phone_text)
    private TextView tv_customer_phone_text;
    @ViewInject(R.id.tv_order_adress)
    private TextView tv_order_adress;
    @ViewInject(R.id.rl_phone)
    private RelativeLayout rl_phone;

    private WashClothesOrderDto dto;
    private String phone;

    /**
     * Built with this activity as its view, so the presenter's results come back to cancelSuccess,
     * cancelFailure and the progress and message methods below.
     */
    private CancelWashClothesOrderPresenter cancelWashClothesOrderPresenter=new CancelWashClothesOrderPresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void init() {
        tiele_title.setText("订单详情");
        tv_status.setText("商户已确认");
        btn_confirm.setText("取消订单");
        iv_top.setImageResource(R.drawable.image_wash_top_confirmed);
        rl_top_bg.setBackgroundResource(R.color.color_finish);
        rl_phone.setVisibility(View.VISIBLE);
        btn_confirm.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        dto = (WashClothesOrderDto) getIntent().getSerializableExtra("washOrder");
        if (dto!= null){
            // The taking date is expected as two comma-separated parts, each long enough for the
            // cuts below. The label is the first 16 characters of the first part, a dash, then
            // characters 11 to 15 of the second part. For two parts shaped like yyyy-MM-dd
            // HH:mm:ss, that gives the first part to the minute followed by the second part's
            // HH:mm.
            if (dto.getTakingDate()!=null){String[] date = dto.getTakingDate().split(",");
                String time=date[0].substring(0, 16); //取到分钟
                String times = date[1].substring(11).substring(0, 5);
                tv_getwash_time.setText(time + "-" + times);
            }else{
                tv_getwash_time.setText("未知");
            }
            if (dto.getOutTradeNo()!=null){
                // The first four characters of the order number are dropped for display; the full
                // value is still used when cancelling.
                tv_order_number.setText(dto.getOutTradeNo().toString().substring(4));
            }else{
                tv_order_number.setText("未知");
            }
            if (dto.getAddress()!=null){
                tv_order_adress.setText(dto.getAddress());
            }else{
                tv_order_adress.setText("未知");
            }
            if(!TextUtils.isEmpty(dto.getUserRealName())){
                tv_customer_name_text.setText(dto.getUserRealName());
            }else{
                tv_customer_name_text.setText("未知");
            }
            if (!TextUtils.isEmpty(dto.getUserPhone())){
                tv_customer_phone_text.setText(dto.getUserPhone());
            }else{
                tv_customer_phone_text.setText("未知");
            }

        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                    // Without an order number there is nothing to send, so only a toast is shown.
                    if (dto!=null && dto.getOutTradeNo()!=null){
                    final AlertDialog alertDialog=new AlertDialog(this).builder();
                    alertDialog.setOnShowingListener(this);
                    alertDialog.setTitle("提示:").setMsg("您确认要取消订单?")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the confirmed dialog sends the request; the activity
                                    // stays open until cancelSuccess finishes it.
                                    cancelWashClothesOrderPresenter.cancelWashClothesOrder(new WashClothesOrderVo(dto.getOutTradeNo()));
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismissDialog();
                        }
                    }).show();
                }else{
                    showToast("未获取到订单编号");
                }
                break;
            case R.id.rl_phone:
                if (dto!=null) {
                    if (dto.getBusinessPhone()!=null) {
                        // phone is kept in a field because the call is placed later, from the
                        // permission callback, not from this handler. A null merchant number falls
                        // back to the fixed number that the dialog then shows.
                        phone = dto.getBusinessPhone();
                    } else {
                        phone = "4000-000000";
                    }
                    final AlertDialog alertDialog = new AlertDialog(this).builder();
                    alertDialog.setOnShowingListener(this);
                    alertDialog.setTitle("提示:").setMsg("您将拨打商家电话:" + phone)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The result arrives in onRequestPermissionsResult and is
                                    // dispatched by code 1003 to requestSdcardSuccess or
                                    // requestSdcardFailed.
                                    MPermissions.requestPermissions(OrderConfirmActivity.this, 1003, Manifest.permission.CALL_PHONE);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
                break;
        }
    }

    @Override
    public void isShowing(boolean isShowing) {

    }

    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast("未获取到拨打电话权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to MPermissions is what makes the annotated grant and denied methods run;
        // without it neither callback would fire.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }

    private void phone(){
        // ACTION_CALL dials straight away and needs CALL_PHONE, so the grant is checked again
        // before startActivity. If it is not granted, nothing happens.
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            }
        } else {
            showToast("获取电话号码失败");
        }
    }

    @Override
    public void cancelSuccess(String msg) {
        showToast(msg);
        finish();
    }

    @Override
    public void cancelFailure(String msg) {
        showToast(msg);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMsg(String msg) {

    }
}
