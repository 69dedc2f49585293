/*
 * Shows logistics entries that arrive as a JSON array string in the intent extra
 * "expressLogisticsInfo". fastjson parses the string into LogisticsDto objects, which are bound to
 * a vertical RecyclerView. When the extra is null or empty, the list is hidden and the empty-state
 * layout is shown instead. The activity registers itself with AxdApplication in onCreate and
 * unregisters in onDestroy.
 */
package com.pellevex.anjia.monthlyrent.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.monthlyrent.dto.LogisticsDto;
import com.pellevex.anjia.my.adapter.LogisticalInfoAdapter;
import com.pellevex.anjia.util.StringUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_logistical_info)
public class LogisticalInfoActivity extends BaseActivity {

    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;
    @ViewInject(R.id.rl_gold_card_no_find)
    private RelativeLayout rlNone;

    private LogisticalInfoAdapter adapter;
    private List<LogisticsDto> list;
    private String expressLogisticsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(LogisticalInfoActivity.class, savedInstanceState);

        // Paired with AxdApplication.removeActivity in onDestroy, so the two calls must stay
        // together.
        AxdApplication.addActivity(this);

    }

    @Override
    protected void init() {

        setTitle("物流信息");

        expressLogisticsInfo = getIntent().getStringExtra("expressLogisticsInfo");
        // Only a non-empty extra reaches the parser. With a null or empty string, the recycler
        // view stays hidden and no adapter is attached.
        if(StringUtils.hasLength(expressLogisticsInfo)){
            recyclerView.setVisibility(View.VISIBLE);
            rlNone.setVisibility(View.GONE);
            list = JSON.parseArray(expressLogisticsInfo,LogisticsDto.class);
            adapter = new LogisticalInfoAdapter(this,list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }else {
            recyclerView.setVisibility(View.GONE);
            rlNone.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }
}
