/*
 * Lists the gift packages offered for opening ECC membership, loaded through OpenEccPresenter,
 * which answers through onSuccess or onFailure. Two SwipeRefreshLayouts share one refresh
 * listener. refresh_layout wraps the list and is shown when data exists, and noInfoRefresh is the
 * empty-state view; open() and close() switch between them. Tapping a package either opens its URL
 * in another app or starts PayOrderActivity with the package as the "sendPackage" extra. The
 * title's right button opens VerificationCodeActivity.
 */
package com.pellevex.anjia.openecc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.openecc.adapter.OpenEccAdapter;
import com.pellevex.anjia.openecc.dto.SendPackageDto;
import com.pellevex.anjia.openecc.presenter.OpenEccPresenter;
import com.pellevex.anjia.openecc.presenter.OpenEccPresenterImpl;
import com.pellevex.anjia.openecc.view.EccView;
import com.pellevex.anjia.util.StringUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 开通会员优惠券信息
 */
@ContentView(R.layout.activity_open_ecc)
public class OpenEccActivity extends BaseActivity implements EccView, AdapterView.OnItemClickListener {
    @ViewInject(R.id.ecc_voucher_lv)
    private ListView eccVoucherLv;
    /**
     * Created in init with no data; onSuccess hands it each non-empty result.
     */
    private OpenEccAdapter adapter;
    private OpenEccPresenter presenter = new OpenEccPresenterImpl(this);
    /**
     * Holds the last non-empty result. onItemClick indexes into it, so it must stay in step with
     * what the adapter shows.
     */
    private List<SendPackageDto> packageDtos;
    @ViewInject(R.id.no_info_refresh)
    private SwipeRefreshLayout noInfoRefresh;//下拉刷新控件
    @ViewInject(R.id.refresh_layout)
    private SwipeRefreshLayout refresh_layout;
    private SwipeRefreshLayout.OnRefreshListener listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(OpenEccActivity.class,savedInstanceState);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("开通ECC");
        setRightTitle("验证码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OpenEccActivity.this, VerificationCodeActivity.class);
                startActivity(intent);
            }
        });
        // One listener serves both layouts, so pulling either the list or the empty view reloads
        // the same data.
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getSendPackage();
            }
        };
        noInfoRefresh.setOnRefreshListener(listener);//无数据刷新
        refresh_layout.setOnRefreshListener(listener);
        // The spinner is posted so it is set once the layout is attached. setRefreshing does not
        // call the listener, so the direct onRefresh() below is what starts the first load.
        refresh_layout.post(new Runnable() {
            @Override
            public void run() {
                refresh_layout.setRefreshing(true);
            }
        });
        listener.onRefresh();
        adapter = new OpenEccAdapter(null,OpenEccActivity.this);
        eccVoucherLv.setAdapter(adapter);
        eccVoucherLv.setOnItemClickListener(this);

    }

    /**
     * 关闭刷新
     */
    private void closeRefresh() {
        // The reset is posted only when a spinner shows. Posting keeps it queued after the
        // setRefreshing(true) that init posts.
        if (refresh_layout.isRefreshing()) {
            refresh_layout.post(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onSuccess(List<SendPackageDto> dtos) {
        // A null or empty list goes to onFailure with an empty message. That switches to the empty
        // view without a toast.
        if (dtos != null && dtos.size() > 0) {
            open();
            if (noInfoRefresh.isRefreshing()) {
                noInfoRefresh.setRefreshing(false);
            }
            closeRefresh();
            packageDtos = dtos;
            adapter.setDtos(packageDtos);
            adapter.notifyDataSetChanged();
        } else {
            onFailure("");
        }
    }

    @Override
    public void onFailure(String msg) {
        closeRefresh();//关闭正在刷新控件
        noInfoRefresh.setRefreshing(false);//关闭正在刷新控件
        close();
        // An empty message means "no data" rather than an error, so nothing is shown.
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }

    }

    private void open() {
        refresh_layout.setVisibility(View.VISIBLE);
        noInfoRefresh.setVisibility(View.GONE);
    }

    private void close() {
        refresh_layout.setVisibility(View.GONE);
        noInfoRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击操作
        if(position >= 0 && position < packageDtos.size()) {
            // A package with a URL is opened by whatever app handles ACTION_VIEW, in a new task.
            // Otherwise it is paid for in the app, and PayOrderActivity reads the package back
            // from the "sendPackage" extra.
            if(StringUtils.hasLength(packageDtos.get(position).getUrl())) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageDtos.get(position).getUrl()))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }else{
                Intent it  = new Intent(OpenEccActivity.this,PayOrderActivity.class);
                it.putExtra("sendPackage",packageDtos.get(position));
                startActivity(it);
            }
        }
    }

}
