/*
 * Shows a city list that the user can jump through by letter, search by substring, or fill from
 * the device location, and acts on the chosen city. initData starts a background load and shows a
 * progress dialog. regionSuccess copies the received cities with a sort letter, sorts them, and
 * posts a message so MyHandler pushes them into the list adapter. Location starts only after
 * request code 1 is granted. The first non-null fix shows the city and asks for an area code from
 * its coordinates. A choice either returns cityName and cityCode as the result and saves them
 * (when the "flag" extra is true) or opens AllCommunityActivity.
 */
package com.pellevex.anjia.community.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.base.dialog.BaseDialog;
import com.pellevex.anjia.community.adapter.AllCommunityAdapter;
import com.pellevex.anjia.community.adapter.SelectCityAdapter;
import com.pellevex.anjia.community.view.SelectCityView;
import com.pellevex.anjia.dto.JsonCity;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.lock.installment.view.GetCityCodeView;
import com.pellevex.anjia.my.presenter.CommunityPresenter;
import com.pellevex.anjia.my.presenter.CommunityPresenterImpl;
import com.pellevex.anjia.util.CharacterParser;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.PinyinComparator;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.washclothes.presenter.AddressManagerPresenter;
import com.pellevex.anjia.washclothes.presenter.AddressManagerPresenterImpl;
import com.pellevex.anjia.widget.NewSideBar;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Serves as the view for both presenters, the click listener for the search bar, and the item
 * listener for search results.
 */
@ContentView(R.layout.activity_select_city)
public class SelectCityActivity extends BaseActivity implements SelectCityView, GetCityCodeView, View.OnClickListener, CustomItemClickListener {
    @ViewInject(R.id.city_lv)
    private ListView cityLv;
    @ViewInject(R.id.side_bar)
    private NewSideBar sideBar;
    @ViewInject(R.id.rl_search)
    RelativeLayout rl_search;

    /**
     * Built during field initialisation with this activity as its view, before init runs.
     */
    private CommunityPresenter communityPresenter = new CommunityPresenterImpl(this);
    private LinearLayout locationLayout;
    private TextView locationTv;
    private AllCommunityAdapter adapter;
    /**
     * Null until regionSuccess replaces it with sorted copies; list clicks, letter jumps and
     * search all read this list.
     */
    private List<JsonCity> cities;
    private List<JsonCity> hotCities;
    /**
     * Read from the "flag" intent extra; true returns the choice to the caller, false opens
     * AllCommunityActivity.
     */
    private boolean flag = false;
    private String cityName = null;
    private String cityCode = null;
    private AddressManagerPresenter getCityCodePresenterImpl;
    /**
     * Cleared and refilled in place rather than reassigned, so the same list object given to
     * SelectCityAdapter keeps matching what onItemClick indexes.
     */
    private List<JsonCity> selectCity = new ArrayList<>();
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Holds the most recently shown search dialog so onItemClick can dismiss it.
     */
    private BaseDialog searchDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(SelectCityActivity.class,savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
        // Also unregisters and stops here, because the listener removes itself only after a
        // non-null fix; this covers leaving before any fix arrives.
        AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(mBDAbstractLocationListener);
        AxdApplication.getInstance().mLocationClient.stop();
    }

    @Override
    protected void init() {
        setTitle("切换城市");
        // Must exist before initLocation, because the location callback calls getAreCode on it.
        getCityCodePresenterImpl = new AddressManagerPresenterImpl(this);
        initData();
        initView();
        initLocation();
        flag = getIntent().getBooleanExtra("flag", false);
        rl_search.setOnClickListener(this);
    }

    /**
     * Handles the first non-null fix only: it records the city, requests an area code from the
     * latitude and longitude as strings, then unregisters and stops the client so later fixes are
     * ignored.
     */
    private BDAbstractLocationListener mBDAbstractLocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null){
                cityName = bdLocation.getCity();
                getCityCodePresenterImpl.getAreCode(String.valueOf(bdLocation.getLatitude()),String.valueOf(bdLocation.getLongitude()));
                locationTv.setText(bdLocation.getCity());
                AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
                AxdApplication.getInstance().mLocationClient.stop();
            }
        }
    };

    private void initLocation() {
        // Request code 1 must match the @PermissionGrant(1) and @PermissionDenied(1) handlers
        // below.
        MPermissions.requestPermissions(this, 1, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @PermissionDenied(1)
    public void requestLocationPermissionFailed() {
        showToast("定位授权被拒绝,无法获得您的位置信息,请前往应用管理授权!");
    }

    @PermissionGrant(1)
    public void startLocation() {
        AxdApplication.getInstance().mLocationClient.start();
        AxdApplication.getInstance().mLocationClient.registerLocationListener(mBDAbstractLocationListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handing the result to MPermissions first lets the request-code-1 handlers run.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private final MyHandler mHandler = new MyHandler(this);

    /**
     * Keeps only a weak reference so a queued message does not hold a finished activity. Any
     * message, whatever its content, pushes the current cities into the adapter.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SelectCityActivity> mActivity;

        public MyHandler(SelectCityActivity activity) {
            mActivity = new WeakReference<SelectCityActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SelectCityActivity activity = mActivity.get();
            if (activity != null) {
                activity.adapter.updateListView(activity.cities);
            }
        }
    }


    private void initView() {
        locationLayout = (LinearLayout) findViewById(R.id.location_layout);
        locationTv = (TextView) findViewById(R.id.location_tv);
        /**
         * 右侧导航条
         */
        sideBar.setOnTouchingLetterChangedListener(new NewSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    cityLv.setSelection(position);
                }
                // The side bar widens to 150dp while a letter is touched and shrinks back to 30dp
                // when touching ends.
                ViewGroup.LayoutParams params = sideBar.getLayoutParams();
                params.width = DisplayUtil.dip2px(SelectCityActivity.this, 150);
                sideBar.setLayoutParams(params);
            }

            @Override
            public void onTouchingLetterAfter() {
                ViewGroup.LayoutParams params = sideBar.getLayoutParams();
                params.width = DisplayUtil.dip2px(SelectCityActivity.this, 30);
                sideBar.setLayoutParams(params);
            }
        });

        // Starts with no data; MyHandler supplies the sorted cities later.
        adapter = new AllCommunityAdapter(null, this);
        cityLv.setAdapter(adapter);
        cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes cities directly, since that same list is what the adapter
                // was given.
                if (position >= 0 && position < cities.size()) {
                    if (flag) {
                        cityName = cities.get(position).getAreaname();
                        cityCode = cities.get(position).getNo();
                        // Saved under the "AXD" preferences with the keys cityName and cityNo,
                        // then returned with result code 0 under the extras cityName and cityCode.
                        SharedPreferencesUtil.write("AXD","cityName",cityName);
                        SharedPreferencesUtil.write("AXD","cityNo",cityCode);
                        Intent intent = new Intent();
                        intent.putExtra("cityName", cityName);
                        intent.putExtra("cityCode", cityCode);
                        setResult(0, intent);
                        finish();
                    } else {
                        // Clears AllCommunityActivity first, then opens a new one with the city
                        // name and number as extras.
                        AxdApplication.clearSpecifyActivities(new Class[]{AllCommunityActivity.class});
                        Intent it = new Intent(SelectCityActivity.this, AllCommunityActivity.class);
                        it.putExtra("city", cities.get(position).getAreaname());
                        it.putExtra("cityNo", cities.get(position).getNo());
                        startActivity(it);
                        finish();
                    }
                }
            }
        });
    }


    private void initData() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread; the path is the app's external files directory plus
                // "/shengshiqu.json".
                communityPresenter.isCache(getApplicationContext().getExternalFilesDir(null) + "/shengshiqu.json",0,0,0,2);
            }
        });
        thread.start();
        // Stays visible until regionSuccess or regionFailure dismisses it.
        showProgressDialog("请稍后...");
    }

    /**
     * Builds new JsonCity objects that carry only the name, the number and a sort letter. The
     * letter is the upper-cased first character of getSelling's output, so if getSelling returns
     * "beijing" the letter is "B"; a first character outside A–Z gives "#".
     */
    private List<JsonCity> filledData(List<JsonCity> cities){
        List<JsonCity> mSortList = new ArrayList<>();
        for (JsonCity city : cities) {
            JsonCity sortModel = new JsonCity();
            sortModel.setAreaname(city.getAreaname());
            sortModel.setNo(city.getNo());
            //汉字转换成拼音
            String sortString = characterParser.getSelling(city.getAreaname()).substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }
    @Override
    public void regionSuccess(List<JsonCity> cities) {
        dismissProgressDialog();
        this.cities = cities;

        // Replaces the incoming list with the lettered copies; the sort below then reorders these
        // copies in place.
        this.cities = filledData(cities);

        Collections.sort(this.cities,pinyinComparator);
        // The adapter update goes through mHandler, so it runs on the handler's looper thread
        // rather than the caller's.
        mHandler.sendMessage(new Message());
    }

    @Override
    public void regionFailure(String msg) {
        dismissProgressDialog();
        // A null or empty message shows no toast.
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void getCityCodeSuccess(String cityCode) {
        // Keeps all but the last two characters and appends "00", so "110105" becomes "110100"; a
        // code shorter than two characters makes substring throw.
        this.cityCode = cityCode.substring(0,cityCode.length()-2)+"00";
    }

    /**
     * On failure cityCode keeps its earlier value.
     */
    @Override
    public void getCityCodeFailure(String msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_search:
                showSearchDialog();
                break;
        }
    }

    private void showSearchDialog() {
        // Each tap builds a new non-cancelable dialog, so only tv_cancel or picking a result
        // closes it.
        BaseDialog baseDialog = new BaseDialog.Builder(this)
                .setContentView(R.layout.dialog_select_city)
                .setCancelable(false)
                .fullWidth()
                .show();
        searchDialog = baseDialog;
      EditText et_city=  (EditText)baseDialog.getView(R.id.et_city);
        TextView tv_cancel=(TextView) baseDialog.getView(R.id.tv_cancel);
        View view_placeholder =baseDialog.getView(R.id.view_placeholder);
        RecyclerView mRecyclerView=(RecyclerView) baseDialog.getView(R.id.rv_select);
        LinearLayout ll_data=(LinearLayout) baseDialog.getView(R.id.ll_data);
        LinearLayout ll_none=(LinearLayout)baseDialog.getView(R.id.ll_none);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Binds the shared selectCity list and routes item taps to this activity's
        // onItemClick(View, int).
        SelectCityAdapter selectCityAdapter=new SelectCityAdapter(this,selectCity,this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(selectCityAdapter);
        et_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Three states are possible. Blank trimmed text shows the placeholder. Text with
                // matches shows and refreshes the list. Text with no matches shows ll_none, and
                // the list stays hidden without a refresh.
                if (StringUtils.hasLength(et_city.getText().toString().trim())){
                    screeningCity(et_city.getText().toString().trim());
                    if (EmptyUtils.isNotEmpty(selectCity)){
                        view_placeholder.setVisibility(View.GONE);
                        ll_none.setVisibility(View.GONE);
                        ll_data.setVisibility(View.VISIBLE);
                        selectCityAdapter.notifyDataSetChanged();
                    }else{
                        view_placeholder.setVisibility(View.GONE);
                        ll_data.setVisibility(View.GONE);
                        ll_none.setVisibility(View.VISIBLE);
                    }
                }else{
                    ll_data.setVisibility(View.GONE);
                    ll_none.setVisibility(View.GONE);
                    view_placeholder.setVisibility(View.VISIBLE);
                }
            }
        });


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseDialog.dismiss();
            }
        });




    }

    /**
     * Case-sensitive substring match on the area name, so "州" keeps every city whose name contains
     * it; if cities is still null, the result is empty.
     */
    private void screeningCity(String cityName){
        selectCity.clear();
        if (cities!=null){
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).getAreaname().contains(cityName)){
                    selectCity.add(cities.get(i));
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes selectCity, the list the search adapter shows. The dialog is
        // dismissed before the same two outcomes that a list click has.
        if (position>-1 && position<selectCity.size()){
            if (searchDialog != null) {
                searchDialog.dismiss();
            }
            if (flag) {
                cityName=selectCity.get(position).getAreaname();
                cityCode = selectCity.get(position).getNo();
                SharedPreferencesUtil.write("AXD","cityName",cityName);
                SharedPreferencesUtil.write("AXD","cityNo",cityCode);
                Intent intent = new Intent();
                intent.putExtra("cityName", cityName);
                intent.putExtra("cityCode", cityCode);
                setResult(0, intent);
                finish();
            } else {
                AxdApplication.clearSpecifyActivities(new Class[]{AllCommunityActivity.class});
                Intent it = new Intent(this, AllCommunityActivity.class);
                it.putExtra("city", selectCity.get(position).getAreaname());
                it.putExtra("cityNo", selectCity.get(position).getNo());
                startActivity(it);
                finish();
            }
        }
    }
}
