/*
 * Shows the wallet screen: each time it resumes it posts a member-account query, then shows the
 * basic and gift amounts, their sum and a tip line, and stores whether a bank account is bound.
 * Taps on the rows go through onClick, which opens other screens. The withdraw and card entries
 * check the stored bank flag first and show a bind-account dialog when it is false. The
 * installment entry disables itself and asks the presenter. The presenter's success or failure
 * callback enables it again and picks the next screen from the list size or the failure message.
 */
package com.pellevex.anjia.my.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.pay.TemporaryStopActivity;
import com.pellevex.anjia.community.activity.PropertyCostActivity;
import com.pellevex.anjia.dto.MemberAccountDto;
import com.pellevex.anjia.lock.installment.activities.LockInstallmentActivity;
import com.pellevex.anjia.lock.installment.activities.LockInstallmentHomeActivity;
import com.pellevex.anjia.lock.installment.activities.LockInstallmentRepeatActivity;
import com.pellevex.anjia.lock.installment.dto.MyLockInstallmentDto;
import com.pellevex.anjia.lock.installment.presenter.GetMyLockInstallmentPresenter;
import com.pellevex.anjia.lock.installment.presenter.GetMyLockInstallmentPresenterImpl;
import com.pellevex.anjia.lock.installment.view.GetMyLockInstallmentView;
import com.pellevex.anjia.monthlyrent.activity.MonthrentIndexActivity;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.MemberAccountVo;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 这里是“我的钱包”界面
 *
 */
@ContentView(R.layout.activity_my_wallet)
public class MyWalletActivity extends BaseActivity implements View.OnClickListener, GetMyLockInstallmentView {

    @ViewInject(R.id.ll_my_wallet_amount)
    private LinearLayout llAmount;     //余额容器
    @ViewInject(R.id.right_title)
    private TextView rightTitle;
    @ViewInject(R.id.tv_my_wallet_amount)
    private TextView tvAmmount;
    @ViewInject(R.id.tv_my_ewallet_tip)
    private TextView tvTip;
    @ViewInject(R.id.tv_base_account)
    private TextView tvBaseAccount;//基础安心点
    @ViewInject(R.id.tv_donate_account)
    private TextView tvDonateAccount;//赠送安心点
    @ViewInject(R.id.ll_monthly_rent)
    private LinearLayout llMonthlyRent;         //每月租金
    @ViewInject(R.id.ll_temp_stop_car)
    private LinearLayout llTempStopCar;         //临时停车
    @ViewInject(R.id.ll_property_fee)
    private LinearLayout ll_property_fee;       //物业费
    @ViewInject(R.id.outPayMoney_layout)
    private LinearLayout outPayMoney_layout;    //代付
    @ViewInject(R.id.ll_coupon)
    private LinearLayout llCoupon;              //优惠券
    @ViewInject(R.id.ll_withdraw_entry)
    private LinearLayout llWithDraw;            //提现
    @ViewInject(R.id.ll_top_up)
    private LinearLayout llTopUp;               //充值
    @ViewInject(R.id.ll_open_ecc)
    LinearLayout llOpenEcc;                     //电子会员卡
    @ViewInject(R.id.ll_installment)
    private LinearLayout llInstallment;//安心锁租金
    @ViewInject(R.id.rv_my_wallet_top)
    private RelativeLayout rv_TopImage;         //顶部背景图片
    /**
     * Built with this activity as its view, so its results come back through
     * getMyLockInstallmentSuccess and getMyLockInstallmentFailure below.
     */
    private GetMyLockInstallmentPresenter getMyLockInstallmentPresenter = new GetMyLockInstallmentPresenterImpl(MyWalletActivity.this);

    /**
     * False until the first account response with code 200 arrives. Until then, tapping withdraw
     * or the card entry shows the bind-account dialog.
     */
    private boolean hasBankAccount;   //是否有银行账号


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //tasks 任务栈管理，将当前activity放入application
        AxdApplication.addActivity(this);

        //拦截器
        interceptorUserLogin(MyWalletActivity.class, savedInstanceState);
        // Runs after super.onCreate because initView dereferences the injected view fields.
        initView();
    }


    @Override
    protected void init() {

    }

    private void initView() {
        //拿到窗体
        WindowManager manager = getWindowManager();
        //拿到屏幕像素
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);

        //打开电子会员卡
        llOpenEcc.setOnClickListener(this);
        //临时停车
        llTempStopCar.setOnClickListener(this);
        //每月租金
        llMonthlyRent.setOnClickListener(this);
        //代付
        outPayMoney_layout.setOnClickListener(this);
        //           物业费
        ll_property_fee.setOnClickListener(this);
        //优惠券
        llCoupon.setOnClickListener(this);

        //钱包余额提现
        llWithDraw.setOnClickListener(this);
        //钱包余额充值
        llTopUp.setOnClickListener(this);

        // The right title opens the asset management screen (see the right_title case in onClick).
        rightTitle.setOnClickListener(this);
        //租金(安心锁)
        llInstallment.setOnClickListener(this);

        //设置充值、提现按钮背景颜色
        ((GradientDrawable) llTopUp.getBackground()).setColor(Color.parseColor("#54d6bc"));
        ((GradientDrawable) llWithDraw.getBackground()).setColor(Color.parseColor("#54d6bc"));

    }


    /**
     * The account is fetched on every resume, not once in onCreate, so the balances are read again
     * each time the user returns here, for example from the top-up screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The dialog stays up for the whole request; onFinished closes it whether the call
        // succeeds, fails or is cancelled.
        showProgressDialog("");
        // The empty MemberAccountVo is turned into request parameters by HttpUtil, and the reply
        // arrives as a raw JSON string.
        x.http().post(HttpUtil.convertVo2Params(new MemberAccountVo(), "https://admin.wallet-service.example/memberAccount/order/findMemberAccount.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MemberAccountDto dto = JSON.parseObject(result, MemberAccountDto.class);
                // Only code 200 updates the screen. Any other code leaves the previous texts and
                // hasBankAccount as they were.
                if (dto.getCode() == 200) {
                    // The total is basic.add(gift): basic 10 and gift 2 show 12 here, while the
                    // two lines below show 10 and 2.
                    tvAmmount.setText(dto.getExtrDatas().getAccount().getBasicAccount().add(dto.getExtrDatas().getAccount().getGiftAccount()) + "");
                    tvBaseAccount.setText(dto.getExtrDatas().getAccount().getBasicAccount() + "");
                    tvDonateAccount.setText(dto.getExtrDatas().getAccount().getGiftAccount() + "");
                    tvTip.setText("安心点已为您打理" + dto.getExtrDatas().getAccount().getBasicAccount().add(dto.getExtrDatas().getAccount().getGiftAccount()) + "元资产");
                    // Read by the ll_open_ecc and ll_withdraw_entry cases in onClick.
                    hasBankAccount = dto.getExtrDatas().isHasBankAccount();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // Closes the dialog opened just before the request.
            @Override
            public void onFinished() {
                //对话框结束
                dismissProgressDialog();
            }
        });
    }

    /**
     * One listener serves every registered row; the view id selects the target screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //优惠券按钮
            case R.id.ll_coupon: {
                Intent intent = new Intent(MyWalletActivity.this, CouponActivity.class);
                startActivity(intent);
            }
            break;

            //租金
            case R.id.ll_installment:
                // Disabled so repeated taps cannot start more requests while one is pending. Both
                // presenter callbacks enable it again.
                llInstallment.setEnabled(false);
                getMyLockInstallmentPresenter.getMyLockinstallment();
                break;

            //每月租金
            case R.id.ll_monthly_rent:
                Intent intent = new Intent(MyWalletActivity.this, MonthrentIndexActivity.class);
                startActivity(intent);
                break;

            //开通电子会员卡
            case R.id.ll_open_ecc:
                // With a bound account, the user goes to the bank account list; otherwise a dialog
                // offers to bind one.
                if (hasBankAccount) {      //有银行卡
                    Intent intent1 = new Intent(MyWalletActivity.this, BankAccountListActivity.class);
                    // Passes the basic amount exactly as displayed, as trimmed text. isWithDraw
                    // false marks the card path, while the withdraw case passes true.
                    intent1.putExtra("basicAccount", tvBaseAccount.getText().toString().trim());
                    intent1.putExtra("isWithDraw", false);
                    startActivity(intent1);
                } else {     //未绑定银行卡
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyWalletActivity.this);
                    builder.setMessage("您尚未绑定银行账户 ");
                    // The negative button opens the binding screen; the positive one only closes
                    // the dialog.
                    builder.setNegativeButton("去绑定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(MyWalletActivity.this, BindingBankAccount.class));
                        }
                    });
                    builder.setPositiveButton("残忍拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }

                break;


            case R.id.ll_property_fee:
                Intent propertyFeeIntent = new Intent(MyWalletActivity.this, PropertyCostActivity.class);
                startActivity(propertyFeeIntent);
                break;

            //代付
            case R.id.outPayMoney_layout:
                Intent outPayMoneyIntent = new Intent(MyWalletActivity.this, OutPayMoneyActivity.class);
                startActivity(outPayMoneyIntent);
                break;

            //临时停车费
            case R.id.ll_temp_stop_car: {//临时停车费跳转界面
                Intent temporaryIntent = new Intent(MyWalletActivity.this, TemporaryStopActivity.class);
                startActivity(temporaryIntent);
            }
            break;

            //充值按钮
            case R.id.ll_top_up:
                Intent intent3 = new Intent(MyWalletActivity.this, EWalletPayActivity.class);
                startActivity(intent3);
                break;
            //提现按钮
            case R.id.ll_withdraw_entry:
                // Same check as the card entry, but isWithDraw is true so the list screen knows a
                // withdrawal was requested.
                if (hasBankAccount) {      //有银行卡
                    Intent intent2 = new Intent(MyWalletActivity.this, BankAccountListActivity.class);
                    intent2.putExtra("basicAccount", tvBaseAccount.getText().toString().trim());
                    intent2.putExtra("isWithDraw", true);
                    startActivity(intent2);
                } else {     //未绑定银行卡
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyWalletActivity.this);
                    builder.setMessage("您尚未绑定银行账户 ");
                    builder.setNegativeButton("去绑定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(MyWalletActivity.this, BindingBankAccount.class));
                        }
                    });
                    builder.setPositiveButton("残忍拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
            case R.id.right_title:  //跳转到资产管理页面
                Intent assetManagerIntent = new Intent(MyWalletActivity.this, AssestManagerActivity.class);
                startActivity(assetManagerIntent);
                break;

            default:
                break;
        }
    }


    /**
     * Sets the top-up and withdraw backgrounds back to white, undoing the color that initView
     * applied to the same drawables.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((GradientDrawable) llTopUp.getBackground()).setColor(Color.parseColor("#ffffff"));
        ((GradientDrawable) llWithDraw.getBackground()).setColor(Color.parseColor("#ffffff"));
        //移除全局的activity
        AxdApplication.removeActivity(this);
    }

    //代码压缩图片，返回图片
    protected Bitmap compressPic() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode with this flag set only fills the size fields in options and yields no
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.img_my_wallet_background, options);
        /**
         * 设置为false,才会真正解码图片到内存，并按inSampleSize压缩；为true时只读取宽高数据。
         *
         */
        options.inJustDecodeBounds = false;
        // A sample size of 2 halves both width and height: a 1080x600 image decodes to 540x300, a
        // quarter of the pixels.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_my_wallet_background, options);
        return bitmap;
    }

    /**
     * No progress UI here; the disabled installment entry is what marks the presenter request as
     * pending.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMsg(String msg) {

    }

    /**
     * 查询安心锁租金是否需要续租回调
     */
    @Override
    public void getMyLockInstallmentSuccess(List<MyLockInstallmentDto> list) {
        // Enabled again before navigating, so the entry works when the user comes back.
        llInstallment.setEnabled(true);
        // Exactly one record opens the single installment screen. Any other size, zero included,
        // opens the renewal screen.
        if (list.size() == 1) {//只有一条数据，表示该用户只进行过一次安心锁分期购买或续租
            Intent intent = new Intent(this,LockInstallmentActivity.class);
            startActivity(intent);
        }else{//有多条数据，跳转续租页面
            Intent intent = new Intent(this,LockInstallmentRepeatActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 失败回调
     */
    @Override
    public void getMyLockInstallmentFailure(String msg) {
        // The entry is enabled on every failure, including the toast-only case.
        llInstallment.setEnabled(true);
        // Built before the message check, but only started for the two known messages.
        Intent intent = new Intent(this, LockInstallmentHomeActivity.class);
        // Exact match against one fixed server message sends type -1. The other known message
        // sends type 1 with noAD true. Any other text only shows a toast.
        if("活动结束".equals(msg)) {
            intent.putExtra("type", -1);
            startActivity(intent);
        }else if("用户未购买安心锁分期乐".equals(msg)){
            intent.putExtra("type", 1);
            intent.putExtra("noAD",true);
            startActivity(intent);
        }else{
            showToast("未获取到相关信息，请稍后再试");
        }
    }
}
