/*
 * Shows the merchant vouchers a user can claim and lets them claim one. On init it asks the
 * voucher presenter for the list, binds the RecyclerView to a list it fills in place, and requests
 * location permission with code 1. A grant starts the app-wide location client and keeps the first
 * non-null fix. A denial shows a settings dialog and the empty panel. Voucher results switch the
 * screen between the list and an empty panel with a message. The view-interface getters expose the
 * claimed voucher id, the saved city code and the stored coordinates.
 */
package com.pellevex.anjia.home.activities.coupons;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.adapter.CouponsAdapter;
import com.pellevex.anjia.home.mapper.CouponsMapper;
import com.pellevex.anjia.home.presenter.receivevouchers.ReceiveVouchersPresenter;
import com.pellevex.anjia.home.presenter.receivevouchers.ReceiveVouchersPresenterImpl;
import com.pellevex.anjia.home.view.ReceiveVouchersView;
import com.pellevex.anjia.my.dto.MerchanVoucherDto;
import com.pellevex.anjia.my.presenter.MerchanVoucherPresenter;
import com.pellevex.anjia.my.presenter.MerchanVoucherPresenterImpl;
import com.pellevex.anjia.my.view.MerchanVoucherView;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.widget.WebviewActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *领取优惠券
 */
@ContentView(R.layout.activity_coupons)
public class CouponsActivity extends BaseActivity implements View.OnClickListener, MerchanVoucherView, ReceiveVouchersView{
    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    @ViewInject(R.id.ll_has_data)
    private LinearLayout ll_has_data;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout ll_no_data;
    @ViewInject(R.id.iv_ad)
    private ImageView iv_ad;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    private LinearLayoutManager layoutManager;
    private CouponsAdapter mAdapter;
    /**
     * The adapter is given this same list instance, so results are copied into it in place and
     * never replace it.
     */
    private List<CouponsMapper> mMapperList=new ArrayList<>();
    /**
     * Both presenters get this activity as their view before onCreate runs, since it implements
     * both view interfaces.
     */
    private MerchanVoucherPresenter mMerchanVoucherPresenter=new MerchanVoucherPresenterImpl(this);
    private ReceiveVouchersPresenter mVouchersPresenter=new ReceiveVouchersPresenterImpl(this);
    /**
     * Both stay 0.0 until a location fix arrives, so getLat and getLng return 0.0 before that or
     * after permission is denied.
     */
    private double mLatitude,mLongitude;
    /**
     * String form of the id last passed to receiveImmediately; null until the first claim.
     */
    private String mId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(CouponsActivity.class, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        // The right-side button opens the usage notes page bundled in the app's assets inside
        // WebviewActivity.
        setTitle("优惠券");
        setRightTitle("使用须知", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CouponsActivity.this, WebviewActivity.class);
                intent.putExtra("title_name", "使用须知");
                intent.putExtra("webview_url", "file:///android_asset/coupons_direction.html");
                startActivity(intent);
            }
        });
        initView();
    }
    /**
     * Request code 1 ties the permission request below to requestContactSuccess and
     * requestContactFailed through the permission proxy.
     */
    private void initView(){
        //请求商家优惠券
        mMerchanVoucherPresenter.getMerchanVoucher();
        iv_ad.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recycler_view.setLayoutManager(layoutManager);
        mAdapter = new CouponsAdapter(this, mMapperList);
        recycler_view.setAdapter(mAdapter);
        //请求定位权限
        MPermissions.requestPermissions(this, 1, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    //成功后执行操作
    @PermissionGrant(1)
    public void requestContactSuccess() {
        // The listener stays registered until a non-null fix arrives or the activity is finishing;
        // either way it unregisters itself and stops the shared client.
        AxdApplication.getInstance().mLocationClient.start();
        AxdApplication.getInstance().mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if(CouponsActivity.this.isFinishing()){
                    AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
                    AxdApplication.getInstance().mLocationClient.stop();
                }else {
                    // A null location is ignored, so the listener waits for the next callback.
                    if(bdLocation!=null){
                        mLatitude=bdLocation.getLatitude();
                        mLongitude=bdLocation.getLongitude();
                        AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
                        AxdApplication.getInstance().mLocationClient.stop();
                    }
                }
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passing the result to MPermissions is what lets it call the annotated grant or denied
        // method; without this line neither would run.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    //失败后执行操作
    @PermissionDenied(1)
    public void requestContactFailed() {
        // Besides the dialog, the voucher list is replaced by the empty panel, even if vouchers
        // were already loaded.
        AxdDialogUtils.gotoAppPermissionDialog(this, "定位授权被拒绝,无法获得您的位置信息,部分功能将不能使用").show();
        getMerchanVoucherFailure("获取定位权限失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
    //立即领取优惠券
    public void receiveImmediately(long id) {
        // For example, id 42 is stored as "42", which getId then returns.
        mId=id+"";
        mVouchersPresenter.receiveVouchers();
    }

    @Override
    public void receiveVouchersSuccess(String msg) {
        // Only the adapter updates its state after a claim; the voucher list is not requested
        // again.
        mAdapter.receiveVouchersSuccess();
        showToast(msg);
    }

    @Override
    public void receiveVouchersFailure(String msg) {
        showToast(msg);
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getCityCode() {
        // Reads "cityNo" from the "AXD" preferences, returning null when it was never saved.
        return SharedPreferencesUtil.read("AXD", "cityNo", String.class, null);
    }

    @Override
    public double getLat() {
        return mLatitude;
    }

    @Override
    public double getLng() {
        return mLongitude;
    }

    //获取商家优惠券成功
    @Override
    public void getMerchanVoucherSuccess(List<MerchanVoucherDto> merchanVoucherDtos) {
        // mlists is only checked for emptiness; the list shown comes from a second transform of
        // the same DTOs.
        List<CouponsMapper>mlists=new CouponsMapper().transform(merchanVoucherDtos);
        if(mlists.size()>0){
            ll_has_data.setVisibility(View.VISIBLE);
            ll_no_data.setVisibility(View.GONE);
            // Clearing first makes a repeated load replace the rows instead of appending to them.
            if(mMapperList.size()>0){
                mMapperList.clear();
            }
            mMapperList.addAll(new CouponsMapper().transform(merchanVoucherDtos));
            mAdapter.notifyDataSetChanged();
        }else {
            // An empty result is shown like a failure, with a try-again message.
            getMerchanVoucherFailure("未获取到相关信息，请稍后再试");
        }
    }
    //获取商家优惠券失败
    @Override
    public void getMerchanVoucherFailure(String msg) {
        // Shared by the permission denial and empty results as well as by presenter failures.
        ll_has_data.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.VISIBLE);
        tv_content.setText(msg);
    }
    //网络错误
    @Override
    public void getMerchanVoucherNetErr() {
        ll_has_data.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.VISIBLE);
        // Same layout as a failure but with a fixed network message.
        tv_content.setText("网络错误，请稍候再试");
    }

    //显示进度条
    @Override
    public void showProgress() {
        showProgressDialog("");
    }
    //隐藏进度条
    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }
}
