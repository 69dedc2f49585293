/*
 * Shows one traffic violation record, passed in the launching intent under "record" as a
 * serializable IllegalInformation.ViolationRecord. init fills the injected views with the
 * location, fine, deducted points, reason, handled status and time. If no record is present, it
 * shows a toast and closes instead.
 */
package com.pellevex.anjia.home.activities.peccanycy;

import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.IllegalInformation;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_peccancy_detail)
public class PeccancyDetailActivity extends BaseActivity {

    @ViewInject(R.id.tv_pecc_addr)
    private TextView tvPeccAddr;

    @ViewInject(R.id.tv_pecc_money)
    private TextView tvPeccMoney;

    @ViewInject(R.id.tv_pecc_point)
    private TextView tvPeccPoint;

    @ViewInject(R.id.tv_pecc_reason)
    private TextView tvPeccReason;

    @ViewInject(R.id.tv_pecc_status)
    private TextView tvPeccStatus;

    @ViewInject(R.id.tv_pecc_time)
    private TextView tvPeccTime;



    @Override
    protected void init() {
        IllegalInformation.ViolationRecord record = (IllegalInformation.ViolationRecord) getIntent().getSerializableExtra("record");
        // The else branch matters because finish only schedules the close and does not stop init,
        // so the null record must never reach the setters.
        if(record==null){
            showToast("未获取到违章记录详情");
            finish();
        }else {
            setTitle("违章记录详情");
            tvPeccAddr.setText(record.getLocationName() + " " + record.getLocation());

            // The fine is shown as the count followed by the yuan sign, and the points as "deduct
            // N points".
            tvPeccMoney.setText(record.getCount() + "元");

            tvPeccPoint.setText("扣" + record.getDegree() + "分");

            tvPeccReason.setText(record.getReason());

            // Status "0" shows as unhandled; any other value, including null, shows as handled.
            tvPeccStatus.setText("0".equals(record.getStatus()) ? "未处理" : "已处理");

            tvPeccTime.setText(record.getTime());
        }
    }
}
