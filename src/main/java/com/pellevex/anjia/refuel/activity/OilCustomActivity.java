/*
 * Lets the user pick one oil type from the list passed in "oilTypeList". The grid shows one label
 * per entry, and the entry already checked starts selected. Confirming leaves only the selected
 * entry checked and returns the list with result code 1001.
 */
package com.pellevex.anjia.refuel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.view.MyGridView;
import com.pellevex.anjia.refuel.adapter.OilCustomAdapter;
import com.pellevex.anjia.refuel.dto.OilList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 定制油品页面
 */
@ContentView(R.layout.activity_oil_custom)
public class OilCustomActivity extends BaseActivity{

    @ViewInject(R.id.mgv_oil)
    private MyGridView myGridView;

    @ViewInject(R.id.btn_ok)
    private Button btn_ok;

    //油类列表
    private List<OilList> dtos;
    private OilCustomAdapter adapter;
    //当前选中的位置
    private int curSelect = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(OilCustomActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("我的油品");
        //解析数据源
        dtos = (List<OilList>) getIntent().getSerializableExtra("oilTypeList");
        // The adapter receives this list before it is filled; the loop at the end of init adds the
        // labels into the same instance.
        List<String> list = new ArrayList<>();
        adapter = new OilCustomAdapter(this, list);
        myGridView.setAdapter(adapter);
        //单击事件
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                //重置，选中当前
                curSelect = position;
                // A tap changes only the adapter's selection and curSelect; dtos itself is updated
                // on confirm.
                adapter.setSelect(position);
                adapter.notifyDataSetChanged();
            }
        });

        //确定按钮
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first ensures the returned list has exactly one checked
                // entry.
                for (int i =0; i < dtos.size();i++){
                    dtos.get(i).setChecked(false);
                }
                // curSelect stays 0 when nothing was checked or tapped, so the first entry is
                // returned as the choice.
                dtos.get(curSelect).setChecked(true);
                Intent it = new Intent();
                it.putExtra("oilTypeList", (Serializable) dtos);
                // HomeRefuelActivity matches on this result code, not on its request code.
                setResult(1001,it);
                finish();
            }
        });

        // If several entries arrive checked, the last of them becomes the selection.
        for (int i = 0; i < dtos.size();i++){
            //当前选择的索引
            if (dtos.get(i).isChecked()) {
                curSelect = i;
                adapter.setSelect(curSelect);
                adapter.notifyDataSetChanged();
            }
            // Grid position i matches dtos index i only while every type is 0, 1 or 2, because
            // other types add no label.
            switch (dtos.get(i).getOilType()){
                case 0:
                    list.add("0#");
                    break;
                case 1:
                    list.add("92#");
                    break;
                case 2:
                    list.add("95#");
                    break;
            }

        }
    }

}
