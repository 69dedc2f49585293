/*
 * Detail screen for one bill group. It reads the HistoryBillDto that the history list sends under
 * "historyBillDto", shows the group's community and owner names, and keeps its bill type. initData
 * then builds six month groups of four title/value rows each. setBillType is called before
 * setHistoryDetailList, so the adapter already holds the type when the list arrives.
 */
package com.pellevex.anjia.property.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.property.adapter.HistoryDetailGroupAdapter;
import com.pellevex.anjia.property.dto.HistoryBillDto;
import com.pellevex.anjia.property.dto.HistoryDetailDto;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @描述：历史账单详情
 */

@ContentView(R.layout.activity_bill_detail)
public class HistoryBillDetailActivity extends BaseActivity{
    @ViewInject(R.id.tv_communtiy_name_detail)
    private TextView tvCommuntiyName;       //小区名
    @ViewInject(R.id.tv_owner_name_detail)
    private TextView tvOwnerName;           //业主名
    @ViewInject(R.id.recycler_view_history_detail)
    private RecyclerView mRecyclerView;
    private HistoryDetailGroupAdapter mAdapter;
    private HistoryBillDto historyBillDto;  //历史账单的item
    /**
     * Stays "" when the intent carries no extra, so the adapter then receives an empty string
     * rather than null.
     */
    private String billType = "";           //收费类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(HistoryBillDetailActivity.class,savedInstanceState);
    }

    @Override
    protected void init() {
        setTitle("账单详情");
        // The extra is read twice, once for the null check and once for the cast. Without it, both
        // name views keep their layout text.
        if(getIntent().getSerializableExtra("historyBillDto") != null){
            historyBillDto = (HistoryBillDto) getIntent().getSerializableExtra("historyBillDto");
            tvCommuntiyName.setText(historyBillDto.getCommunityName());
            tvOwnerName.setText(historyBillDto.getOwnerName());
            billType = historyBillDto.getBillType();
        }
        mAdapter = new HistoryDetailGroupAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setAdapter(mAdapter);
        initData();
    }

    private void initData() {
        List<HistoryDetailDto> historyDetailList = new ArrayList<HistoryDetailDto>();
        // i runs from 0 to 5, so the month labels read "2017年0月" through "2017年5月".
        for(int i = 0;i<6;i++){
            List<HistoryDetailDto.HistoryDetailItemDto> historyDetailItemList = new ArrayList<HistoryDetailDto.HistoryDetailItemDto>();
            HistoryDetailDto groupDto = new HistoryDetailDto();
            groupDto.setBillMonth("2017年"+i+"月").setBillMoney("117.00元").setGiveBack(false).setChildShow(false);
            HistoryDetailDto.HistoryDetailItemDto detailItemDto1 = new HistoryDetailDto.HistoryDetailItemDto();
            HistoryDetailDto.HistoryDetailItemDto detailItemDto2 = new HistoryDetailDto.HistoryDetailItemDto();
            HistoryDetailDto.HistoryDetailItemDto detailItemDto3 = new HistoryDetailDto.HistoryDetailItemDto();
            HistoryDetailDto.HistoryDetailItemDto detailItemDto4 = new HistoryDetailDto.HistoryDetailItemDto();
            detailItemDto1.setItemTitle("面积*平方单价:").setItemValue("100*2");
            detailItemDto2.setItemTitle("卫生费:").setItemValue("5.00元");
            detailItemDto3.setItemTitle("公共能耗:").setItemValue("12.00元");
            detailItemDto4.setItemTitle("总计:").setItemValue("117.00元");
            // Rows are appended in the order built, so 总计 is always the last row of each group.
            historyDetailItemList.add(detailItemDto1);
            historyDetailItemList.add(detailItemDto2);
            historyDetailItemList.add(detailItemDto3);
            historyDetailItemList.add(detailItemDto4);
            groupDto.setHistoryDetailItemDtoList(historyDetailItemList);
            historyDetailList.add(groupDto);
        }
        mAdapter.setBillType(billType);
        mAdapter.setHistoryDetailList(historyDetailList);
    }
}
