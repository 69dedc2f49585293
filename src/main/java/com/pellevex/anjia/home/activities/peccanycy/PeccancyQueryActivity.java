/*
 * Queries traffic violations for a car. The button builds a PeccancyVo from the three fields and
 * hands it to PeccancyQueryPresenter, which reports back through showProgress, hideProgress,
 * showMsg and onSuccess. Results go into records, the list the adapter was built on, and
 * notifyDataSetChanged then refreshes the RecyclerView. Tapping a row opens PeccancyDetailActivity
 * with that record.
 */
package com.pellevex.anjia.home.activities.peccanycy;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.IllegalInformation;
import com.pellevex.anjia.home.adapter.PeccancyRecordAdapter;
import com.pellevex.anjia.home.presenter.peccancy.PeccancyQueryPresenter;
import com.pellevex.anjia.home.presenter.peccancy.PeccancyQueryPresenterImpl;
import com.pellevex.anjia.home.view.PeccancyView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.vo.PeccancyVo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章查询：填车牌号、车架号、发动机号查询违章记录，点一条看详情（PeccancyDetailActivity）。
 */
@ContentView(R.layout.activity_peccancy_query)
public class PeccancyQueryActivity extends BaseActivity implements PeccancyView, CustomItemClickListener {

    @ViewInject(R.id.et_pecc_car_number)
    private EditText etCarNumber;
    @ViewInject(R.id.et_pecc_car_code)
    private EditText etCarCode;
    @ViewInject(R.id.et_pecc_engine_number)
    private EditText etEngineNumber;
    @ViewInject(R.id.btn_pecc_query)
    private Button btnQuery;
    @ViewInject(R.id.rv_peccancy)
    private RecyclerView rvPeccancy;

    /**
     * Passed to the adapter in init; onSuccess changes its contents in place before notifying the
     * adapter.
     */
    private List<IllegalInformation.ViolationRecord> records = new ArrayList<>();
    private PeccancyRecordAdapter adapter;
    private PeccancyQueryPresenter presenter;

    @Override
    protected void init() {
        setTitle("违章查询");
        presenter = new PeccancyQueryPresenterImpl(this);
        adapter = new PeccancyRecordAdapter(records, this, this);
        rvPeccancy.setLayoutManager(new LinearLayoutManager(this));
        rvPeccancy.setAdapter(adapter);
        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plate is trimmed and upper-cased, so " ab12345 " becomes "AB12345"; an empty
                // result stops with a toast and no request.
                String carNumber = etCarNumber.getText().toString().trim().toUpperCase();
                if (TextUtils.isEmpty(carNumber)) {
                    showToast("请输入车牌号");
                    return;
                }
                PeccancyVo vo = new PeccancyVo();
                vo.setCarnumber(carNumber);
                // Frame and engine numbers are only trimmed; this screen does not require them.
                vo.setCarcode(etCarCode.getText().toString().trim());
                vo.setEngineNumber(etEngineNumber.getText().toString().trim());
                presenter.startQueryData(vo);
            }
        });
    }

    @Override
    public void onSuccess(List<IllegalInformation.ViolationRecord> violationRecords) {
        // Clearing first makes each query replace the earlier results rather than append to them.
        records.clear();
        records.addAll(violationRecords);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View v, int position) {
        // Positions outside the list, such as -1, are ignored.
        if (position > -1 && position < records.size()) {
            Intent intent = new Intent(this, PeccancyDetailActivity.class);
            intent.putExtra("record", records.get(position));
            startActivity(intent);
        }
    }

    /**
     * This method and the two below let the presenter drive the progress dialog and the toasts.
     */
    @Override
    public void showProgress() {
        showProgressDialog("查询中...");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }
}
