/*
 * Shows a parking lot's fee standard. onCreate posts the lot's id, taken from the
 * ReqParkingRealStatusRecord intent extra, to the fee service and fills the name, daytime, night
 * and detail text views from the reply. A progress dialog covers the request and is dismissed in
 * onFinished, which xUtils calls after success, error or cancellation. init records the screen
 * width and a fixed height, which compressPic uses as bounds when it decodes a downsampled copy of
 * the parking image.
 */
package com.pellevex.anjia.epark.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.ReqParkingFeeDto;
import com.pellevex.anjia.dto.ReqParkingRealStatusRecord;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.ReqParkingFeeVo;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 预计收费标准
 */
@ContentView(R.layout.activity_charge_correctly)
public class ChargeCorrectlyActivity extends BaseActivity {
    @ViewInject(R.id.parking_img)
    ImageView parkingImg;

    @ViewInject(R.id.tv_parking_name)
    private TextView tvParkingName;
    @ViewInject(R.id.tv_parking_fee_daytime)
    private TextView tvDayTime;
    @ViewInject(R.id.tv_parking_fee_night)
    private TextView tvNight;
    @ViewInject(R.id.tv_parking_fee_detial)
    private TextView tvFeeDetial;
    @ViewInject(R.id.tv_parking_fee_bookfee)
    private TextView tvBookFee;


    private ReqParkingRealStatusRecord mReqParkingRealStatusRecord;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present, since its parking id is read straight away for the request.
        mReqParkingRealStatusRecord = (ReqParkingRealStatusRecord) getIntent().getSerializableExtra("ReqParkingRealStatusRecord");

        //获取停车场费用信息
        showProgressDialog("请求中...");
        x.http().post(HttpUtil.convertVo2Params(new ReqParkingFeeVo(mReqParkingRealStatusRecord.getParkingId()), "https://admin.parking-service.example/eparking/parkFee.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty reply leaves the views untouched; only the dialog is dismissed.
                if (StringUtils.hasText(result)) {
                    BaseDto dto = JSON.parseObject(result, BaseDto.class);
                    // Code 200 marks success; any other code shows the server's message and closes
                    // the screen.
                    if (dto.getCode() == 200) {
                        ReqParkingFeeDto reqParkingFeeDto = dto.getExtrDatas(ReqParkingFeeDto.class);
                        tvParkingName.setText(reqParkingFeeDto.getParkname());
                        // Each fee line starts with a bullet and joins its time period and fee
                        // with a comma.
                        tvDayTime.setText("• " + reqParkingFeeDto.getDaytimeperiod() + "," + reqParkingFeeDto.getFeeday());
                        tvNight.setText("• " + reqParkingFeeDto.getNighttimeperiod() + "," + reqParkingFeeDto.getFeenight());
                        tvFeeDetial.setText("• " + reqParkingFeeDto.getFeedetail());

                    } else {
                        showToast(dto.getMsg());
                        finish();
                    }

                }
            }

            // Errors show a message and close the screen; cancellations only end in the dismissal done by onFinished.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("网络请求失败，请稍后重试");
                finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();

            }
        });

    }

    @Override
    protected void init() {
        setTitle("收费标准");
        WindowManager manager = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        MAX_WIDTH = outMetrics.widthPixels;
        // Height bound in pixels for compressPic; the width bound follows the screen.
        MAX_HEIGHT = 173;

    }

    private int MAX_WIDTH;
    private int MAX_HEIGHT;

    /**
     * The first decode, with inJustDecodeBounds set, only fills outWidth and outHeight. The sample
     * size then doubles while either halved dimension still exceeds the bounds: a 1600 x 700 image
     * against 1080 x 173 goes 800 x 350, 400 x 175, 200 x 87, so inSampleSize is 8. It relies on
     * init having set both bounds.
     */
    protected Bitmap compressPic() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.img_parking_correctly, options);
        int iWight = options.outWidth;
        int iHeight = options.outHeight;
        int iSamle = 1;
        while (iWight > MAX_WIDTH || iHeight > MAX_HEIGHT) {
            iSamle = iSamle * 2;
            iHeight = iHeight / 2;
            iWight = iWight / 2;
        }
        // The second decode produces pixels at 1/iSamle of each dimension.
        options.inJustDecodeBounds = false;
        options.inSampleSize = iSamle;
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_parking_correctly, options);
        return bitmap;
    }
}
