/*
 * Shows one crowdfunding project's summary and its list of partners. init fills the header from
 * the "MyProjectDto" extra (id, shop name, status text, partner count, raised versus target
 * amount, remaining days and a percentage progress bar), then creates the presenter and requests
 * the partners. The presenter reports back through selectInfoSuccess or selectInfoFailure and
 * reads the project id through getProjectId. Pulling the swipe container repeats the same request.
 */
package com.pellevex.anjia.crowdfunding.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.MyListView;
import com.pellevex.anjia.carsebright.view.MyScrollView;
import com.pellevex.anjia.crowdfunding.adapter.ProjectDetailedAdapter;
import com.pellevex.anjia.crowdfunding.presenter.MyProjectPresenter;
import com.pellevex.anjia.crowdfunding.presenter.MyProjectPresenterImpl;
import com.pellevex.anjia.crowdfunding.view.PartnerInfoView;
import com.pellevex.anjia.widget.MySeekBar;
import com.pellevex.anjia.dto.MyProjectDto;
import com.pellevex.anjia.dto.PartnerDto;
import com.pellevex.anjia.dto.ProjectDetailedDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;

import java.text.NumberFormat;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 项目详情
 */
@ContentView(R.layout.activity_project_detailed)
public class ProjectDetailedActivity extends BaseActivity implements CustomItemClickListener, PartnerInfoView {
    private List<ProjectDetailedDto> list;
    @ViewInject(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    @ViewInject(R.id.myListView_project_detailed)
    MyListView myListView;
    @ViewInject(R.id.crowdfunding_amount_txt)
    private TextView crowdfundingAmountTxt;
    @ViewInject(R.id.crowdfunding_amount)
    private MySeekBar crowdfundingAmountBar;
    private ProjectDetailedAdapter adapter;

    private TextView projectid;
    private TextView projectstatus;
    private TextView projectname;
    private TextView sensenum;
    private TextView money;//总筹集/筹集目标
    /**
     * Null when the activity is started without the extra; the header then keeps its layout
     * defaults and getProjectId returns null.
     */
    private MyProjectDto myProjectDto;
    @ViewInject(R.id.day_layout)
    private LinearLayout dayLayout;
    @ViewInject(R.id.day_txt)
    private TextView dayTxt;//剩余天数
    @ViewInject(R.id.scrool_project_info)
    MyScrollView scroolProjectInfo;
    private MyProjectPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(ProjectDetailedActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
        initRefresh();
    }

    /**
     * The listener reads presenter only when a refresh fires, so it relies on init having assigned
     * it by then.
     */
    private void initRefresh() {
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.selectPartner();
            }
        });
    }

    @Override
    protected void init() {
        this.setTitle("项目详情");
        myListView.setVisibility(View.VISIBLE);
        myProjectDto= (MyProjectDto) getIntent().getSerializableExtra("MyProjectDto");
        projectid = (TextView) findViewById(R.id.projectid_txt);
        projectname = (TextView) findViewById(R.id.projectname_txt);
        projectstatus = (TextView) findViewById(R.id.projectstatus_txt);
        sensenum= (TextView) findViewById(R.id.sensenum_txt);
        money = (TextView) findViewById(R.id.money_txt);
        if( myProjectDto!=null) {
            projectid.setText("#" + myProjectDto.getProject_id());
            projectname.setText(myProjectDto.getShop_name());
            // Statuses 7, 1, 2 and 3 map to cancelled, recruiting partners, recruited and
            // preparing, and open for business; any other value leaves the status text as laid
            // out.
            if (myProjectDto.getShop_status() == 7) {
                projectstatus.setText("已取消");
            } else if (myProjectDto.getShop_status()== 1) {
                projectstatus.setText("招募合伙人");
            } else if (myProjectDto.getShop_status() == 2) {
                projectstatus.setText("招募成功 开店准备");
            } else if (myProjectDto.getShop_status() == 3) {
                projectstatus.setText("正常营业");
            }
            // The remaining-days row is shown for status 1 only and hidden for every other status.
            if (myProjectDto.getShop_status()!=1) {
                dayLayout.setVisibility(View.GONE);
            }else{
                dayLayout.setVisibility(View.VISIBLE);
            }
            sensenum.setText(myProjectDto.getPartner_count()+"");
            money.setText("￥" + myProjectDto.getCrowdfunding_amount() + "/" + "￥" + myProjectDto.getPartner_amount());
            dayTxt.setText(""+myProjectDto.getCrowdfunding_days());
            // Casting before dividing gives a fractional ratio: 3000 raised of a 10000 target
            // gives 0.3, which the percent format with two fraction digits renders as "30.00%" and
            // the bar receives as 30. A zero target makes the ratio Infinity, or NaN when both are
            // zero.
            double af = (double) myProjectDto.getCrowdfunding_amount() / myProjectDto.getPartner_amount();
            NumberFormat nt = NumberFormat.getPercentInstance();
            nt.setMinimumFractionDigits(2);
            crowdfundingAmountTxt.setText("进度"+nt.format(af));
            crowdfundingAmountBar.setProgress((int) (af*100));
        }
        presenter=new MyProjectPresenterImpl(this);
        presenter.selectPartner();
        // Starts with no data; selectInfoSuccess supplies the partner list later.
        adapter=new ProjectDetailedAdapter(this,null);
        myListView.setAdapter(adapter);
        scroolProjectInfo.smoothScrollTo(0, 20);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    public void onItemClick(View view, int position) {

    }
    @Override
    public void selectInfoSuccess(List<PartnerDto> dtoList) {
        // Re-shows the list that selectInfoFailure hides, so a successful refresh after a failure
        // displays results again.
        if ( myListView.getVisibility()==View.GONE){
            myListView.setVisibility(View.VISIBLE);
        }
        adapter.setDtos(dtoList);
        adapter.notifyDataSetChanged();
        // Ends the refresh spinner for both the initial request and pull-to-refresh; the failure
        // path does the same.
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void selectInfoFailure(String msg) {
        if (msg!=null){
            showToast(msg);
        }
        swipeContainer.setRefreshing(false);
        // A failed request hides the list rather than leaving old partners visible; a null message
        // skips the toast.
        myListView.setVisibility(View.GONE);
    }
    @Override
    public String getProjectId() {
        return myProjectDto != null ? myProjectDto.getProject_id() : null;
    }
}
