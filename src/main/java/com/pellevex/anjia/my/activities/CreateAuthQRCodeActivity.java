/*
 * Fetches an authorization code from the backend and combines it with the plate and end time
 * passed in by the caller into a QR image shown on screen. init shows a progress dialog and starts
 * the request at once. The xUtils callback then either finishes the activity on an empty reply, a
 * missing code or a network error, or builds a nested JSON payload with createQrData and renders
 * it with createQR. The caller must supply a "qrinfo" extra in the form plate#endTime, and the end
 * time must be numeric.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.util.CreateQrCode;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;

import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_create_auth_qrcode)
public class CreateAuthQRCodeActivity extends BaseActivity {

    @ViewInject(R.id.qrCode)
    private ImageView ivQrcode;

    @Override
    protected void init() {
        setTitle("车牌授权二维码");
        interceptorUserLogin(CreateAuthQRCodeActivity.class,null);
        // Registration with AxdApplication is paired with removeActivity in onDestroy.
        AxdApplication.addActivity(this);
        showProgressDialog("正在生成二维码，请稍候……");
        getAuthCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    private void getAuthCode() {
        // Posts an empty BaseVo as form parameters and reads the reply as JSON with a "code" field
        // and a "devolutionCode" field.
        x.http().post(HttpUtil.convertVo2Params(new BaseVo(),
                    "https://service.example/Backstage/devolutionLicense/devolutionCodeObtain.jhtml"),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        if(!StringUtils.hasLength(result)){
                           showToast("服务器未返回数据……");
                           finish();
                        }else{
                            JSONObject object = JSON.parseObject(result);
                            // Code 45001 means the account is logged in elsewhere, so the user is
                            // sent to LoginActivity.
                            if ("45001".equals(object.getString("code"))) {
                                showToast("您的账号已在别处登录，请重新登录");
                                Intent intent = new Intent(CreateAuthQRCodeActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                            String authCode = object.getString( "devolutionCode");
                            if(!StringUtils.hasLength(authCode)){
                                showToast("未获取到验证码，请重试");
                                finish();
                            }else{
                                // Splits the qrinfo extra on '#'. For "ABC123#1500", data[0] is
                                // the plate ABC123 and data[1] the end time 1500. An extra without
                                // '#' makes data[1] throw ArrayIndexOutOfBoundsException.
                                String[] data = getIntent().getStringExtra("qrinfo").split("#");
                                String codeAC = createQrData(data[0], data[1], authCode);
                                createQR(codeAC);
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dismissProgressDialog();
                        showToast("网络异常，请重试");
                        finish();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinished() {
                        // xUtils calls onFinished after any of the other callbacks, so the dialog
                        // is dismissed whatever the outcome.
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Produces
     * {"qrCodeIdentifier":{"user_name":…,"license_plate_number":"ABC123","start_time":<now in
     * ms>,"end_time":1500,"devolutionCode":…}}. start_time is the device clock at the moment of
     * encoding.
     */
    private String createQrData(String carNumber,String endTime,String authorizationCode){
        JSONObject jo = new JSONObject();
        JSONObject joOut = new JSONObject();
        // This parse sits outside the try block, so a non-numeric end time throws
        // NumberFormatException to the caller instead of being logged.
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
        ImageView qrCodeImageView = (ImageView) findViewById(R.id.qrCode);
        // Encodes the JSON text as a 400 by 400 pixel bitmap.
        Bitmap mBitmap = CreateQrCode.createStringQrBitmap(codeData, 400, 400);
        qrCodeImageView.setImageBitmap(mBitmap);
    }

}
