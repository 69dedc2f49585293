/*
 * Lists the user's packages page by page through RunTwoPresenter, which calls back into the
 * RunTwoView methods here with data, an empty result or a failure. Two refresh layouts share the
 * screen. swipe_container1 holds the list with pull-to-refresh and load-more, and swipe_container2
 * shows the empty state and replaces the list when the first page is empty. Every onResume reloads
 * page 1, and onStop clears the list and rebuilds the presenter and adapter. Tapping a package
 * opens payment or the package welcome screen, chosen by its status fields.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.adapter.RunTwoAdapter;
import com.pellevex.anjia.carsebright.activitise.CardPayActivity;
import com.pellevex.anjia.carsebright.presenter.RunTwoPresenter;
import com.pellevex.anjia.carsebright.presenter.RunTwoPresenterImpl;
import com.pellevex.anjia.carsebright.view.RefreshLayout;
import com.pellevex.anjia.carsebright.view.RunTwoView;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.dto.usercar.UserCarDto;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.home.activities.register.addCar.AddCarActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的套餐
 */
@ContentView(R.layout.activity_carsebright_runtwo)
public class RunTwoActivity extends BaseActivity implements RunTwoView, AdapterView.OnItemClickListener {
    @ViewInject(R.id.runtwo_back)
    TextView textBack;					//返回
    @ViewInject(R.id.runtwo_buyca)
    Button buycar;					//去购买
    @ViewInject(R.id.runtwo_waitca)
    Button btnTempWashCar;
    private RunTwoPresenter presenter;
    private RunTwoAdapter adapter;
    @ViewInject(R.id.haveMeal_list)
    MyListView haveMeal_list;  //套餐列表Xml

    @ViewInject(R.id.swipe_container1)
    RefreshLayout swipe_container1; //套餐列表刷新

    @ViewInject(R.id.swipe_container2)
    RefreshLayout swipe_container2; //无套餐的背景图片刷新

    /**
     * Rows requested per page, also passed to swipe_container1 through setListSize.
     */
    private final int pageSize = 10;  //每页显示的条数

    private int currentItem = 0;
    private List<MyPackagesDto> myPackagesDtos = new ArrayList<>();
    private List<UserCarDto> userCarDtos = null;
    private boolean isLoading = false;
    private boolean isBottomNull = false;
    /**
     * pageNo is 1-based and holds the last page requested.
     */
    int lastVisibleItem = 0, pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(RunTwoActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
        showProgressDialog("正在加载中");
        // This progress dialog stays up until a presenter callback dismisses it.
        swipe_container1.setListSize(pageSize);
        presenter = new RunTwoPresenterImpl(this);
        adapter = new RunTwoAdapter(myPackagesDtos, this);
        haveMeal_list.setAdapter(adapter);
        haveMeal_list.setOnItemClickListener(this);
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        swipe_container1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down restarts at page 1 and clears the bottom flag so load-more works
                // again.
                pageNo = 1;
                presenter.showPackages(pageNo, pageSize);
                swipe_container1.setBottomNull(false);
            }
        });

        swipe_container1.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {

                // Waits 1.5 seconds before asking for the next page; pageNo is raised before the
                // request so nullRunTwoMeal can roll it back if that page comes back empty.
                swipe_container1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isBottomNull) {
                            showToast("没有更多了");
                        } else {
                            pageNo++;
                            isLoading = true;
                            presenter.showPackages(pageNo, pageSize);
                        }
                    }
                }, 1500);
            }
        });

        swipe_container2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLoading = true;
                // The empty-state refresh always asks for page 1 and leaves pageNo as it is.
                presenter.showPackages(1, pageSize);
            }
        });
    }

    @Override
    protected void init() {
        textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buycar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RunTwoActivity.this, GoodsActivity.class);
                startActivity(intent);
            }
        });
        btnTempWashCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RunTwoActivity.this, TemporaryWashCarActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        showProgressDialog("正在加载中");
        // The list reloads from page 1 on every return to the screen, not only on first creation.
        pageNo = 1;
        presenter.showPackages(pageNo, pageSize);
        swipe_container1.setBottomNull(false);
        swipe_container1.setListSize(pageSize);
        super.onResume();
    }

    @Override
    protected void onStop() {
        // With the list cleared and the adapter re-created, rows from before the stop are not
        // shown before onResume's reload arrives.
        myPackagesDtos.clear();
        presenter = new RunTwoPresenterImpl(this);
        adapter = new RunTwoAdapter(myPackagesDtos, this);
        haveMeal_list.setAdapter(adapter);
        super.onStop();
    }

    @Override
    public void setMyPackagesDtosList(List<MyPackagesDto> list) {
        dismissProgressDialog();
        // Takes the presenter's list as is, replacing the reference; onItemClick reads the same
        // list, so positions match the adapter rows.
        myPackagesDtos = list;
        adapter.setMyPackagesDtos(myPackagesDtos);
        adapter.notifyDataSetChanged();
        swipe_container1.setVisibility(View.VISIBLE);
        swipe_container2.setVisibility(View.GONE);
        // Ends the refresh and loading indicators after new data arrives.
        swipe();
    }

    @Override
    public void runTwoFail(String msg) {
        // A failure is handled like an empty result once the message is shown.
        showToast(msg);
        nullRunTwoMeal();
    }

    /**
     * Always stops the list's pull spinner; the load-more indicator and the empty-state indicators
     * are cleared only when isLoading is set.
     */
    private void swipe() {
        swipe_container1.setRefreshing(false);
        if (isLoading) {
            swipe_container1.setLoading(false);
        }
        if (isLoading) {
            swipe_container2.setRefreshing(false);
            swipe_container2.setLoading(false);
        }
    }

    @Override
    public void nullRunTwoMeal() {
        dismissProgressDialog();
        swipe();
        // Past page 1, an empty reply means the end: for pageNo 3 it marks the bottom, steps back
        // to 2 and keeps the loaded rows. On page 1 the empty-state view replaces the list.
        if (pageNo > 1) {
            swipe_container1.setBottomNull(true);
            pageNo--;
        } else {
            swipe_container2.setVisibility(View.VISIBLE);
            swipe_container1.setVisibility(View.GONE);
        }
    }

    public void addcar(View view) {
        Intent intent = new Intent(this, AddCarActivity.class);
        startActivity(intent);
    }

    @Override
    public void gotoLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void showProgress() {
        showProgressDialog("正在获取数据...");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Fee pay status 0 or 2 opens payment; otherwise any status other than 1 opens the welcome
        // screen, and status 1 does nothing.
        if (myPackagesDtos.get(position).getFeePayStatus() == 0 || myPackagesDtos.get(position).getFeePayStatus() == 2) {
            Intent intent = new Intent(this, CardPayActivity.class);
            intent.putExtra("myPackagesDto", myPackagesDtos.get(position));
            startActivity(intent);
        } else if(myPackagesDtos.get(position).getStatus()!=1) {

            Intent intent = new Intent(this, CarsebrightWelcomeActivity.class);
            // The key is spelled "MyPackagesDto" here, unlike the "myPackagesDto" key used for
            // CardPayActivity.
            intent.putExtra("MyPackagesDto", myPackagesDtos.get(position));
            startActivity(intent);
        }
    }
}
