/*
 * Shows one property bill passed in as billDto: householder, community, room address, billing
 * period, property fee and a list of other fees parsed from JSON. It adds these into a total,
 * which is shown and stored back on the bill. The bill goes into a one-item list, and that list
 * plus the total go to either the agency-payment screen or the own-payment screen, depending on
 * the button pressed.
 */
package com.pellevex.anjia.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.community.adapter.PayBillDetailsAdapter;
import com.pellevex.anjia.community.dto.MyBillDto;
import com.pellevex.anjia.community.dto.OtherFeeDto;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.MyRecyclerView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pay_bill_details)
public class PayBillDetailsActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.tv_name)
    private TextView tvName;

    @ViewInject(R.id.tv_community_name)
    private TextView tvCommunityName;

    @ViewInject(R.id.tv_communtiy)
    private TextView tvCommuntiy;

    @ViewInject(R.id.tv_time_type)
    private TextView tvTimeType;

    @ViewInject(R.id.tv_month)
    private TextView tvMonth;

    @ViewInject(R.id.rv_pay_bill)
    private MyRecyclerView recyclerView;

    @ViewInject(R.id.btn_behalf)
    private Button btnBeHalf;

    @ViewInject(R.id.btn_to_pay)
    private Button btnToPay;

    @ViewInject(R.id.tv_pro_price)
    private TextView tvProPrice;

    @ViewInject(R.id.tv_all_money)
    private TextView tvAllMoney;

    @ViewInject(R.id.tv_all_price)
    private TextView tvAllPrice;

    private LinearLayoutManager layoutManager;
    private PayBillDetailsAdapter adapter;
    /**
     * Backs the adapter; it is filled with addAll so the adapter keeps working on the same list
     * instance.
     */
    private List<OtherFeeDto> list;
    /**
     * Replaced by the parsed list in init; may end up null if parsing returns nothing.
     */
    private List<OtherFeeDto> listDto;  //账单中的其他费用
    private BigDecimal bigPro = null; //物业费
    private BigDecimal bigPayMent = new BigDecimal("0"); //其他费用之和
    /**
     * Holds only this one bill, so the payment screens always receive a list.
     */
    private List<MyBillDto> dtoList = new ArrayList<>();
    private double price = 0;
    private MyBillDto dto = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(PayBillDetailsActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("账单详情");
        list = new ArrayList<OtherFeeDto>();
        listDto = new ArrayList<>();
        btnBeHalf.setOnClickListener(this);
        btnToPay.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(PayBillDetailsActivity.this,LinearLayoutManager.VERTICAL,false);
        adapter = new PayBillDetailsAdapter(this,list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        dto = (MyBillDto) getIntent().getSerializableExtra("billDto");
        if(dto != null){
            // otherFee holds a JSON array of fee objects; a null or empty result hides the fee
            // list below.
            listDto = JSON.parseArray(dto.getOtherFee(),OtherFeeDto.class);
        }

        if(listDto != null && listDto.size() > 0){
            list.addAll(listDto);
            adapter.notifyDataSetChanged(); //更新数据
        }else{
            recyclerView.setVisibility(View.GONE);
        }

        // A zero property fee is shown as a plain "0元".
        if(dto.getTotalFee() != 0){
            tvProPrice.setText(dto.getTotalFee()+"元");
        }else{
            tvProPrice.setText("0元");
        }

        if(StringUtils.hasLength(dto.getHouseHolder())){
            tvName.setText(dto.getHouseHolder());
        }else{
            tvName.setText("未知");
        }

        if(StringUtils.hasLength(dto.getCommunityName())){
            tvCommunityName.setText(dto.getCommunityName());
        }else{
            tvCommunityName.setText("未知");
        }
        String room;
        // The address joins building, unit, floor and room, skipping parts that are empty or equal
        // to "无"; e.g. "3栋", "无", "5层", "502" give "3栋5层502". A missing building gives "未知"
        // however the other parts are set.
        if(TextUtils.isEmpty(dto.getBuilding())){
            room = "未知";
        }else{
            room = dto.getBuilding();
            if(!TextUtils.isEmpty(dto.getUnit()) && !"无".equals(dto.getUnit())){
                room+=dto.getUnit();
            }
            if(!TextUtils.isEmpty(dto.getFloor()) && !"无".equals(dto.getFloor())){
                room+=dto.getFloor();
            }
            if(!TextUtils.isEmpty(dto.getRoom()) && !"无".equals(dto.getRoom())){
                room+=dto.getRoom();
            }
        }

        tvCommuntiy.setText(room);

        // Periods 0, 1 and 2 label the bill as month, quarter and year; any other value leaves the
        // layout's text.
        if(dto.getBillingPeriod() == 0){
            tvTimeType.setText("月份");
        }else if(dto.getBillingPeriod() == 1){
            tvTimeType.setText("季度");
        }else if(dto.getBillingPeriod() == 2){
            tvTimeType.setText("年份");
        }

        if(StringUtils.hasLength(dto.getBillName())){
            tvMonth.setText(dto.getBillName());
        }else{
            tvMonth.setText("未知");
        }

        // The first fee sets the sum and each later fee is added; an empty fee counts as 0, so
        // "12.5", "" and "30" give 42.5. A fee string that is not a number makes the BigDecimal
        // constructor throw.
        if(listDto != null && listDto.size() > 0){
            for(int i=0;i<listDto.size();i++) {
                if (i == 0) {
                    if(StringUtils.hasLength(listDto.get(0).getFee())){
                        bigPayMent = new BigDecimal(listDto.get(0).getFee());
                    }else{
                        //费用为空时按0计算
                        bigPayMent = new BigDecimal("0");
                    }
                }else {
                    if(StringUtils.hasLength(listDto.get(i).getFee())){
                        bigPayMent = bigPayMent.add(new BigDecimal(listDto.get(i).getFee()));
                    }else{
                        //费用为空时按0计算
                        bigPayMent = bigPayMent.add(new BigDecimal("0"));
                    }

                }
            }
        }else{
            bigPayMent = new BigDecimal("0");
        }


        // The sum stays in BigDecimal until this final doubleValue; e.g. a property fee of 100
        // plus other fees of 42.5 gives 142.5, shown as "142.5元".
        bigPro =  new BigDecimal(dto.getTotalFee());
        //物业费与其他费用之和
        price = bigPro.add(bigPayMent).doubleValue();

        tvAllMoney.setText(price+"元");
        tvAllPrice.setText("合计："+price+"元");

        // Set before the bill is added to dtoList, so both payment screens see the total on the
        // bill as well as in the price extra.
        dto.setAllPrice(price);

        dtoList.add(dto);

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.btn_behalf:
                //账单被代缴后就不能再被代缴了
                if(dto.getAgentFlag() == 1){
                    showToast("该账单只能被代缴一次");
                    return;
                }
                intent = new Intent(this,BillAgencyPayActivity.class);
                intent.putExtra("payList", (Serializable) dtoList);
                intent.putExtra("price",price);
                break;
            case R.id.btn_to_pay:
                intent = new Intent(this,PayPropertyManagementActivity.class);
                intent.putExtra("payList", (Serializable) dtoList);
                intent.putExtra("price",price);
                break;
        }
        // intent stays null for any other view id, so nothing starts.
        if(intent != null)
            startActivity(intent);
    }
}
