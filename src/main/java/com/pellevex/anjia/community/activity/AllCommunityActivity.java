/*
 * Lists the communities of one city, sorted by the pinyin first letter of each name, with an A–Z
 * side bar that jumps to a letter. The search presenter pulls its inputs back through getCityNo,
 * getKeyword and getGeo. A search starts when the screen opens and again on every text edit, and
 * searchCommunitiesSuccess rebuilds sourceDataList and hands it to the adapter. Tapping a row
 * writes its name and number into the shared Constant.communityDto and closes the community search
 * screens. A location path runs through initLocation, startLocation, onReceiveLocation and
 * getCityCodeSuccess, and ends by searching again with a city code derived from the position.
 */
package com.pellevex.anjia.community.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.community.adapter.AllCommunityAdapter;
import com.pellevex.anjia.community.presenter.SearchCommunityPresenter;
import com.pellevex.anjia.community.presenter.SearchCommunityPresenterImpl;
import com.pellevex.anjia.community.view.SearchCommunityView;
import com.pellevex.anjia.dto.CommunitiesDto;
import com.pellevex.anjia.dto.JsonCity;
import com.pellevex.anjia.lock.installment.presenter.GetCityCodePresenterImpl;
import com.pellevex.anjia.lock.installment.view.GetCityCodeView;
import com.pellevex.anjia.util.CharacterParser;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.PinyinComparator;
import com.pellevex.anjia.widget.NewSideBar;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//查找所有小区的界面
@ContentView(R.layout.activity_all_community)
public class AllCommunityActivity extends BaseActivity implements View.OnClickListener,SearchCommunityView,BDLocationListener,GetCityCodeView {
    //搜索到的小区
    private List<CommunitiesDto> searchCommunities=new ArrayList<>();
    /**
     * Sorted rows that the adapter shows. The item click handler indexes into this list, so it
     * must stay in the same order as the adapter's data.
     */
    private List<JsonCity> sourceDataList;
    @ViewInject(R.id.side_bar)
    private NewSideBar sideBar;
    @ViewInject(R.id.community_lv)
    private ListView communityLv;
    @ViewInject(R.id.et_search_community)
    private EditText et_search_community;
    @ViewInject(R.id.rl_no_data)
    private RelativeLayout rlNoData;//没搜索到数据的页面
    @ViewInject(R.id.have_data_layout)
    private FrameLayout haveDataLayout;//搜索到数据的页面
    private CharacterParser characterParser;//汉字转换成拼音的类
    private AllCommunityAdapter adapter;
    private PinyinComparator pinyinComparator;//根据拼音来排列的类
      private double latitude,longitude;
    /**
     * Starts as the "cityNo" intent extra and is replaced in getCityCodeSuccess. The presenter
     * reads it through getCityNo.
     */
    private String cityNo;//城市编码
    //查询小区的接口
    private  SearchCommunityPresenter mSearchCommunityPresenter;
      private GetCityCodePresenterImpl getCityCodePresenterImpl;
    @ViewInject(R.id.rl_search)
    private RelativeLayout rl_search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(AllCommunityActivity.class,savedInstanceState);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
        // Unregisters this screen so the shared location client stops calling back into a
        // destroyed activity.
        AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
    }

    @Override
    protected void init() {
        et_search_community.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit starts a new search. The presenter reads the current text back through
                // getKeyword, so nothing is passed here.
                mSearchCommunityPresenter.searchCommunity();
            }
        });
        setRightTitle("切换城市",this);
         // Must run before the filledData and sort calls below, because it creates characterParser
         // and pinyinComparator.
         initData();
        /**
         *
         * 1.初始化汉字转拼音
         * 2.配置侧边栏数据
         * 3.配置小区列表
         */
        String[] barTitle={"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
        // Holds only the 26 letters. Rows that filledData files under "#" have no entry on the
        // bar.
        sideBar.setBarTitle(barTitle);//设置侧边栏数据

        sideBar.setOnTouchingLetterChangedListener(new NewSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no row starts with that letter, so the
                // list is not moved.
                if(position != -1){
                    communityLv.setSelection(position);
                }
                //显示出SIDEBAR
                ViewGroup.LayoutParams params=sideBar.getLayoutParams();
                // Widens the bar to 150dp while a finger is on it. onTouchingLetterAfter shrinks
                // it back to 30dp.
                params.width= DisplayUtil.dip2px(AllCommunityActivity.this,150);
                sideBar.setLayoutParams(params);

            }

            @Override
            public void onTouchingLetterAfter() {
                //隐藏SIDEBAR
                ViewGroup.LayoutParams params=sideBar.getLayoutParams();
                params.width= DisplayUtil.dip2px(AllCommunityActivity.this,30);
                sideBar.setLayoutParams(params);
            }
        });
        communityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // searchCommunities is still the initial empty list here, so sourceDataList starts empty.
        // The real rows arrive in searchCommunitiesSuccess.
        sourceDataList = filledData(searchCommunities);
        Collections.sort(sourceDataList, pinyinComparator);
        // Starts with no rows. Data comes later through updateListView.
        adapter = new AllCommunityAdapter(null,this);
        communityLv.setAdapter(adapter);
        communityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check keeps a click made before data arrives, or outside the current
                // list, from indexing past sourceDataList.
                if (EmptyUtils.isNotEmpty(sourceDataList) && position>=0&&position<sourceDataList.size()) {
                    // Creates the shared selection object when it is empty, then overwrites its
                    // name and number with the tapped row.
                    if(!EmptyUtils.isNotEmpty(Constant.communityDto)){
                        Constant.communityDto=new CommunitiesDto();
                    }
                    Constant.communityDto.setCommunityName(sourceDataList.get(position).getAreaname());
                    Constant.communityDto.setCommunityNumber(sourceDataList.get(position).getNo());
                    // Closes the search and select-community screens along with this one.
                    AxdApplication.clearSpecifyActivities(new Class[]{SearchCommunityActivity.class,SelectCommunityActivity.class});                    finish();
                }
            }
        });
    }
    /**
     * 为ListView填充数据
     * @param communities 待填充的小区信息集合
     * @return
     */
    private List<JsonCity> filledData(List<CommunitiesDto> communities){
        List<JsonCity> mSortList = new ArrayList<JsonCity>();

        for(CommunitiesDto communitiy : communities){
            JsonCity sortModel = new JsonCity();
            sortModel.setAreaname(communitiy.getCommunityName());
            sortModel.setNo(communitiy.getCommunityNumber());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(communitiy.getCommunityName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if(sortString.matches("[A-Z]")){
                sortModel.setSortLetters(sortString.toUpperCase());
            }else{
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    private void initLocation(){
        // This dialog is dismissed by requestLocationPermissionFailed, or later by the search or
        // city-code result.
        showProgressDialog("");
        // Request code 1 links this call to the proxy's case 1, and so to startLocation or
        // requestLocationPermissionFailed.
        MPermissions.requestPermissions(this, 1, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION);
    }
    @PermissionDenied(1)
    public void requestLocationPermissionFailed(){
        showMsg("获取定位权限失败");
        hideProgress();
    }
    private void initData() {
        characterParser=CharacterParser.getInstance();
        pinyinComparator=new PinyinComparator();
        cityNo=getIntent().getStringExtra("cityNo");
        // The presenter is created only if none exists yet. getCityCodeSuccess replaces it with a
        // new one.
        if(!EmptyUtils.isNotEmpty(mSearchCommunityPresenter)) {
                mSearchCommunityPresenter = new SearchCommunityPresenterImpl(this);
        }
        // Uses the "city" extra as the title, or "深圳市" when that extra is absent.
        setTitle(getIntent().getStringExtra("city")==null?"深圳市":getIntent().getStringExtra("city"));
        showProgressDialog("正在查询小区...");
        // The progress dialog is dismissed by searchCommunitiesSuccess or by
        // searchCommunityFailuer.
        mSearchCommunityPresenter.searchCommunity();
    }

    protected void hideSoftInput(IBinder token){
        // Does nothing when there is no window token.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    public void onClick(View v) {
        // The only listener wired to this method is the right title, so any click opens city
        // selection.
        startActivity(new Intent(this,SelectCityActivity.class));
    }

    @Override
    public void recommendCommunitiesSuccess(List<CommunitiesDto> recommendCommunities) {

    }
    @Override
    public void searchCommunitiesSuccess(List<CommunitiesDto> searchCommunities) {
        hideProgress();
        // A null or empty result shows the no-data view and leaves the previous searchCommunities
        // and sourceDataList in place.
        if(!EmptyUtils.isNotEmpty(searchCommunities)){
            haveDataLayout.setVisibility(View.GONE);
            rlNoData.setVisibility(View.VISIBLE);
        }
        else{
            haveDataLayout.setVisibility(View.VISIBLE);
            rlNoData.setVisibility(View.GONE);
            this.searchCommunities=searchCommunities;

            // The list is rebuilt from the new result and re-sorted by pinyin before the adapter
            // gets it.
            sourceDataList = filledData(this.searchCommunities);
            Collections.sort(sourceDataList, pinyinComparator);
            adapter.updateListView(sourceDataList);
        }
    }

    @Override
    public void locationCommunitiesSuccess(List<CommunitiesDto> locationCommunities) {

    }

    @Override
    public void searchCommunityFailuer(String msg) {
        hideProgress();
        haveDataLayout.setVisibility(View.GONE);
        rlNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public String getCityNo() {
        return cityNo;
    }

    @Override
    public String getKeyword() {

        return et_search_community.getText().toString();
    }

    @Override
    public String getGeo() {
        // The presenter gets no coordinates from this screen, even after a location fix.
        return null;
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

    @PermissionGrant(1)
    public void startLocation(){
        AxdApplication.getInstance().mLocationClient.start();
        // The listener is registered right after the client starts. onDestroy unregisters it.
        AxdApplication.getInstance().mLocationClient.registerLocationListener(this);
    }
    /**
     * 接收位置信息
     * @param bdLocation
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation != null) {
            latitude=bdLocation.getLatitude();
            longitude=bdLocation.getLongitude();
            setTitle(bdLocation.getCity());
            // Stops the client after the first non-null fix, so each start gives one city-code
            // lookup.
            AxdApplication.getInstance().mLocationClient.stop();
            getCityCodePresenterImpl=new GetCityCodePresenterImpl(AllCommunityActivity.this,String.valueOf(latitude),String.valueOf(longitude));
            getCityCodePresenterImpl.getCityCode();
        }
    }

    @Override
    public void getCityCodeSuccess(String cityCode) {
        // Replaces the last two characters with "00": "440305" becomes "440300". cityCode must
        // have at least two characters, or substring throws.
        cityNo=(cityCode.substring(0,cityCode.length()-2))+"00";
        // A new presenter searches again with the rewritten cityNo.
        mSearchCommunityPresenter=new SearchCommunityPresenterImpl(this);
        mSearchCommunityPresenter.searchCommunity();
        
    }

    @Override
    public void getCityCodeFailure(String msg) {
        // Ends the location path with the no-data view and the error message.
        hideProgress();
        haveDataLayout.setVisibility(View.GONE);
        rlNoData.setVisibility(View.VISIBLE);
        showMsg(msg);
    }
}
