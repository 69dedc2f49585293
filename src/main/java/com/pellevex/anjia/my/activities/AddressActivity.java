/*
 * Shows addresses in a vertical RecyclerView, starting from one sample entry, and lets the
 * lladdress row open AddAddressActivity to add another. New entries come back through
 * onActivityResult, are appended to the list field, and a fresh adapter is then attached so the
 * rows redraw.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.adapter.MyDecoration;
import com.pellevex.anjia.my.adapter.MyAddressAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_address)
public class AddressActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.lladdress)
    LinearLayout linearLayout;
    @ViewInject(R.id.address_back)
    TextView backText;
    @ViewInject(R.id.recyclerView_address)
    RecyclerView recyclerView;
    /**
     * Created in init and shared with every adapter; onActivityResult appends to it, so it must
     * exist before any result arrives.
     */
    List<String> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(AddressActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void init() {
        backText.setOnClickListener(this);
        linearLayout.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        MyDecoration decoration = new MyDecoration(20);
        recyclerView.addItemDecoration(decoration);
        list = new ArrayList<String>();
        // Seed entry shown before any address is added.
        String info = "示例市示例路";
        list.add(info);
        MyAddressAdapter mAdapter = new MyAddressAdapter(this, list);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.address_back:
                finish();
                break;
            case R.id.lladdress:
                Intent intent = new Intent(AddressActivity.this, AddAddressActivity.class);
                // Request code 1 is the one onActivityResult matches.
                startActivityForResult(intent,1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 1 is required, not RESULT_OK, and the entry is read from the "info"
        // extra; a null info adds nothing.
        if (requestCode == 1 && resultCode == 1) {
            Bundle bundle = data.getExtras();
            String info = bundle.getString("info");
            if (info != null) {
                list.add(info);
                // A new adapter over the same list replaces the old one, rebinding every row.
                MyAddressAdapter mAdapter = new MyAddressAdapter(this, list);
                recyclerView.setAdapter(mAdapter);

            }

        }
    }
}
