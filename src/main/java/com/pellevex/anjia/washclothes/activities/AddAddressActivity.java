/*
 * Lets the user add a new delivery address or edit one passed in as the "bean" extra, filling
 * name, phone, region and street fields. For a new address it asks for location permission through
 * MPermissions. Once granted, a one-shot location listener fills the region text and asks the
 * address presenter for an area code from the coordinates. The region can also be chosen in a
 * province/city/district picker whose data is loaded on a background thread and then shown through
 * a main-thread handler. ok validates the form and saves or updates through the presenter, which
 * reads the fields back through the AddAddressView getters; every exit returns result 102 with
 * update flags.
 */
package com.pellevex.anjia.washclothes.activities;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.CommunityDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.activities.register.selectcell.customerspinner.SpinerAdapter;
import com.pellevex.anjia.my.presenter.CommunityPresenter;
import com.pellevex.anjia.my.presenter.CommunityPresenterImpl;
import com.pellevex.anjia.my.view.RegionView;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.washclothes.dto.AddressInfoDto;
import com.pellevex.anjia.washclothes.presenter.AddressManagerPresenter;
import com.pellevex.anjia.washclothes.presenter.AddressManagerPresenterImpl;
import com.pellevex.anjia.washclothes.view.AddAddressView;
import com.pellevex.anjia.washclothes.view.AddressRegionView;
import com.pellevex.anjia.widget.pickerview.OptionsPickerView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_add_address)
public class AddAddressActivity extends BaseActivity implements View.OnClickListener,
        RegionView, AddressRegionView, AddAddressView,SpinerAdapter.IOnItemSelectListener {
    private CommunityPresenter communityPresenter = new CommunityPresenterImpl(this, this);
    private AddressManagerPresenter addressPresenter = new AddressManagerPresenterImpl(this);

    // 编辑地址
    @ViewInject(R.id.name_txt)
    private EditText nameTxt;// 收货人
    @ViewInject(R.id.phone_txt)
    private EditText phoneTxt;// 手机号
    @ViewInject(R.id.region_txt)
    private TextView regionTxt;// 行政区
    @ViewInject(R.id.address_txt)
    private EditText addressTxt;
    @ViewInject(R.id.location_view)
    private View locationView;// 重新定位
    /**
     * Set only after a successful save or update, and returned to the caller as the isUpdate extra
     * so it knows to reload.
     */
    private boolean isUpdate;
    private boolean isUpdateCommunity;
    /**
     * Area code sent with the address; ok refuses to submit while it is empty. It comes from the
     * edited bean, from the picker or from setAreaCode, and is cleared when a new location fix
     * arrives.
     */
    private String areId;
    private UserDto userDto;
    private OptionsPickerView pvOptions;
    /**
     * Region tree for the picker, indexed in parallel: citys.get(p) lists the cities of
     * provinces.get(p), and districts.get(p).get(c) lists the districts of that city. Null until
     * regionSuccess, which is how onClick knows the data still has to be loaded.
     */
    private ArrayList<String> provinces;
    private ArrayList<ArrayList<String>> citys;
    private ArrayList<ArrayList<ArrayList<String>>> districts;
    private AddressInfoDto bean;
    private BDLocationListener locationListener;

    /**
     * Created with the activity, so it runs on the main thread, and a message sent from any thread
     * runs show() there.
     */
    private final MyHandler mHandler = new MyHandler(this);

    // 在主线程中弹出地区选择器
    private static class MyHandler extends Handler {
        /**
         * Weak reference so a pending message does not keep a finished activity alive; a cleared
         * reference simply drops the message.
         */
        private final WeakReference<AddAddressActivity> mActivity;

        public MyHandler(AddAddressActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AddAddressActivity activity = mActivity.get();
            if (activity != null) {
                activity.pvOptions.show();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(AddAddressActivity.class, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases a listener whose fix never arrived, so the shared client stops and holds no
        // reference to this activity.
        if (locationListener != null) {
            AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(locationListener);
            AxdApplication.getInstance().mLocationClient.stop();
            locationListener = null;
        }
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        // A non-null bean means edit mode: fields come from it and no location is requested.
        // Otherwise the stored user's nickname and account name prefill consignee and phone, and
        // location is requested to suggest a region.
        bean = (AddressInfoDto) getIntent().getSerializableExtra("bean");
        // The profile is stored under "user_" plus the id saved in the "AXD" preferences; it is
        // null when nothing is stored.
        userDto = SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD", "userId", String.class, ""), "userInfo", UserDto.class, null);
        if (bean != null) {
            initView();
        } else {
            if (userDto != null) {
                nameTxt.setText(userDto.getNickname());
                phoneTxt.setText(userDto.getUserName());
            }
            initLocation();
        }
        // The picker is created in both modes, but its data is loaded only on the first tap of the
        // region field.
        initRegionView();
        regionTxt.setOnClickListener(this);
        locationView.setOnClickListener(this);
    }

    private void initPopWindow() {
    }

    private void initView() {
        regionTxt.setText(bean.getAreaName());
        phoneTxt.setText(bean.getPhone());
        nameTxt.setText(bean.getConsignee());
        addressTxt.setText(bean.getAddress());
        areId = bean.getAdCode();
    }

    private void initRegionView() {
        pvOptions = new OptionsPickerView(this);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // While a wheel is still scrolling, the indexes can run past the lists of the
                // parent choice, for example city 5 of a province with 3 cities. In that case the
                // selection is rejected and the user is asked to retry.
                if (options1 < provinces.size() && option2 < citys.get(options1).size() && options3 < districts.get(options1).get(option2).size()) {
                    String tx = provinces.get(options1) + " " + citys.get(options1).get(option2) + " " + districts.get(options1).get(option2).get(options3).trim();
                    if (TextUtils.isEmpty(tx)) {
                        regionTxt.setText("未设置");
                    } else {
                        // The presenter maps the three wheel indexes to the area code sent on
                        // save.
                        areId = communityPresenter.getCode(options1, option2, options3);
                        regionTxt.setText(tx);
                    }
                } else {
                    showMsg("请等待滑动停止后确认");
                }
            }
        });
    }

    @Override
    public void back(View view) {
        // Result 102 carries both flags back in the intent that started this screen.
        setResult(102, getIntent().putExtra("isUpdate", isUpdate).putExtra("isUpdateCommunity", isUpdateCommunity));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key returns the same result as the title back button instead of the default
            // finish.
            setResult(102, getIntent().putExtra("isUpdate", isUpdate).putExtra("isUpdateCommunity", isUpdateCommunity));
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void ok(View view) {
        // Checks run in order and stop at the first failure: area code, consignee, a phone of
        // exactly 11 characters after trimming, then street address. When all pass, a missing bean
        // means a new address (save); otherwise the bean's id is updated.
        if (!StringUtils.hasLength(areId)) {
            showToast("未获取到地理编码,请稍候再试");
        } else if (!StringUtils.hasLength(getConsignee())) {
            showToast("请输入收货人姓名!");
        } else if (phoneTxt.getText().toString().trim().length() != 11) {
            showToast("请输入正确的手机号!");
        } else if (!StringUtils.hasLength(addressTxt.getText().toString().trim())) {
            showToast("请输入详细的地址!");
        } else if (bean == null) {
            addressPresenter.saveAddress();
        } else {
            addressPresenter.updateAddress();
        }
    }


    private void initLocation() {
        // Request code 1 ties this request to the @PermissionGrant(1) and @PermissionDenied(1)
        // methods below, reached through AddAddressActivity$$PermissionProxy.
        MPermissions.requestPermissions(AddAddressActivity.this, 1, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissions, which reaches startLocation or
        // requestLocationPermissionFailed through the proxy for code 1.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionDenied(1)
    public void requestLocationPermissionFailed() {
        showToast(R.string.not_location_permission);
    }

    @PermissionGrant(1)
    public void startLocation() {
        // Drops any listener left from an earlier request, so a retry from the relocate button
        // does not leave two listeners filling the form.
        if (locationListener != null) {
            AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(locationListener);
        }
        AxdApplication.getInstance().mLocationClient.start();
        locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    // Clears the old code first, so ok rejects submission until a code for the new
                    // coordinates is assigned.
                    areId = null;
                    addressPresenter.getAreCode(String.valueOf(bdLocation.getLatitude()), String.valueOf(bdLocation.getLongitude()));
                    // Province is omitted when null; the other parts are joined with single
                    // spaces.
                    regionTxt.setText((bdLocation.getProvince() == null ? "" : bdLocation.getProvince() + " ") + bdLocation.getCity() + " " + bdLocation.getDistrict());
                    // One fix is enough: the listener unregisters itself and stops the client.
                    AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
                    AxdApplication.getInstance().mLocationClient.stop();
                    // Clears the field only if it still points here, so a newer listener started
                    // meanwhile keeps its reference for onDestroy.
                    if (locationListener == this) {
                        locationListener = null;
                    }
                }
            }
        };
        AxdApplication.getInstance().mLocationClient.registerLocationListener(locationListener);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_view:// 重新定位
                initLocation();
                break;
            case R.id.region_txt:
                // Region data is not loaded yet. communityPresenter.isCache is given a JSON path
                // under the app's external files directory and run off the main thread behind a
                // progress dialog. regionSuccess later fills and opens the picker, or
                // regionFailure reports the error.
                if(provinces == null){
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            communityPresenter.isCache(getApplicationContext().getExternalFilesDir(null) + "/shengshiqu.json", 0, 0, 0, 0);
                        }
                    });
                    thread.start();
                    showProgressDialog("请稍候...");
                }else {
                    pvOptions.show();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void updateSuccess() {
        showToast("操作成功");
        // Marks the change so the caller reloads, then leaves with result 102.
        isUpdate = true;
        setResult(102, getIntent().putExtra("isUpdate", isUpdate).putExtra("isUpdateCommunity", isUpdateCommunity));
        finish();
    }

    @Override
    public String getAddressId() {
        // Null while adding a new address; the bean's id when editing.
        return bean == null ? null : String.valueOf(bean.getId());
    }

    @Override
    public String getConsignee() {
        return nameTxt.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return phoneTxt.getText().toString().trim();
    }

    @Override
    public String getAreaId() {
        return areId;
    }

    @Override
    public String getAddress() {
        return addressTxt.getText().toString().trim();
    }

    @Override
    public boolean getDefault() {
        // Keeps the edited address's default flag; a new address is sent as not default.
        return bean != null && bean.getIsDefault();
    }

    @Override
    public void setAreaCode(String areaCode) {
        // Lets the presenter deliver an area code, replacing whatever areId held, which lets ok
        // submit.
        areId = areaCode;
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍等．．．");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        // Closes any progress dialog first, so an error during loading or saving does not leave it
        // open.
        dismissProgressDialog();
        showToast(msg);
    }

    @Override
    public void getCommunityInfoByIdSuccess(List<CommunityDto> communityDtos) {

    }

    @Override
    public void getCommunityInfoByIdFail(String msg) {

    }

    @Override
    public void modifyCommunityBundleSuccess() {

    }

    @Override
    public void modifyCommunityBundleFail(String msg) {

    }

    private List<CommunityDto> communityDtos;

    @Override
    public void onItemClick(int pos, String flag) {

    }

    private int postion;

    @Override
    public void regionSuccess(ArrayList<String> provinces,
                              ArrayList<ArrayList<String>> citys,
                              ArrayList<ArrayList<ArrayList<String>>> districts,
                              int mPosition1, int mPosition2, int mPosition3) {
        dismissProgressDialog();
        // The lists are kept for the bounds check in onOptionsSelect and for later taps, which
        // open the picker without reloading.
        this.provinces = provinces;
        this.citys = citys;
        this.districts = districts;
        pvOptions.setPicker(provinces, citys, districts, true);
        pvOptions.setCyclic(false, false, false);
        pvOptions.setSelectOptions(mPosition1, mPosition2, mPosition3);
        // show() goes through mHandler so it runs on the main thread even when this callback is
        // made from the loading thread.
        mHandler.sendMessage(new Message());
    }

    @Override
    public void regionFailure(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }
}
