/*
 * Lists the user's bound communities and returns the one tapped to the calling screen. onCreate
 * asks the presenter for the communities behind a progress dialog, and getCommunitiesSuccess or
 * getCommunitiesFailure closes it. On success the property and parking lists are merged into
 * bindCommunist, the row whose number matches the communityNum extra is pre-checked, and the rows
 * go to the adapter. A tap returns that row's number and name with RESULT_OK and finishes.
 */
package com.pellevex.anjia.axdhelp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.adapter.SwitchCommunityAdapter;
import com.pellevex.anjia.axdhelp.dto.SwitchChoiceDto;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.dto.GetCommunitiesDto;
import com.pellevex.anjia.home.presenter.GetCommunitiesPresenter;
import com.pellevex.anjia.home.presenter.GetCommunitiesPresenterImpl;
import com.pellevex.anjia.home.view.GetCommunitiesView;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_switch_community)
public class SwitchCommunityActivity extends BaseActivity implements GetCommunitiesView {

    @ViewInject(R.id.rc_switch_com)
    RecyclerView mRecyclerView;
    private SwitchCommunityAdapter mAdapter;
    /**
     * Merged rows in display order, property communities first; the click handler reads a row's
     * number from here by position, so this order must match the adapter's.
     */
    private ArrayList<SwitchChoiceDto> bindCommunist=new ArrayList<>();
    private GetCommunitiesPresenter mPresenter=new GetCommunitiesPresenterImpl(this);
    /**
     * Replaced in init by the communityNum extra, which is null when the caller sends none; a null
     * value matches no row, so nothing is pre-checked.
     */
    String preChooseCommunity="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(SwitchCommunityActivity.class, savedInstanceState);
        //添加到Activity容器中
        AxdApplication.addActivity(this);
        showProgress();
        mPresenter.getCommunities();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("切换小区");
        preChooseCommunity=getIntent().getStringExtra("communityNum");
        mAdapter = new SwitchCommunityAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new SwitchCommunityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position,View view) {
                // Clears every row and checks only the tapped one; with three rows and position 1,
                // rows 0 and 2 end unchecked and row 1 checked.
                int count = mAdapter.getItemCount();
                List<SwitchChoiceDto> toplicList=mAdapter.getCommunityList();
                for (int i = 0;i<count;i++){
                    toplicList.get(i).setChecked(false);
                    if (position == i) {
                        toplicList.get(position).setChecked(true);
                    }
                }

                mAdapter.notifyDataSetChanged();

                // The name comes from the adapter's list and the number from bindCommunist at the
                // same position, so both must hold the same rows in the same order.
                String comName = mAdapter.getCommunityList().get(position).getToplicTitle();
                Intent data = new Intent();
                data.putExtra("chooseNumber", bindCommunist.get(position).getNum());
                data.putExtra("chooseName", comName);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void showProgress() {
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

    @Override
    public void getCommunitiesSuccess(GetCommunitiesDto dto) {
        hideProgress();
        List<GetCommunitiesDto.PropertyCommunityListBean> propertyCommunityList = dto.getPropertyCommunityList();

        List<GetCommunitiesDto.ParkrateCommunityListBean> parkrateCommunityList = dto.getParkrateCommunityList();
        // Entered when either list has items. Both loops below still walk both lists, treating a
        // null list as empty.
        if (EmptyUtils.isNotEmpty(propertyCommunityList) || EmptyUtils.isNotEmpty(parkrateCommunityList)) {
            // Cleared first so a repeated success callback does not append the rows twice.
            bindCommunist.clear();
            // Property rows go in before parking rows; with two property and one parking
            // community, indices 0 and 1 are property and 2 is parking.
            for (GetCommunitiesDto.PropertyCommunityListBean bean :propertyCommunityList != null ? propertyCommunityList : new ArrayList<GetCommunitiesDto.PropertyCommunityListBean>()){
                SwitchChoiceDto switchChoiceDto=new SwitchChoiceDto(bean.getCommunityName(),false);
                switchChoiceDto.setNum(bean.getCommunityNumber());
                bindCommunist.add(switchChoiceDto);
            }

            for (GetCommunitiesDto.ParkrateCommunityListBean bean :parkrateCommunityList != null ? parkrateCommunityList : new ArrayList<GetCommunitiesDto.ParkrateCommunityListBean>()){
                SwitchChoiceDto switchChoiceDto=new SwitchChoiceDto(bean.getCommunityName(),false);
                switchChoiceDto.setNum(bean.getCommunityNumber());
                bindCommunist.add(switchChoiceDto);
            }

            // Every row whose number equals the previously chosen one is checked, so a community
            // present in both lists shows two checked rows.
            for(SwitchChoiceDto bean:bindCommunist){
                if (bean.getNum().equals(preChooseCommunity)){
                    bean.setChecked(true);
                }
            }


            mAdapter.setCommunityList(bindCommunist);
        } else {
            // Neither list has items, so the adapter is left with whatever it already held.
            showToast("未查询到绑定的小区");
        }
    }

    @Override
    public void getCommunitiesFailure(String msg) {
        hideProgress();
        showToast(msg);
    }
}
