/*
 * Runs the camera QR scanner screen and routes what it reads. After a scan sets isResult, the
 * result is handled when the preview surface is torn down. A fixed robot-vacuum text opens the
 * vacuum list; any other text goes to QRCodePresenter, which answers through the callbacks here
 * that open the pay, coupon, car, web or restaurant-pay screens. When launched with
 * isAddEntityCard, the screen also shows manual access-card entry. Typed and scanned card numbers
 * are both stored in cardNum before GetAccessCardInfoPresenterImpl is started, and the success
 * callback opens activation with that value.
 */
package com.pellevex.anjia.home.activities.scancode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.activity.SmartVacuumListActivity;
import com.pellevex.anjia.carsebright.activitise.PayActivity;
import com.pellevex.anjia.entranceguard.activity.ActivationEntranceGuardActivity;
import com.pellevex.anjia.entranceguard.activity.AddEntityCardUsinghelpActivity;
import com.pellevex.anjia.entranceguard.activity.RestaurantPayActivity;
import com.pellevex.anjia.entranceguard.presenter.GetAccessCardInfoPresenterImpl;
import com.pellevex.anjia.entranceguard.view.GetAccessCardInfoView;
import com.pellevex.anjia.home.presenter.scancode.QRCodePresenter;
import com.pellevex.anjia.home.presenter.scancode.QRCodePresenterImpl;
import com.pellevex.anjia.home.view.QRCodeView;
import com.pellevex.anjia.my.activities.HouseAndEntranceGuardActivity;
import com.pellevex.anjia.my.activities.MyCarsActivity;
import com.pellevex.anjia.my.activities.MyWashCardActivity;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.WebviewActivity;
import com.pellevex.anjia.widget.zxing.camera.CameraManager;
import com.pellevex.anjia.widget.zxing.view.MipcaActivityCapture;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_scan_qrcode_to_add_auth_license)
public class QRCodeActivity extends MipcaActivityCapture implements
        SurfaceHolder.Callback, QRCodeView, GetAccessCardInfoView {

    @ViewInject(R.id.ll_scaner_code_back)
    private LinearLayout llBack;
    @ViewInject(R.id.ll_flashlight_control)
    private LinearLayout llFlashControl;
    @ViewInject(R.id.iv_flashlight)
    private ImageView ivFlashLight;
    @ViewInject(R.id.tv_confirm)
    private TextView tv_confirm;
    @ViewInject(R.id.rl_add_entity_card)
    private RelativeLayout rl_add_entity_card;
    @ViewInject(R.id.et_card_num)
    private EditText et_card_num;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    /**
     * Tracks the torch for the toggle button; onResume resets it to off together with the icon.
     */
    private boolean isFlashOn = false;

    /**
     * Built during field initialisation with this activity as its view, before onCreate runs.
     */
    private QRCodePresenter presenter = new QRCodePresenterImpl(this);
    /**
     * Read from the launch intent in isShowLayout; it decides whether a scanned card number is
     * looked up or the user is sent to the house screen.
     */
    private boolean isAddEntityCard = false;
    private String cardNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        this.interceptorUserLogin(QRCodeActivity.class,savedInstanceState);
        isShowLayout();
        isControl = true;
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 闪光灯
        llFlashControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle does nothing unless CameraManager reports the camera as running;
                // otherwise it flips the light, the flag and the icon together.
                if (CameraManager.get().isRun()) {
                    if (isFlashOn) {
                        CameraManager.get().turnLightCamera(false);
                        isFlashOn = false;
                        ivFlashLight
                                .setImageResource(R.drawable.img_flashlight_off);
                    } else {
                        CameraManager.get().turnLightCamera(true);
                        isFlashOn = true;
                        ivFlashLight
                                .setImageResource(R.drawable.img_flashlight_on);
                    }
                    CameraManager.get().setRun(true);
                }
            }
        });
    }

    private void isShowLayout() {

        // With the default of false, the card-entry panel stays hidden and the screen is a plain
        // scanner.
        isAddEntityCard = getIntent().getBooleanExtra("isAddEntityCard", false);
        if (isAddEntityCard) {
            rl_add_entity_card.setVisibility(View.VISIBLE);
            tv_title.setText("扫描二维码");
            setRightTitle("使用帮助", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(QRCodeActivity.this, AddEntityCardUsinghelpActivity.class));
                }
            });
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardNum = et_card_num.getText().toString().trim();
                    // Refuses empty input and anything shorter than 4 characters after trimming;
                    // for example, " 123 " trims to "123" and is refused.
                    if (TextUtils.isEmpty(cardNum) || cardNum.length() < 4) {
                        showToast("请输入正确的门禁卡号");
                        return;
                    }
                    // cardNum was assigned just above, so the lookup and any later activation use
                    // the typed value.
                    new GetAccessCardInfoPresenterImpl(QRCodeActivity.this).getAccessCardInfo();
                }
            });
        }

    }

    /**
     * Passes on the rooms and AccessManagements extras this screen was started with, then finishes
     * so that Back does not return to the scanner.
     */
    private void toActivationEntranceGuard(String cardNum) {
        Intent it = new Intent(this, ActivationEntranceGuardActivity.class);
        it.putExtra("cardNum", cardNum);
        it.putExtra("isAuthentication", true);
        it.putExtra("rooms",getIntent().getStringExtra("rooms"));
        it.putExtra("AccessManagements", getIntent().getSerializableExtra("AccessManagements"));
        startActivity(it);
        finish();
    }

    @Override
    public void goAccessCardNum(String cardNum) {
        // Outside card-adding mode, a scanned card is not handled here; the user is sent to the
        // house screen instead.
        if (isAddEntityCard) {
            this.cardNum = cardNum;
            new GetAccessCardInfoPresenterImpl(this).getAccessCardInfo();
        } else {
            showToast("请在我的房屋添加门禁卡!");
            startActivity(new Intent(this, HouseAndEntranceGuardActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFlashOn = false;
        ivFlashLight.setImageResource(R.drawable.img_flashlight_off);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The hasSurface flag stops the camera from being opened a second time if this callback
        // repeats.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        // A result is handled only when isResult is set, so a surface torn down without a scan
        // does nothing.
        if (isResult) {
            //扫地机器人的二维码进入扫地机列表
            if ("我是扫地机器人".equals(resultString)) {
                startActivity(new Intent(QRCodeActivity.this, SmartVacuumListActivity.class));
                finish();
            } else {
                presenter.discernCode(resultString);
            }
        }
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void couponSuccess() {
        startActivity(new Intent(QRCodeActivity.this, MyWashCardActivity.class));
        showMsg("兑换优惠券成功");
    }

    @Override
    public void addCarSuccess() {
        startActivity(new Intent(QRCodeActivity.this, MyCarsActivity.class));
        showMsg("添加授权车辆成功");
    }

    @Override
    public void resolvePayQRCodeSuccess(String coinCountOnce, String orderNo, String businessAddress) {
        Intent it = new Intent(this, PayActivity.class);
        it.putExtra("coinCountOnce", coinCountOnce);
        it.putExtra("orderNo", orderNo);
        it.putExtra("businessAddress", businessAddress);
        startActivity(it);
        // A null message skips the toast, but showMsg still finishes the screen.
        showMsg(null);
    }

    @Override
    public void loadUrl(String url) {
        Intent intent = new Intent(QRCodeActivity.this, WebviewActivity.class);
        intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_URL, url);
        startActivity(intent);
        finish();
    }

    @Override
    public void goPay(String ScanCodeBusinessNum){
        Intent intent=new Intent(QRCodeActivity.this, RestaurantPayActivity.class);
        // Keeps the text between the first and second separator, with a colon checked before "=";
        // "shop:123" gives "123" and "id=45" gives "45". If neither separator is present, no extra
        // is set.
        if(ScanCodeBusinessNum.contains(":")){
            intent.putExtra("ScanCodeBusinessNum",ScanCodeBusinessNum.split(":", -1)[1]);
        }else if(ScanCodeBusinessNum.contains("=")){
            intent.putExtra("ScanCodeBusinessNum", ScanCodeBusinessNum.split("=", -1)[1]);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void showProgress() {
        this.showProgressDialog("请稍候...");
    }

    @Override
    public void hideProgress() {
        this.dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        // Shows a toast only for a non-empty message but always finishes, so every callback that
        // ends here closes the scanner.
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
        finish();
    }

    @Override
    public String getCardNum() {
        return cardNum;
    }

    @Override
    public void getAccessCardInfoSuccess() {
        toActivationEntranceGuard(cardNum);
    }

    @Override
    public void getAccessCardInfoFailure(String msg) {
        showToast(msg);
        finish();
    }
}
