/*
 * Shows a pull-to-refresh list of industries loaded through the industry presenter and returns the
 * chosen one to the caller with result code 102. The incoming selectName extra marks a matching
 * row as selected once data arrives. A row tap returns that row's name and num as selectName and
 * selectId; the back key or industryBack returns both as empty strings.
 */
package com.pellevex.anjia.my.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.IndustryDto;
import com.pellevex.anjia.my.adapter.IndustryAdapter;
import com.pellevex.anjia.my.presenter.IndustryPrsenter;
import com.pellevex.anjia.my.presenter.IndustryPrsenterImpl;
import com.pellevex.anjia.my.view.IndustryView;
import com.pellevex.anjia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_industry)
public class IndustryActivity extends BaseActivity implements AdapterView.OnItemClickListener,IndustryView{
    /**
     * Replaced by the presenter's list in onSuccess; empty until then, so taps before loading are
     * ignored.
     */
    private List<IndustryDto> industryList = new ArrayList<>();
    @ViewInject(R.id.industry_lv)
    private ListView industryLv;
    @ViewInject(R.id.refresh_layout)
    private SwipeRefreshLayout refreshLayout;
    private IndustryPrsenter prsenter = new IndustryPrsenterImpl(this);
    private IndustryAdapter adapter;
    private SwipeRefreshLayout.OnRefreshListener listener;
    private String selectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void init() {
        selectName = getIntent().getStringExtra("selectName");
        // Starts with no data; onSuccess supplies the list.
        adapter = new IndustryAdapter(null,this);
        industryLv.setAdapter(adapter);
        industryLv.setOnItemClickListener(this);
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                prsenter.getIndustry();
            }
        };
        refreshLayout.setOnRefreshListener(listener);
        // Posted so the spinner shows after layout; setRefreshing does not call the listener, so
        // onRefresh is invoked directly to start the first load.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        listener.onRefresh();
    }

    public void industryBack(View view) {
        // Returns the same empty result as the back key.
        setResult(102,getIntent().putExtra("selectName","").putExtra("selectId",""));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Skips positions beyond the loaded list.
        if (position < industryList.size()){
            selectName = industryList.get(position).getName();
            setResult(102,getIntent().putExtra("selectName",selectName)
                    .putExtra("selectId",industryList.get(position).getNum()));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            setResult(102,getIntent().putExtra("selectName","").putExtra("selectId",""));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(List<IndustryDto> dtos) {
        closeRefresh();
        this.industryList = dtos;
        adapter.setIndustryList(industryList);
        // With duplicate names the last match wins, since the loop keeps overwriting the selected
        // index.
        if (StringUtils.hasLength(selectName)){
            for(int i = 0;i<industryList.size();i++){
                if (industryList.get(i).getName().equals(selectName)){
                    adapter.setSelectIndex(i);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void closeRefresh() {
        // Shared by both callbacks so the spinner stops whether loading succeeds or fails.
        if (refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFailure(String msg) {
        closeRefresh();
        // Empty failure messages produce no toast.
        if (StringUtils.hasLength(msg)){
            showToast(msg);
        }
    }
}
