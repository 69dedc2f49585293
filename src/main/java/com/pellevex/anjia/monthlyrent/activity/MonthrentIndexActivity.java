/*
 * Shows the signed-in user's vehicles, each with its monthly-rent communities, and lets the user
 * pay rent, add a car or manage cars. Loading goes through GetCardPresenter: onResume and
 * pull-to-refresh call getCards, and the presenter answers through onGetCardSuccess or
 * onGetCardFailuer. A successful load refills parkRateList in place. That list object is shared
 * with MonthRentGroupAdapter. A tap on a nested pay button reaches this activity through pay(),
 * which opens the payment screen with the chosen vehicle and community.
 */
package com.pellevex.anjia.monthlyrent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.pay.MonthlyRentActivity;
import com.pellevex.anjia.home.activities.register.addCar.AddCarNewActivity;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.monthlyrent.adapter.MonthRentChildAdapter;
import com.pellevex.anjia.monthlyrent.adapter.MonthRentGroupAdapter;
import com.pellevex.anjia.monthlyrent.dto.CommunityListDto;
import com.pellevex.anjia.monthlyrent.dto.ParkRateDto;
import com.pellevex.anjia.monthlyrent.presenter.GetCardPresenter;
import com.pellevex.anjia.monthlyrent.presenter.GetCardPresenterImpl;
import com.pellevex.anjia.monthlyrent.view.GetCardView;
import com.pellevex.anjia.my.activities.MyCarsActivity;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_monthrentindex)
public class MonthrentIndexActivity extends BaseActivity implements View.OnClickListener,GetCardView,CustomItemClickListener,MonthRentChildAdapter.PayListner{
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.btn_add_car)
    private Button btn_add_car;
    @ViewInject(R.id.btn_manager_car)
    private Button btn_manager_car;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.rl_no_card)
    private RelativeLayout rl_no_card;
    private MonthRentGroupAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Created at field initialisation with this activity as its GetCardView, so every presenter
     * callback lands on the methods below.
     */
    private GetCardPresenter mGetCardPresenter = new GetCardPresenterImpl(this);
    /**
     * The same instance is handed to MonthRentGroupAdapter in init. It must be cleared and
     * refilled, never reassigned, or the adapter would keep rendering the old list.
     */
    private List<ParkRateDto> parkRateList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's activity registry; onDestroy removes it again, so the
        // two calls must stay paired.
        AxdApplication.addActivity(this);
        interceptorUserLogin(MonthrentIndexActivity.class,savedInstanceState);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }
    @Override
    protected void init() {
        setTitle("月租缴费");
        setRightTitle("缴费记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MonthrentIndexActivity.this,MonthlyRenewalRecordActivity.class));
            }
        });
        btn_add_car.setOnClickListener(this);
        // Vertical scrolling is switched off on this list's own layout manager;
        // MonthRentGroupAdapter does the same for each nested list.
        layoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.scrollToPosition(0);
        //设置下拉刷新的监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads through the presenter; both result callbacks stop the
                // refresh spinner.
                mGetCardPresenter.getCards();
            }
        });
        parkRateList =new ArrayList<>();
        adapter = new MonthRentGroupAdapter(this,parkRateList,this);
        recyclerView.setAdapter(adapter);
        // The dialog stays up until the first onGetCardSuccess or onGetCardFailuer dismisses it.
        showProgressDialog("请稍候...");
        btn_add_car.setOnClickListener(this);
        btn_manager_car.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here, not only once at creation, means returning from the add-car,
        // car-management or payment screens shows current data.
        mGetCardPresenter.getCards();
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in init are routed here; any other id falls through with
        // no action.
        switch(v.getId()){
            case R.id.btn_add_car:
                startActivity(new Intent(MonthrentIndexActivity.this, AddCarNewActivity.class));
                break;
            case R.id.btn_manager_car:
                startActivity(new Intent(MonthrentIndexActivity.this, MyCarsActivity.class));
                break;
        }
    }

    @Override
    public void onGetCardSuccess(List<ParkRateDto> parkRateDtos) {
        swipeRefreshLayout.setRefreshing(false);
        dismissProgressDialog();
        // The list is emptied before the new data is copied in, so repeated refreshes do not stack
        // up duplicate rows.
        if(EmptyUtils.isNotEmpty(parkRateList)){
            parkRateList.clear();
        }
        // A null result switches to the no-card panel. A non-null but empty list keeps the list
        // area visible with zero rows.
        if(parkRateDtos!=null){
            parkRateList.addAll(parkRateDtos);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            rl_no_card.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }else{
            swipeRefreshLayout.setVisibility(View.GONE);
            rl_no_card.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetCardFailuer(String msg) {
        dismissProgressDialog();
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setVisibility(View.GONE);
        rl_no_card.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        // Shows the progress dialog with an empty message when the presenter asks for it.
        showProgressDialog("");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    /**
     * RecycleView的ITEM的点击事件
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * 点击缴费，缴纳月租车费
     */
    @Override
    public void pay(ParkRateDto parkRateDto, CommunityListDto communityListDto) {
        // The extra keys "parkRateDto" and "communityListDto" are what the payment screen must
        // read back. Both DTOs must be Serializable or Parcelable for putExtra to accept them.
        Intent intent = new Intent(this,MonthlyRentActivity.class);
        intent.putExtra("parkRateDto",parkRateDto);
        intent.putExtra("communityListDto",communityListDto);
        startActivity(intent);
    }
}
