/*
 * Shows a vertical list of goods and returns the tapped item to the caller. The item goes back as
 * the "chooseGoods" extra with RESULT_OK, and then the screen closes. The list is built locally
 * from four identical entries. Each entry uses the same drawable converted to a bitmap, a fixed
 * name and a fixed price string.
 */
package com.pellevex.anjia.axdhelp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.adapter.ChooseGoodsAdapter;
import com.pellevex.anjia.axdhelp.dto.GoodsDto;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.util.selectphoto.Bimp;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_choose_goods)
public class ChooseGoodsActivity extends BaseActivity {

    @ViewInject(R.id.rc_choose)
    RecyclerView mRecyclerView;

    private ChooseGoodsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(ChooseGoodsActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void init() {
        setTitle("选择商品");
        // The adapter is created and attached before initData runs, because initData fills it
        // through setGoodsList.
        mAdapter = new ChooseGoodsAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        initData();
        mAdapter.setItemClickListener(new ChooseGoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The position indexes the adapter's own list. The GoodsDto can go into the Intent
                // because it is Serializable or Parcelable, which putExtra requires.
                GoodsDto goodsDto = mAdapter.getGoodsList().get(position);
                Intent intent = new Intent();
                intent.putExtra("chooseGoods", goodsDto);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initData() {
        List<GoodsDto> list = new ArrayList<>();
        // Exactly four entries are added, all built from the same resource and text.
        for (int i = 0; i < 4; i++) {
            GoodsDto goodsDto = new GoodsDto(Bimp.drawableToBitamp(getResources().getDrawable(R.drawable.img_add_goods)),
                    "苹果", "￥45.00");
            list.add(goodsDto);
        }
        mAdapter.setGoodsList(list);
    }
}
