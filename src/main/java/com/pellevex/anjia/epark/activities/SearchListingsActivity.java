/*
 * Lets the user search for parking lots near their position by keyword and open one to book it.
 * Creation asks for location permission; once it is granted, a one-shot location listener stores
 * the first fix. The typed search and the button search both run only once that fix exists.
 * Searches go through the presenter, which reads the keyword and coordinates back from this view.
 * It answers with notifyDataSetChanged, showParkingList or noParkingList, and onSuccess or onFail.
 * Typing triggers a delayed search through the handler; the search button, pull-to-refresh and
 * list taps drive the rest.
 */
package com.pellevex.anjia.epark.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.ReqParkingRealStatusRecord;
import com.pellevex.anjia.epark.adapter.ChoosePakingNewAdapter;
import com.pellevex.anjia.epark.presenter.ChooseParkingPresenter;
import com.pellevex.anjia.epark.presenter.ChooseParkingPresenterImpl;
import com.pellevex.anjia.epark.view.ChooseParkingView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search_listings)
public class SearchListingsActivity extends BaseActivity implements ChooseParkingView, CustomItemClickListener, View.OnClickListener {
    @ViewInject(R.id.ll_no_search_parking_record_list)
    private LinearLayout llNoParkingList;
    @ViewInject(R.id.ll_search_parking_record_list)
    private LinearLayout llParkingList;

    @ViewInject(R.id.rv_search_paking)
    private RecyclerView recyclerView;
    @ViewInject(R.id.srl_search_paking)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Index of the last visible row. It is updated on every scroll and compared with the item
     * count when scrolling stops.
     */
    private int lastVisibleItem;
    private LinearLayoutManager layoutManager;

    private ChoosePakingNewAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so results are copied into it in place rather
     * than the field being replaced. Item clicks also index into it.
     */
    private List<ReqParkingRealStatusRecord> records = new ArrayList<>();

    /**
     * Set by the first location fix and never cleared. While it is null, neither the typed search
     * nor the button search runs.
     */
    private BDLocation mBDLocation;

    private BDLocationListener mLocationListener;

    /**
     * Both stay 0.0 until a fix arrives; the presenter reads them through getLongitude and
     * getLatiude.
     */
    private double mLatitude;
    private double mLongitude;

    private ChooseParkingPresenter mChooseParkingPresenter;


    @ViewInject(R.id.et_search_parking)
    private EditText etKeyWord;

    private String keyWord;

    @ViewInject(R.id.ll_back)
    private LinearLayout llBack;

    @ViewInject(R.id.iv_delete)
    private ImageView ivDelete;

    @ViewInject(R.id.tv_no_data)
    private TextView tv_no_data;
    /**
     * Mirrors the orderMsg preference, which the booking success screen sets to true.
     */
    private boolean orderMsg;
    @ViewInject(R.id.iv_badge)
            ImageView  badgeImg;
    @ViewInject(R.id.seach_choosepaking)
    TextView seachChoosepaking;
    @ViewInject(R.id.choose_paking_txt)
    TextView choosePakingTxt;


    @Override
    protected void init() {
        setTitle("搜索停车场");
        // Puts focus in the keyword field as soon as the screen is set up.
        etKeyWord.requestFocus();
        etKeyWord.setFocusable(true);
        etKeyWord.setFocusableInTouchMode(true);
    }
    @ViewInject(R.id.choose_paking_image)
    private RelativeLayout imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(SearchListingsActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
        initView();
    }

    private void initView() {
        etKeyWord.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        mChooseParkingPresenter = new ChooseParkingPresenterImpl(this);
        layoutManager = new LinearLayoutManager(SearchListingsActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets this activity as its item click listener, so taps land in onItemClick.
        mAdapter = new ChoosePakingNewAdapter(SearchListingsActivity.this, records, this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops with the last row visible, for example lastVisibleItem 9
                // with 10 items, only the refresh indicator state is touched.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    if (!mSwipeRefreshLayout.isRefreshing())
                        mSwipeRefreshLayout.setRefreshing(false);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh is allowed only while the first row is fully visible, so a
                // downward drag in mid-list scrolls the list instead of refreshing.
                mSwipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh stays disabled until onSuccess or onFail turns it back on, so a second
                // pull cannot start an overlapping search. This path does not check for a location
                // fix.
                mSwipeRefreshLayout.setRefreshing(true);
                mSwipeRefreshLayout.setEnabled(false);
                mChooseParkingPresenter.searchParkingWithKeyWord();
            }
        });
        etKeyWord.setSelection(etKeyWord.getText().length());
        etKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit drops the pending message 0 and posts a new one, so the search fires
                // 800 ms after the last keystroke. Typing two letters quickly therefore gives one
                // search, not two.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0,DELAYED_TIME);

                // The clear icon shows only while the field holds text.
                if(etKeyWord.length()>0 ){
                    if(ivDelete.getVisibility()==View.GONE){
                        ivDelete.setVisibility(View.VISIBLE);
                    }
                }else {
                    if (ivDelete.getVisibility()==View.VISIBLE){
                        ivDelete.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Sets the clear icon for any text already present, since the watcher fires only on later
        // edits.
        if (StringUtils.hasLength(etKeyWord.getText().toString().trim())){
            ivDelete.setVisibility(View.VISIBLE);
        }else{
            ivDelete.setVisibility(View.GONE);
        }
        // Request code 1 ties the answer to the @PermissionGrant(1) and @PermissionDenied(1)
        // methods below through the permission proxy.
        MPermissions.requestPermissions(SearchListingsActivity.this, 1, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        seachChoosepaking.setOnClickListener(this);
        imageView.setOnClickListener(this);
        choosePakingTxt.setOnClickListener(this);
        llBack.setOnClickListener(this);
    }

    @PermissionGrant(1)
    public void requestContactSuccess() {
        // Starts the shared location client. After the first non-null fix, the listener
        // unregisters itself, stops the client and nulls its field, so onDestroy skips its own
        // cleanup.
        AxdApplication.getInstance().mLocationClient.start();
        mLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    mBDLocation = bdLocation;
                    mLongitude = bdLocation.getLongitude();
                    mLatitude = bdLocation.getLatitude();
                    AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
                    AxdApplication.getInstance().mLocationClient.stop();
                    mLocationListener = null;
                }
            }
        };
        AxdApplication.getInstance().mLocationClient.registerLocationListener(mLocationListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to MPermissions, which invokes the matching grant or denied
        // method.
        MPermissions.onRequestPermissionsResult(SearchListingsActivity.this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionDenied(1)
    public void requestContactFailed() {
        showToast("定位授权被拒绝,无法获得您的位置信息,请前往应用管理授权!");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A non-null listener means no fix has arrived yet, so the client is still running and has
        // to be unregistered and stopped here.
        if (mLocationListener != null) {
            AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(mLocationListener);
            AxdApplication.getInstance().mLocationClient.stop();
            mLocationListener = null;
        }
        AxdApplication.removeActivity(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent=new Intent(SearchListingsActivity.this,SubscribeParkingActivity.class);
        // Passes the tapped record as an extra; position must be a valid index into records, the
        // list the adapter shares.
        intent.putExtra("ReqParkingRealStatusRecord",records.get(position));
        startActivity(intent);
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog("请求中...");
    }

    @Override
    public void onSuccess(String msg) {
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
        dismissProgressDialog();
    }

    @Override
    public void onFail(String msg) {
        // Picks the empty-state text by matching the presenter's exact message strings; any other
        // message gets a generic failure text.
        if ("网络异常,请稍候再试...".equals(msg)){
            tv_no_data.setText(msg);
        }else if ("没有数据".equals(msg)){
            tv_no_data.setText("未查询到搜索的停车场信息!");
        }else {
            tv_no_data.setText("搜索停车场信息失败,请稍后重试");
        }
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        dismissProgressDialog();
    }

    @Override
    public void notifyDataSetChanged(List<ReqParkingRealStatusRecord> recordses) {
        // Replaces the contents in place because the adapter holds this list instance.
        records.clear();
        records.addAll(recordses);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showParkingList() {
        llParkingList.setVisibility(View.VISIBLE);
        llNoParkingList.setVisibility(View.GONE);
    }

    @Override
    public void noParkingList() {
        llParkingList.setVisibility(View.GONE);
        llNoParkingList.setVisibility(View.VISIBLE);
    }

    @Override
    public double getLongitude() {
        return mLongitude;
    }

    @Override
    public double getLatiude() {
        return mLatitude;
    }

    @Override
    public String getKeyWords() {
        // Read fresh on every search, so a debounced search uses the text present when it fires,
        // not when it was scheduled.
        return etKeyWord.getText().toString();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Shows the badge once a booking has set the flag; nothing in this class hides it again.
        orderMsg = SharedPreferencesUtil.read("AXD", "orderMsg", Boolean.class, false);
        if (orderMsg){
            badgeImg.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Debounce delay, in milliseconds, before a typed keyword triggers a search.
     */
    private final int DELAYED_TIME=800;
    /**
     * Created during construction on the main thread, so its messages run there. Message 0 is the
     * only one handled.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Quietly skips the search if the field was cleared in the meantime or no
                    // location fix has arrived, whereas the button path shows a toast.
                    if(!TextUtils.isEmpty(etKeyWord.getText()) && mBDLocation != null){
                        mChooseParkingPresenter.searchParkingWithKeyWord();
                    }
                    break;
            }
        };
    };
    @Override
    public void onClick(View v) {
        Intent intent=null;
        boolean isStart=false;
        switch (v.getId()){
            case  R.id.seach_choosepaking:
                etKeyWord.clearFocus();
                keyWord = etKeyWord.getText().toString();
                // Text made only of spaces still passes this check and is sent as the keyword.
                if (keyWord == null || keyWord.length() <= 0) {
                    showToast("搜索条件不能为空");
                } else {
                    // The button search needs a location fix, as does the debounced search.
                    if (mBDLocation != null) {
                        MobclickAgent.onEvent(getApplicationContext(), "e_parking_02");
                        showProgressDialog();
                        mChooseParkingPresenter.searchParkingWithKeyWord();
                        // 隐藏软键盘
                        View view = SearchListingsActivity.this.getWindow().peekDecorView();
                        if (view != null) {

                            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    } else {
                        showToast("未获取到位置信息，无法搜索您附近的停车场!");
                    }
                }
                break;
            case  R.id.et_search_parking:
                etKeyWord.requestFocus();
                etKeyWord.setFocusable(true);
                etKeyWord.setFocusableInTouchMode(true);
                break;
            case  R.id.iv_delete:
                etKeyWord.setText("");
                ivDelete.setVisibility(View.GONE);
                break;
            case  R.id.ll_back:
                finish();
                break;
        }
        if (isStart){
            startActivity(intent);
        }
    }
}
