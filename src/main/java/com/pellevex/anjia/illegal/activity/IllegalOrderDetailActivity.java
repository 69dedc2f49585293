/*
 * Shows one traffic-violation order, passed in as the "dto" intent extra, and offers actions that
 * depend on the order's state. init parses the order's violation items into the list, then
 * initView picks the header, the status text and the button labels from the status fields, and
 * ends by calling initData to fill in the detail rows. onClick later reads the button labels back
 * to decide what to open, so the label text also serves as action state. Cancel and
 * addition-service confirmations go to the presenter, whose success callbacks set
 * Constant.CONTROL_RESULT and close the screen. The hotline call goes through a runtime CALL_PHONE
 * request with code 1003.
 */
package com.pellevex.anjia.illegal.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.MyListView;
import com.pellevex.anjia.illegal.adapter.IllegalOrderDetailAdapter;
import com.pellevex.anjia.illegal.dto.MyOrderIllegalDto;
import com.pellevex.anjia.illegal.dto.ViolationItem;
import com.pellevex.anjia.illegal.presenter.IllegalOrderPresenter;
import com.pellevex.anjia.illegal.presenter.IllegalOrderPresenterImpl;
import com.pellevex.anjia.illegal.view.IllegalOrderDetailView;
import com.pellevex.anjia.my.activities.AssestManagerActivity;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.ReviewRatingBar;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_illegal_order_detail)
public class IllegalOrderDetailActivity extends BaseActivity implements AlertDialog.OnShowingListener,View.OnClickListener,IllegalOrderDetailView {
    @ViewInject(R.id.tv_status)
    private TextView tvStatus;
    @ViewInject(R.id.rl_top_bg)
    private RelativeLayout rlTopBg;
    @ViewInject(R.id.iv_top)
    private ImageView ivTop;
    @ViewInject(R.id.tv_pay_time)
    private TextView tvPayTime;
    @ViewInject(R.id.tv_service_location)
    private TextView tvServiceLocation;
    @ViewInject(R.id.tv_car_name)
    private TextView tvCarName;
    @ViewInject(R.id.tv_car_phone)
    private TextView tvCarPhone;
    @ViewInject(R.id.tv_need_bill)
    private TextView tvNeedBill;
    @ViewInject(R.id.tv_order_no)
    private TextView tvOrderNo;
    @ViewInject(R.id.order_money_tv)
    private TextView orderMoneyTv;
    @ViewInject(R.id.tv_car_license)
    private TextView tvCarLicense;
    @ViewInject(R.id.order_details_lv)
    private MyListView orderDetailsLv;
    @ViewInject(R.id.order_detail_btn1)
    private Button orderDetailBtn1;
    @ViewInject(R.id.order_detail_btn2)
    private Button orderDetailBtn2;
    @ViewInject(R.id.evaluate_tv)
    private TextView evaluateTv;
    @ViewInject(R.id.review_rating)
    private ReviewRatingBar reviewRatingBar;
    @ViewInject(R.id.is_need_evaluate_layout)
    private RelativeLayout isNeedEvaluateLayout;
    @ViewInject(R.id.to_wallet_btn)
    private TextView toWalletBtn;
    @ViewInject(R.id.pay_money_tv)
    private TextView payMoneyTv;
    @ViewInject(R.id.pay_hint_layout)
    private LinearLayout payHintLayout;
    @ViewInject(R.id.order_money_hint_layout)
    private LinearLayout orderMoneyHintLayout;
    @ViewInject(R.id.order_money_hint_tv)
    private TextView orderMoneyHintTv;
    @ViewInject(R.id.is_exist_btn)
    private LinearLayout isExistBtn;
    @ViewInject(R.id.order_money_status_text)
    private TextView orderMoneyStatusText;
    /**
     * The order shown by this screen. It is set once in init from the intent and read by initView,
     * initData, onClick and the dialog handlers, so init must assign it before any of them runs.
     */
    private MyOrderIllegalDto dto;
    /**
     * Violation entries parsed from the order's JSON string. They feed the list adapter, and
     * initData takes the license from the first entry or shows 未知 when the list is null or empty.
     */
    private List<ViolationItem> items;
    /**
     * The hotline number, both shown in the call dialog text and dialled by phone().
     */
    private String phone = "4000-000000";
    /**
     * Each of the three dialogs is built on first use, reused on later taps, and dismissed and
     * nulled in onDestroy.
     */
    private AlertDialog phoneDialog;
    private AlertDialog serviceDialog;
    private AlertDialog cancelDialog;
    /**
     * Built during field initialization with this activity as its view, so the presenter's results
     * arrive in the IllegalOrderDetailView callbacks at the end of this class.
     */
    private IllegalOrderPresenter presenter = new IllegalOrderPresenterImpl(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(IllegalOrderDetailActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismiss any dialog that was built, so it does not stay attached after the activity is
        // gone.
        if (phoneDialog != null) {
            phoneDialog.dismissDialog();
            phoneDialog = null;
        }
        if (serviceDialog != null) {
            serviceDialog.dismissDialog();
            serviceDialog = null;
        }
        if (cancelDialog != null) {
            cancelDialog.dismissDialog();
            cancelDialog = null;
        }
        ((GradientDrawable)orderDetailBtn1.getBackground()).setColor(Color.parseColor("#fc8d68"));
        ((GradientDrawable)orderDetailBtn2.getBackground()).setColor(Color.parseColor("#fc8d68"));
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("订单详情");
        setRightTitle("客服电话", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneDialog();
            }
        });
        dto = (MyOrderIllegalDto) getIntent().getSerializableExtra("dto");
        // Without an order nothing can be rendered, so the screen closes with a toast. initView
        // and initClick run only when the extra is present.
        if (dto==null) {
            finish();
            showToast("数据不完整,无法显示");
        }else {
            // The same parsed list is used by the adapter and by the license lookup in initData.
            // The adapter also receives the order status and the fee-pay status.
            items = JSONArray.parseArray(dto.getViolationItems(),ViolationItem.class);
            IllegalOrderDetailAdapter adapter = new IllegalOrderDetailAdapter(this,dto.getStatus(), dto.getFeePayStatus(),items);
            orderDetailsLv.setAdapter(adapter);
            reviewRatingBar.setShow(true);
            initView();
            initClick();
        }
    }

    private void initClick() {
        orderDetailBtn2.setOnClickListener(this);
        orderDetailBtn1.setOnClickListener(this);
        toWalletBtn.setOnClickListener(this);
    }

    /**
     * Confirming does not dial directly. It requests CALL_PHONE with code 1003, and the result
     * returns through onRequestPermissionsResult to requestSdcardSuccess, which dials, or to
     * requestSdcardFailed, which shows a toast.
     */
    private void showPhoneDialog() {
        if (phoneDialog == null) {
            phoneDialog = new AlertDialog(this).builder();
            phoneDialog.setOnShowingListener(this);
            phoneDialog.setTitle("提示:").setMsg("将拨打服务热线:" + phone)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MPermissions.requestPermissions(IllegalOrderDetailActivity.this, 1003, Manifest.permission
                                    .CALL_PHONE);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        phoneDialog.show();
    }
    /**设置标题样式**/
    private void initView() {
        switch (dto.getStatus()){
            /**待支付/待服务点确认**/
            case 0:
                // Unpaid: btn1 cancels the order and btn2 pays. Paid: neither label is set here,
                // so both buttons keep their layout text. btn2 is greyed and disabled when
                // additionService is 1 or fineMarks is 0.
                if (dto.getFeePayStatus()==0) {
                    rlTopBg.setBackgroundColor(Color.parseColor("#62d2db"));
                    tvStatus.setText("待支付");
                    ivTop.setImageResource(R.drawable.image_wash_top_waitegetwash);
                    orderDetailBtn1.setText("取消订单");
                    isExistBtn.setVisibility(View.VISIBLE);
                    orderDetailBtn2.setText("去支付");
                }else {
                    rlTopBg.setBackgroundColor(Color.parseColor("#62d2db"));
                    tvStatus.setText("已支付,等待服务点确认");
                    ivTop.setImageResource(R.drawable.image_wash_top_waitegetwash);
                    isExistBtn.setVisibility(View.VISIBLE);
                    if (dto.getAdditionService()==1||dto.getFineMarks()==0) {
                        orderDetailBtn2.setEnabled(false);
                        ((GradientDrawable) orderDetailBtn2.getBackground()).setColor(Color.parseColor("#cbcbcb"));
                    }
                }
                break;
            /**已取消**/
            case 1:
                rlTopBg.setBackgroundColor(Color.parseColor("#cbcbcb"));
                tvStatus.setText("已取消");
                ivTop.setImageResource(R.drawable.image_wash_top_cancel);
                orderMoneyStatusText.setText("退款：");
                toWalletBtn.setVisibility(View.VISIBLE);
                break;
            /**服务中**/
            case 2:
//                additionService 0待处理1处理中2待支付3已支付
                switch (dto.getAdditionService()){
                    /**不是确定状态**/
                    case 0:
                        // No addition request yet: btn1 offers the addition service and is enabled
                        // only when fineMarks is nonzero. The explicit re-enable and re-color
                        // cover both outcomes. btn2 is hidden, and btn1 gets 21dp side margins so
                        // it stands alone.
                        rlTopBg.setBackgroundColor(Color.parseColor("#62d2db"));
                        tvStatus.setText("服务中");
                        ivTop.setImageResource(R.drawable.image_wash_top_serviceing);
                        orderDetailBtn1.setText("附加服务");
                        if (dto.getFineMarks()==0) {
                            orderDetailBtn1.setEnabled(false);
                            ((GradientDrawable)orderDetailBtn1.getBackground()).setColor(Color.parseColor("#cbcbcb"));
                        }else {
                            orderDetailBtn1.setEnabled(true);
                            ((GradientDrawable)orderDetailBtn1.getBackground()).setColor(Color.parseColor("#fc8d68"));
                        }
                        isExistBtn.setVisibility(View.VISIBLE);
                        orderDetailBtn2.setVisibility(View.GONE);
                        ((LinearLayout.LayoutParams) orderDetailBtn1.getLayoutParams()).rightMargin= DisplayUtil.dip2px(this,21);
                        ((LinearLayout.LayoutParams) orderDetailBtn1.getLayoutParams()).leftMargin= DisplayUtil.dip2px(this,21);
                        break;
                    /**处理中**/
                    case 1:
                        rlTopBg.setBackgroundColor(Color.parseColor("#62d2db"));
                        tvStatus.setText("服务中");
                        ivTop.setImageResource(R.drawable.image_wash_top_serviceing);
                        orderDetailBtn1.setText("附加服务");
                        isExistBtn.setVisibility(View.VISIBLE);
                        orderDetailBtn2.setVisibility(View.GONE);
                        ((LinearLayout.LayoutParams) orderDetailBtn1.getLayoutParams()).rightMargin= DisplayUtil.dip2px(this,21);
                        ((LinearLayout.LayoutParams) orderDetailBtn1.getLayoutParams()).leftMargin= DisplayUtil.dip2px(this,21);
                        // While the addition request is being processed, the addition button is
                        // shown but disabled and greyed, so onClick is never reached for it.
                        orderDetailBtn1.setEnabled(false);
                        ((GradientDrawable)orderDetailBtn1.getBackground()).setColor(Color.parseColor("#cbcbcb"));
                        break;
                    /**待支付**/
                    case 2:
                        rlTopBg.setBackgroundColor(Color.parseColor("#62d2db"));
                        tvStatus.setText("服务中");
                        ivTop.setImageResource(R.drawable.image_wash_top_serviceing);
                        // Addition fee unpaid: the fee appears in the hint row, and btn1 reads
                        // 继续支付. onClick turns that label into ContinueToPayActivity with the
                        // addition order number and fee.
                        orderMoneyHintLayout.setVisibility(View.VISIBLE);
                        orderMoneyHintTv.setText(String.valueOf(dto.getAdditionServiceFee()));
                        orderDetailBtn1.setText("继续支付");
                        isExistBtn.setVisibility(View.VISIBLE);
                        orderDetailBtn2.setVisibility(View.GONE);
                        ((LinearLayout.LayoutParams) orderDetailBtn1.getLayoutParams()).rightMargin= DisplayUtil.dip2px(this,21);
                        ((LinearLayout.LayoutParams) orderDetailBtn1.getLayoutParams()).leftMargin= DisplayUtil.dip2px(this,21);
                        break;
                    /**已支付**/
                    case 3:
                        rlTopBg.setBackgroundColor(Color.parseColor("#62d2db"));
                        tvStatus.setText("服务中");
                        ivTop.setImageResource(R.drawable.image_wash_top_serviceing);
                        // Addition already paid: only the paid-amount row is added. No button is
                        // made visible or relabelled in this branch.
                        payHintLayout.setVisibility(View.VISIBLE);
                        payMoneyTv.setText(String.valueOf(dto.getAdditionServiceFee()));
                        break;

                    default:
                        break;
                }
                break;
            /**商家拒绝**/
            case 3:
                rlTopBg.setBackgroundColor(Color.parseColor("#44a0f9"));
                tvStatus.setText("商家已拒绝");
                ivTop.setImageResource(R.drawable.image_wash_top_refuced);
                orderMoneyStatusText.setText("退款：");
                toWalletBtn.setVisibility(View.VISIBLE);
                break;
            /**已完成**/
            case 4:
                /**待评论/待申诉**/
                if (dto.getReviewed()==0&&dto.getComplaintStatus()==0) {
                    rlTopBg.setBackgroundColor(Color.parseColor("#fec05c"));
                    tvStatus.setText("已完成");
                    ivTop.setImageResource(R.drawable.image_wash_top_finsh);
                    isExistBtn.setVisibility(View.VISIBLE);
                    orderDetailBtn1.setText("评论");
                    orderDetailBtn2.setText("申诉");
                    /**已评论/待申诉**/
                }else if (dto.getReviewed()==1&&dto.getComplaintStatus()==0) {
                    rlTopBg.setBackgroundColor(Color.parseColor("#fec05c"));
                    tvStatus.setText("已完成");
                    ivTop.setImageResource(R.drawable.image_wash_top_finsh);
                    evaluateTv.setText(dto.getReviewedContent());
                    reviewRatingBar.setCountSelected(dto.getReviewedScore());
                    isNeedEvaluateLayout.setVisibility(View.VISIBLE);
                    isExistBtn.setVisibility(View.VISIBLE);
                    orderDetailBtn1.setText("申诉");
                    orderDetailBtn2.setVisibility(View.GONE);
                    ((LinearLayout.LayoutParams) orderDetailBtn1.getLayoutParams()).rightMargin= DisplayUtil.dip2px(this,21);
                    ((LinearLayout.LayoutParams) orderDetailBtn1.getLayoutParams()).leftMargin= DisplayUtil.dip2px(this,21);
                    /**待评论/已申诉**/
                }else if (dto.getReviewed()==0&&dto.getComplaintStatus()>=1) {
                    rlTopBg.setBackgroundColor(Color.parseColor("#fec05c"));
                    tvStatus.setText("已完成");
                    ivTop.setImageResource(R.drawable.image_wash_top_finsh);
                    orderDetailBtn1.setText("评论");
                    isExistBtn.setVisibility(View.VISIBLE);
                    orderDetailBtn2.setVisibility(View.GONE);
                    ((LinearLayout.LayoutParams) orderDetailBtn1.getLayoutParams()).rightMargin= DisplayUtil.dip2px(this,21);
                    ((LinearLayout.LayoutParams) orderDetailBtn1.getLayoutParams()).leftMargin= DisplayUtil.dip2px(this,21);
                    // The refund label and the wallet link appear only when refundStatus is
                    // exactly 2.
                    if (dto.getRefundStatus()==2) {
                        orderMoneyStatusText.setText("已退款：");
                        toWalletBtn.setVisibility(View.VISIBLE);
                    }
                    /**已评论/已申诉**/
                }else {
                    // Both review and complaint are done: the stored review text and score are
                    // shown, and this branch makes no action button visible.
                    rlTopBg.setBackgroundColor(Color.parseColor("#fec05c"));
                    tvStatus.setText("已完成");
                    ivTop.setImageResource(R.drawable.image_wash_top_finsh);
                    evaluateTv.setText(dto.getReviewedContent());
                    reviewRatingBar.setCountSelected(dto.getReviewedScore());
                    if (dto.getRefundStatus()==2) {
                        orderMoneyStatusText.setText("已退款：");
                        toWalletBtn.setVisibility(View.VISIBLE);
                    }
                    isNeedEvaluateLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
        initData();
    }
    /**详情**/
    private void initData() {
        // A status 0 order with an unpaid fee reads 未支付. Any other order shows its pay time as
        // yyyy/MM/dd HH:mm, or 未知 when no time is stored.
        if (dto.getStatus()==0&&dto.getFeePayStatus()==0) {
            tvPayTime.setText("未支付");
        }else {
            if (dto.getFeePayTime()!=null) {
                tvPayTime.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",dto.getFeePayTime()));
            }else {
                tvPayTime.setText("未知");
            }
        }
        // An empty or missing business name is shown as 无.
        tvServiceLocation.setText(StringUtils.hasLength(dto.getBusinessName())?dto.getBusinessName():"无");
        tvCarName.setText(dto.getRealName());
        tvCarPhone.setText(dto.getUserPhone());
        tvNeedBill.setText(dto.getNeedInvoice()== 0?"不需要":"需要");
        tvOrderNo.setText(dto.getOrderNo());
        // The total is fine plus service plus invoice freight, formatted with two decimals, and
        // then a .00 ending is dropped. For example, 200 + 50 + 0 formats as 250.00 and shows as
        // 250, while 12.5 formats as 12.50 and is left as is.
        DecimalFormat df = new DecimalFormat("######0.00");
        String money = df.format(dto.getFineAmount() + dto.getServiceAmount() + dto.getInvoiceFreight());
        orderMoneyTv.setText(money.contains(".00")?money.replace(".00",""):money);
        tvCarLicense.setText((items!=null&&items.size()>0)?items.get(0).getLicense():"未知");
    }
    /**
     * Reached through the permission proxy when CALL_PHONE under code 1003 is denied. The only
     * effect is a toast, so the user can tap the hotline again to retry.
     */
    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast( "未获取到拨打电话权限");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissions before the superclass, so the proxy can call the grant
        // or denied method for code 1003.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Reached through the permission proxy when CALL_PHONE under code 1003 is granted. It dials
     * the hotline at once.
     */
    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }
    private void phone() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +phone));
        // ACTION_CALL requires CALL_PHONE. If the permission is not held at this moment, the call
        // is skipped silently, and startActivity is only reached once the grant is confirmed.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }
    @Override
    public void isShowing(boolean isShowing) {
    }

    @Override
    public void onClick(View v) {
        // Stays null for actions that only open a dialog, so only the navigation cases reach
        // startActivity at the end.
        Intent it = null;
        switch (v.getId()){
            case R.id.order_detail_btn1:
                // The action is chosen from the label that initView wrote, so renaming a label
                // means changing the matching case here. A label with no case, including a layout
                // default that initView never replaced, does nothing.
                switch (orderDetailBtn1.getText().toString()){
                    case "取消订单":
                        showCancelDialog();
                        break;
                    case "继续支付":
                        it = new Intent(this,ContinueToPayActivity.class);
                        it.putExtra("orderNo",dto.getAdditionServiceNo());
                        it.putExtra("totalFee",dto.getAdditionServiceFee());
                        break;
                    case "附加服务":
                        showServiceDialog();
                        break;
                    case "评论":
                        // Review and appeal screens receive only the order number. The pay screen
                        // below receives the whole order object.
                        it = new Intent(this,IllegalCommentActivity.class);
                        it.putExtra("orderNo",dto.getOrderNo());
                        break;
                    case "申诉":
                        it = new Intent(this,AppealActivity.class);
                        it.putExtra("orderNo",dto.getOrderNo());
                        break;
                    case "去支付":
                        it = new Intent(this, SubmitOrderActivity.class);
                        it.putExtra("dto",dto);
                        break;
                }
                break;
            case R.id.order_detail_btn2:
                // btn2 is matched on its own label, so the same text on either button starts the
                // same action.
                switch (orderDetailBtn2.getText().toString()){
                    /**去支付**/
                    case "去支付":
                        it = new Intent(this, SubmitOrderActivity.class);
                        it.putExtra("dto",dto);
                        break;
                    case "申诉":
                        it = new Intent(this,AppealActivity.class);
                        it.putExtra("orderNo",dto.getOrderNo());
                        break;
                    case "附加服务":
                        showServiceDialog();
                        break;
                }
                break;
            // The wallet link is made visible for cancelled orders, refused orders and completed
            // orders with refundStatus 2. It opens the asset manager screen.
            case R.id.to_wallet_btn:
                it = new Intent(this, AssestManagerActivity.class);
                break;
        }
        if (it != null) {
            startActivity(it);
        }
    }

    /**
     * Confirming shows a progress dialog and asks the presenter to confirm the addition service
     * for this order number. The progress is hidden again by confirmAdditionServiceSuccess or by
     * showMsg.
     */
    private void showServiceDialog() {
        if (serviceDialog == null) {
            serviceDialog = new AlertDialog(this).builder();
            serviceDialog.setOnShowingListener(this);
            serviceDialog.setTitle("提示:").setMsg("确定要继续处理您的违章扣分吗")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showProgress();
                            presenter.confirmAdditionService(dto.getOrderNo());
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        serviceDialog.show();
    }
    /**
     * Confirming shows a progress dialog and asks the presenter to cancel this order number.
     * cancelOrderSuccess or showMsg hides the progress again, and choosing 取消 simply closes the
     * dialog.
     */
    private void showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new AlertDialog(this).builder();
            cancelDialog.setOnShowingListener(this);
            cancelDialog.setTitle("提示:").setMsg("确定要取消您的订单吗")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showProgress();
                            presenter.cancelOrder(dto.getOrderNo());
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        cancelDialog.show();
    }
    @Override
    public void confirmAdditionServiceSuccess() {
        hideProgress();
        Constant.CONTROL_RESULT=true;
        showToast("您的违章扣分订单已提交，工作人员会及时与您电话联系确认订单");
        finish();
    }

    @Override
    public void cancelOrderSuccess() {
        hideProgress();
        Constant.CONTROL_RESULT=true;
        showToast("订单取消成功");
        finish();
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后...");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        // Hides the progress first, so a message that arrives after a confirm tap does not leave
        // the progress dialog on screen.
        hideProgress();
        showToast(msg);
    }
}
