/*
 * Shows the details of one refuel order and pays for it. The order comes from either a
 * scanned-order extra or a queried-order extra, and the scanned one wins when both are present.
 * The activity is the contract's view. The presenter built in the constructor is started from the
 * pay button or the password dialog, reads every order field, the pay type and the password back
 * through the getters below, and reports through paidRefuelOrderSuccess or paidRefuelOrderFailure.
 * PaidRefuelOrder takes no arguments, so payType and passWord must already be set when it is
 * called.
 */
package com.pellevex.anjia.refuel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.refuel.contract.PaidRefuelOrderContract;
import com.pellevex.anjia.refuel.dto.GasOrderList;
import com.pellevex.anjia.refuel.dto.GetMemberWaitForPaidOrderDto;
import com.pellevex.anjia.refuel.dto.MembersDto;
import com.pellevex.anjia.refuel.presenter.PaidRefielOrderPresenter;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.NumberUtils;
import com.pellevex.anjia.widget.MyBaseDialog;

import java.text.DecimalFormat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 加油详情界面
 */
@ContentView(R.layout.activity_refuel_details_pay)
public class RefuelDetailsPayActivity extends BaseActivity implements PaidRefuelOrderContract.View {

    @ViewInject(R.id.btn_pay)//付款按钮
    private Button btnPay;
    @ViewInject(R.id.tv_order_no)//订单号
    private TextView tvOrderNo;
    @ViewInject(R.id.tv_refuel_money)//加油金额
    private TextView tvRefuelMoney;
    @ViewInject(R.id.tv_refuel_type)//加油类型
    private TextView tvRefuelType;
    @ViewInject(R.id.tv_refuel_number)//加油数量
    private TextView tvRefuelNumber;
    @ViewInject(R.id.tv_refuel_unit)//加油单价
    private TextView tvRefuelUnit;
    @ViewInject(R.id.tv_refuel_place)//加油地点
    private TextView tvRefuelPlace;
    @ViewInject(R.id.tv_refuel_time)//加油时间
    private TextView tvRefuelTime;
    @ViewInject(R.id.tv_all_money)//总金额
    private TextView tvAllMoney;
    @ViewInject(R.id.tv_refuel_discount)//折扣
    private TextView tvRefuelDiscount;
    @ViewInject(R.id.tv_refuel_actual)//实付
    private TextView tvRefuelActual;
    @ViewInject(R.id.tv_refuel_balance)//油卡余额
    private TextView tvRefuelBalance;

    /**
     * Created in the constructor with this activity as its view, so it exists before onCreate
     * runs; no other code assigns it.
     */
    private PaidRefuelOrderContract.Presenter presenter;

    /**
     * 扫码得到的加油订单Dto
     */
    private GetMemberWaitForPaidOrderDto dto;

    /**
     * 按订单号查询得到的订单
     */
    private GasOrderList gasOrder;

    /**
     * Member record from the mMembersDto extra. Its free-payment flag decides whether paying skips
     * the password dialog, and it is forwarded to the recharge screen. A null record is treated as
     * password payment.
     */
    private MembersDto membersDto;

    //支付密码
    private String passWord;

    /**
     * Six progress dots of the password dialog, one per entered character. They are rebound each
     * time showPayPassword inflates a new dialog, so showPoint and hidePoint act on the most
     * recently opened dialog.
     */
    private ImageView ivTwo;
    private ImageView ivThree;
    private ImageView ivFour;
    private ImageView ivFive;
    private ImageView ivSix;
    private ImageView ivSeven;

    /**
     * Set to Free_Payment or Payment_Password on each pay click and returned by getPayType; it is
     * null until the first click.
     */
    private String payType;//支付类型

    public RefuelDetailsPayActivity() {
        presenter = new PaidRefielOrderPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(RefuelDetailsPayActivity.class, savedInstanceState);
        // Registered in the application's activity list here and removed again in onDestroy.
        AxdApplication.addActivity(this);
        // Both extras are read before initView because initView chooses which one to display; an
        // absent extra comes back null.
        dto = (GetMemberWaitForPaidOrderDto) getIntent().getSerializableExtra("GetMemberWaitForPaidOrderDto");
        gasOrder = (GasOrderList) getIntent().getSerializableExtra("gasOrder");
        initView();
    }

    @Override
    protected void init() {
        setTitle("加油详情");
    }

    private void initView() {
        // Only needed by the pay click handler and the recharge button, both of which run after
        // this.
        membersDto = (MembersDto) getIntent().getSerializableExtra("mMembersDto");
        if (EmptyUtils.isNotEmpty(dto)) {
            tvOrderNo.setText(dto.getGasOrderNo());
            // Amounts are held in hundredths of a yuan and scaled by 0.01: an orderAmount of 12345
            // becomes 123.45 before dealNumber formats it with 2 as its precision argument.
            tvRefuelMoney.setText(NumberUtils.dealNumber(2, dto.getOrderAmount() * 0.01) + "元");
            // Oil type codes 0, 1 and 2 map to the grades 0#, 92# and 95#; any other code leaves
            // the label's layout text.
            if (dto.getOliType() == 0) {
                tvRefuelType.setText("0#");
            } else if (dto.getOliType() == 1) {
                tvRefuelType.setText("92#");
            } else if (dto.getOliType() == 2) {
                tvRefuelType.setText("95#");
            }
            // Quantity is held in thousandths of a litre: 30500 becomes 30.5 and is formatted with
            // 3 as the precision argument.
            tvRefuelNumber.setText(NumberUtils.dealNumber(3, dto.getOliQuantity() * 0.001) + "L");
            tvRefuelUnit.setText(NumberUtils.dealNumber(2, dto.getOrderPrice() * 0.01) + "元/L");
            tvRefuelPlace.setText(dto.getBusinessAddress());
            // The scanned order's createDate goes to the formatter unchanged, unlike the queried
            // order's value below.
            tvRefuelTime.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", dto.getCreateDate()));
            tvAllMoney.setText(NumberUtils.dealNumber(2, dto.getOrderAmount() * 0.01) + "元");
            tvRefuelDiscount.setText(NumberUtils.dealNumber(2, dto.getDiscountsAmount() * 0.01) + "元");
            // The actual payment subtracts the discount before scaling: an amount of 20000 with a
            // discount of 1500 gives 18500, which becomes 185 before formatting.
            tvRefuelActual.setText(NumberUtils.dealNumber(2, (dto.getOrderAmount() - dto.getDiscountsAmount()) * 0.01) + "元");
            tvRefuelBalance.setText(NumberUtils.dealNumber(2, dto.getCardAmount() * 0.01) + "元");
        } else if (EmptyUtils.isNotEmpty(gasOrder)) {
            tvOrderNo.setText(gasOrder.getGasOrderNo());
            tvRefuelMoney.setText(NumberUtils.dealNumber(2, gasOrder.getOrderAmount() * 0.01) + "元");
            if (gasOrder.getOliType() == 0) {
                tvRefuelType.setText("0#");
            } else if (gasOrder.getOliType() == 1) {
                tvRefuelType.setText("92#");
            } else if (gasOrder.getOliType() == 2) {
                tvRefuelType.setText("95#");
            }
            tvRefuelNumber.setText(NumberUtils.dealNumber(3, gasOrder.getOliQuantity() * 0.001) + "L");
            tvRefuelUnit.setText(NumberUtils.dealNumber(2, gasOrder.getOrderPrice() * 0.01) + "元/L");
            tvRefuelPlace.setText(gasOrder.getBusinessAddress());
            // Unlike the scanned order, this createDate is divided by 1000 before formatting; for
            // example, 1500000000000 becomes 1500000000.
            tvRefuelTime.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", gasOrder.getCreateDate() / 1000));
            tvAllMoney.setText(NumberUtils.dealNumber(2, gasOrder.getOrderAmount() * 0.01) + "元");
            tvRefuelDiscount.setText(NumberUtils.dealNumber(2, gasOrder.getDiscountsAmount() * 0.01) + "元");
            tvRefuelActual.setText(NumberUtils.dealNumber(2, (gasOrder.getOrderAmount() - gasOrder.getDiscountsAmount()) * 0.01) + "元");
            tvRefuelBalance.setText(NumberUtils.dealNumber(2, gasOrder.getCardAmount() * 0.01) + "元");
        }

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A flag of 1 calls the presenter at once with no password, so getPaymentPassword
                // returns whatever passWord holds: null, unless a password dialog was confirmed
                // earlier. Any other flag, or a missing membersDto, opens the password dialog.
                if (membersDto != null && membersDto.getFreePayment() == 1) {
                    payType = "Free_Payment";
                    presenter.PaidRefuelOrder();
                } else {
                    payType = "Payment_Password";
                    showPayPassword();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    DecimalFormat formatTwo = new DecimalFormat("######0.00");

    //显示输入密码的的弹出框
    private void showPayPassword() {
        // A fresh dialog view is inflated on every call, including the retry from the failure
        // dialog, so the dot fields below are rebound to this view.
        View view = getLayoutInflater().inflate(R.layout.dialog_refuel_pay_password, null, false);
        final MyBaseDialog dialog = MyBaseDialog.getDialog(RefuelDetailsPayActivity.this, view);
        dialog.show();
        // Touches outside do not close the dialog; only cancel or an accepted confirm dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false);
        //得到editText控件
        final EditText etPwd = (EditText) view.findViewById(R.id.et_pwd);
        //密码输入进度的图片点
        ivTwo = (ImageView) view.findViewById(R.id.iv_two);
        ivThree = (ImageView) view.findViewById(R.id.iv_three);
        ivFour = (ImageView) view.findViewById(R.id.iv_four);
        ivFive = (ImageView) view.findViewById(R.id.iv_five);
        ivSix = (ImageView) view.findViewById(R.id.iv_six);
        ivSeven = (ImageView) view.findViewById(R.id.iv_seven);

        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit first hides the dot at position length+1 and every later dot, then
                // shows dots 1 to length. After typing or deleting, exactly the first length dots
                // are visible.
                hidePoint(s.length());
                //按顺序显示点
                showPoint(s.length());
            }
        });

        //取消按钮被点击
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //确定按钮被点击
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //得到密码
                passWord = etPwd.getText().toString().trim();
                // The input is trimmed and rejected when it is empty or shorter than six
                // characters, and the dialog then stays open. Longer input is accepted as it is.
                if (TextUtils.isEmpty(passWord) || passWord.length() < 6) {
                    showToast("请输入完整密码");
                } else {
                    dialog.dismiss();
                    // passWord is stored before this call, so getPaymentPassword returns the value
                    // just confirmed.
                    presenter.PaidRefuelOrder();
                }
            }
        });
    }

    //按顺序显示点
    private void showPoint(int length) {
        // No case ends with break, so execution falls through from the entry case. A length of 3
        // enters at case 3 and shows ivFour, ivThree and ivTwo. Lengths of 0 or above 6 match no
        // case and change nothing.
        switch (length) {
            case 6:
                ivSeven.setVisibility(View.VISIBLE);
            case 5:
                ivSix.setVisibility(View.VISIBLE);
            case 4:
                ivFive.setVisibility(View.VISIBLE);
            case 3:
                ivFour.setVisibility(View.VISIBLE);
            case 2:
                ivThree.setVisibility(View.VISIBLE);
            case 1:
                ivTwo.setVisibility(View.VISIBLE);
        }
    }

    //按顺序隐藏点
    private void hidePoint(int length) {
        // Switches on length+1 and falls through, hiding that dot and every later one. A length of
        // 3 enters case 4 and hides ivFive, ivSix and ivSeven. A length of 0 hides all six, and 6
        // or more hides none.
        switch (length + 1) {
            case 1:
                ivTwo.setVisibility(View.GONE);
            case 2:
                ivThree.setVisibility(View.GONE);
            case 3:
                ivFour.setVisibility(View.GONE);
            case 4:
                ivFive.setVisibility(View.GONE);
            case 5:
                ivSix.setVisibility(View.GONE);
            case 6:
                ivSeven.setVisibility(View.GONE);
        }
    }

    //显示支付的弹出框
    private void showPayDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_refuel_pay, null, false);
        final MyBaseDialog dialog = MyBaseDialog.getDialog(RefuelDetailsPayActivity.this, view);
        dialog.show();
    }

    //显示支付失败的弹出框  1-->充值  2-->重新输入
    private void showPayFailureDialog(final int type) {
        // Type 1 is the low-balance case, offering recharge, and type 2 the wrong-password case,
        // offering retry; any other type keeps the layout's message and button text.
        View view = getLayoutInflater().inflate(R.layout.dialog_refuel_pay_failure, null, false);
        final MyBaseDialog dialog = MyBaseDialog.getDialog(RefuelDetailsPayActivity.this, view);
        dialog.show();
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        if (type == 1) {
            tvMsg.setText("您的油卡余额不足");
            btnOk.setText("充值");
        } else if (type == 2) {
            tvMsg.setText("您输入的密码有误");
            btnOk.setText("重新输入");
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For recharge this dialog stays open while the recharge screen starts with the
                // same member record. For retry it is dismissed and a new, empty password dialog
                // is inflated.
                if(type==1){
                    Intent i = new Intent(RefuelDetailsPayActivity.this,RefuelRechargeActivity.class);
                    i.putExtra("mMembersDto",membersDto);
                    startActivity(i);
                }else if(type==2){
                    //重新输入
                    dialog.dismiss();
                    showPayPassword();
                }
            }
        });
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

    @Override
    public String getPaymentPassword() {
        return passWord;
    }

    @Override
    public long getOrderAmount() {
        // Each getter prefers the scanned dto, falls back to the queried gasOrder, and returns 0
        // or an empty string when neither was passed in.
        return dto == null ? (gasOrder == null ? 0 : gasOrder.getOrderAmount()) : dto.getOrderAmount();
    }

    @Override
    public long getDiscountsAmount() {
        return dto == null ? (gasOrder == null ? 0 : gasOrder.getDiscountsAmount()) : dto.getDiscountsAmount();
    }

    @Override
    public int getOilType() {
        return dto == null ? (gasOrder == null ? 0 : gasOrder.getOliType()) : dto.getOliType();
    }

    @Override
    public int getOilQuantity() {
        return dto == null ? (gasOrder == null ? 0 : gasOrder.getOliQuantity()) : dto.getOliQuantity();
    }

    @Override
    public int getGunNum() {
        return dto == null ? (gasOrder == null ? 0 : gasOrder.getGunNum()) : dto.getGunNum();
    }

    @Override
    public String getGasOrderNo() {
        return dto == null ? (gasOrder == null ? "" : gasOrder.getGasOrderNo()) : dto.getGasOrderNo();

    }

    @Override
    public String getBusinessNum() {
        // Concatenation turns the queried order's value into a String, while the dto already
        // supplies one; getTubingNum and getGasNum below follow the same pattern.
        return dto == null ? (gasOrder == null ? "" : gasOrder.getBusinessNum() + "") : dto.getBusinessNum();

    }

    @Override
    public String getLicensePlateNumber() {
        return dto == null ? (gasOrder == null ? "" : gasOrder.getLicensePlateNumber()) : dto.getLicensePlateNumber();

    }

    @Override
    public String getMemberUserName() {
        return dto == null ? (gasOrder == null ? "" : gasOrder.getUserName()) : dto.getUserName();

    }

    @Override
    public String getPayType() {
        return payType;
    }

    @Override
    public String getTubingNum() {
        return dto == null ? (gasOrder == null ? "" : gasOrder.getTubingNum() + "") : (dto.getTubingNum() + "");

    }

    @Override
    public String getGasNum() {
        return dto == null ? (gasOrder == null ? "" : gasOrder.getGasNum() + "") : dto.getGasNum();

    }

    @Override
    public long getOilPrice() {
        return dto == null ? (gasOrder == null ? 0 : gasOrder.getOrderPrice()) : dto.getOrderPrice();
    }

    @Override
    public void paidRefuelOrderSuccess(String orderNo, String businessPhone) {
        // The paid order number and the merchant phone go to the success screen. This activity is
        // not finished, so it stays beneath that screen.
        Intent i = new Intent(this, RefuelPaySuccessActivity.class);
        i.putExtra("ORDERNO", orderNo);
        i.putExtra("PHONE", businessPhone);
        startActivity(i);
    }

    @Override
    public void paidRefuelOrderFailure(int code, String msg) {
        // Code 10003 opens the wrong-password dialog and 10000 the low-balance dialog; any other
        // code only shows the supplied message as a toast.
        if (code == 10003) {
            showPayFailureDialog(2);
        } else if (code == 10000) {
            showPayFailureDialog(1);
        } else {
            showToast(msg);
        }
    }
}
