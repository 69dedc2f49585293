/*
 * Shows the cart entries in a vertical RecyclerView. The list is a static field, so entries added
 * anywhere in the process appear here. They also outlive this activity until the process ends or
 * code clears them.
 */
package com.pellevex.anjia.carsebright.pay;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.adapter.MyRecyclerViewAdapter;
import com.pellevex.anjia.carsebright.dao.UseShopCar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 洗车套餐购物车：列出本次加入购物车的套餐
 */
@ContentView(R.layout.activity_shopping_car)
public class ShoppingCarActivity extends BaseActivity {
    /**
     * 购物车中的套餐（进程内保存）
     */
    public static final List<UseShopCar> cars = new ArrayList<>();

    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in the application's activity list and removed again in onDestroy.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("购物车");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the shared list itself, not a snapshot of it.
        recyclerView.setAdapter(new MyRecyclerViewAdapter(this, cars));
    }
}
