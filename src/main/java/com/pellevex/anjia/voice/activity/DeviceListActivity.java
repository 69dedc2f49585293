/*
 * Shows the user's smart devices in a grid and opens SetVoiceLockActivity for the one tapped. Each
 * onResume shows a progress dialog and asks GetBasicInfoPresenterImpl for smart devices. The
 * presenter answers through the SmartDeviceView callbacks. The success callback keeps only entries
 * whose isOnline() is false and stores them in allSmartDevices. It then binds a new
 * GridDeviceAdapter to that list or shows the empty layout. The click listener set in init reads
 * allSmartDevices by grid position, so it relies on the adapter having been built from that same
 * list; all four callbacks end by dismissing the progress dialog.
 */
package com.pellevex.anjia.voice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.dto.AllBottomPopDtos;
import com.pellevex.anjia.home.dto.PropertyFeeInfoDto;
import com.pellevex.anjia.home.dto.SmartDeviceDto;
import com.pellevex.anjia.home.presenter.getbasicinfo.GetBasicInfoPresenter;
import com.pellevex.anjia.home.presenter.getbasicinfo.GetBasicInfoPresenterImpl;
import com.pellevex.anjia.home.view.SmartDeviceView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.voice.adapter.GridDeviceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 设备列表
 */

@ContentView(R.layout.activity_devicelist)
public class DeviceListActivity extends BaseActivity implements SmartDeviceView {
    @ViewInject(R.id.gridView)
    private GridView gridView;
    @ViewInject(R.id.rl_no_data)
    private RelativeLayout rl_no_data;
    /**
     * The devices currently shown, filtered from the presenter's result; null until the first
     * successful response, and indexed directly by grid position on click.
     */
    private List<AllBottomPopDtos> allSmartDevices;
    private GridDeviceAdapter gridDeviceAdapter;
    /**
     * Built with this activity as its SmartDeviceView, so its results come back through
     * reqSmartDeviceSuccess or reqSmartDeviceFailure.
     */
    private GetBasicInfoPresenter mGetBasicInfoPresenter = new GetBasicInfoPresenterImpl(this);//智能设备

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list; onDestroy removes it again, so the two
        // calls must stay paired.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs on every resume, not only on create, so the list is reloaded after
        // coming back from SetVoiceLockActivity; the dialog stays up until a view callback
        // dismisses it.
        showProgressDialog("请稍候...");
        mGetBasicInfoPresenter.reqSmartDevice();//智能设备
    }

    @Override
    protected void init() {
        setTitle("设备列表");
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            // position 即为点击的item
            // id 为点击的行
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The emptiness and bounds check keeps a click from indexing allSmartDevices while
                // it is null or shorter than the position.
                if (EmptyUtils.isNotEmpty(allSmartDevices) && position >= 0 && position < allSmartDevices.size()) {
                    AllBottomPopDtos allBottomPopDto = allSmartDevices.get(position);
                    Intent intent = new Intent(DeviceListActivity.this, SetVoiceLockActivity.class);
                    if (EmptyUtils.isNotEmpty(allBottomPopDto)) {
                        String deviceType = allBottomPopDto.getDeviceType();
                        // deviceType is put even when it is null or empty, though the activity is
                        // then not started.
                        intent.putExtra("deviceType", deviceType);
                        if (EmptyUtils.isNotEmpty(deviceType)) {
                            // Only a non-empty deviceType starts SetVoiceLockActivity; an unknown
                            // type still starts it, but without an identifyRef extra.
                            switch (deviceType) {
                                //车辆
                                case "USER_CAR":
                                    // Cars are identified by plate number; access users,
                                    // authorizations and locks by their ids turned into strings,
                                    // e.g. an id of 42 is sent as "42".
                                    intent.putExtra("identifyRef", allBottomPopDto.getLicensePlateNumber());
                                    break;
                                case "DEVOLUTE_CAR":
                                    intent.putExtra("identifyRef", allBottomPopDto.getLicensePlateNumber());
                                    break;
                                case "ACCESS_USER":
                                    intent.putExtra("identifyRef", String.valueOf(allBottomPopDto.getAccessUserId()));
                                    break;
                                case "ACCESS_AUTHORIZATION":
                                    intent.putExtra("identifyRef", String.valueOf(allBottomPopDto.getAccessAuthorizationId()));
                                    break;
                                case "SMART_LOCK":
                                    // Only the smart-lock case shows an unlocking dialog before
                                    // the next screen opens.
                                    showProgressDialog("正在开锁。。。");
                                    intent.putExtra("identifyRef", String.valueOf(allBottomPopDto.getId()));
                                    break;
                                default:
                                    break;
                            }
                              startActivity(intent);
                        }
                    }
                }

            }
        });
    }

    @Override
    public void reqSmartDeviceSuccess(List<AllBottomPopDtos> allSmartDeviceslist, SmartDeviceDto smartDeviceDto, List<PropertyFeeInfoDto> propertyFeeInfo) {
        // Keeps entries whose isOnline() is false, e.g. three devices flagged true, false, false
        // leave a list of two; the incoming list must not be null or the loop throws.
        List<AllBottomPopDtos> noOnline = new ArrayList<AllBottomPopDtos>();
        for (AllBottomPopDtos dto : allSmartDeviceslist) {
            if (!dto.isOnline()){
                noOnline.add(dto);
            }
        }
        // a single access device without a bluetooth MAC counts as no data
        if (noOnline.size() == 1 && noOnline.get(0).getStyle() == 2 && TextUtils.isEmpty(noOnline.get(0).getBluetoothMac())){
            reqSmartDeviceFailure("没有数据");
        }else {
            // An empty filtered list also reaches this branch and ends up showing the no-data
            // layout below.
            allSmartDevices = noOnline;
            dismissProgressDialog();

            if (EmptyUtils.isNotEmpty(allSmartDevices)) {
                rl_no_data.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                // A fresh adapter is built for each response instead of updating the old one, so
                // the grid always matches the newly stored list.
                gridDeviceAdapter = new GridDeviceAdapter(this, allSmartDevices);
                gridView.setAdapter(gridDeviceAdapter);
            } else {
                rl_no_data.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void reqSmartDeviceFailure(String msg) {
        // Serves both presenter failures and the single access-device case above; it leaves
        // allSmartDevices as it was.
        dismissProgressDialog();
        rl_no_data.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
    }

    /**
     * Success and Fail carry no data for this screen and only close the progress dialog.
     */
    @Override
    public void Success(){
        dismissProgressDialog();
    }

    @Override
    public void Fail(){
        dismissProgressDialog();
    }

}
