/*
 * Collects a buyer's name, phone, city and address for a lock order, and lets the buyer choose
 * between paying in installments or paying once. On setup it asks a presenter for installment
 * types, shows the first one through setDate, and then requests location permission; the proxy
 * routes a grant with code 1 to startLocation. A location fix is split into province, city and
 * district text, and its coordinates go to a second presenter whose callback stores cityNo.
 * goToPay checks the inputs, then sends a GenInstallmentOrderVo and a price to PayLockActivity.
 * The flag field picks the payment mode for both the display and the order.
 */
package com.pellevex.anjia.lock.installment.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.lock.installment.dto.GetInstallmentTypesDto;
import com.pellevex.anjia.lock.installment.presenter.GetCityCodePresenter;
import com.pellevex.anjia.lock.installment.presenter.GetCityCodePresenterImpl;
import com.pellevex.anjia.lock.installment.presenter.GetInstallmentTypesPresenter;
import com.pellevex.anjia.lock.installment.presenter.GetInstallmentTypesPresenterImpl;
import com.pellevex.anjia.lock.installment.view.GetCityCodeView;
import com.pellevex.anjia.lock.installment.view.GetInstallmentTypesView;
import com.pellevex.anjia.lock.installment.vo.GenInstallmentOrderVo;
import com.pellevex.anjia.util.ArithUtils;
import com.pellevex.anjia.util.NetUtil;
import com.pellevex.anjia.util.StringUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_write_information)
public class WriteInformationActivity extends BaseActivity implements GetInstallmentTypesView, GetCityCodeView, View.OnClickListener, BDLocationListener {

    @ViewInject(R.id.ib_amount)
    private ImageView ib_amount;

    @ViewInject(R.id.ib_installment)
    private ImageView ib_installment;

    @ViewInject(R.id.tv_amount)
    private TextView tv_amount;

    @ViewInject(R.id.tv_only)
    private TextView tv_only;

    @ViewInject(R.id.tv_city)
    private TextView tv_city;

    @ViewInject(R.id.tv_des)
    private TextView tv_des;

    @ViewInject(R.id.ll_address)
    private LinearLayout ll_address;

    @ViewInject(R.id.ll_name)
    private LinearLayout ll_name;

    @ViewInject(R.id.ll_phone)
    private LinearLayout ll_phone;

    @ViewInject(R.id.btn_pay)
    private Button btn_pay;

    @ViewInject(R.id.rl_city)
    private RelativeLayout rl_city;

    @ViewInject(R.id.et_address)
    private EditText et_address;

    @ViewInject(R.id.et_phone)
    private EditText et_phone;

    @ViewInject(R.id.et_name)
    private EditText et_name;

    @ViewInject(R.id.tv_market_price)
    private TextView tv_market_price;

    @ViewInject(R.id.tv_pay_amount)
    private TextView tv_pay_amount;

    @ViewInject(R.id.tv_pay_des)
    private TextView tv_pay_des;

    @ViewInject(R.id.tv_no_datas)
    private TextView tv_no_datas;

    /**
     * Scroll container for the loaded data. Its visibility is always set opposite to rl_no_datas.
     */
    @ViewInject(R.id.rl_data)
    private ScrollView rl_date;

    @ViewInject(R.id.rl_no_datas)
    private RelativeLayout rl_no_datas;

    /**
     * The type currently shown and ordered. setDate always takes it from list index 0.
     */
    private GetInstallmentTypesDto dto;
    private GenInstallmentOrderVo vo;
    /**
     * True selects installment payment and false selects one-time payment. setDate and goToPay
     * both branch on it.
     */
    private boolean flag = true;
    private String installmentPeriods;
    private GetInstallmentTypesPresenter presenter = new GetInstallmentTypesPresenterImpl(this);
    /**
     * Holds the latest presenter result. It is cleared before each refill, so retries do not pile
     * up duplicates.
     */
    private List<GetInstallmentTypesDto> list = new ArrayList<GetInstallmentTypesDto>();
    private String typeNum;
    /**
     * Set only when getCityCodeSuccess runs after a location fix. goToPay refuses to continue
     * while it is empty.
     */
    private String cityNo;
    /**
     * The province, city and district joined with no spaces, set in onReceiveLocation.
     */
    private String fullCityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(WriteInformationActivity.class, savedInstanceState);
        // Paired with removeActivity in onDestroy.
        AxdApplication.addActivity(this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client belongs to the application and is shared. Unregistering this
        // listener stops fixes from reaching the activity after it is destroyed.
        AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
        AxdApplication.getInstance().mLocationClient.stop();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("填写信息");
        ib_installment.setOnClickListener(this);
        ib_amount.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        rl_city.setOnClickListener(this);
        ll_name.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        ll_address.setOnClickListener(this);

        // The result comes back asynchronously through getInstallmentTypesViewSuccess or
        // getInstallmentTypesViewFailure.
        presenter.getInstallmentTypes();
        //自动填充用户名和手机号
        UserDto user = reqUserInfo();
        et_name.setText(user.getNickname());
        // The stored userName is placed in the phone field, and goToPay later validates it as a
        // mobile number.
        et_phone.setText(user.getUserName());

        //点击加载
        tv_no_datas.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Drawable drawable = getResources().getDrawable(R.drawable.tittle_head_big);
                        // While the view is pressed, the icon is drawn at a fixed 216x144 as touch
                        // feedback.
                        drawable.setBounds(0, 0, 216, 144);
                        tv_no_datas.setCompoundDrawables(null, drawable, null, null);
                        break;
                    case MotionEvent.ACTION_UP:
                        Drawable dr = getResources().getDrawable(R.drawable.tittle_head_big);
                        // On release, the icon goes back to its minimum size before the reload is
                        // tried.
                        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
                        tv_no_datas.setCompoundDrawables(null, dr, null, null);
                        if (NetUtil.isNetOnline()) {
                            presenter.getInstallmentTypes();
                        } else {
                            tv_no_datas.setText("获取失败，请检查网络后点击重新加载");
                            rl_no_datas.setVisibility(View.VISIBLE);
                            rl_date.setVisibility(View.GONE);
                        }

                        break;
                }

                // Returning true consumes every touch, so a retry starts only from ACTION_UP.
                return true;

            }
        });

    }

    @Override
    public void getInstallmentTypesViewSuccess(List<GetInstallmentTypesDto> dtoList) {
        if (list != null && list.size() > 0) {
            list.clear();
        }
        // Only the first element is used afterwards. Its typeNum becomes the type sent with the
        // order.
        list.addAll(dtoList);
        if (list.get(0) != null) {
            typeNum = list.get(0).getTypeNum();
        }
        rl_no_datas.setVisibility(View.GONE);
        rl_date.setVisibility(View.VISIBLE);
        setDate();
        //填充好信息之后再定位
        onClickLocation();
    }

    @Override
    public void getInstallmentTypesViewFailure(String msg) {
        // Shows the retry panel, which the tv_no_datas touch handler uses to reload.
        rl_no_datas.setVisibility(View.VISIBLE);
        rl_date.setVisibility(View.GONE);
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

    public void setDate() {
        if (list != null && list.size() > 0) {
            dto = list.get(0);
            // 保留两位小数
            DecimalFormat df = new DecimalFormat("0.00");
            if (dto != null) {
                if (dto.getMarketPrice() >= 0) {
                    // The number's text form decides the format. For 12.5, "12.5" splits to "5",
                    // which is nonzero, so it shows "12.50"; for 12.0 the part is "0", so it shows
                    // "12".
                    if (Integer.valueOf(("" + dto.getMarketPrice()).split("\\.")[1]) != 0) {
                        tv_market_price.setText(df.format(dto.getMarketPrice()) + "元安心门锁");
                    } else {
                        tv_market_price.setText((int) dto.getMarketPrice() + "元安心门锁");
                    }
                }
                if (dto.getInstallmentPrice() >= 0) {
                    // Same decimal check as the market price. It also decides whether the "only"
                    // label is shown.
                    if (Integer.valueOf(("" + dto.getInstallmentPrice()).split("\\.")[1]) != 0) {
                        tv_amount.setText(df.format(dto.getInstallmentPrice()) + "元");
                    } else {
                        tv_amount.setText((int) dto.getInstallmentPrice() + "元");
                    }
                    tv_only.setVisibility(View.VISIBLE);
                }else {
                    tv_only.setVisibility(View.GONE);
                }

                if (flag) {
                    ib_installment.setImageResource(R.drawable.img_payorder_true);
                    ib_amount.setImageResource(R.drawable.img_payprder_false);
                    //每月支付金额 =(分期金额-首付款)/(期数-1)
                    if (!TextUtils.isEmpty(dto.getOptionalPeriods().split(",")[0])) {
                        // Monthly amount = (installment price - first payment) / (first period
                        // count - 1). Example: price 1200, first payment 200 and periods "6,12"
                        // give 1000 / 5 = "200.00".
                        String pri = df.format((dto.getInstallmentPrice() - dto.getFirstFunds()) / (Integer.valueOf(dto.getOptionalPeriods().split(",")[0]) - 1));
                        tv_pay_des.setText("(每月支付" + pri + "元) 分为" + dto.getOptionalPeriods().split(",")[0] + "个月");
                    }
                    // In installment mode, the amount field shows the first payment and not the
                    // full price.
                    if (dto.getFirstFunds() >= 0) {
                        if (Integer.valueOf(("" + dto.getFirstFunds()).split("\\.")[1]) != 0) {
                            tv_pay_amount.setText(df.format(dto.getFirstFunds()) + "元");
                        } else {
                            tv_pay_amount.setText((int) dto.getFirstFunds() + "元");
                        }
                    }
                    tv_des.setTextSize(14);
                    // Model "0" labels the first payment as a trial, and any other model labels it
                    // as a payment.
                    if (dto.getModel().equals("0")) {
                        tv_des.setText("首期试用");
                    } else {
                        tv_des.setText("首期支付");
                    }

                } else {
                    ib_installment.setImageResource(R.drawable.img_payprder_false);
                    ib_amount.setImageResource(R.drawable.img_payorder_true);
                    // In one-time mode, the description and the amount both show the full
                    // installment price.
                    if (dto.getInstallmentPrice() >= 0) {
                        if (Integer.valueOf(("" + dto.getInstallmentPrice()).split("\\.")[1]) != 0) {
                            tv_pay_des.setText("(一次性支付" + df.format(dto.getInstallmentPrice()) + "元)");
                            tv_pay_amount.setText(df.format(dto.getInstallmentPrice()) + "元");
                        } else {
                            tv_pay_des.setText("(一次性支付" + (int) dto.getInstallmentPrice() + "元)");
                            tv_pay_amount.setText((int) dto.getInstallmentPrice() + "元");
                        }

                    }
                    // The one-time label is set larger than the 14 used in installment mode.
                    tv_des.setTextSize(16);
                    tv_des.setText("金额");

                }


            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_installment:
                // Redraws only when the mode actually changes, so repeated taps on the selected
                // option do nothing.
                if (!flag) {
                    flag = true;
                    setDate();
                }
                break;
            case R.id.ib_amount:
                if (flag) {
                    flag = false;
                    setDate();
                }
                break;
            case R.id.btn_pay:
                goToPay();
                break;
            case R.id.ll_name:
                et_name.requestFocus();
                showKey(et_name);
                break;
            case R.id.ll_phone:
                et_phone.requestFocus();
                showKey(et_phone);
                break;
            case R.id.ll_address:
                et_address.requestFocus();
                showKey(et_address);
                break;
            case R.id.rl_city:
                // Retries location by going through the permission request again. The client was
                // stopped after the last fix.
                onClickLocation();
                break;
        }
    }

    private void showKey(EditText et) {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Moves the cursor to the end of the existing text before the keyboard opens.
        et.setSelection(et.getText().length());
        //显示软键盘
        im.showSoftInput(et, 0);
    }

    private void goToPay() {
        if (TextUtils.isEmpty(et_name.getText())) {
            showToast("姓名不能为空");
        } else if (!StringUtils.validateMobileNumber(et_phone.getText().toString())) {
            showToast("请输入正确的手机号");
        }else if(tv_city.getText().toString().equals("点击重新定位您的小区")||TextUtils.isEmpty(cityNo)||TextUtils.isEmpty(fullCityName)){
            showToast("请检查网络后，点击重新定位您的小区");
        } else {
            if (flag) {
                //取第一个可选期数
                installmentPeriods = dto.getOptionalPeriods().split(",")[0];
            } else {
                installmentPeriods = "1";
            }

            Intent it = new Intent(this, PayLockActivity.class);
            vo = new GenInstallmentOrderVo(typeNum, et_phone.getText().toString(), et_name.getText().toString(), cityNo, fullCityName, et_address.getText().toString(), "", installmentPeriods);
            // PayLockActivity receives the mode with the order, not only the period count.
            vo.setInstallment(flag);
            it.putExtra("GenInstallmentOrderVo", vo);
            if (flag){
                // The installation fee is added to what is due now. Example: first payment 200
                // plus fee 50 gives a price of 250. In one-time mode the fee is added to the full
                // price.
                it.putExtra("price", ArithUtils.add(dto.getFirstFunds(),dto.getInstallationFee()));
            }else {
                it.putExtra("price",ArithUtils.add(dto.getInstallmentPrice(),dto.getInstallationFee()));
            }
            startActivity(it);
        }
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // The result goes through the generated proxy. Code 1 must match the @PermissionGrant and
        // @PermissionDenied values below.
        MPermissions.requestPermissions(WriteInformationActivity.this, 1, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 定位点击事件
     */
    private void onClickLocation() {
        initLocation();
    }

    @PermissionGrant(1)
    public void startLocation() {
        // The listener is registered after start, and onReceiveLocation stops the client again
        // after the first fix it handles.
        AxdApplication.getInstance().mLocationClient.start();// 定位SDK
        AxdApplication.getInstance().mLocationClient.registerLocationListener(this);//注册监听函数
    }

    @PermissionDenied(1)
    public void requestLocationPermissionFailed() {
        // Location is never started, so tv_city keeps its placeholder and goToPay stays blocked
        // until a later permission request succeeds.
        hideProgress();
    }

    /**
     * Splits an address into up to three parts, always skipping its first two characters. With
     * "省": [through 省, up to the first 市, up to 区 or 县]. With only "市": [through 市, up to 区 or 县,
     * null]. With neither it returns null. When both 区 and 县 are present, 县 wins because it is
     * checked last. Example: "中国广东省广州市天河区…" gives ["广东省", "广州市", "天河区"]. With only "市", 区 is
     * searched after 市; other positions are first occurrences in the whole string.
     */
    public String[] splitAddress(String addrStr) {
        String[] s = new String[3];
        //可以根据自定义的进行划分
        if (addrStr == null) {
            return null;
        }
        addrStr.indexOf("中国");
        int provinceIndex;
        int cityIndex;
        int districtIndex;

        if (addrStr.contains("省")) {
            provinceIndex = addrStr.indexOf("省");
            s[0] = addrStr.substring(2, provinceIndex + 1);
            cityIndex = addrStr.indexOf("市");
            System.out.println(provinceIndex + " , " + cityIndex);
            // Without a province, the city part starts right after the province marker and ends at
            // the first 市.
            s[1] = addrStr.substring(provinceIndex + 1, cityIndex + 1);
            if (addrStr.contains("区")) {
                districtIndex = addrStr.indexOf("区");
                s[2] = addrStr.substring(cityIndex + 1, districtIndex + 1);
            }
            if (addrStr.contains("县")) {
                districtIndex = addrStr.indexOf("县");
                s[2] = addrStr.substring(cityIndex + 1, districtIndex + 1);
            }

        } else if ((addrStr.contains("市"))) {

            cityIndex = addrStr.indexOf("市");
            s[0] = addrStr.substring(2, cityIndex + 1);
            if (addrStr.indexOf("区", cityIndex) > cityIndex) {
                districtIndex = addrStr.indexOf("区", cityIndex);
                s[1] = addrStr.substring(cityIndex + 1, districtIndex + 1);
            }
            if (addrStr.contains("县")) {
                districtIndex = addrStr.indexOf("县");
                s[1] = addrStr.substring(cityIndex + 1, districtIndex + 1);

            }
        } else {
            // A null result makes onReceiveLocation stop locating and leave the city fields
            // unchanged.
            s = null;
        }
        return s;
    }

    @Override
    public void getCityCodeSuccess(String cityCode) {
        // Arrives after the address text is shown. Until then goToPay rejects the order because
        // cityNo is empty.
        this.cityNo = cityCode;
    }

    /**
     * On failure cityNo keeps its previous value, which is null if no code ever arrived.
     */
    @Override
    public void getCityCodeFailure(String msg) {
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation != null) {
            String[] province_city_district = splitAddress(bdLocation.getAddrStr());
            if (province_city_district == null) {
                // An address with neither 省 nor 市 ends this location attempt, and tv_city is left
                // as it was.
                AxdApplication.getInstance().mLocationClient.stop();
                return;
            }

            tv_city.setTextSize(16);
            // In the 市-only case index 2 is always null, so the district part is empty.
            String district = province_city_district[2] != null ? province_city_district[2] : "";
            // For ["广东省", "广州市", "天河区"] the view shows "广东省 广州市 天河区", and fullCityName becomes
            // "广东省广州市天河区".
            tv_city.setText(province_city_district[0] + " " + province_city_district[1] + " " + district);
            fullCityName = province_city_district[0] + province_city_district[1] + district;
            String latitude = bdLocation.getLatitude() + "";
            String longitude = bdLocation.getLongitude() + "";
            // Coordinates are sent as decimal strings. The city code comes back later through
            // getCityCodeSuccess.
            GetCityCodePresenter cp = new GetCityCodePresenterImpl(this, latitude, longitude);
            cp.getCityCode();
            // Stopped after one fix. A new fix needs a tap on rl_city, which runs the permission
            // request again.
            AxdApplication.getInstance().mLocationClient.stop();
        }
    }
}
