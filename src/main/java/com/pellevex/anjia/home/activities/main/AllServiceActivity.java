/*
 * Shows every service in a four-column grid that can be reordered by dragging. The full list is
 * loaded through ServiceEntityPresenter and split into the first five entries (items) and the rest
 * (otherItems), which are filled in place before the adapter is notified. The title-bar button
 * toggles the adapter's edit mode. Leaving edit mode submits the current id order through
 * CompileServicePresenter, and on success the combined list is cached in shared preferences under
 * "allService". Intent extras for location, ad parameters and members fall back to empty values
 * and are passed to the adapter.
 */
package com.pellevex.anjia.home.activities.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.adapter.AllServiceAdapter;
import com.pellevex.anjia.home.dto.ServiceEntityDto;
import com.pellevex.anjia.home.helper.ItemDragHelperCallback;
import com.pellevex.anjia.home.presenter.ServiceEntity.CompileServicePresenter;
import com.pellevex.anjia.home.presenter.ServiceEntity.CompileServicePresenterImpl;
import com.pellevex.anjia.home.presenter.ServiceEntity.ServiceEntityPresenter;
import com.pellevex.anjia.home.presenter.ServiceEntity.ServiceEntityPresenterImpl;
import com.pellevex.anjia.home.view.CompileServiceView;
import com.pellevex.anjia.home.view.ServiceEntityView;
import com.pellevex.anjia.refuel.dto.MembersDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 全部服务
 */
@ContentView(R.layout.activity_all_service)
public class AllServiceActivity extends BaseActivity implements View.OnClickListener,AllServiceAdapter.OnCompileClickListener,ServiceEntityView,CompileServiceView,AllServiceAdapter.OnToastListener{
    @ViewInject(R.id.rv_service)
    private RecyclerView recyclerView;
    @ViewInject(R.id.title_enter)
    private TextView tvEnd;

    private AllServiceAdapter adapter;

    private List<ServiceEntityDto> items;
    private List<ServiceEntityDto> otherItems;
    private ServiceEntityPresenter serviceEntityPresenter;
    private List<MembersDto> mMembersDtos;
    private String location;
    private CompileServicePresenter compileServicePresenter;
    private String itemId;
    private List<ServiceEntityDto> allService = new ArrayList<>();
    private String[] adParameter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(AllServiceActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }
    private void initView() {
        // Each missing intent extra is replaced by an empty value, so the adapter never receives
        // null: an empty string, three empty strings, or an empty list.
        location = getIntent().getStringExtra("location");
        if (location == null) {
            location = "";
        }
        adParameter = getIntent().getStringArrayExtra("handleAdvImgs");
        if (adParameter == null){
            adParameter = new String[]{"", "", ""};
        }
        mMembersDtos = (List<MembersDto>) getIntent().getSerializableExtra("mMembersDtos");
        if (mMembersDtos == null) {
            mMembersDtos = new ArrayList<MembersDto>();
        }
        // These lists are created empty here and filled later by getSerVoiceEmtitySuccess,
        // followed by notifyDataSetChanged.
        items = new ArrayList<>();
        otherItems = new ArrayList<>();

        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        // The same ItemTouchHelper is attached to the RecyclerView and handed to the adapter, so
        // drags can be started from the adapter's items.
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        adapter = new AllServiceAdapter(this, helper, items, otherItems, this,this, mMembersDtos, location, adParameter);
        // The lookup reads adapter view types lazily during layout, after the adapter is assigned
        // on the line above.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                // item view types 1 and 3 take one cell, all others the full row
                return (viewType == 1 || viewType == 3
                        ) ? 1 : 4;
            }
        });
        recyclerView.setAdapter(adapter);
        serviceEntityPresenter = new ServiceEntityPresenterImpl(this);
        compileServicePresenter = new CompileServicePresenterImpl(this);
        showProgress();
        serviceEntityPresenter.getServiceEntity();
    }

    @Override
    protected void init() {
        tvEnd.setText("编辑");
        tvEnd.setTextColor(Color.parseColor("#F5A623"));
        tvEnd.setVisibility(View.VISIBLE);
        setTitle("全部服务");
        tvEnd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_enter:
                // The mode is chosen from the label text: "编辑" enters edit mode, and "完成" leaves
                // it and uploads the order built by getIconOrderList.
                if ("编辑".equals(tvEnd.getText().toString().trim())){
                    tvEnd.setText("完成");
                    adapter.selectEditMode();
                }else if ("完成".equals(tvEnd.getText().toString().trim())){
                    tvEnd.setText("编辑");
                    adapter.setIsEditMode();
                    compileServicePresenter.getComileService();
                }
                break;
        }
    }

    @Override
    public void onCompileClick() {
        // Keeps the label in step when the adapter enters edit mode by itself, so the next tap
        // takes the "完成" branch.
        tvEnd.setText("完成");
    }


    @Override
    public String type() {
        return "user";
    }

    @Override
    public String getServiceEntityVersion() {
        return "3.0";
    }

    @Override
    public String geoServiceLocation() {
        // An empty stored value is returned as null rather than as an empty string.
        String locations = SharedPreferencesUtil.read("AXD","location",String.class,"");
        if (!StringUtils.hasLength(locations)){
            locations = null;
        }
        return locations;
    }

    @Override
    public String getServicecityCode() {
        String cityCode = SharedPreferencesUtil.read("AXD","cityNo",String.class,"");
        if (!StringUtils.hasLength(cityCode)){
            cityCode = null;
        }
        return cityCode;
    }

    @Override
    public void getSerVoiceEmtitySuccess(List<ServiceEntityDto> list) {
        // The unsplit list is cached before it is divided between the two lists.
        SharedPreferencesUtil.write("AXD","allService",list);
        recyclerView.setVisibility(View.VISIBLE);
        // With 8 services, items gets entries 0–4 and otherItems gets 5–7. With 3 services, all of
        // them go to items and otherItems stays empty.
        int split = Math.min(5, list.size());
        items.addAll(list.subList(0, split));
        otherItems.addAll(list.subList(split, list.size()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getSerVoiceEmtityFailure(String msg) {
        // The list is made visible even on failure, and the message is not shown.
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public String getIconOrderList() {
        // Builds the comma-joined ids of items followed by otherItems. For example, items with ids
        // 3 and 1 and otherItems with 7 give "3,1,7". The result is null when both lists are
        // empty.
        itemId = null;
        for (int i = 0; i < items.size(); i++) {
            if (i == 0) {
                itemId = String.valueOf(items.get(0).getId());
            } else {
                itemId = itemId + "," + String.valueOf(items.get(i).getId());
            }
        }
        for (int j = 0; j < otherItems.size(); j++) {
            itemId = itemId == null ? String.valueOf(otherItems.get(j).getId())
                    : itemId + "," + String.valueOf(otherItems.get(j).getId());
        }
        return itemId;
    }

    @Override
    public void getComileServiceSuccess(String msg) {
        showToast(msg);
        // The list is cleared before refilling, so the cache holds exactly the current order of
        // both lists.
        if (EmptyUtils.isNotEmpty(allService)){
            allService.clear();
        }
        allService.addAll(items);
        allService.addAll(otherItems);
        SharedPreferencesUtil.write("AXD","allService",allService);
    }

    @Override
    public void getComileServiceFailure(String msg) {
        showToast(msg);
    }

    @Override
    public void onToast(String msg) {
        showToast(msg);
    }
}
