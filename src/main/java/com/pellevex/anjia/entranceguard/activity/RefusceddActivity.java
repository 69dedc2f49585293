/*
 * Shows the visitors this user has blocked and lets the user lift a block row by row.
 * GetVisitorsPresenter loads the list into recordsDtos, and RefuscedAdapter displays it. A row's
 * cancel action comes back through cancel(), which records the row's details in fields and starts
 * VisitorsOperationPresenter. That presenter reports through the ShieldView callbacks, where a
 * success removes the row. A popup opened from the title bar leads to the accept-visit or
 * answer-setting screen and closes this one.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.entranceguard.adapter.RefuscedAdapter;
import com.pellevex.anjia.entranceguard.dto.RecordsDto;
import com.pellevex.anjia.entranceguard.presenter.GetVisitorsPresenter;
import com.pellevex.anjia.entranceguard.presenter.GetVisitorsPresenterImpl;
import com.pellevex.anjia.entranceguard.presenter.VisitorsOperationPresenter;
import com.pellevex.anjia.entranceguard.presenter.VisitorsOperationPresenterImpl;
import com.pellevex.anjia.entranceguard.view.RecordsView;
import com.pellevex.anjia.entranceguard.view.ShieldView;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_refuscedd)
public class RefusceddActivity extends BaseActivity implements RefuscedAdapter.CancelListener,ShieldView,RecordsView{
    @ViewInject(R.id.swipeMenuListView)
    private SwipeMenuListView swipeMenuListView;
    @ViewInject(R.id.rl_none_data)
    private RelativeLayout rl_none_data;
    @ViewInject(R.id.iv_up_down)
    private ImageView iv_up_down;
    @ViewInject(R.id.rl_title)
    private RelativeLayout rl_title;
    @ViewInject(R.id.rl_pop_window)
    private RelativeLayout rl_pop_window;
    @ViewInject(R.id.tv_top)
    private TextView tv_top;
    @ViewInject(R.id.tv_bottom)
    private TextView tv_bottom;
    private RefuscedAdapter refuscedAdapter;
    private List<RecordsDto> recordsDtos;
    /**
     * The presenter gets this activity as its ShieldView; its request data comes from the four
     * fields that cancel() sets just before calling shieldVisitors().
     */
    private VisitorsOperationPresenter shieldPresenter=new VisitorsOperationPresenterImpl(this);
    private GetVisitorsPresenter getVisitorsPresenter;
    private String guestIdentifyId;
    private String guestType;
    private String recordId;
    private String type;
    /**
     * Index of the row whose block is being cancelled, kept until getShieldSuccess removes that
     * row.
     */
    private int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //拦截未登录用户
        interceptorUserLogin(RefusceddActivity.class,savedInstanceState);
        AxdApplication.addActivity(RefusceddActivity.this);
        // Records a Umeng analytics event each time the screen opens.
        MobclickAgent.onEvent(getApplicationContext(),"click_temporary_visitor_hinder");
    }

    @Override
    protected void init() {
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(RefusceddActivity.this);
    }

    private void initView(){
        getVisitorsPresenter=new GetVisitorsPresenterImpl(this);
        setTitle("被挡访客");
        // getData must run before the adapter is built, because it creates the recordsDtos list
        // that the adapter is given; getBlacklistGuestSuccess later adds to that list and calls
        // notifyDataSetChanged.
        getData();
        refuscedAdapter=new RefuscedAdapter(RefusceddActivity.this,recordsDtos,this);
        swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        swipeMenuListView.setAdapter(refuscedAdapter);
        swipeMenuListView.setDividerHeight(DisplayUtil.dip2px(getApplicationContext(),1));
        rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });
        tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RefusceddActivity.this,AcceptVisitActivity.class);
                startActivity(intent);
                iv_up_down.setImageResource(R.drawable.down_arrow);
                rl_pop_window.setVisibility(View.GONE);
                // The menu is reset and the activity finishes, so the chosen screen replaces this
                // one instead of stacking on it.
                finish();
            }
        });
        tv_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RefusceddActivity.this, AnwserSettingActivity.class);
                startActivity(intent);
                iv_up_down.setImageResource(R.drawable.down_arrow);
                rl_pop_window.setVisibility(View.GONE);
                finish();
            }
        });
        // When the caller passes flag=true, the arrow is hidden and the title is disabled, so the
        // switch menu cannot be opened.
        if (getIntent().getBooleanExtra("flag", false)) {
            iv_up_down.setVisibility(View.GONE);
            rl_title.setEnabled(false);
        }
    }

    private void showPopWindow() {
        // Toggles the title popup; the arrow points up while the popup is open and down while it
        // is closed.
        if (rl_pop_window.getVisibility() == View.VISIBLE) {
            rl_pop_window.setVisibility(View.GONE);
            iv_up_down.setImageResource(R.drawable.down_arrow);
        } else {
            iv_up_down.setImageResource(R.drawable.up_arrow);
            rl_pop_window.setVisibility(View.VISIBLE);
        }
    }

    private void getData(){
        showProgressDialog("");
        recordsDtos=new ArrayList<>();
        getVisitorsPresenter.getBlacklistGuest();
    }

    @Override
    public void cancel(int position) {
        // Out-of-range or stale indexes are ignored. For example, tapping row 1 of 3 stores
        // position 1, takes that record's identify and record ids, and uses the fixed guest type
        // "WECHAT" and action "CANCEL".
        if(recordsDtos!=null&&position>=0&&position<recordsDtos.size()){
            this.position=position;
            guestIdentifyId=recordsDtos.get(position).getGuestIdentifyId();
            guestType="WECHAT";
            recordId=recordsDtos.get(position).getGuestRecordId();
            type="CANCEL";
            shieldPresenter.shieldVisitors();
        }

    }

    @Override
    public String getGuestIdentifyId() {
        return guestIdentifyId;
    }

    @Override
    public String getGuestType() {
        return guestType;
    }

    @Override
    public String guestRecordId() {
        return recordId;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void getShieldSuccess(String msg) {
        showToast(msg);
        dismissProgressDialog();
        // Checks the stored index against the current list size before removing. For example, with
        // one row left, removing index 0 leaves size 0, and the empty placeholder replaces the
        // list.
        if(position>=0&&position<recordsDtos.size()){
            recordsDtos.remove(position);
            if(recordsDtos.size()==0){
                rl_none_data.setVisibility(View.VISIBLE);
                swipeMenuListView.setVisibility(View.GONE);
            }
            refuscedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getShieldFailure(String msg) {
        showToast(msg);
        dismissProgressDialog();
    }

    @Override
    public String getMsgId() {
        return null;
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
    public void getBlacklistGuestSuccess(List<RecordsDto> recordsDtos) {
        dismissProgressDialog();
        // Appends the fetched records to the list created in getData, then shows the list and
        // hides the placeholder.
        this.recordsDtos.addAll(recordsDtos);
        refuscedAdapter.notifyDataSetChanged();
        rl_none_data.setVisibility(View.GONE);
        swipeMenuListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void getBlacklistGuestFailuer(String msg) {
        dismissProgressDialog();
        // The error message is not shown; only the empty-data placeholder appears.
        rl_none_data.setVisibility(View.VISIBLE);
        swipeMenuListView.setVisibility(View.GONE);
    }
}
