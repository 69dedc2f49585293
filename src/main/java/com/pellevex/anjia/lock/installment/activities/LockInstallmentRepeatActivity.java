/*
 * Lists the user's own lock installment records in a vertical RecyclerView and refreshes them
 * through the presenter on every resume. The list field is created once in init and handed to the
 * adapter. Success callbacks refill that same instance and then notify the adapter instead of
 * replacing the list. Tapping a row opens LockInstallmentActivity and stores the tapped index in
 * shared preferences; the intent itself carries no extras.
 */
package com.pellevex.anjia.lock.installment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.SpaceItmeDecoration;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.lock.installment.adapter.LockInstallmentRepeatAdapter;
import com.pellevex.anjia.lock.installment.dto.MyLockInstallmentDto;
import com.pellevex.anjia.lock.installment.presenter.GetMyLockInstallmentPresenter;
import com.pellevex.anjia.lock.installment.presenter.GetMyLockInstallmentPresenterImpl;
import com.pellevex.anjia.lock.installment.view.GetMyLockInstallmentView;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lock_installment_repeat)
public class LockInstallmentRepeatActivity extends BaseActivity implements CustomItemClickListener,
GetMyLockInstallmentView{
    @ViewInject(R.id.rv_lock_repeat)
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LockInstallmentRepeatAdapter adapter;
    private List<MyLockInstallmentDto> list;
    private GetMyLockInstallmentPresenter getMyLockInstallmentPresenter=new GetMyLockInstallmentPresenterImpl(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(LockInstallmentRepeatActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("安心锁分期乐");
        // Must exist before the adapter is built on the next lines, because the adapter receives
        // this list at construction.
        list=new ArrayList<MyLockInstallmentDto>();
        layoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter=new LockInstallmentRepeatAdapter(this,this,list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItmeDecoration(50));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on each resume, so the list reflects changes made on screens opened from
        // here.
        getMyLockInstallmentPresenter.getMyLockinstallment();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores clicks when the list is empty or the position is out of range; for example,
        // position 3 on a three-item list is dropped.
        if(list!=null&&list.size()>0&&position>=0&&position<list.size()){
            Intent intent=new Intent(this,LockInstallmentActivity.class);
            startActivity(intent);
            // The tapped index is saved under the "AXD" store with key "position", since the
            // started activity gets no extras.
            SharedPreferencesUtil.write("AXD","position",position);
        }
    }

    @Override
    public void getMyLockInstallmentSuccess(List<MyLockInstallmentDto> dtoList) {
        // Clearing before adding keeps repeated resumes from stacking duplicate rows. An empty
        // dtoList leaves the list empty. dtoList must not be null, because addAll throws on a null
        // collection.
        if(list!=null&&list.size()>0){
            list.clear();
        }
        list.addAll(dtoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getMyLockInstallmentFailure(String msg) {
        // A toast appears only for a non-empty message; otherwise a failure leaves the current
        // rows unchanged.
        if(StringUtils.hasLength(msg)){
            showToast(msg);
        }

    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后......");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {

    }
}
