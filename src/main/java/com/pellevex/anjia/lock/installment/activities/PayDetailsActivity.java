/*
 * Renders one payment record, passed in the intent under "recordDto", into a read-only details
 * screen. Title, status icon, status text and colour are chosen only when payStatus is 1, and they
 * depend on refundStatus. Deadline, paid date, payment method and amount are then filled
 * independently. Each falls back to a placeholder, or to the layout's default, when its value is
 * missing or unrecognised. With no record in the intent, every view keeps its layout default.
 */
package com.pellevex.anjia.lock.installment.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.lock.installment.dto.FundsRecordDto;
import com.pellevex.anjia.util.StringUtils;

import java.text.SimpleDateFormat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pay_details)
public class PayDetailsActivity extends BaseActivity {
    @ViewInject(R.id.iv_pay_status)
    private ImageView ivPayStatus;
    @ViewInject(R.id.tv_end_time)
    private TextView tvEndTime;
    @ViewInject(R.id.tv_pay_time)
    private TextView tvPayTime;
    @ViewInject(R.id.tv_pay_status)
    private TextView tvPayStatus;
    @ViewInject(R.id.tv_money)
    private TextView tvMoney;
    @ViewInject(R.id.tv_pay_type)
    private TextView tvPayType;
    /**
     * One formatter is used for both dates; it prints a four-digit year, a two-digit month and a
     * two-digit day separated by slashes.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(PayDetailsActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        // Null when the extra is absent, in which case nothing below runs.
        FundsRecordDto dto= (FundsRecordDto) getIntent().getSerializableExtra("recordDto");
        if(dto!=null){
            // Any payStatus other than 1 sets no title and leaves the status icon and text as in
            // the layout.
            if(dto.getPayStatus()==1){
                // A null refundStatus means no refund exists, so the record shows as completed
                // with the check icon and the gold colour.
                if(dto.getRefundStatus()==null){
                    setTitle("支付详情");
                    ivPayStatus.setImageResource(R.drawable.img_wash_right);
                    tvPayStatus.setText("已完成");
                    tvPayStatus.setTextColor(Color.parseColor("#FEC05C"));
                }else {
                    // Each refund value is tested separately: 0 and 2 use the clock icon, teal
                    // text and the refund title; 1 and 3 use the check icon and gold text. Values
                    // outside 0 to 3 set nothing.
                    if(dto.getRefundStatus()==0){
                        setTitle("退款详情");
                        ivPayStatus.setImageResource(R.drawable.img_wash_clock);
                        tvPayStatus.setText("审核中");
                        tvPayStatus.setTextColor(Color.parseColor("#62D2DB"));
                    }
                    if(dto.getRefundStatus()==1){
                        setTitle("支付详情");
                        ivPayStatus.setImageResource(R.drawable.img_wash_right);
                        tvPayStatus.setText("已支付");
                        tvPayStatus.setTextColor(Color.parseColor("#FEC05C"));
                    }
                    if(dto.getRefundStatus()==2){
                        setTitle("退款详情");
                        ivPayStatus.setImageResource(R.drawable.img_wash_clock);
                        tvPayStatus.setText("退款中");
                        tvPayStatus.setTextColor(Color.parseColor("#62D2DB"));
                    }
                    if(dto.getRefundStatus()==3){
                        setTitle("退款详情");
                        ivPayStatus.setImageResource(R.drawable.img_wash_right);
                        tvPayStatus.setText("已退款");
                        tvPayStatus.setTextColor(Color.parseColor("#FEC05C"));
                    }
                }

            }
            // A missing deadline or paid date shows the "unknown" placeholder instead of a
            // formatted date.
            if(dto.getPayDeadline()!=null){
                tvEndTime.setText(sdf.format(dto.getPayDeadline()));
            }else {
                tvEndTime.setText("未知");
            }
            if(dto.getPaidDate()!=null){
                tvPayTime.setText(sdf.format(dto.getPaidDate()));
            }else {
                tvPayTime.setText("未知");
            }
            // Pay types 0, 1 and 2 map to three method labels; a null type shows the placeholder,
            // and any other number leaves the layout's text.
            if(dto.getPayType()!=null){
                if(dto.getPayType().intValue()==0){
                    tvPayType.setText("微信支付");
                }else if(dto.getPayType().intValue()==1){
                    tvPayType.setText("支付宝支付");
                }else if(dto.getPayType().intValue()==2){
                    tvPayType.setText("福袋支付");
                }
            }else {

                tvPayType.setText("未知");
            }
            // Shown only when the amount is non-empty, wrapped in a currency sign and unit; for
            // example, "99.00" becomes ￥99.00元.
            if(StringUtils.hasLength(dto.getAmount())){
                tvMoney.setText("￥"+dto.getAmount()+"元");
            }
        }
    }
}
