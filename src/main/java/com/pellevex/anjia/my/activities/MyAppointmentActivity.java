/*
 * Lists the user's appointment records. init sets the title, builds MyAppointmentRecordAdapter
 * with this activity as both context and item-click listener, and attaches a vertical
 * LinearLayoutManager and default animator to the RecyclerView. No data request or refresh
 * listener is set up here. onCreate and onDestroy pair registration with AxdApplication as the
 * other screens do.
 */
package com.pellevex.anjia.my.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.adapter.MyAppointmentRecordAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_appointment)
public class MyAppointmentActivity extends BaseActivity implements CustomItemClickListener{
    @ViewInject(R.id.rv_my_appointment_record_list)
    private RecyclerView recyclerView;
    @ViewInject(R.id.srl_my_appointment_record_list)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in init, so it is null until init has run.
     */
    private MyAppointmentRecordAdapter adapter;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(MyAppointmentActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle(R.string.my_appointment_title);
        // The activity is passed twice: once as the context and once as the
        // CustomItemClickListener that receives taps.
        adapter=new MyAppointmentRecordAdapter(this,this);
        layoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Taps on a record arrive here with their adapter position; the body is empty, so a tap
     * changes nothing.
     */
    @Override
    public void onItemClick(View view, int position) {

    }
}
