/*
 * Shows one package card: its date range, its remaining uses, a tag image picked from the package
 * name, and an editable address. The package object is read from the fragment arguments under
 * "MyPackagesDtoS" when the view is created, and initView fills the widgets from it. Callers can
 * later push a new package or coordinates through the setters. The stored coordinates go to
 * ChoiceLocationActivity when the GPS icon is tapped. getAddress returns whatever text the address
 * field holds at that moment.
 */
package com.pellevex.anjia.carsebright.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.carsebright.activitise.ChoiceLocationActivity;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.util.DateUtil;

import org.xutils.common.util.LogUtil;

public class Fragment1 extends BaseFragment {
    private TextView tvDate, tvTimes, tvPackgeName;
    private EditText tvAddress;
    private ImageView ivTag, gpsImg;
    private MyPackagesDto mMyPackagesDto;
    private Double latitude;
    private Double longitude;

    /**
     * Must run only after onCreateView, because it writes into tvAddress. A null argument leaves
     * the shown address unchanged but still replaces the stored package with null.
     */
    public void setmMyPackagesDto(MyPackagesDto mMyPackagesDto) {
        if (mMyPackagesDto != null) {
            tvAddress.setText(mMyPackagesDto.getBusinessAddress());
            // The cursor move is posted to the view's message queue, so it runs after this call
            // returns and places the cursor after the last character of the new address.
            tvAddress.post(new Runnable() {
                @Override
                public void run() {
                    tvAddress.setSelection(tvAddress.getText().length());
                }
            });
        }
        this.mMyPackagesDto = mMyPackagesDto;
    }

    public String getAddress() {
      return  tvAddress.getText().toString();
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment1, container, false);
        // getArguments must not be null here; if the key is absent the package stays null and
        // initView leaves the fields empty.
        mMyPackagesDto = (MyPackagesDto) this.getArguments().getSerializable("MyPackagesDtoS");
        initView(view);
        return view;
    }

    private void initView(View view) {
        tvDate = (TextView) view.findViewById(R.id.tv_fragment1_date);
        tvTimes = (TextView) view.findViewById(R.id.tv_fragment1_times);
        ivTag = (ImageView) view.findViewById(R.id.img_fragment1_tag);
        tvPackgeName = (TextView) view.findViewById(R.id.tv_fragment1_packge_name);
        tvAddress = (EditText) view.findViewById(R.id.tv_fragment1_address);
        gpsImg = (ImageView) view.findViewById(R.id.gps_img);
        if (mMyPackagesDto != null) {
            // Both ends of the range are formatted as yyyy-MM-dd and joined with 至 between them.
            tvDate.setText(DateUtil.coverDateFormat("yyyy-MM-dd", mMyPackagesDto.getStartTimeNum())+"至"+DateUtil.coverDateFormat("yyyy-MM-dd", mMyPackagesDto.getEndTimeNum()) );
            // Remaining uses are total minus used, so a package of 12 uses with 5 used shows "7次".
            int residueTimes = mMyPackagesDto.getTimes() - mMyPackagesDto.getUsedTimes();
            tvTimes.setText(residueTimes+"次");
            LogUtil.d(residueTimes+"");
            if (mMyPackagesDto.getBusinessAddress() != null) {
                tvAddress.setText(mMyPackagesDto.getBusinessAddress());
            }
            // Checked in order 年卡, 季卡, 月卡, so a name containing more than one of them takes the
            // first match, and any other name gets the default tag. The package name must not be
            // null, since contains is called on it.
            if (mMyPackagesDto.getPackageName().contains("年卡")) {
                ivTag.setImageResource(R.drawable.img_nianka);
            } else if (mMyPackagesDto.getPackageName().contains("季卡")) {
                ivTag.setImageResource(R.drawable.img_jika);

            } else if (mMyPackagesDto.getPackageName().contains("月卡")) {
                ivTag.setImageResource(R.drawable.img_yueka);

            } else {
                ivTag.setImageResource(R.drawable.img_linshi);
            }

            tvPackgeName.setText(mMyPackagesDto.getPackageName());
        }
        gpsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),ChoiceLocationActivity.class);
                // Sends whatever coordinates setLatitude and setLongitude last stored; both stay
                // null if neither setter was called.
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                //此标识码 取地址用来 告诉页面 用哪个页面数据更新
                intent.putExtra("resultAddress","CarsebrightWelcomeActivity");
                // The screen is started for a result with request code 102.
                startActivityForResult(intent, 102);
            }
        });
    }


}
