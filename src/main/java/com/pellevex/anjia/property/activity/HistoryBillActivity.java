/*
 * Shows bill groups in a vertical RecyclerView with pull-to-refresh, and each group holds child
 * bill rows. initData builds three groups of two child entries each and gives them to
 * HistoryBillGroupAdapter. The same method serves the first load and every refresh. Tapping a
 * child row looks up its group by groupPosition. It then opens HistoryBillDetailActivity, passing
 * that group as a Serializable extra under "historyBillDto", the key the detail screen reads.
 */
package com.pellevex.anjia.property.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.property.adapter.HistoryBillGroupAdapter;
import com.pellevex.anjia.property.dto.HistoryBillDto;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @描述：历史账单
 */

@ContentView(R.layout.activity_history_bill2)
public class HistoryBillActivity extends BaseActivity {
    /**
     * Bill type codes. initData tags each group with type[1], and the detail screen passes that
     * value on to its adapter.
     */
    public static final String[] type = {"fixPrice","area"};
    @ViewInject(R.id.swipe_refresh_layout_history_bill)
    private SwipeRefreshLayout mRefreshLayout;
    @ViewInject(R.id.recycler_view_history_bill)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.bill_no_data)
    LinearLayout llBillNoData;
    private HistoryBillGroupAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(HistoryBillActivity.class,savedInstanceState);
    }

    @Override
    protected void init() {
        setTitle("历史账单");
        mAdapter = new HistoryBillGroupAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new HistoryBillGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int childPosition, int groupPosition) {
                Log.d("HistoryBillActivity","childPosition:"+childPosition+"groupPosition:"+groupPosition);
                // The whole group is sent, not the tapped child. childPosition appears only in the
                // log line, so every child of a group opens the same detail.
                HistoryBillDto historyBillDto = mAdapter.getHistoryBillList().get(groupPosition);
                Intent intent = new Intent(HistoryBillActivity.this,HistoryBillDetailActivity.class);
                // Without this extra, the detail screen leaves its name views as laid out and
                // keeps its bill type as "".
                if(historyBillDto != null){
                    intent.putExtra("historyBillDto",historyBillDto);
                }
                startActivity(intent);
            }
        });
        initData();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    private void initData() {
        //测试数据
        if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
        }
        ArrayList<HistoryBillDto> historyBillList = new ArrayList<HistoryBillDto>();
        // Each of the three passes creates a new child list and a new group, so no two groups
        // share a list.
        for(int i = 0;i<3;i++){
            ArrayList<HistoryBillDto.HistoryBillChildDto> historyBillChildList = new ArrayList<HistoryBillDto.HistoryBillChildDto>();
            HistoryBillDto historyBillDto = new HistoryBillDto();
            // The setters return the object, which lets the calls chain. Every group gets the same
            // community, owner and type[1].
            historyBillDto.setCommunityName("示例小区1栋1单元1楼101").setOwnerName("示例业主").setBillType(type[1]);
            HistoryBillDto.HistoryBillChildDto historyBillChildDto = new HistoryBillDto.HistoryBillChildDto();
            historyBillChildDto.setNeedPayBillMonths("2017年3月-2017年9月").setApplyTime("2017/08/18  21:35").
                    setPayMethod("福袋").setGiveBackMoney("117.00元").setTotalPayMoney("702.00元").setPayPersonName("代缴人：YY");
            HistoryBillDto.HistoryBillChildDto historyBillChildDto2 = new HistoryBillDto.HistoryBillChildDto();
            historyBillChildDto2.setNeedPayBillMonths("2017年3月-2017年9月").setApplyTime("2017/08/18  21:35").
                    setPayMethod("福袋").setGiveBackMoney("无").setTotalPayMoney("702.00元").setPayPersonName("已代缴");
            historyBillChildList.add(historyBillChildDto);
            historyBillChildList.add(historyBillChildDto2);
            historyBillDto.setChildDtoList(historyBillChildList);
            historyBillList.add(historyBillDto);
        }
        // Every call, first load or refresh, passes a newly built list of three groups.
        mAdapter.setHistoryBillList(historyBillList);
    }
}
