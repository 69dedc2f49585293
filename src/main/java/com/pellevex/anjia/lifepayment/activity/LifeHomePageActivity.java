package com.pellevex.anjia.lifepayment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.community.activity.PropertyCostActivity;
import com.pellevex.anjia.lifepayment.dto.LifePayCommunityDto;
import com.pellevex.anjia.lifepayment.dto.LifePayMessageDto;
import com.pellevex.anjia.lifepayment.presenter.FindJurisdictionPresenter;
import com.pellevex.anjia.lifepayment.presenter.FindJurisdictionPresenterImpl;
import com.pellevex.anjia.lifepayment.view.FindJurisdictionView;
import com.pellevex.anjia.util.DateUtil;

import java.util.Date;
import java.util.List;

import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_life_home_page)
public class LifeHomePageActivity extends BaseActivity implements FindJurisdictionView {

    @ViewInject(R.id.call_board_hint_txt)
    private TextView call_board_hint_txt;//公告
    @ViewInject(R.id.community_complain_hint_txt)
    private TextView community_complain_hint_txt;//业主居民投诉
    @ViewInject(R.id.community_repair_hint_txt)
    private TextView community_repair_hint_txt;//社区服务
    @ViewInject(R.id.not_pay_order_hint_txt)
    private TextView not_pay_order_hint_txt;//未支付订单

    @ViewInject(R.id.call_msg_num_txt)
    private TextView call_msg_num_txt;//公告
    @ViewInject(R.id.complain_msg_num_txt)
    private TextView complain_msg_num_txt;//业主居民投诉
    @ViewInject(R.id.repair_msg_num_txt)
    private TextView repair_msg_num_txt;//社区服务

    @ViewInject(R.id.call_upadte_tiem_tv)
    private TextView call_upadte_tiem_tv;//公告
    @ViewInject(R.id.complain_upadte_tiem_tv)
    private TextView complain_upadte_tiem_tv;//业主居民投诉
    @ViewInject(R.id.repair_upadte_tiem_tv)
    private TextView repair_upadte_tiem_tv;//社区服务
    @ViewInject(R.id.order_upadte_tiem_tv)
    private TextView order_upadte_tiem_tv;
    @ViewInject(R.id.order_msg_num_txt)
    private TextView order_msg_num_txt;

    @ViewInject(R.id.tv_current_community)
    TextView tv_current_community;

    private FindJurisdictionPresenter findCommunityPresenter = new FindJurisdictionPresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        if (interceptorUserLogin(LifeHomePageActivity.class, savedInstanceState)) {
            setTitle("生活缴费");
            initComplain();//投诉
            initNotice();//公告
            initRepair();//报修
            initBill();//账单
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initComplain();//投诉
        initNotice();//公告
        initRepair();//报修
        initBill();//账单
    }

    //查询账单
    private void initBill() {
        try {
            TableEntity<LifePayMessageDto> brakeStatusTableEntity = AxdApplication.DB.getTable(LifePayMessageDto.class);
            boolean isExist = brakeStatusTableEntity.tableIsExists();
            if (isExist) {
                List<DbModel> dbModels = AxdApplication.DB.findDbModelAll(new SqlInfo("select * from life_pay_msg_table where content_type='PROPERTY_BILL'"));
                if (null != dbModels && dbModels.size() > 0) {
                    not_pay_order_hint_txt.setText("有" + dbModels.size() + "条未读消息");
                    order_upadte_tiem_tv.setText(dbModels.get(dbModels.size() - 1).getString("create_date"));
                    order_msg_num_txt.setVisibility(View.VISIBLE);
                    order_msg_num_txt.setText(String.valueOf(dbModels.size()));
                    return;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        noBillInfo();
    }

    private void clearBill() {
        try {
            TableEntity<LifePayMessageDto> brakeStatusTableEntity = AxdApplication.DB.getTable(LifePayMessageDto.class);
            boolean isExist = brakeStatusTableEntity.tableIsExists();
            if (isExist) {
                AxdApplication.DB.delete(LifePayMessageDto.class, WhereBuilder.b("content_type", "=", "PROPERTY_BILL"));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void noBillInfo() {
        order_upadte_tiem_tv.setText(DateUtil.coverDateFormat("yyyy/MM/dd", new Date()));
        order_msg_num_txt.setVisibility(View.GONE);
        not_pay_order_hint_txt.setText("暂无催缴通知");
    }

    //查询报修
    private void initRepair() {
        try {
            TableEntity<LifePayMessageDto> brakeStatusTableEntity = AxdApplication.DB.getTable(LifePayMessageDto.class);
            boolean isExist = brakeStatusTableEntity.tableIsExists();
            if (isExist) {
                List<DbModel> dbModels = AxdApplication.DB.findDbModelAll(new SqlInfo("select * from life_pay_msg_table where content_type='REPAIR'"));
                if (null != dbModels && dbModels.size() > 0) {
                    community_repair_hint_txt.setText("有" + dbModels.size() + "条未读消息");
                    repair_upadte_tiem_tv.setText(dbModels.get(dbModels.size() - 1).getString("create_date"));
                    repair_msg_num_txt.setVisibility(View.VISIBLE);
                    repair_msg_num_txt.setText(String.valueOf(dbModels.size()));
                    return;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        noRepairInfo();
    }

    private void clearRepair() {
        try {
            TableEntity<LifePayMessageDto> brakeStatusTableEntity = AxdApplication.DB.getTable(LifePayMessageDto.class);
            boolean isExist = brakeStatusTableEntity.tableIsExists();
            if (isExist) {
                AxdApplication.DB.delete(LifePayMessageDto.class, WhereBuilder.b("content_type", "=", "REPAIR"));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void noRepairInfo() {
        repair_upadte_tiem_tv.setText(DateUtil.coverDateFormat("yyyy/MM/dd", new Date()));
        repair_msg_num_txt.setVisibility(View.GONE);
        community_repair_hint_txt.setText("暂无报修通知");
    }


    //查询公告
    private void initNotice() {
        try {
            TableEntity<LifePayMessageDto> brakeStatusTableEntity = AxdApplication.DB.getTable(LifePayMessageDto.class);
            boolean isExist = brakeStatusTableEntity.tableIsExists();
            if (isExist) {
                List<DbModel> dbModels = AxdApplication.DB.findDbModelAll(new SqlInfo("select * from life_pay_msg_table where content_type='NOTICE'"));
                if (null != dbModels && dbModels.size() > 0) {
                    call_board_hint_txt.setText("有" + dbModels.size() + "条未读消息");
                    call_upadte_tiem_tv.setText(dbModels.get(dbModels.size() - 1).getString("create_date"));
                    call_msg_num_txt.setVisibility(View.VISIBLE);
                    call_msg_num_txt.setText(String.valueOf(dbModels.size()));
                    return;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        noNoticeInfo();
    }

    private void clearNotice() {
        try {
            TableEntity<LifePayMessageDto> brakeStatusTableEntity = AxdApplication.DB.getTable(LifePayMessageDto.class);
            boolean isExist = brakeStatusTableEntity.tableIsExists();
            if (isExist) {
                AxdApplication.DB.delete(LifePayMessageDto.class, WhereBuilder.b("content_type", "=", "NOTICE"));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void noNoticeInfo() {
        call_upadte_tiem_tv.setText(DateUtil.coverDateFormat("yyyy/MM/dd", new Date()));
        call_msg_num_txt.setVisibility(View.GONE);
        call_board_hint_txt.setText("暂无消息通知");
    }

    //查询投诉
    private void initComplain() {
        try {
            TableEntity<LifePayMessageDto> brakeStatusTableEntity = AxdApplication.DB.getTable(LifePayMessageDto.class);
            boolean isExist = brakeStatusTableEntity.tableIsExists();
            if (isExist) {
                List<DbModel> dbModels = AxdApplication.DB.findDbModelAll(new SqlInfo("select * from life_pay_msg_table where content_type='COMPLAINT'"));
                if (null != dbModels && dbModels.size() > 0) {
                    community_complain_hint_txt.setText("有" + dbModels.size() + "条未读消息");
                    complain_upadte_tiem_tv.setText(dbModels.get(dbModels.size() - 1).getString("create_date"));
                    complain_msg_num_txt.setVisibility(View.VISIBLE);
                    complain_msg_num_txt.setText(String.valueOf(dbModels.size()));
                    return;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        noComplainInfo();
    }

    private void clearComplain() {
        try {
            TableEntity<LifePayMessageDto> brakeStatusTableEntity = AxdApplication.DB.getTable(LifePayMessageDto.class);
            boolean isExist = brakeStatusTableEntity.tableIsExists();
            if (isExist) {
                AxdApplication.DB.delete(LifePayMessageDto.class, WhereBuilder.b("content_type", "=", "COMPLAINT"));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void noComplainInfo() {
        complain_upadte_tiem_tv.setText(DateUtil.coverDateFormat("yyyy/MM/dd", new Date()));
        complain_msg_num_txt.setVisibility(View.GONE);
        community_complain_hint_txt.setText("暂无投诉建议");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Constant.currentCommunity == null) {
            findCommunityPresenter.findMyJurisdiction();
        } else {
            updateCommunityInfo();
        }
    }

    @Event({
            R.id.electrical_money_layout,
            R.id.water_money_layout,
            R.id.property_money_layout,
            R.id.not_pay_order_layout,
            R.id.community_complain_layout,
            R.id.community_complain_layout2,
            R.id.call_board_layout,
            R.id.call_board_layout2,
            R.id.community_repair_layout,
            R.id.community_repair2_layout,
            R.id.switch_community_icon
    })
    private void onEvent(View view) {
        Intent it = null;
        switch (view.getId()) {
            case R.id.electrical_money_layout://电费
            case R.id.water_money_layout://水费
            case R.id.property_money_layout://物业费
                it = new Intent(LifeHomePageActivity.this, PropertyCostActivity.class);
                break;
            case R.id.community_complain_layout2://业主居民投诉
                clearComplain();
            case R.id.community_complain_layout://业主居民投诉
                it = new Intent(LifeHomePageActivity.this, ComplaintsSuggestionActivity.class);
                break;
            case R.id.call_board_layout2://公告
                clearNotice();
            case R.id.call_board_layout:
                it = new Intent(LifeHomePageActivity.this, CallBoardActivity.class);
                break;
            case R.id.community_repair2_layout://社区服务
                clearRepair();
            case R.id.community_repair_layout:
                it = new Intent(LifeHomePageActivity.this, CommunityServiceActivity.class);
                break;
            case R.id.not_pay_order_layout:
                clearBill();
                it = new Intent(LifeHomePageActivity.this, PropertyCostActivity.class);
                break;
            case R.id.switch_community_icon:
                it = new Intent(LifeHomePageActivity.this, ChangeCurrentCommunityActivity.class);
                break;
        }
        if (null != it) {
            startActivity(it);
        }
    }


    /****************查询我的所管理的小区信息*****************/
    @Override
    public void findMyJurisdictionSuccess(List<LifePayCommunityDto> jurisdiction) {
        dismissProgressDialog();
        if (jurisdiction != null && !jurisdiction.isEmpty()) {
            Constant.currentCommunity = jurisdiction.get(0);
            updateCommunityInfo();
        }
    }

    private void updateCommunityInfo() {
        tv_current_community.setText(Constant.currentCommunity.getCommunityName());
    }


    @Override
    public void findMyJurisdictionFailure(String msg) {
        dismissProgressDialog();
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
}
