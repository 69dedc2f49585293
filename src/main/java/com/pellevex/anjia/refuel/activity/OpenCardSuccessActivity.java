/*
 * Shows the summary of a newly opened fuel card, taken from the MembersDto in the MEMBERSDTO
 * extra, and hides each line whose value is missing. The Next button forwards the gas, business,
 * location, advert-image and flag extras this activity received to
 * SetRefuelCardPassworOnedActivity. The activity adds itself to AxdApplication's activity list and
 * removes itself on destroy.
 */
package com.pellevex.anjia.refuel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.refuel.dto.MembersDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.NumberUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_opencard_success)
public class OpenCardSuccessActivity extends BaseActivity {
     @ViewInject(R.id.btn_next)
     private Button btn_next;
    @ViewInject(R.id.tv_oepn_card_success_card_no)
    private TextView tvCarNum;
    @ViewInject(R.id.tv_oepn_card_success_balance)
    private TextView tvBalance;
    @ViewInject(R.id.tv_oepn_card_success_rank)
    private TextView tvRank;
    @ViewInject(R.id.tv_count_hint)
    private TextView tvHint;
    @ViewInject(R.id.tv_oepncard_success_gift_amount)
    private TextView tvGiftAmount;
    @ViewInject(R.id.tv_count_creat_date)
    private TextView tvCreateDate;
    private MembersDto mMembersDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(OpenCardSuccessActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
        // Null when the extra is absent, which is why every field below checks mMembersDto before
        // use.
        mMembersDto= (MembersDto) getIntent().getSerializableExtra("MEMBERSDTO");
        initView();
    }

    private void initView() {
        if(mMembersDto!=null&&mMembersDto.getCardNumber()!=null){

            tvCarNum.setText("油卡编号："+mMembersDto.getCardNumber());
        }else {
            tvCarNum.setVisibility(View.GONE);
        }
        if(mMembersDto!=null){
            // The stored amount is scaled by 0.01 before NumberUtils.dealNumber formats it, so a
            // stored 1234 becomes 12.34 yuan.
            tvBalance.setText("油卡余额："+ NumberUtils.dealNumber(2,mMembersDto.getCardAmount()*0.01)+"元");
        }else {
            tvBalance.setVisibility(View.GONE);
        }
        // With no DTO the value -1 falls to default and hides the rank. Levels 0, 1 and 2 show
        // shareholder, VIP member and member; any other level is also hidden.
        switch (mMembersDto!=null?mMembersDto.getMemberLevel():-1){
            case 0:
                tvRank.setText("会员级别：股东");
                break;
            case 1:
                tvRank.setText("会员级别：VIP会员");
                break;
            case 2:
                tvRank.setText("会员级别：会员");
                break;
            default:
                tvRank.setVisibility(View.GONE);
                break;
        }
        if(mMembersDto!=null&&mMembersDto.getEnjoyDiscounts()!=null){
            tvHint.setText("享受折扣："+mMembersDto.getEnjoyDiscounts()+"折");
        }else {
            tvHint.setVisibility(View.GONE);
        }
        if(mMembersDto!=null&&mMembersDto.getTotalGiftAmount()!=null){
            // intValue drops any fraction before the 0.01 scaling, so a total of 500 shows as 5
            // yuan. A missing total shows 0 instead of hiding the line.
            tvGiftAmount.setText("累计赠送："+NumberUtils.dealNumber(2,mMembersDto.getTotalGiftAmount().intValue()*0.01)+"元");
        }else {
            tvGiftAmount.setText("累计赠送：0元");
        }
        if(mMembersDto!=null&&mMembersDto.getOpenCardDate()!=null){
            // The open date is reformatted with the yyyy/MM/dd pattern by DateUtil.
            tvCreateDate.setText("开卡时间："+ DateUtil.coverDateFormat("yyyy/MM/dd",mMembersDto.getOpenCardDate()));
        }else {
            tvCreateDate.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        AxdApplication.addActivity(this);
        setTitle("开卡成功");
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each extra is copied from this activity's own intent. A missing string extra is
                // passed on as null, and flag defaults to false.
                Intent intent = new Intent(OpenCardSuccessActivity.this, SetRefuelCardPassworOnedActivity.class);
                intent.putExtra("gasNum",getIntent().getStringExtra("gasNum"));
                intent.putExtra("businessNum",getIntent().getStringExtra("businessNum"));
                intent.putExtra("location",getIntent().getStringExtra("location"));
                intent.putExtra("handleAdvImgs",getIntent().getStringArrayExtra("handleAdvImgs"));
                intent.putExtra("flag",getIntent().getBooleanExtra("flag",false));
                startActivity(intent);

            }
        });

    }
}
