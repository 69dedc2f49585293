/*
 * Shows the authorization QR code for a vehicle and lets the user save it to the gallery. init
 * fills in the plate and end date from intent extras and asks DevolutionCodePresenter for an
 * authorization code. The presenter answers through the DevolutionCodeView callbacks. On success
 * the code is combined with the "qrinfo" extra into JSON, encoded, and kept in bitmap. Saving
 * first asks for storage permission with request code 1008, which MPermissions routes back to
 * requestReadWriteSuccess or requestReadWriteFailure.
 */
package com.pellevex.anjia.my.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.my.presenter.DevolutionCodePresenter;
import com.pellevex.anjia.my.presenter.DevolutionCodePresenterImpl;
import com.pellevex.anjia.my.view.DevolutionCodeView;
import com.pellevex.anjia.util.CreateQrCode;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_creat_code)
public class CreateCodeActivity extends BaseActivity implements View.OnClickListener,DevolutionCodeView{

    @ViewInject(R.id.tv_car_name)
    private TextView tvCarName;
    @ViewInject(R.id.tv_close)
    private TextView tvClose;
    @ViewInject(R.id.tv_save)
    private TextView tvSave;
    @ViewInject(R.id.tv_time)
    private TextView tvTime;
    /**
     * Plate and end date text from the "license" and "time" extras, used only for display. The QR
     * payload comes from the "qrinfo" extra instead.
     */
    private String license = null;
    private String time = null;
    /**
     * Created during field initialization with this activity as its view, so it exists before init
     * calls getDevolutionCodes.
     */
    private DevolutionCodePresenter devolutionCodePresenter = new DevolutionCodePresenterImpl(this);
    /**
     * Stays null until createQR runs. The save button checks it to choose between requesting
     * permissions and showing a toast.
     */
    private Bitmap bitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(CreateCodeActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("生成二维码");
        tvClose.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        license  = getIntent().getStringExtra("license");
        time = getIntent().getStringExtra("time");
        if(StringUtils.hasLength(license)){
            tvCarName.setText(license);
        }
        if(StringUtils.hasLength(time)){
            tvTime.setText("授权至："+time);
        }
        devolutionCodePresenter.getDevolutionCodes();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_close:
                // Closes both this screen and CarAuthorizationActivity through the application's
                // activity list.
                AxdApplication.clearSpecifyActivities(new Class[]{
                        CreateCodeActivity.class,CarAuthorizationActivity.class});
                break;
            case R.id.tv_save:
                if(EmptyUtils.isNotEmpty(bitmap)){
                    // 1008 must match the code in the @PermissionGrant and @PermissionDenied
                    // annotations below and in the generated proxy.
                    MPermissions.requestPermissions(CreateCodeActivity.this,1008,
                            Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }else {
                    showToast("未生成授权二维码，请稍后再试!");
                }

                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissions, which dispatches it by request code to the annotated
        // methods.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * 保存图片至相册
     */
    @PermissionGrant(1008)
    public void requestReadWriteSuccess() {
        // An IOException from saveMyBitmap is logged and reported with the failure toast.
        try {
            if (saveMyBitmap(bitmap, "二维码")) {
                showToast("保存成功");
            } else {
                showToast("保存失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
            showToast("保存失败");
        }
    }

    @PermissionDenied(1008)
    public void requestReadWriteFailure() {
        showToast("未获取到读写权限");
    }
    @Override
    public void getDevolutionCodeSuccess(String msg) {
        if(StringUtils.hasLength(msg)){
            // qrinfo must hold plate#endTime. For "ABC123#1500", data[0] is ABC123 and data[1] is
            // 1500, which createQrData parses as a long.
            String[] data = getIntent().getStringExtra("qrinfo").split("#");
            String codeAC = createQrData(data[0], data[1], msg);
            createQR(codeAC);
        }
    }

    @Override
    public void getDevolutionCodeFailure(String msg) {
        if(StringUtils.hasLength(msg)){
            showToast(msg);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {

    }

    /**
     * Builds {"qrCodeIdentifier":{…}} from the user name, the plate, the current time in
     * milliseconds as start_time, the parsed end_time and the code. A non-numeric end time throws
     * before the try block.
     */
    private String createQrData(String carNumber,String endTime,String authorizationCode){
        JSONObject jo = new JSONObject();
        JSONObject joOut = new JSONObject();
        long endTimes = Long.parseLong(endTime);
        try {
            jo.put("user_name", userName);
            jo.put("license_plate_number",carNumber);
            jo.put("start_time", new Date().getTime());
            jo.put("end_time",endTimes);
            jo.put("devolutionCode",authorizationCode);
            joOut.put("qrCodeIdentifier",jo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return joOut.toString();
    }

    void createQR(String codeData){
        // Encodes the payload twice: this copy is kept for saving, and a separate one made from
        // the same text is shown in img_creat_code.
        bitmap = CreateQrCode.createStringQrBitmap(codeData, 400, 400);
        ImageView qrCodeImageView = (ImageView) findViewById(R.id.img_creat_code);
        Bitmap mBitmap = CreateQrCode.createStringQrBitmap(codeData, 400, 400);
        qrCodeImageView.setImageBitmap(mBitmap);
    }

    /**
     * Writes bmp as a PNG named after bitName under the relative path ./sdcard/DCIM/Camera/,
     * creating the directory first. The returned flag turns true once compress returns, before
     * flush and close. Stream errors are logged and the method still returns normally.
     * requestReadWriteSuccess always passes the name "二维码", so each save replaces the previous
     * file.
     */
    public boolean saveMyBitmap(Bitmap bmp, String bitName) throws IOException {
        File dirFile = new File("./sdcard/DCIM/Camera/");
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }
        File f = new File("./sdcard/DCIM/Camera/"+bitName + ".png");
        boolean flag = false;
        // Its result is ignored, so an existing file is simply opened and truncated by the stream
        // below. An IOException here propagates to the caller.
        f.createNewFile();
        try {
            FileOutputStream fOut = new FileOutputStream(f);
            try {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                flag = true;
                fOut.flush();
            } finally {
                fOut.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the saved file so the image shows up in the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan request is sent whatever the value of flag.
        Uri uri = Uri.fromFile(f);
        intent.setData(uri);
        sendBroadcast(intent);
        return flag;
    }
}
